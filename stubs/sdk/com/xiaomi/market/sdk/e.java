// Stand-in for the Xiaomi app-store update SDK's com.xiaomi.market.sdk.e (obfuscated; the update-check
// listener). Not served by any registry.
package com.xiaomi.market.sdk;

public interface e {
	/**
	 * Result codes: 0 update available, 1 up to date, 2 only checks on wifi, 3 no network,
	 * 4 server not reached, 5 installed app's info not readable.
	 */
	void a(int resultCode, a updateResponse);
}
