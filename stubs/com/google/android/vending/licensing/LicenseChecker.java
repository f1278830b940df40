// Stand-in for the Play licensing client, which no registry here serves.
// The licence server can't be reached from here, so every check is refused.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
	public LicenseChecker(Context context, Policy policy, String publicKey) {
	}

	/**
	 * Here the callback runs before checkAccess returns; the library usually answers later.
	 */
	public void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow(Policy.NOT_LICENSED);
	}

	public void onDestroy() {
		// no connection to close
	}
}
