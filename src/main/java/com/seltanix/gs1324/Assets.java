/*
 * Holds a mutable static switch; the test shows that setting it gives a 1280-pixel-wide frame
 * buffer even at memory class 16.
 */
package com.seltanix.gs1324;

public class Assets {
	public static boolean HiResAlways = false;
}
