/*
 * Maps update-check result codes to feedback on BaseTabActivity. Code 0 calls two static methods
 * of class c. Codes 1, 3, 4 and 5 show toasts: already the latest version, no network, server
 * communication failed, or reading installed app info failed. Any other code, such as 2, does
 * nothing.
 */
package com.js.enjoyexercise.ui;

class UpdateCheckListener implements com.xiaomi.market.sdk.e {

	final BaseTabActivity activity;

	UpdateCheckListener(BaseTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int resultCode, com.xiaomi.market.sdk.a updateResponse) {
		switch(resultCode) {
		  case 0:
            com.xiaomi.market.sdk.c.a(true);
            com.xiaomi.market.sdk.c.a(activity);
            break;
		  case 1:
            activity.showToast("已经是最新版本了哦");
            break;
		  case 3:
            activity.showToast("没有网络");
            break;
		  case 4:
			activity.showToast("检查更新与服务器通讯失败，可稍后再试");
            break;
		  case 5:
			activity.showToast("检查更新获取本地安装应用信息失败，可稍后再试");
            break;
		}
	}
}
