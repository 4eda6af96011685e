// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SocializeConfig (not served by any registry).
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	/** The stand-in shows no toasts of its own, so there is nothing to close. */
	public void closeToast() {
	}

	/** No sign-in is ever started through the stand-in, so no handler waits for a result. */
	public UMSsoHandler getSsoHandler(int code) {
		return null;
	}
}
