/*
 * Shows the screen after a failed level: a logo, a play button labelled with the stored level, a
 * share button, and a prompt that rotates through translated "tap to continue" texts on a chain of
 * one-shot timers. A tap anywhere except the share button goes through goToGame, which stops the
 * prompt timer, updates play counters in default shared preferences and, when ads are enabled and
 * the counter has reached the activity's threshold, shows a progress HUD and opens one of two ad
 * paths after a delay. Otherwise goToGameFromFailAfterAd either tears this scene down and switches
 * to the game scene on the update thread, or, past the activity's final level, keeps the buttons
 * up and starts a HUD message that rotates through end texts every seven seconds. The canGo flag
 * is the shared state tying these together: clearing it stops the prompt chain and blocks scene
 * taps.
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

public class Fail extends MenuScene
{
	//Members
	private BuildableBitmapTextureAtlas menuBtnTex;

	private ITextureRegion menuBtnPlayReg;

	private ITextureRegion menuBtnMainLogoReg;

	private ITextureRegion menuBtnScoresReg;

	private IMenuItem levelLabelInButton;

	/**
	 * Prompt text for the next tick; cycleText advances it before scheduling, so while a timer
	 * waits it already holds the text that timer will show.
	 */
	private String startText;

	/**
	 * Current end message; seeded with the plain end text and advanced by changeEndText before
	 * each display.
	 */
	private String endString;

	/**
	 * Prompt label; each timer tick detaches, disposes and replaces it, so never keep another
	 * reference to it.
	 */
	private IMenuItem startTextButton;

	private Sprite mainLogo;
	private Sprite playButton;
	private Sprite scoresButton;

	final int MAIN_LOGO = 5;
	/**
	 * Holds the most recently scheduled prompt timer, so goToGame and the final-level path can
	 * unregister it and stop the chain.
	 */
	TimerHandler spriteTimerHandler;

	BaseActivity activity;
	boolean firstTap = false;
	long now;
	long last;
	/**
	 * Gate for scene taps and for the prompt chain; false while the ad HUD or the end text is up.
	 */
	boolean canGo = true;

	//Constructor
	public Fail()
	{
		// The menu scene is bound to the shared activity's camera, so this class needs that
		// activity to exist first.
		super(BaseActivity.getSharedInstance().mCamera);
		//set active activity
		activity = BaseActivity.getSharedInstance();

		// Records on the shared activity which scene is active, for ad code outside this class.
		activity.adSceneName = "Fail";
		activity.adSceneNo = 2;

		setBackground(new Background(.97541F, .967213F, .913934F));

		// MenuScene is its own scene touch listener, so scene taps reach onSceneTouchEvent below.
		setOnSceneTouchListener(this);
				
		// Tracker setup runs on the UI thread; a failed send is swallowed so analytics can never
		// stop the scene from building.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//Get a Tracker (should auto-report)
				GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity.getApplicationContext());
				if(analytics != null)
				{
					Tracker t = analytics.newTracker(activity.getString(R.string.g_analytics_tracking_id));
					t.setScreenName(activity.getString(R.string.g_analytics_id));
					//Send a screen view
					if(t != null)
					{
						try
						{
							t.send(new HitBuilders.AppViewBuilder().build());
						}
						catch(Exception e)
						{					
						}
					}
				}				
			}
		});

		// Layout uses the display's pixel size, not the camera size, except for the prompt label.
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		String imageSuffix;

		if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_SMALL)

		{
			// on a small screen device
		}

			if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_NORMAL)

		{
			// on a normal screen device
		}

			if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_LARGE)

		{
			// on a large screen device
		}

			if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_XLARGE)

		{
			// on an extra large screen device
		}

		// The image suffix depends only on density, not on the screen-size class checked above.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int density= dm.densityDpi;

		// Exact bucket matches pick a size; anything above XHIGH gets the largest set, and
		// densities that fall between buckets (for example 280 dpi, between HIGH and XHIGH) fall
		// through to the normal set.
		if (density == DisplayMetrics.DENSITY_LOW)
		{
			imageSuffix = "_small.png";
		}

		else if (density == DisplayMetrics.DENSITY_MEDIUM) {
			imageSuffix = "_normal.png";
		}

		else if (density == DisplayMetrics.DENSITY_HIGH) {
			imageSuffix = "_large.png";
		}

		else if (density == DisplayMetrics.DENSITY_XHIGH) {
			imageSuffix = "_extralarge.png";
		}

		else if (density > DisplayMetrics.DENSITY_XHIGH) {
			imageSuffix = "_extraextralarge.png";
		}

		else {
			imageSuffix = "_normal.png";
		}

		// The asset base path is static and global, so it also affects later createFromAsset calls
		// anywhere.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Regions must be created on the atlas before build packs them and load uploads them; this
		// order is required.
		this.menuBtnTex = new BuildableBitmapTextureAtlas(
				activity.getTextureManager(), 2048, 2048,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.menuBtnMainLogoReg = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.menuBtnTex, activity.getAssets(),
						"main_logo_fail" + imageSuffix);

		this.menuBtnPlayReg = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.menuBtnTex, activity.getAssets(),
						"play_button" + imageSuffix);

		this.menuBtnScoresReg = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.menuBtnTex, activity.getAssets(),
						"scores_button" + imageSuffix);

		try 
		{
			// Packs with no border, spacing or padding; if packing throws, load is skipped.
			this.menuBtnTex.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));

			this.menuBtnTex.load();

		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) 
		{
		}


		//create and add main logo button
		this.mainLogo =  new Sprite(0, 0, this.menuBtnMainLogoReg, activity.getVertexBufferObjectManager());
		this.attachChild(mainLogo);

		// Works out to target width divided by region width: for a 1080 px display and a 540 px
		// wide logo, 756 / 540 gives a scale of 1.4.
		float targetWidth  = width * .70F; 
		float sizeOffset = targetWidth - this.menuBtnMainLogoReg.getWidth(); 
		float scaleToAdd =  (sizeOffset + this.menuBtnMainLogoReg.getWidth())/this.menuBtnMainLogoReg.getWidth();
		mainLogo.setScale(scaleToAdd);

		// The logo keeps its default centre scale point, so centring the unscaled size keeps the
		// scaled logo centred horizontally at 35% of the height.
		if(height <= 320)
		{
			this.mainLogo.setPosition((width/2) - (mainLogo.getWidth()/2), .35F*height - (mainLogo.getHeight()/2));
		}

		else
		{
			this.mainLogo.setPosition((width/2) - (mainLogo.getWidth()/2), .35F*height - (mainLogo.getHeight()/2));
		}

		//create and add button to start the game
		this.playButton = new Sprite(0, 0, this.menuBtnPlayReg, activity.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				//if button hit
				if (pSceneTouchEvent.isActionDown())
				{
					goToGame();
				}
				return true;
			}
		};

		// The play button is sized to 40% of the logo's scaled width, so it tracks the logo
		// whatever the image density.
		targetWidth  = mainLogo.getWidthScaled() * .40F; 
		sizeOffset = targetWidth - this.menuBtnPlayReg.getWidth(); 
		scaleToAdd =  (sizeOffset + this.menuBtnPlayReg.getWidth())/this.menuBtnPlayReg.getWidth();			
		this.playButton.setScale(scaleToAdd);
		// Scaling from the top-left corner makes setPosition place the scaled button's top-left
		// corner directly.
		this.playButton.setScaleCenter(0,0);

		// Places the button just right of centre, with a gap of 5% of its scaled width, and 1.75
		// logo heights below the logo's top.
		if(height <= 320)
		{
			this.playButton.setPosition((width/2) + (.05F*playButton.getWidthScaled()), 
					this.mainLogo.getY() + (1.75F*this.mainLogo.getHeightScaled()));
		}
		else
		{
			this.playButton.setPosition((width/2) + (.05F*playButton.getWidthScaled()), 
					this.mainLogo.getY() + (1.75F*this.mainLogo.getHeightScaled()));
		}

		attachChild(playButton);

		//show what level your on
		int currentLevel = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getInt("currentLevel", 0);
		// The level is read once here; a level that has never been stored shows as 0.
		this.levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel ,"LEVEL " + currentLevel , activity.getVertexBufferObjectManager());

		// Coordinates are local to the unscaled play button; two-digit levels move left by 5% of
		// the width so the wider text still fits.
		if(currentLevel < 10)
		{
			this.levelLabelInButton.setPosition((this.playButton.getWidth()/2) + (0.1F*this.playButton.getWidth())
					, (this.playButton.getHeight()/2) + 0.2F*this.playButton.getHeightScaled());
		}

		else if(currentLevel < 100)
		{
			this.levelLabelInButton.setPosition((this.playButton.getWidth()/2) + (0.05F*this.playButton.getWidth())
					, (this.playButton.getHeight()/2) + 0.2F*this.playButton.getHeightScaled());
		}

		else
		{
			this.levelLabelInButton.setPosition((this.playButton.getWidth()/2) + (0.1F*this.playButton.getHeight())
					, (this.playButton.getHeight()/2) + 0.2F*this.playButton.getHeightScaled());
		}

		// Attached to the button, so the label moves and scales with it.
		this.playButton.attachChild(this.levelLabelInButton);


		//Create and add a button to share your level
		this.scoresButton = new Sprite(0, 0, this.menuBtnScoresReg, activity.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				//if button hit
				if (pSceneTouchEvent.isActionDown())
				{
					// Reads the level again at tap time and opens a system share chooser with a
					// plain-text message.
					int currentLevel = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext())
							.getInt("currentLevel", 0);
					String shareBody = "I'm on L" + currentLevel + "! #nm -> https://play.google.com/store/apps/details?id=com.nm.generaladaptiveapps";
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Get esc!");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
					activity.startActivity(Intent.createChooser(sharingIntent, shareBody));
				}
				return true;
			}
		};
		
		// Reuses the play button's scale factor, so both buttons get the same scale even if their
		// images differ in width.
		this.scoresButton.setScale(scaleToAdd);
		// Mirrors the play button: the right edge sits left of centre by the same 5% gap, on the
		// same row.
		this.scoresButton.setPosition((width/2) - this.scoresButton.getWidthScaled() - (.05F*playButton.getWidthScaled()), 
				this.playButton.getY());
		this.scoresButton.setScaleCenter(0,0);
		attachChild(scoresButton);
				
		
		// Only the share button is a touch area; taps elsewhere, including on the play button, are
		// handled by onSceneTouchEvent.
		registerTouchArea(scoresButton);
		// Binds later move and up events to the area that got the down event.
		setTouchAreaBindingOnActionDownEnabled(true);

				
		// Must equal one of the literals in cycleText exactly, or the rotation never advances.
		startText = "Tap to continue.";

		this.startTextButton = new TextMenuItem(1, activity.mFontMoreApps, startText, activity.getVertexBufferObjectManager());
		this.startTextButton.setPosition((activity.CAMERA_WIDTH/2.0F) - (this.startTextButton.getWidth()/2), this.scoresButton.getY() -  (activity.CAMERA_HEIGHT*.05F)); 			
		// Sized from display pixels here, whereas timer-built labels use camera sizes.
		this.startTextButton.setSize(width, height/8);
		attachChild(this.startTextButton);
		// Starts the prompt rotation; each tick schedules the next.
		cycleText();
		buildAnimations();
		
	}

	/**
	 * Advances startText through a fixed ring of ten literals, then schedules a one-shot timer
	 * that swaps the label to that text and calls this method again, as long as canGo stays true.
	 */
	protected void cycleText() {

		float delay = 1.0F;

		// The English prompt stays up 1.5 s and the other nine 1 s each, so one full round lasts
		// 10.5 s.
		if(startText == "Tap to continue.")
		{
			delay = 1.5F;
			startText = "点击继续。";			
		}

		else if(startText == "点击继续。")
		{
			startText = "Pulse para continuar.";
		}

		else if(startText == "Pulse para continuar.")
		{
			startText = "जारी रखने के लिए दबाएं।";
		}

		else if(startText == "जारी रखने के लिए दबाएं।")
		{
			startText = "اضغط للمتابعة.";
		}

		else if(startText == "اضغط للمتابعة.")
		{
			startText = "Toque para continuar.";
		}

		else if(startText == "Toque para continuar.")
		{
			startText = "অবিরত ট্যাপ.";
		}

		else if(startText == "অবিরত ট্যাপ.")
		{
			startText = "Нажмите, чтобы продолжить.";
		}

		else if(startText == "Нажмите, чтобы продолжить.")
		{
			startText = "継続してタップします。";
		}

		else if(startText == "継続してタップします。")
		{
			startText = "Tutul terus.";
		}

		else if(startText == "Tutul terus.")
		{
			startText = "Tap to continue.";
		}

		// With canGo false no timer is scheduled and the chain ends.
		if(canGo)
		{
			// One-shot timer; it runs on the engine's update thread, where changing the scene
			// graph is expected.
			this.spriteTimerHandler = new TimerHandler(delay, false, new ITimerCallback() 
			{              
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) 
				{
					// Removes itself so finished timers do not pile up on the scene.
					unregisterUpdateHandler(pTimerHandler);
					try {
						if(startTextButton != null)
						{
							startTextButton.detachSelf();
							startTextButton.dispose();
						}
					} catch (Exception e) {

					}

					// Checked again because canGo may have been cleared while the timer waited.
					if(canGo)
					{
						startTextButton = new TextMenuItem(1, activity.mFontMoreApps, startText, activity.getVertexBufferObjectManager());
						startTextButton.setPosition((activity.CAMERA_WIDTH/2.0F) - (startTextButton.getWidth()/2), scoresButton.getY() -  (activity.CAMERA_HEIGHT*.05F)); 	
						startTextButton.setSize(activity.CAMERA_WIDTH, activity.CAMERA_HEIGHT/8.0F);
						attachChild(startTextButton);
						cycleText();
					}
				}
			});
			registerUpdateHandler(this.spriteTimerHandler);
		}	
	}

	/**
	 * Handles every request to leave this screen: stops the prompt, makes sure the level is at
	 * least 1, counts the play and either continues straight away or shows an ad first.
	 */
	protected void goToGame()
	{
		//go to the game scene
		if(this.spriteTimerHandler != null)
		{
			// Stopped first so no new prompt label is attached while the scene is changing.
			unregisterUpdateHandler(this.spriteTimerHandler);
			this.spriteTimerHandler = null;
		}
		
		final SharedPreferences adPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		final SharedPreferences.Editor adPrefsEditor = adPrefs.edit();
		
		int adPrefsLevel = adPrefs.getInt("currentLevel", 0);
		
		if (adPrefsLevel <= 0) {
			
			adPrefsEditor.putInt("currentLevel",1);
			adPrefsEditor.commit();
		}

		// Both counters are read before any write, so the later decisions use the values from
		// before this tap.
		final int currentAdInt = adPrefs.getInt("showAd", 0);
		final int currentAppLovinAdInt = adPrefs.getInt("showAppLovinAd", 0);

		// Written before the ad checks; if ads are disabled the count keeps rising.
		adPrefsEditor.putInt("showAd", (currentAdInt+1));
		adPrefsEditor.commit();

		if (!activity.adsEnabled) {

			goToGameFromFailAfterAd();

		} else {
	
			// With a threshold of 3, stored values 0, 1 and 2 continue directly and value 3 shows
			// an ad and resets the counter to 0.
			if(currentAdInt >= activity.SHOW_AD_TIME)
			{
				
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						
						// The country of the current locale chooses the ad path; outside the five
						// listed codes showAdMobAd is always used.
						String country = activity.getResources().getConfiguration().locale.getCountry();
						
						if (!country.equals("AU") && !country.equals("US") && !country.equals("GB") && !country.equals("CA") && !country.equals("NZ")) {
							
							adPrefsEditor.putInt("showAppLovinAd", (currentAppLovinAdInt+1));
							adPrefsEditor.putInt("showAd", 0);
							adPrefsEditor.commit();

							// Blocks further scene taps while the HUD is shown.
							canGo = false;

							SVProgressHUD.showInView(activity, activity.getString(R.string.ad_text), true);

							Handler handler = new Handler();

							// The HUD stays up for 1250 ms before the ad method runs.
							handler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									
									showAdMobAd();
								}
							}, 1250);	
						
						} else {
						
							// Inside the listed countries, showAppLovinAd is used once the second
							// counter reaches its own threshold; otherwise that counter is
							// incremented and showAdMobAd runs.
							if (currentAppLovinAdInt >= activity.SHOW_APPLOVIN_AD_TIME) {
			
								adPrefsEditor.putInt("showAppLovinAd", 0);
								adPrefsEditor.putInt("showAd", 0);
								adPrefsEditor.commit();
				
								canGo = false;
				
								SVProgressHUD.showInView(activity, activity.getString(R.string.ad_text), true);
									
								Handler handler = new Handler();
				
								handler.postDelayed(new Runnable() {
									
									@Override
									public void run() {

										showAppLovinAd();
									}
								}, 1250);	
							
							} else {
								
								adPrefsEditor.putInt("showAppLovinAd", (currentAppLovinAdInt+1));
								adPrefsEditor.putInt("showAd", 0);
								adPrefsEditor.commit();
				
								canGo = false;
				
								SVProgressHUD.showInView(activity, activity.getString(R.string.ad_text), true);
									
								Handler handler = new Handler();
				
								handler.postDelayed(new Runnable() {
									
									@Override
									public void run() {

										showAdMobAd();
									}
								}, 1250);	
								
							}
						
						}
						
					}

				});
				
			} else {
				
				// Writes the same value already stored above, so the counter is not incremented
				// twice.
				adPrefsEditor.putInt("showAd", (currentAdInt+1));
				adPrefsEditor.commit();
				
				canGo = true;
				
				goToGameFromFailAfterAd();
				
			}
			
		}
		
	}

	/**
	 * Removes the HUD and shows the interstitial if it is loaded; only when none is loaded does
	 * this method itself continue to the game.
	 */
	protected void showAdMobAd()
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				SVProgressHUD.dismiss(activity);
				activity.adRequested = true;
				
				// Errors from showing the ad are swallowed, leaving the player on this scene.
				if (activity.interstitial.isLoaded())
				{					
					try {

						activity.interstitial.show();

					} catch (Exception e) {

					}				
				}
				
				else
				{
					goToGameFromFailAfterAd();
				}
			}
		});
		// Set after posting the UI work, so scene taps are accepted again.
		canGo = true;
	}
	
	/**
	 * Removes the HUD and hands display over to the activity's appLovinAds.
	 */
	protected void showAppLovinAd()
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{

				SVProgressHUD.dismiss(activity);
				activity.adRequested = true;
				
				activity.appLovinAds();

			}
		});
		canGo = true;
	}

	/**
	 * Continues after any ad: fixes a level below 1, then either shows the end text past the final
	 * level or releases this scene's resources and switches to the game scene.
	 */
	public void goToGameFromFailAfterAd() {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());

		//Handle case if current level is already zero or less
		int currentLevel = preferences.getInt("currentLevel", 0);

		// A stored value of 0 or less is rewritten as 1 before any comparison.
		if(currentLevel < 1)
		{
			currentLevel = 1;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("currentLevel", currentLevel);
			editor.commit();
		}
		
		//Past the last of the 20 levels, show the end text
		if(currentLevel > activity.SHOW_FINAL_LEVEL)
		{
			// Keeps scene taps and the prompt chain stopped for as long as the end text shows.
			canGo = false;
						
			// Seeded with the plain end text, so the first changeEndText call advances it and the
			// Chinese text shows first.
			endString = activity.getString(R.string.end_text);
			
			changeEndText();
		
			if(this.spriteTimerHandler != null)
			{
				unregisterUpdateHandler(this.spriteTimerHandler);
				this.spriteTimerHandler = null;
			}
		
			// The play and scores buttons stay and still draw from menuBtnTex, so it stays loaded.
			if(this.menuBtnTex != null)
			{
				this.menuBtnTex = null;
			}
		
			if(this.menuBtnMainLogoReg !=  null)
			{
				this.menuBtnMainLogoReg = null;
			}
			
			if(this.mainLogo != null)
			{
				try {
					this.mainLogo.detachSelf();
					this.mainLogo.dispose();
					
				} catch (Exception e) {
	
				}
			}
		
			if(this.startTextButton != null)
			{
				try {
					this.startTextButton.detachSelf();
					this.startTextButton.dispose();
				} 

				catch (Exception e) 
				{
				}
			}
		
		
		} else { 
			
			// Released only on this path, because the scene is about to be replaced.
			if(this.menuBtnTex != null)
			{
				this.menuBtnTex.unload();
				this.menuBtnTex = null;
			}

			if(this.menuBtnMainLogoReg != null)
			{
				this.menuBtnMainLogoReg = null;
			}
			
			if(this.mainLogo != null)
			{
				try {						
					this.mainLogo.detachSelf();
					this.mainLogo.dispose();
				} catch (Exception e) {
					
				}
			}

			if(this.startTextButton != null)
			{
				try {
					this.startTextButton.detachSelf();
					this.startTextButton.dispose();
				} catch (Exception e) {
				}
			}

			// Must come after the disposals above; the scene switch itself runs later on the
			// update thread.
			removeAllEntities();
						
		}		
	}

	/**
	 * Dismisses the previous HUD, advances endString through a ring of ten string resources, and
	 * shows the result in a new HUD that reschedules this method; one full round lasts 70 s.
	 */
	public void changeEndText()
	{		
		SVProgressHUD.dismiss(activity);
		
		//Show al the end text animation.
		if(endString.equals(activity.getString(R.string.end_text)))
		{
			// If endString matches none of the ten texts it is left unchanged and shown again.
			endString = activity.getString(R.string.end_text_chinese);
		}

		else if(endString.equals(activity.getString(R.string.end_text_chinese)))
		{
			endString = activity.getString(R.string.end_text_spanish);
		}

		else if(endString.equals(activity.getString(R.string.end_text_spanish)))
		{
			endString = activity.getString(R.string.end_text_hindi);
		}
		
		else if(endString.equals(activity.getString(R.string.end_text_hindi)))
		{
			endString = activity.getString(R.string.end_text_arabic);
		}
		
		else if(endString.equals(activity.getString(R.string.end_text_arabic)))
		{
			endString = activity.getString(R.string.end_text_portugese);
		}
		
		else if(endString.equals(activity.getString(R.string.end_text_portugese)))
		{
			endString = activity.getString(R.string.end_text_bengali);
		}
		
		else if(endString.equals(activity.getString(R.string.end_text_bengali)))
		{
			endString = activity.getString(R.string.end_text_russian);
		}
		
		else if(endString.equals(activity.getString(R.string.end_text_russian)))
		{
			endString = activity.getString(R.string.end_text_japanese);
		}
		
		else if(endString.equals(activity.getString(R.string.end_text_japanese)))
		{
			endString = activity.getString(R.string.end_text_javaense);
		}
		
		else if(endString.equals(activity.getString(R.string.end_text_javaense)))
		{
			endString = activity.getString(R.string.end_text);
		}
				
		// The HUD and the Handler must be created on the UI thread, so the Handler posts to that
		// thread's looper.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				SVProgressHUD.showInViewWithoutIndicator(activity, endString, 40.0F);
				Handler handler = new Handler();

				// Reschedules itself every 7000 ms until the activity is destroyed. Each call
				// first dismisses the previous HUD.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(!activity.isDestroyed())
							changeEndText();
					}
				}, 7000);
			}
		});		
	}

	/**
	 * Detaches and disposes the current scene and switches to the game scene; failures are
	 * swallowed, leaving the current scene in place.
	 */
	private void removeAllEntities() {
		
		// Scene graph changes are queued on the engine's update thread so they do not happen while
		// the scene is being updated or drawn.
		activity.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					BaseActivity.sm.getCurrScene().detachChildren();
					BaseActivity.sm.getCurrScene().dispose();
					BaseActivity.sm.setGameScene();
				} catch (Exception e) {
							
				}									
			}
		});
				
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{			
		// Taps inside the share button are excluded so sharing does not also start the game.
		if(pSceneTouchEvent.isActionDown() && canGo && !scoresButton.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
		{
			goToGame();			
		}
		// Returning false leaves the event unconsumed by this listener.
		return false;
	}
}
