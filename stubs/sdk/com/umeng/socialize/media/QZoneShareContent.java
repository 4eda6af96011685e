// Stand-in for the Umeng social SDK's com.umeng.socialize.media.QZoneShareContent (not served by any registry).
package com.umeng.socialize.media;

public class QZoneShareContent implements UMediaObject {

	public void setShareContent(String content) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void setTitle(String title) {
	}
}
