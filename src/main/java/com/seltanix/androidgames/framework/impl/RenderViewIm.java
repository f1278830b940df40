/*
 * Runs the game loop on its own thread and shows the frame buffer in a view, letterboxed
 * vertically. resume starts a thread that calls update then present on the game's current screen
 * in a tight loop and asks the UI thread to redraw. onDraw stretches the buffer into a centred
 * band. pause stops the loop and waits for the thread to end. The drawn flag keeps at most one
 * redraw request pending, so the loop never floods the UI thread.
 */
package com.seltanix.androidgames.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public class RenderViewIm extends View implements Runnable {
	MainGameIm game;
	Bitmap frameBuffer;
	float coeff;
	Rect dstRect = new Rect();
	Thread renderThread;
	/**
	 * Written by the UI thread in pause and read by the loop thread, so it must stay volatile for
	 * the loop to see the stop.
	 */
	volatile boolean running;
	/**
	 * Starts true so the first loop pass posts an invalidate.
	 */
	volatile boolean drawn = true;

	public RenderViewIm(MainGameIm game, Bitmap frameBuffer, float coeff) {
		super(game);
		this.game = game;
		this.frameBuffer = frameBuffer;
		this.coeff = coeff;
	}

	public void resume() {
		running = true;
		renderThread = new Thread(this);
		renderThread.start();
	}

	@Override
	public void run() {
		long startTime = System.nanoTime();
		while (running) {
			// Elapsed seconds since the previous pass; the first pass gets only the time since the
			// thread began.
			float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();
			// The current screen is fetched again for present, so if update switches screens,
			// present already goes to the new one.
			game.getCurrentScreen().update(deltaTime);
			game.getCurrentScreen().present(deltaTime);
			// While a redraw is still pending the loop keeps updating without posting another.
			if (drawn) {
				drawn = false;
				postInvalidate();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Zero means no bars. Otherwise, e.g. a 600-pixel view with coeff 4/3 gets a 450-pixel
		// band from y 75 to 525, leaving 75-pixel bars that this view never paints.
		int band = coeff == 0 ? getHeight() : (int) (getHeight() / coeff);
		dstRect.set(0, (getHeight() - band) / 2, getWidth(), (getHeight() + band) / 2);
		canvas.drawBitmap(frameBuffer, null, dstRect, null);
		// Set on the UI thread once the buffer is shown, allowing the loop to request the next
		// frame.
		drawn = true;
	}

	/**
	 * Must follow resume, which is the only place renderThread is set.
	 */
	public void pause() {
		running = false;
		// Interrupts are ignored and the join retried, so once pause returns no update or present
		// can still be running.
		while (true) {
			try {
				renderThread.join();
				return;
			} catch (InterruptedException e) {
				// retry
			}
		}
	}
}
