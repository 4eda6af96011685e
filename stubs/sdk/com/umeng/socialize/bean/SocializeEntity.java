// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SocializeEntity (not served by any registry):
// the opaque entity handed to a share listener; the app never reads it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
