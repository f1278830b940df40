/*
 * Contract for loading image assets as bitmaps and drawing them at a game position.
 */
package com.seltanix.androidgames.framework;

import android.graphics.Bitmap;

public interface Graphics {
	public Bitmap newPixmap(String fileName);
	public void drawPixmap(Bitmap pixmap, int x, int y);
}
