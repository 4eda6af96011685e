// Stand-in for the Umeng social SDK's com.umeng.socialize.weixin.controller.UMWXHandler
// (WeChat / WeChat Moments; not served by any registry).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public UMWXHandler setToCircle(boolean toCircle) {
		return this;
	}
}
