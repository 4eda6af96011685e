// Stand-in for the Umeng social SDK's com.umeng.socialize.sso.UMSsoHandler (not served by any registry):
// a platform handler. The stand-in contacts no platform, so registering and configuring one does nothing.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public void setTargetUrl(String targetUrl) {
	}

	public void setTitle(String title) {
	}

	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
