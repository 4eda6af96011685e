// Stand-in for the Umeng social SDK's com.umeng.socialize.controller.UMSocialService (not served by any registry).
// There is no share platform here: a share runs at once and is reported to the listener as succeeded.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {

	/** Status code the SDK reports for a share that went through. */
	private static final int STATUS_SUCCESS = 200;

	private final SocializeConfig config = new SocializeConfig();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
	}

	public void setShareMedia(UMediaObject media) {
	}

	/**
	 * Reports the share to the listener before returning, so the caller's result is set before
	 * it finishes its activity.
	 */
	public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		// Status is always 200 here; a cancelled (40000) or failed share never reaches the
		// listener.
		listener.onComplete(platform, STATUS_SUCCESS, new SocializeEntity());
	}
}
