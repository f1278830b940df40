// Stand-in for the Play licensing client, which no registry here serves.
// The refusing checker stores nothing, so there is nothing to obfuscate.
package com.google.android.vending.licensing;

/**
 * The arguments are ignored in this stub; the library derives an AES key from them.
 */
public class AESObfuscator implements Obfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
