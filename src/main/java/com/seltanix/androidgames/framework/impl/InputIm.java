/*
 * Records the latest touch on a view and converts it from view pixels to game coordinates. The
 * constructor registers the object as the view's touch listener; onTouch runs on the UI thread
 * while the game loop polls the getters from its own thread, so every access is synchronized.
 * Coordinates are rescaled by scaleX and scaleY, and when coeff is non-zero the y value is also
 * stretched back over the letterbox band.
 */
package com.seltanix.androidgames.framework.impl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.seltanix.androidgames.framework.Input;

public class InputIm implements Input, OnTouchListener {
	boolean isTouched;
	int touchX;
	int touchY;
	float scaleX;
	float scaleY;
	int height;
	float coeff;

	public InputIm(Context context, View view, float scaleX, float scaleY, int height, float coeff) {
		view.setOnTouchListener(this);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.height = height;
		this.coeff = coeff;
	}

	@Override
	public synchronized boolean onTouch(View v, MotionEvent event) {
		// Other actions, such as extra pointers, leave isTouched unchanged but still update the
		// coordinates below.
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				isTouched = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isTouched = false;
		}
		// Coordinates update on every event, including ACTION_UP, so after a release the getters
		// report where the finger lifted.
		touchX = (int) (event.getX() * scaleX);
		// Zero marks a display without bars. Otherwise the centred band is stretched to the full
		// height; e.g. with scaleY 1.2, coeff 4/3 and height 720, view y 75 gives 75*1.2*4/3 -
		// 720*(1/3)/2 = 120 - 120 = 0, and y 300 gives 480 - 120 = 360.
		if (coeff == 0)
			touchY = (int) (event.getY() * scaleY);
		else
			touchY = (int) (event.getY() * scaleY * coeff - height * (coeff - 1) / 2);
		// Consuming the event is what makes Android deliver the rest of the gesture (MOVE and UP)
		// to this listener.
		return true;
	}

	@Override
	public synchronized boolean isTouchDown() {
		return isTouched;
	}

	@Override
	public synchronized int getTouchX() {
		return touchX;
	}

	@Override
	public synchronized int getTouchY() {
		return touchY;
	}
}
