package com.seltanix.androidgames.framework.impl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.seltanix.androidgames.framework.Game;
import com.seltanix.androidgames.framework.Graphics;
import com.seltanix.androidgames.framework.Input;
import com.seltanix.androidgames.framework.Screen;
import com.seltanix.gs1324.Assets;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Obfuscator;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.savegame.SavesRestoringPortable;

import java.io.File;

public abstract class MainGameIm  extends Activity implements Game{
    RenderViewIm renderView;
    Graphics graphics;
    Input input;
    Screen screen;
    AssetManager assetmng;
    WakeLock wakeLock;
    String intentQ = "";
    static final int GAME_DEF_RES_X = 1280;
    static final int GAME_DEF_RES_Y = 720;
    
    LicenseChecker mChecker;
    LicenseCheckerCallback mLicenseCheckerCallback;
    private static final String BASE64_PUBLIC_KEY =
            "YOUR_BASE64_PUBLIC_KEY";
    // Generate your own 20 random bytes, and put them here.
    private static final byte[] SALT = new byte[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    int liclic;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	SavesRestoringPortable.DoSmth(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int dWidth = getWindowManager().getDefaultDisplay().getWidth();
        int dHeight = getWindowManager().getDefaultDisplay().getHeight();
        if (dWidth < dHeight){ int temp = dWidth; dWidth = dHeight; dHeight = temp;}
        int frameBuffWidth;
        int frameBuffHeight;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
        if (Assets.HiResAlways) memoryClass = 99;
        if (dWidth > 320 && memoryClass >= 24 ) {
	        if (dWidth > 640 && memoryClass >= 48) {
	        	frameBuffWidth = GAME_DEF_RES_X;
	        	frameBuffHeight = GAME_DEF_RES_Y;
	        } else {
	        	frameBuffWidth = 640;
	        	frameBuffHeight = GAME_DEF_RES_Y/2;
	        }
        } else {
        	frameBuffWidth = 320;
        	frameBuffHeight = GAME_DEF_RES_Y/4;
        }
        Bitmap frameBuff = Bitmap.createBitmap(frameBuffWidth, frameBuffHeight,
        	Config.RGB_565);
        float scaleX = (float) GAME_DEF_RES_X / dWidth;
        float scaleY = (float) GAME_DEF_RES_Y / dHeight;
        float scaleX2 = (float) GAME_DEF_RES_X / frameBuffWidth;
        float scaleY2 = (float) GAME_DEF_RES_Y / frameBuffHeight;
        
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float xinches = metrics.widthPixels / metrics.xdpi;
        float yinches = metrics.heightPixels / metrics.ydpi;
        //correction to landscape orientation first (is needed):
        if (xinches < yinches){
        	float temp = xinches;
        	xinches = yinches;
        	yinches = temp;
        }
        float coeff = 0f;
        if (xinches / yinches < 1.7277777910232544){
        	coeff = (16f / 9f) / (xinches / yinches);
        }
        renderView = new RenderViewIm(this, frameBuff, coeff);
        graphics = new GraphicsIm(getAssets(), frameBuff, scaleX2, scaleY2);
        input = new InputIm(this, renderView, scaleX, scaleY, GAME_DEF_RES_Y, coeff);
        screen = getFirstScreen();
        assetmng = getAssets();
        
        setContentView(renderView);
        PowerManager powermng = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powermng.newWakeLock(PowerManager.FULL_WAKE_LOCK,"GLGame");
//next is lisc		
		    // Try to use more data here. ANDROID_ID is a single point of attack.
		    String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		
		    mLicenseCheckerCallback = new MyLicenseCheckerCallback();
		    // Construct the LicenseChecker with a policy.
		    ServerManagedPolicy LPolicy = new XServerManagedPolicy(this,
            new AESObfuscator(SALT, getPackageName(), deviceId));
		    mChecker = new LicenseChecker(this, LPolicy,
		            BASE64_PUBLIC_KEY);
		    liclic = 0;
		    mChecker.checkAccess(mLicenseCheckerCallback);

//now lisc end
    }
    
    
    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
		@Override
		public void allow(int policyReason) {
	        if (isFinishing()) {
	            // Don't update state if Activity is finishing.
	            return;
	        }
	        // Should allow user access.
	        liclic = 3;
		}

		@Override
		public void dontAllow(int policyReason) {
	        if (isFinishing()) {
	            // Don't update state if Activity is finishing.
	            return;
	        }
	        if (policyReason == Policy.RETRY)
	        {
	        	// If the policy is "RETRY", then something is wrong with Android licensing
	    		liclic = 1;
	        } else {
	        	liclic = 2;
	        }
		}

		@Override
		public void applicationError(int errorCode) {
	        if (isFinishing()) {
	            // Don't update state if Activity is finishing.
	            return;
	        }
	        // Errors in the license checker setup are treated as allowed.
	        liclic = 3;
		}
    }
    
    public class XServerManagedPolicy extends ServerManagedPolicy{
        private long mValidityTimestamp = 4730400000000L;

		public XServerManagedPolicy(Context capp, Obfuscator obfu) {
			super(capp, obfu);
		}
    
    }

    
    @Override
    public void onResume() {
        super.onResume();
        wakeLock.acquire();
        screen.resume();
        renderView.resume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        wakeLock.release();
        renderView.pause();
        screen.pause();
        
        if (isFinishing())
            screen.dispose();
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        mChecker.onDestroy();
    }
        
    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if (data == null)
        {
        	intentQ ="";
        }
        else
        {
        	intentQ = data.getEncodedQuery();
        }
    }
    
    @Override
    public String GetIntentQ(){
    	String retval = intentQ;
    	intentQ = "";
    	return retval;
    }
    
    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }
    
    @Override
    public int getLic(boolean whatx){
    	//if parameter is true, then we refresh the license check
    	if (whatx)
    	{
    	    liclic = 0;
    	    mChecker.checkAccess(mLicenseCheckerCallback);
    	    return 0;
    	}else{
    		return liclic;
    	}
    }
    
    @Override
    public void setScreen(Screen screen) {
        if (screen == null)
            throw new IllegalArgumentException("Error: Screen is null");

        this.screen.pause();
        this.screen.dispose();
        screen.resume();
        screen.update(0);
        this.screen = screen;
    }
	@Override
	public void LaunchBrowser(String inurl) {
        Uri uriUrl = Uri.parse(inurl);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
	}
    @Override
    public Screen getCurrentScreen() {
        return screen;
    }
    
    @Override
    public AssetManager getAssetMng()
    {
    	return assetmng;
    }
    
    @Override
    public File getFilesDir()
    {
    	File rtdir = getExternalFilesDir(null);
    	if (rtdir == null )
    	{
    		// no external storage available, fall back to a private app directory
    		rtdir = getDir("gmdownl", Context.MODE_PRIVATE);
    	}
    	return rtdir;
    }
    
    
}
