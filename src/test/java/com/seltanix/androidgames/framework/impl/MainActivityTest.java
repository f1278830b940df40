/*
 * Robolectric tests that drive MainActivity, a MainGameIm, through its lifecycle and check the
 * framework around it: frame-buffer size by memory class, the loop's call order, screen switching,
 * letterboxed drawing, touch mapping, link intents, licence state and pixmap drawing. create sets
 * the display size and memory class before onCreate, so each test can try several devices.
 */
package com.seltanix.androidgames.framework.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.view.MotionEvent;
import com.google.android.vending.licensing.*;
import com.seltanix.androidgames.framework.*;
import com.seltanix.gs1324.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	ActivityController<MainActivity> controller;
	/**
	 * Each row is a width and height in dp, then the expected bar height when the game is drawn
	 * into an 800x600 view: the 16:9 image fills 450 of 600 rows, leaving 75-pixel bars, while
	 * 1920x1080 has none.
	 */
	int[][] displays = {{800, 600, 75}, {1920, 1080, 0}};

	/**
	 * The qualifiers and the shadow memory class must be set before create(), because onCreate
	 * reads them to size the frame buffer.
	 */
	MainGameIm create(int width, int height, int memoryClass) {
		RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp");
		controller = Robolectric.buildActivity(MainActivity.class);
		shadowOf(controller.get().getSystemService(ActivityManager.class)).setMemoryClass(memoryClass);
		return controller.create().get();
	}

	/**
	 * A Vector is used because the render thread appends while the test thread polls the size.
	 */
	static class Recorder extends Screen {
		List<String> calls = new Vector<>();
		float time;
		Recorder(Game game) { super(game); }
		public void update(float deltaTime) { time += deltaTime; calls.add("update"); }
		public void present(float deltaTime) { calls.add("present"); }
		public void pause() { calls.add("pause"); }
		public void resume() { calls.add("resume"); }
		public void dispose() { calls.add("dispose"); }
	}

	@Test
	public void start() {
		MainGameIm game = create(800, 600, 16);
		assertTrue(game.getCurrentScreen() instanceof LoadingScreen);
		assertSame(game.findViewById(android.R.id.content), game.renderView.getParent());
		assertNotNull(ShadowPowerManager.getLatestWakeLock());
		// Memory class 16 gives a 320-wide buffer and 24 a 360-high one.
		assertEquals(320, game.renderView.frameBuffer.getWidth());
		assertEquals(360, create(800, 600, 24).renderView.frameBuffer.getHeight());
		Assets.HiResAlways = true;
		assertEquals(1280, create(800, 600, 16).renderView.frameBuffer.getWidth());
		// Reset so later tests see the default size.
		Assets.HiResAlways = false;
	}

	@Test
	public void loop() {
		MainGameIm game = create(800, 600, 16);
		Recorder screen = new Recorder(game);
		game.setScreen(screen);
		// Resuming starts the render thread and holds the wake lock.
		controller.start().resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Waits up to five seconds for the render thread to record six calls.
		for (long end = System.nanoTime() + 5000000000L; screen.calls.size() < 6 && System.nanoTime() < end;) Thread.yield();
		game.finish();
		controller.pause();
		// After pause, the thread has been joined and the wake lock released.
		assertFalse(game.renderView.renderThread.isAlive() || ShadowPowerManager.getLatestWakeLock().isHeld());
		List<String> calls = screen.calls;
		// setScreen gives resume and update, activity resume adds resume, then the loop runs
		// update, present, update.
		assertEquals(List.of("resume", "update", "resume", "update", "present", "update"), calls.subList(0, 6));
		assertTrue(screen.time > 0);
		// With the activity finishing, pausing ends the screen with pause then dispose.
		assertEquals(List.of("pause", "dispose"), calls.subList(calls.size() - 2, calls.size()));
	}

	@Test
	public void viewDrawsFrameBufferLetterboxed() {
		for (int[] display : displays) {
			MainGameIm game = create(display[0], display[1], 16);
			game.renderView.frameBuffer.eraseColor(Color.WHITE);
			Bitmap shown = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
			// Laid out at 800x600 whatever the display, so the bar heights in displays apply.
			game.renderView.layout(0, 0, 800, 600);
			game.renderView.draw(new Canvas(shown));
			int band = display[2];
			// Bitwise AND is white only if both the first and last band rows are white.
			assertEquals(Color.WHITE, shown.getPixel(400, band) & shown.getPixel(400, 599 - band));
			// OR is 0 only if both rows just outside the band stay transparent.
			if (band > 0) assertEquals(0, shown.getPixel(400, band - 1) | shown.getPixel(400, 600 - band));
		}
	}

	@Test
	public void setScreen() {
		MainGameIm game = create(800, 600, 16);
		Recorder first = new Recorder(game), next = new Recorder(game);
		game.setScreen(first);
		game.setScreen(next);
		// Setting a screen resumes and updates it once; replacing it pauses then disposes it.
		assertEquals(List.of("resume", "update", "pause", "dispose"), first.calls);
		// The update made by setScreen passes 0.
		assertEquals(0, next.time, 0);
		assertThrows(IllegalArgumentException.class, () -> game.setScreen(null));
		// A null screen is rejected and the current screen is kept.
		assertSame(next, game.getCurrentScreen());
	}

	@Test
	public void linkBackBrowserAndFiles() {
		MainGameIm game = create(800, 600, 16);
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("gs1324://back?code=a%20b")));
		// The query comes back still encoded, and only once; a second read or an intent with no
		// data gives an empty string.
		assertEquals("code=a%20b", game.GetIntentQ());
		assertEquals("", game.GetIntentQ());
		controller.newIntent(new Intent());
		assertEquals("", game.GetIntentQ());
		game.LaunchBrowser("https://example.com/x");
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " https://example.com/x", started.getAction() + " " + started.getData());
		// The activity reports the same folder for external and internal files.
		assertEquals(game.getExternalFilesDir(null), game.getFilesDir());
		assertSame(game.getAssets(), game.getAssetMng());
	}

	@Test
	public void licence() {
		MainGameIm game = create(800, 600, 16);
		// Kept so the test can feed answers directly, as the licence service would.
		LicenseCheckerCallback callback = game.mLicenseCheckerCallback;
		// getLic(false) reads the state: 2 here, while getLic(true) returns 0 and leaves it at 2.
		assertEquals(2, game.getLic(false));
		assertEquals(0, game.getLic(true));
		assertEquals(2, game.getLic(false));
		callback.dontAllow(Policy.RETRY);
		assertEquals(1, game.getLic(false));
		callback.allow(0);
		assertEquals(3, game.getLic(false));
		callback.dontAllow(Policy.NOT_LICENSED);
		callback.applicationError(0);
		// Once allow has set 3, later refusals and errors leave it there.
		assertEquals(3, game.getLic(false));
		game.finish();
		callback.dontAllow(Policy.RETRY);
		assertEquals(3, game.getLic(false));
		controller.destroy();
	}

	@Test
	public void touches() {
		for (int[] display : displays) {
			MainGameIm game = create(display[0], display[1], 16);
			// A touch at the top-left of the band maps to game (0,0), checked through the sum.
			game.renderView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, display[2], 0));
			assertTrue(game.getInput().isTouchDown());
			assertEquals(0, game.getInput().getTouchX() + game.getInput().getTouchY());
			game.renderView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, display[0] / 2, display[1] / 2, 0));
			assertFalse(game.getInput().isTouchDown());
			// The release at the view centre maps to game (640,360); x*720+y packs both into one
			// comparison.
			assertEquals(640 * 720 + 360, game.getInput().getTouchX() * 720 + game.getInput().getTouchY());
		}
	}

	@Test
	public void drawing() {
		// Memory class 24 gives a 640x360 buffer, so 1280x720 game pixels are halved.
		MainGameIm game = create(800, 600, 24);
		Bitmap picture = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		game.getGraphics().drawPixmap(picture, 0, 0);
		picture = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		game.getGraphics().drawPixmap(picture, 0, 0);
		Bitmap buffer = game.renderView.frameBuffer;
		// The blue image covers only the top-left 320x180 quarter; pixels just past it stay red.
		assertEquals(Color.BLUE, buffer.getPixel(319, 179));
		assertEquals(Color.RED, buffer.getPixel(320, 179) & buffer.getPixel(319, 180) & buffer.getPixel(639, 359));
		// A missing asset throws, and the message names the file.
		Exception error = assertThrows(RuntimeException.class, () -> game.getGraphics().newPixmap("missing.png"));
		assertTrue(error.getMessage().contains("missing.png"));
	}
}
