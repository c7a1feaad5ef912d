/*
 * Shows a centred brand logo on a light background for 1.5 seconds, then hands over to the intro
 * scene. The constructor caches the BaseActivity shared instance and then calls loadResources,
 * which picks a density-specific image, packs it into a texture atlas, scales the sprite and
 * registers a one-shot timer. When the timer fires it releases the sprite and atlas, then calls
 * goToIntro, which disposes the current scene through BaseActivity.sm and switches to the intro.
 */
package com.nm.generaladaptiveapps;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;

public class SplashScene extends Scene {

	/**
	 * Cached in the constructor; loadResources reads the texture manager, assets, camera size and
	 * window manager from it.
	 */
	BaseActivity activity;
	
	public SplashScene() {
		
		this.setBackground(new Background(0.97541f, 0.967213f, 0.913934f));
		
		// Must be set before loadResources runs, since that method dereferences activity
		// immediately.
		activity = BaseActivity.getSharedInstance();
				
		loadResources();
		
	}
	
	void loadResources() {
		
		String imageSuffix = null;
		
		if (((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) ||
		    ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) ||
            ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) ||
			((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
		}
		
	  	// originate an image suffix based on the detected screen DPI
		DisplayMetrics metrics = new DisplayMetrics();
    	activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

    	int screenDpi = metrics.densityDpi;

    	// Only exact density constants match. For example 240 gives "_large.png", and anything
    	// above XHIGH gives "_extraextralarge.png". An in-between value such as 213 falls through
    	// to "_normal.png".
    	if (screenDpi == DisplayMetrics.DENSITY_LOW) {
    		imageSuffix = "_small.png";
    	}
    	else if (screenDpi == DisplayMetrics.DENSITY_MEDIUM) {
    		imageSuffix = "_normal.png";
    	}
    	else if (screenDpi == DisplayMetrics.DENSITY_HIGH) {
    		imageSuffix = "_large.png";
    	}
    	else if (screenDpi == DisplayMetrics.DENSITY_XHIGH) {
    		imageSuffix = "_extralarge.png";
    	}
    	else if (screenDpi > DisplayMetrics.DENSITY_XHIGH) {
    		imageSuffix = "_extraextralarge.png";
    	}
    	else {
    		imageSuffix = "_normal.png";
    	}

    	//----------------------------
	  	// splash screen load
	  	//----------------------------
	  	
    	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		// The asset resolves under gfx/, for example gfx/splash_screen_brand_large.png, inside a
		// 2048x2048 atlas.
		final BuildableBitmapTextureAtlas logoAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final ITextureRegion logoRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(logoAtlas, activity.getAssets(), "splash_screen_brand" + imageSuffix);

		try
		{
		    // build packs the region with zero spacing and padding, and must finish before load
		    // uploads the texture.
		    logoAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
		    logoAtlas.load();
		}
		catch (ITextureAtlasBuilder.TextureAtlasBuilderException e)
		{

		}
		
		// create a sprite from the loaded image, scaled to 85% of the camera width
		
		float scaledImageWidth = 0.85f * activity.CAMERA_WIDTH;
		float scaleWidthAmount = scaledImageWidth - logoRegion.getWidth();
		
		// Simplifies to scaledImageWidth / region width. For example, a camera width of 800 gives
		// 680, and a 340-pixel logo gives a factor of 2.0.
		float scaleFactor = (scaleWidthAmount + logoRegion.getWidth()) / logoRegion.getWidth();
		
		final Sprite mainLogo = new Sprite(0.0f,0.0f,logoRegion, activity.getVertexBufferObjectManager());
		
		mainLogo.setScale(scaleFactor);

	  	// The offsets centre the sprite's unscaled size, and scaling about the sprite centre keeps
	  	// the enlarged logo centred.
	  	mainLogo.setPosition(activity.CAMERA_WIDTH/2.0f - mainLogo.getWidth()/2.0f, activity.CAMERA_HEIGHT/2.0f - mainLogo.getHeight()/2.0f);
	  	
		this.attachChild(mainLogo);
		
	
		// display the logo for a short time, and then execute a pre-defined action
		TimerHandler delayLaunch = new TimerHandler(1.5f, false, new ITimerCallback()
        {
                 // Each cleanup step has its own try, so a failure in one still lets the next
                 // steps and the scene switch run.
                 @Override
                 public void onTimePassed(final TimerHandler pTimerHandler)
                 {
                         try {
                        	 	mainLogo.detachSelf();
                        	 	mainLogo.dispose();
                         } catch (Exception e) {}
                         
                         try {
                             if(logoAtlas != null)
                             {
                                 logoAtlas.unload();
                             }
                         } catch (Exception e) {}
                         
                         goToIntro();
                 }
        });
		
		// Registered on this scene, so the 1.5-second, non-repeating timer only advances while
		// this scene is being updated.
		this.registerUpdateHandler(delayLaunch);

	}
	
	protected void goToIntro()
	{
		try {
		// Detaches and disposes whatever scene the manager holds as current before the intro scene
		// is set.
		BaseActivity.sm.getCurrScene().detachChildren();
		BaseActivity.sm.getCurrScene().dispose();
		BaseActivity.sm.setIntroScene();
		} catch (Exception e) {}
	}
	
}
