// Stand-in for the Umeng social SDK's com.umeng.socialize.sso.QZoneSsoHandler (QZone; not served by any registry).
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
