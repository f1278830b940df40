// Stand-in for the Play licensing client, which no registry here serves.
package com.google.android.vending.licensing;

/**
 * The library's callback also defines ERROR_ codes; this one has none.
 */
public interface LicenseCheckerCallback {
	public void allow(int reason);
	public void dontAllow(int reason);
	public void applicationError(int errorCode);
}
