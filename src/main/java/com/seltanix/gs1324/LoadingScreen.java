/*
 * Screen that does nothing on any call; the test shows it is current right after the activity is
 * created.
 */
package com.seltanix.gs1324;

import com.seltanix.androidgames.framework.Game;
import com.seltanix.androidgames.framework.Screen;

public class LoadingScreen extends Screen {
	public LoadingScreen(Game game) {
		super(game);
	}

	/**
	 * Empty, so while this screen is current the loop redraws an unchanged frame buffer.
	 */
	@Override
	public void update(float deltaTime) {
	}

	@Override
	public void present(float deltaTime) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
