/*
 * Builds the start menu scene: it picks density-specific images, packs the logo, play and share
 * button images into one texture atlas, lays them out relative to the display size, and shows a
 * prompt under the logo that cycles through several languages on a self-renewing timer. The level
 * saved as "currentLevel" in the default shared preferences sets both the play button label and
 * what goToGame does. A touch down on the background, outside the share button, calls goToGame.
 * That call either tears the intro down and moves to the game scene or, past SHOW_FINAL_LEVEL,
 * blocks further taps and starts an endless rotating HUD message.
 */
package com.nm.generaladaptiveapps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Intro extends MenuScene {
	
	BaseActivity activity;
	
	/**
	 * Holds the most recently scheduled prompt timer, so that goToGame can unregister it and stop
	 * the prompt cycle.
	 */
	TimerHandler spriteTimerHandler;
	
	//-------------------------------------
	// INTRO
	//-------------------------------------
	
	private Sprite mainLogo,playButton, scoresButton;
	private IMenuItem startTextButton, levelLabelInButton;
	/**
	 * Always holds one of the literals used in cycleText; the cycle compares these with == and
	 * relies on Java interning identical literals, so a built or copied string would match no
	 * branch.
	 */
	private String startText;
	
	private BuildableBitmapTextureAtlas menuBtnTex;
	private ITextureRegion menuBtnMainLogoReg, menuBtnPlayReg, menuBtnScoresReg;
	
	final int MAIN_LOGO = 5;
	
	public Intro() {
		super(BaseActivity.getSharedInstance().mCamera);
		activity = BaseActivity.getSharedInstance();
		// Sets the scene name and number on the shared activity.
		activity.adSceneName = "Intro";
		activity.adSceneNo = 1;
		
		//INTRO RGB.
		this.setBackground(new Background(0.97541f, 0.967213f, 0.913934f));
		 
		this.setOnSceneTouchListener(this);
		
		// The analytics call is posted to the UI thread; any exception from send is caught and
		// ignored, so a failed hit never affects building the scene.
		activity.runOnUiThread(new Runnable() {
	         public void run() {
	        	 	// Get tracker.  
	                 GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity.getApplicationContext());
	                 if (analytics != null) {

	                 	Tracker tracker = analytics.newTracker(activity.getString(R.string.g_analytics_tracking_id));

	                 	// Set screen name.
	                 	tracker.setScreenName(activity.getString(R.string.g_analytics_id));

	                 	// Send a screen view.
	                 	if (tracker != null) {
	                 		  try {
	                 			 tracker.send(new HitBuilders.AppViewBuilder().build());
	                 		  } catch (Exception e) {

	                 		  }
	                 	}
	                  }
	         }
		});
		
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		
		// Each size case sets the same suffix, and the density checks below overwrite it in every
		// branch, so only density decides which image files load.
		int screenType = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		
		String imageSuffix = "";
		
		switch(screenType){
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				imageSuffix = "_normal.png";
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				imageSuffix = "_normal.png";
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				imageSuffix = "_normal.png";
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				imageSuffix = "_normal.png";

		}
		
		DisplayMetrics metrics = new DisplayMetrics(); 
		activity.getWindowManager().getDefaultDisplay().getMetrics( metrics );
		int densityDPI = metrics.densityDpi;
		
		// Example: densityDpi 480 is above DENSITY_XHIGH, so the logo loads from
		// gfx/main_logo_extraextralarge.png; any density between the named buckets that is not
		// above XHIGH falls back to _normal.
		if(densityDPI == DisplayMetrics.DENSITY_LOW){
			imageSuffix = "_small.png";
		}
		else if(densityDPI == DisplayMetrics.DENSITY_MEDIUM){
			imageSuffix = "_normal.png";
		}
		else if(densityDPI == DisplayMetrics.DENSITY_HIGH){
			imageSuffix = "_large.png";
		}
		else if(densityDPI == DisplayMetrics.DENSITY_XHIGH){
			imageSuffix = "_extralarge.png";
		}
		else if(densityDPI > DisplayMetrics.DENSITY_XHIGH){
			imageSuffix = "_extraextralarge.png";
		}
		else{
			imageSuffix = "_normal.png";
		}
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// The regions must be created in the atlas before build() packs them, and build() must run
		// before load(); if packing fails, the exception is swallowed and the regions stay
		// unpacked.
		menuBtnTex = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		menuBtnMainLogoReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "main_logo"+imageSuffix);
		menuBtnPlayReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "play_button"+imageSuffix);
		menuBtnScoresReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "scores_button"+imageSuffix);

		
		
		try {
			// The arguments are the atlas border spacing, the spacing between sources and the
			// padding around each source, in pixels.
			menuBtnTex.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			menuBtnTex.load();
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {}
		
		
		mainLogo = new Sprite(0, 0, menuBtnMainLogoReg, activity.getVertexBufferObjectManager());

			// The offset arithmetic reduces to scale = targetWidth / region width; for example, a
			// 1080 px wide display with a 540 px logo gives a target of 702 and a scale of 1.3.
			float targetWidth = 0.65f * width;
	        float sizeOffset = targetWidth - menuBtnMainLogoReg.getWidth();
	        float newWidth = menuBtnMainLogoReg.getWidth() + sizeOffset;
	        float scale = newWidth / menuBtnMainLogoReg.getWidth();
	        mainLogo.setScale(scale);
		
		// Short displays of 320 px or less centre the logo at 25% of the height instead of 30%;
		// the position uses the unscaled width and height.
		if(height <= 320){
			mainLogo.setPosition(width/2 - mainLogo.getWidth()/2, height*0.25f - mainLogo.getHeight()/2);
		}
		else{
			mainLogo.setPosition(width/2 - mainLogo.getWidth()/2, height*0.3f - mainLogo.getHeight()/2);
		}
		
		this.attachChild(mainLogo);
        
	        // Its touch handler starts the game on a touch down and consumes every event it
	        // receives.
	        playButton = new Sprite(0, 0, menuBtnPlayReg, activity.getVertexBufferObjectManager())
	        		
	                {

						@Override
						public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
								float pTouchAreaLocalX, float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionDown()) {
								goToGame();
							}
							return true;
						}};
	        
	        // The play button is 40% as wide as the scaled logo. The same buttonScale is reused for
	        // the scores button so that both buttons match.
	        float buttonTargetWidth = (mainLogo.getWidthScaled() * 0.4f);
	        float buttonSizeOffset = buttonTargetWidth - menuBtnPlayReg.getWidth();
	        float buttonWidth = menuBtnPlayReg.getWidth() + buttonSizeOffset;
	        float buttonScale = buttonWidth / menuBtnPlayReg.getWidth();
	        playButton.setScale(buttonScale);
	        // With the scale centre at the top-left, the button grows right and down from its
	        // position, so its scaled width can be used directly in the layout.
	        playButton.setScaleCenter(0, 0);
			
			if(height <= 320){
				// Places the play button just right of the screen centre, with a gap of 5% of its
				// scaled width, at 1.2 scaled logo heights below the logo's top.
				playButton.setPosition(width/2 + playButton.getWidthScaled() * 0.05f, mainLogo.getY() + mainLogo.getHeightScaled() * 1.2f);
			}
			else{
				playButton.setPosition(width/2 + playButton.getWidthScaled() * 0.05f, mainLogo.getY() + mainLogo.getHeightScaled() * 1.2f);
			}
			
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
			// A missing or non-positive saved level is written back as 1; commit() writes
			// synchronously before the label is built.
			int currentL = settings.getInt("currentLevel", 0);
			
			if(currentL <= 0){
				currentL = 1;
				SharedPreferences.Editor editor = settings.edit();
	            editor.putInt("currentLevel", currentL);
	            editor.commit();
			}
			
			levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL "+currentL, activity.getVertexBufferObjectManager());
			
			
				// The label is a child of the button, so these are unscaled button-local
				// coordinates and it scales with the button; the x offset changes with the digit
				// count, so one-digit levels use 10% of the width and two-digit levels use 5%.
				if(currentL < 10){
					levelLabelInButton.setPosition(playButton.getWidth()/2 + playButton.getWidth() * 0.1f, playButton.getHeight()/2 + playButton.getHeightScaled() * 0.2f );
				}
				else if(currentL < 100){
					levelLabelInButton.setPosition(playButton.getWidth()/2 + playButton.getWidth() * 0.05f, playButton.getHeight()/2 + playButton.getHeightScaled() * 0.2f );
				}
				else{
					levelLabelInButton.setPosition(playButton.getWidth()/2 + playButton.getHeight() * 0.1f, playButton.getHeight()/2 + playButton.getHeightScaled() * 0.2f );
				}

			playButton.attachChild(levelLabelInButton);
		
			this.attachChild(playButton);
			
			scoresButton = new Sprite(0, 0, menuBtnScoresReg, activity.getVertexBufferObjectManager())
	        		
	                {

						@Override
						public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
								float pTouchAreaLocalX, float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionDown()) {
								// Rereads the level at tap time rather than using the value from
								// construction, then opens a share chooser whose title is the
								// share text itself.
								int currentL = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getInt("currentLevel", 0);
								String shareBody = "I'm on L"+currentL+"! #nm -> https://play.google.com/store/apps/details?id=com.nm.generaladaptiveapps";
								Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
								sharingIntent.setType("text/plain");
								sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Get esc!");
								sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
								activity.startActivity(Intent.createChooser(sharingIntent, shareBody));
							}
							return true;
						}};
			
	        scoresButton.setScale(buttonScale);
	        // Mirrors the play button on the left of the centre with the same 5% gap, sharing its
	        // y and its scale.
	        scoresButton.setPosition(width/2 - scoresButton.getWidthScaled() - playButton.getWidthScaled() * 0.05f, playButton.getY());
	        scoresButton.setScaleCenter(0, 0);

			this.attachChild(scoresButton);
			this.registerTouchArea(scoresButton);
			// Once a touch down lands on a registered area, the later move and up events of that
			// gesture go to the same area.
			this.setTouchAreaBindingOnActionDownEnabled(true);
			
			startText = "Hello.";
			
			startTextButton = new TextMenuItem(1, activity.mFontMoreApps, startText, activity.getVertexBufferObjectManager());
			// Centring uses the text's own width, read before setSize enlarges the item to the
			// full width and an eighth of the height.
			startTextButton.setPosition(activity.CAMERA_WIDTH/2f-startTextButton.getWidth()/2, mainLogo.getY()+mainLogo.getHeightScaled() - activity.CAMERA_HEIGHT*.025f);
			startTextButton.setSize(width,height/8);

			this.attachChild(startTextButton);
			
			cycleText();
			buildAnimations();
			
			
	}
	
	/**
	 * Advances startText to the next prompt and schedules a one-shot timer that shows it and then
	 * calls cycleText again. The time chosen on advancing becomes how long the current text stays
	 * up: "Hello." and "Tap to begin." each show for 1.5 s and the rest for 1 s. "Hello." appears
	 * only once, because the last language leads back to "Tap to begin.".
	 */
	protected void cycleText(){
		float textTime = 1f;
		if(startText == "Hello."){
			startText = "Tap to begin.";
			textTime = 1.5f;
		}
		else if(startText == "Tap to begin."){
			startText = "点击开始。";
			textTime = 1.5f;
		}
		else if(startText == "点击开始。"){
			startText = "Pulse para comenzar.";
			textTime = 1f;
		}
		else if(startText == "Pulse para comenzar."){
			startText = "शुरू करने के लिए टैप करें।";
			textTime = 1f;
		}
		else if(startText == "शुरू करने के लिए टैप करें।"){
			startText = "انقر لتبدأ.";
			textTime = 1f;
		}
		else if(startText == "انقر لتبدأ."){
			startText = "Toque para começar.";
			textTime = 1f;
		}
		else if(startText == "Toque para começar."){
			startText = "শুরু ট্যাপ.";
			textTime = 1f;
		}
		else if(startText == "শুরু ট্যাপ."){
			startText = "Нажмите, чтобы начать.";
			textTime = 1f;
		}
		else if(startText == "Нажмите, чтобы начать."){
			startText = "開始するにはタップします。";
			textTime = 1f;
		}
		else if(startText == "開始するにはタップします。"){
			startText = "Tutul kanggo miwiti.";
			textTime = 1f;
		}
		else if(startText == "Tutul kanggo miwiti."){
			startText = "Tap to begin.";
			textTime = 1f;
		}

		// The handler is not set to repeat; each firing unregisters itself, replaces the prompt
		// and then registers a new one through cycleText, so only one prompt timer is live at a
		// time.
		spriteTimerHandler = new TimerHandler(textTime, false, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				Intro.this.unregisterUpdateHandler(pTimerHandler);
				
				if(startTextButton != null){
					try{
						// The old item is detached and disposed before a new TextMenuItem is made,
						// since the text is replaced by building a new item rather than by editing
						// it.
						startTextButton.detachSelf();
						startTextButton.dispose();
					} catch(Exception e){}
				}

				startTextButton = new TextMenuItem(1, activity.mFontMoreApps, startText, activity.getVertexBufferObjectManager());
				startTextButton.setPosition(activity.CAMERA_WIDTH/2f - startTextButton.getWidth()/2f, mainLogo.getY()+mainLogo.getHeightScaled() - activity.CAMERA_HEIGHT*.025f);
				startTextButton.setSize(activity.CAMERA_WIDTH,activity.CAMERA_HEIGHT/8f);
				
				Intro.this.attachChild(startTextButton);

				cycleText();
			}
		});
		this.registerUpdateHandler(spriteTimerHandler);
	}
	
	/**
	 * Cleared when the end texts start, so that later background taps no longer call goToGame.
	 */
	boolean canGo = true;
	
	/**
	 * Levels up to activity.SHOW_FINAL_LEVEL tear down the intro and switch to the game scene. Past that,
	 * the end text loop is shown instead.
	 */
	protected void goToGame(){
		
		
		//GET CURRENT LEVEL
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		// Applies the same default as the constructor: a missing or non-positive level is stored
		// as 1.
		int currentL = settings.getInt("currentLevel", 0);
		
		if(currentL < 1){
			currentL = 1;
			SharedPreferences.Editor editor = settings.edit();
	        editor.putInt("currentLevel", currentL);
	        editor.commit();
		}
		
		if(currentL > activity.SHOW_FINAL_LEVEL){	
				canGo = false;
				// Seeds endString with the first end text; changeEndText advances it before
				// showing, so the Chinese text appears first.
				endString = activity.getString(R.string.end_text);
				changeEndText();
				
				if(spriteTimerHandler != null){
					// The prompt timer is stopped before the logo and prompt are disposed, so it
					// cannot attach a new prompt afterwards.
					this.unregisterUpdateHandler(spriteTimerHandler);
					spriteTimerHandler = null;
				}
				
				// The play and scores buttons stay and still draw from menuBtnTex, so it stays
				// loaded.
				if(menuBtnTex != null){
					menuBtnTex = null;
				}

				if(menuBtnMainLogoReg != null){
					menuBtnMainLogoReg = null;
				}
				
				if(mainLogo != null){
					try{
						mainLogo.detachSelf();
						mainLogo.dispose();
					} catch(Exception e){}
				}
				
				if(startTextButton != null){
					try{
						startTextButton.detachSelf();
						startTextButton.dispose();
					} catch(Exception e){}
				}
		}
		else{
			if(spriteTimerHandler != null){
				this.unregisterUpdateHandler(spriteTimerHandler);
				spriteTimerHandler = null;
			}
			
			if(menuBtnTex != null){
				// On this path the atlas is unloaded, since the whole scene is then disposed.
				menuBtnTex.unload();
				menuBtnTex = null;
			}

			if(menuBtnMainLogoReg != null){
				menuBtnMainLogoReg = null;
			}
			
			if(mainLogo != null){
				try{
					mainLogo.detachSelf();
					mainLogo.dispose();
				} catch(Exception e){}
			}
			
			if(startTextButton != null){
				try{
					startTextButton.detachSelf();
					startTextButton.dispose();
				} catch(Exception e){}
			}

			removeAllEntities();
		}
	}
	
	  /**
	   * Always holds one of the end-text resource strings; a value that matches none of them would
	   * stay unchanged on each call.
	   */
	  private String endString;
	  
	  /**
	   * Dismisses the current HUD, advances through eleven end texts in order, and shows the next
	   * one. It then reschedules itself every 7000 ms until the activity is destroyed.
	   */
	  public void changeEndText(){
		  
		  // Each call dismisses the previous HUD before the next text is shown, so only one
		  // message is visible.
		  SVProgressHUD.dismiss(activity);
		  
		  // Strings are compared with equals against freshly loaded resources, and the last text
		  // leads back to end_text, so the texts repeat in a loop.
		  if(endString.equals(activity.getString(R.string.end_text))){
			  endString = activity.getString(R.string.end_text_chinese);
		  }
		  else if(endString.equals(activity.getString(R.string.end_text_chinese))){
			  endString = activity.getString(R.string.end_text_spanish);
		  }
		  else if(endString.equals(activity.getString(R.string.end_text_spanish))){
			  endString = activity.getString(R.string.end_text_hindi);
		  }
		  else if(endString.equals(activity.getString(R.string.end_text_hindi))){
			  endString = activity.getString(R.string.end_text_arabic);
		  }
		  else if(endString.equals(activity.getString(R.string.end_text_arabic))){
			  endString = activity.getString(R.string.end_text_portugese);
		  }
		  else if(endString.equals(activity.getString(R.string.end_text_portugese))){
			  endString = activity.getString(R.string.end_text_bengali);
		  }
		  else if(endString.equals(activity.getString(R.string.end_text_bengali))){
			  endString = activity.getString(R.string.end_text_russian);
		  }
		  else if(endString.equals(activity.getString(R.string.end_text_russian))){
			  endString = activity.getString(R.string.end_text_japanese);
		  }
		  else if(endString.equals(activity.getString(R.string.end_text_japanese))){
			  endString = activity.getString(R.string.end_text_javaense);
		  }
		  else if(endString.equals(activity.getString(R.string.end_text_javaense))){
			  endString = activity.getString(R.string.end_text);
		  }

	    	activity.runOnUiThread(new Runnable() {
	    		  @Override
	    		  public void run() {
	  				SVProgressHUD.showInViewWithoutIndicator(activity, endString, 40f);
	  				
	  				// This Handler is created inside the UI-thread runnable, so it uses the main
	  				// looper and the delayed call to changeEndText also runs on the main thread.
	  				Handler handler = new Handler();
	  				// Show the next end text after a delay.
	  				handler.postDelayed(new Runnable() {
	  				  @Override
	  				  public void run() {
	  					// The destroyed check ends the 7000 ms loop once the activity is gone.
	  					if(!activity.isDestroyed())
	  						changeEndText();
	  				  }
	  				}, 7000);
	    		  }
	    	});
	  }

	/**
	 * Only a touch down while canGo is true acts; a touch inside the share button's bounds is
	 * skipped so that sharing does not also start the game. Returning false leaves the event to
	 * other handlers.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
	
		//###### BACKGROUND
		if (pSceneTouchEvent.isActionDown() && canGo) {
				
			if(!scoresButton.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
				goToGame();
			}
		}		
		
		return false;
	}
    
    /**
     * Detaches all children of the scene that getCurrScene returns, disposes that scene and calls
     * setGameScene; any exception in these steps is caught and ignored.
     */
    private void removeAllEntities() {
    	activity.runOnUpdateThread(new Runnable(){
    		@Override
    		public void run() {

    		}
    	});

    	try {
			BaseActivity.sm.getCurrScene().detachChildren();
			BaseActivity.sm.getCurrScene().dispose();
			BaseActivity.sm.setGameScene();
		} catch (Exception e) {
		}
    }

}
