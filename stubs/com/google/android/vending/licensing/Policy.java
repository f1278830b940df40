// Stand-in for the Play licensing client, which no registry here serves.
package com.google.android.vending.licensing;

/**
 * The library's Policy also declares methods and LICENSED.
 */
public interface Policy {
	int NOT_LICENSED = 2;
	int RETRY = 1;
}
