/*
 * Draws bitmaps into an off-screen frame buffer, converting game coordinates to buffer pixels by
 * dividing by scaleX and scaleY. The constructor wraps the buffer in a Canvas once, so every
 * drawPixmap writes straight into the bitmap that RenderViewIm later stretches onto the screen.
 * newPixmap decodes images from the app's assets and fails loudly instead of returning null.
 */
package com.seltanix.androidgames.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.seltanix.androidgames.framework.Graphics;

import java.io.IOException;
import java.io.InputStream;

public class GraphicsIm implements Graphics {
	AssetManager assets;
	Canvas canvas;
	float scaleX;
	float scaleY;
	/**
	 * Reused on every draw rather than allocated per call, so drawPixmap must not run on two
	 * threads at once.
	 */
	Rect dstRect = new Rect();

	public GraphicsIm(AssetManager assets, Bitmap frameBuffer, float scaleX, float scaleY) {
		this.assets = assets;
		this.canvas = new Canvas(frameBuffer);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public Bitmap newPixmap(String fileName) {
		// A missing asset makes open throw IOException, which is rethrown with the file name;
		// try-with-resources closes the stream on every path.
		try (InputStream in = assets.open(fileName)) {
			Bitmap pixmap = BitmapFactory.decodeStream(in);
			// decodeStream gives null for data it cannot decode, which falls through to the decode
			// error below.
			if (pixmap != null)
				return pixmap;
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load pixmap '" + fileName + "'", e);
		}
		throw new RuntimeException("Couldn't decode pixmap '" + fileName + "'");
	}

	@Override
	public void drawPixmap(Bitmap pixmap, int x, int y) {
		// Each edge is divided separately and truncated, so size follows the scale: with scale 2,
		// a 640x360 pixmap at (0,0) fills buffer pixels 0..320 by 0..180, a quarter of a 640x360
		// buffer.
		dstRect.set((int) (x / scaleX), (int) (y / scaleY),
				(int) ((x + pixmap.getWidth()) / scaleX), (int) ((y + pixmap.getHeight()) / scaleY));
		// The null source rectangle takes the whole bitmap and stretches it to fit dstRect.
		canvas.drawBitmap(pixmap, null, dstRect, null);
	}
}
