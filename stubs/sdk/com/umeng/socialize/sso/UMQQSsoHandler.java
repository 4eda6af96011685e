// Stand-in for the Umeng social SDK's com.umeng.socialize.sso.UMQQSsoHandler (QQ; not served by any registry).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}
}
