package com.seltanix.gs1324;

import com.seltanix.androidgames.framework.Screen;
import com.seltanix.androidgames.framework.impl.MainGameIm;

public class MainActivity extends MainGameIm {

	@Override
	public Screen getFirstScreen() {
        return new LoadingScreen(this);
	}
}
