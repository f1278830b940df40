// Stand-in for the Play licensing client, which no registry here serves.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
	/**
	 * Both arguments are ignored; the library keeps state through them.
	 */
	public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
	}
}
