// Stand-in for the Umeng social SDK's com.umeng.socialize.media.UMediaObject (not served by any registry):
// what UMSocialService.setShareMedia takes.
package com.umeng.socialize.media;

public interface UMediaObject {
}
