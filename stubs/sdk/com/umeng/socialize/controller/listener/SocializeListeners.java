// Stand-in for the Umeng social SDK's com.umeng.socialize.controller.listener.SocializeListeners
// (not served by any registry).
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener {
		void onStart();

		/** status: 200 success, 40000 cancelled, anything else failed. */
		void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
	}
}
