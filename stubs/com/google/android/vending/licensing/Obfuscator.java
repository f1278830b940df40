// Stand-in for the Play licensing client, which no registry here serves.
package com.google.android.vending.licensing;

public interface Obfuscator {
}
