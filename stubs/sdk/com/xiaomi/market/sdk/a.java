// Stand-in for the Xiaomi app-store update SDK's com.xiaomi.market.sdk.a (obfuscated; the update response,
// which the app never reads). Not served by any registry.
package com.xiaomi.market.sdk;

public class a {
}
