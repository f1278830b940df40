/*
 * Polled touch state: whether a finger is down and the last touch coordinates.
 */
package com.seltanix.androidgames.framework;

public interface Input {
	public boolean isTouchDown();
	public int getTouchX();
	public int getTouchY();
}
