// Stand-in for the Umeng social SDK's com.umeng.socialize.controller.UMServiceFactory (not served by any registry).
package com.umeng.socialize.controller;

public class UMServiceFactory {

	/** Needs no Context: the app calls it from field initializers. */
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
