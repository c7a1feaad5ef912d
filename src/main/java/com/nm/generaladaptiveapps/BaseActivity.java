/*
 * Runs the game as an AndEngine activity that sizes its camera to the display, loads the fonts the
 * scenes draw with, and hands the first scene to SceneManager, while also driving AdMob banner and
 * interstitial ads, AppLovin interstitials and Vungle videos. It publishes itself through the
 * static instance field and the scene manager through sm, which the ad callbacks read. Ad
 * follow-up is shared state: adRequested, adSceneName and adSceneNo must be set before an ad is
 * shown. Whichever close or failure callback fires first clears the flag and, if the current scene
 * still matches, lets a Fail or Pass scene continue to the game. Default shared preferences hold
 * the current level and the shouldShowAds switch.
 */
package com.nm.generaladaptiveapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class BaseActivity extends SimpleBaseGameActivity
{
	public Camera mCamera;
	/**
	 * These starting sizes last only until onCreateEngineOptions overwrites both with the
	 * display's pixel size, and the camera and resolution policy are built from the overwritten
	 * values.
	 */
	public float CAMERA_WIDTH = 480;
	public float CAMERA_HEIGHT = 800;
	/**
	 * Set in onCreateScene. Every ad callback dereferences it, so those callbacks expect the scene
	 * to have been created first.
	 */
	public static SceneManager sm;
	
	/**
	 * Assigned in onCreateEngineOptions, so getSharedInstance returns null until the engine
	 * options have been built.
	 */
	public static BaseActivity instance;
	public static AdView adView;
	/**
	 * Created only when setupAds enables ads, and null otherwise.
	 */
	public InterstitialAd interstitial;
	public Font mFontMoreApps;
	public Font mFontDotLabel;
	public Font mFontDotLabel2;
	public Font mFontCircleBackground;
	public Font mFontCircleBackgroundSmall;
	public Font mFontRemoveAds;
	public Font mFontPlayLevel;
	
	public final int SHOW_AD_TIME = 12;
	public final int SHOW_APPLOVIN_AD_TIME = 2;
	public final int SHOW_VUNGLE_AD_TIME = 3;
	public final int SHOW_FINAL_LEVEL = 20;
	
	public Scene mCurrentScene;
	
	/**
	 * Together with adSceneNo this names the scene that asked for the ad: "Intro"/1,
	 * "Fail"/2 or "Pass"/3. Both must match, and the current scene must be of that type, for any
	 * follow-up to run.
	 */
	public String adSceneName = "Intro";
	public int adSceneNo = 1;
	/**
	 * Gates every ad follow-up. Each hide, close, end or failure callback acts only while this is
	 * true and clears it before dispatching, so one requested ad leads to at most one follow-up
	 * even if several callbacks fire.
	 */
	public boolean adRequested = false;
	/**
	 * Whether setupAds set the ads up, which it does only when shouldShowAds is exactly "YES".
	 */
	public boolean adsEnabled = false;
	
	public static BaseActivity getSharedInstance()
	{
		return instance;
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() 
	{
		// Reads the default display's pixel size through the application context's window manager.
		// On a 1080×1920 portrait screen the camera becomes 1080×1920, and the resolution policy
		// keeps that same 9:16 ratio.
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(outMetrics);
		CAMERA_WIDTH = outMetrics.widthPixels;
		CAMERA_HEIGHT = outMetrics.heightPixels;
		
		instance = this;
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		engineOptions.getTouchOptions().setNeedsMultiTouch(true);
		return engineOptions;
	}

	@Override
	protected void onCreate(final Bundle pSavedInstanceState)
	{
		// super.onCreate must come first because the base game activity builds mEngine there, and
		// setupAds binds its own render surface to that engine.
		super.onCreate(pSavedInstanceState);
		try
		{
			// Class.forName loads and initializes the AsyncTask class on this thread. Any error is
			// swallowed so start-up continues.
			Class.forName("android.os.AsyncTask");
		}
		
		catch (final Throwable ignore)
		{
		}
		// setupAds reads shouldShowAds before setupDataInits normalizes it. A stored "MAYBE"
		// therefore leaves ads off for this launch, gets rewritten to "YES", and ads start on the
		// next launch.
		setupAds();
		setupDataInits();
		AppLovinSdk.initializeSdk(this);
		
        vunglePub.init(this, "YOUR_VUNGLE_APP_ID");
        // The listener is a field initialized when the activity is constructed, so it already
        // exists here. Sound is then switched on for every Vungle ad through the global config.
        vunglePub.setEventListeners(vungleListener);
        AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();
        globalAdConfig.setSoundEnabled(true);
	}
	
	@Override
	protected void onCreateResources() 
	{
		final DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Each font size is a base size times this density, truncated by the int cast. With
		// density 1.5, 15 becomes 22 pixels and 30 becomes 45.
		final float scale = getResources().getDisplayMetrics().density;
		
		int CHOOSE_FONT_SIZE = (int) (15 * scale);
		// Each font here gets its own 1024×1024 texture and is loaded right away, before any scene
		// is created.
		mFontMoreApps = FontFactory.create(getFontManager(), getTextureManager(), 1024, 1024, Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL), CHOOSE_FONT_SIZE);
		mFontMoreApps.load();		
		
		CHOOSE_FONT_SIZE = (int) (30 * scale);
		mFontDotLabel = FontFactory.create(getFontManager(), getTextureManager(), 1024, 1024, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), CHOOSE_FONT_SIZE, Color.WHITE);
		mFontDotLabel.load();	
		
		CHOOSE_FONT_SIZE = (int) (26 * scale);
		mFontDotLabel2 = FontFactory.create(getFontManager(), getTextureManager(), 1024, 1024, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), CHOOSE_FONT_SIZE, Color.WHITE);
		mFontDotLabel2.load();	
		
		CHOOSE_FONT_SIZE = (int) (44 * scale);
		mFontCircleBackground = FontFactory.create(getFontManager(), getTextureManager(), 1024, 1024, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), CHOOSE_FONT_SIZE, Color.BLACK);
		mFontCircleBackground.load();	
		
		CHOOSE_FONT_SIZE = (int) (20 * scale);
		mFontCircleBackgroundSmall = FontFactory.create(getFontManager(), getTextureManager(), 1024, 1024, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), CHOOSE_FONT_SIZE, Color.BLACK);
		mFontCircleBackgroundSmall.load();	
		
		CHOOSE_FONT_SIZE = (int) (16 * scale);
		//larger font on large and xlarge screens
		if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)){
			CHOOSE_FONT_SIZE = (int) (24 * scale);
		}
		else if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)){
			CHOOSE_FONT_SIZE = (int) (24 * scale);
		}
		
		// The last two fonts use a smaller 256×256 texture and the default typeface.
		mFontRemoveAds = FontFactory.create(getFontManager(), getTextureManager(), 256, 256, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), CHOOSE_FONT_SIZE);
		mFontRemoveAds.load();
		
		
		CHOOSE_FONT_SIZE = (int) (8 * scale);
		mFontPlayLevel = FontFactory.create(getFontManager(), getTextureManager(), 256, 256, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), CHOOSE_FONT_SIZE);
		mFontPlayLevel.load();
	}

	@Override
	protected Scene onCreateScene()
	{
		// init must run before getManager. The splash scene set here is the scene the engine shows
		// first.
		SceneManager.init(this);
		sm = SceneManager.getManager();
		sm.setSplashScene();
		return sm.getCurrScene();
	}
	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	@Override
	protected void onStop() 
	{
		super.onStop();
	}
	@Override
	protected void onPause() 
	{
        super.onPause();
        // Vungle is paused after the base class here and resumed after it in onResume.
        vunglePub.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		vunglePub.onResume();
	}
	
	/**
	 * Ensures currentLevel is at least 1 and shouldShowAds is "YES" or "NO". A missing, zero or
	 * negative level becomes 1, and a missing or any other ad value becomes "YES". Each change is
	 * committed synchronously on its own.
	 */
	public void setupDataInits()
	{
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		final SharedPreferences.Editor pe = pref.edit();
		
		//Level data init
		int currentLevel = pref.getInt("currentLevel", 0);
		
		if (currentLevel <= 0) 
		{
			pe.putInt("currentLevel", 1);
			pe.commit();
		}
		String shouldShowVal = pref.getString("shouldShowAds", null);
		
		if (shouldShowVal == null)
		{
			shouldShowVal = "YES";
			pe.putString("shouldShowAds", "YES");
			pe.commit();
		}
		
		// shouldShowVal is non-null here. A value such as "no" fails both case-sensitive checks
		// and is reset to "YES".
		if (!shouldShowVal.equals("NO") && !shouldShowVal.equals("YES")) 
		{
			pe.putString("shouldShowAds", "YES"); //Default
			pe.commit();
		}
	}
	
	/**
	 * Builds a new AppLovin interstitial dialog on each call and shows it at once. Hiding the ad
	 * and failing to load one lead to the same scene follow-up, so a Fail or Pass scene waiting on
	 * the ad continues either way.
	 */
	public void appLovinAds()
	{
		AppLovinSdk sdk = AppLovinSdk.getInstance(this);
		final AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create(sdk, this);
		
		adDialog.setAdClickListener(new AppLovinAdClickListener() {@Override public void adClicked(AppLovinAd ad){}});
		
		adDialog.setAdDisplayListener(new AppLovinAdDisplayListener()
		{
			@Override public void adDisplayed(AppLovinAd ad){}
			
			@Override
			public void adHidden(AppLovinAd ad)
			{
				if (adRequested)
				{
					adRequested = false;
					// The follow-up runs only when name, number and current scene type all agree.
					// With "Fail"/2 and a Fail scene current, that scene moves on; if the player
					// has already left it, nothing happens.
					if (adSceneName.equals("Intro") && adSceneNo == 1 && sm.getCurrScene() instanceof Intro && sm.getCurrScene() != null)
					{
						//the intro scene needs no follow-up
					}
					else if (adSceneName.equals("Fail") && adSceneNo == 2 && sm.getCurrScene() instanceof Fail && sm.getCurrScene() != null)
					{
						((Fail) sm.getCurrScene()).goToGameFromFailAfterAd();
					}
					else if (adSceneName.equals("Pass") && adSceneNo == 3 && sm.getCurrScene() instanceof Pass && sm.getCurrScene() != null)
					{
						((Pass) sm.getCurrScene()).goToGameFromSuccessAfterAd();
					}
				}
			}
		});
		
		adDialog.setAdLoadListener(new AppLovinAdLoadListener()
		{
			@Override
			public void failedToReceiveAd(int errorCode) 
			{
				if (adRequested)
				{
					adRequested = false;
					if (adSceneName.equals("Intro") && adSceneNo == 1 && sm.getCurrScene() instanceof Intro && sm.getCurrScene() != null)
					{
						//the intro scene needs no follow-up
					}
					else if (adSceneName.equals("Fail") && adSceneNo == 2 && sm.getCurrScene() instanceof Fail && sm.getCurrScene() != null)
					{
						((Fail) sm.getCurrScene()).goToGameFromFailAfterAd();
					}
					else if (adSceneName.equals("Pass") && adSceneNo == 3 && sm.getCurrScene() instanceof Pass && sm.getCurrScene() != null)
					{
						((Pass) sm.getCurrScene()).goToGameFromSuccessAfterAd();
					}
				}
			}
			@Override public void adReceived(AppLovinAd ad) {}
		});
		adDialog.show();
	}
	
	/**
	 * Only an exact "YES" enables ads, and a missing value is stored as "YES" and treated the same
	 * way. When enabled, the content view is replaced by a frame holding a fresh render surface
	 * for mEngine with a bottom-centred banner over it, and then the banner and an interstitial
	 * are loaded.
	 */
	public void setupAds()
	{
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String shouldShowVal = pref.getString("shouldShowAds", null);
		
		if (shouldShowVal == null)
		{
			shouldShowVal = "YES";
			final SharedPreferences.Editor pe = pref.edit();
			pe.putString("shouldShowAds", "YES");
			pe.commit();
		}
		
		if (shouldShowVal != null && shouldShowVal.equals("YES"))
		{
			adsEnabled = true;
			final FrameLayout frameLayout = new FrameLayout(this);
			final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			
			final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			// This replaces the base class's render surface, so the engine draws into the view
			// placed in this frame.
			this.mRenderSurfaceView = new RenderSurfaceView(this);
			mRenderSurfaceView.setRenderer(mEngine, this);
			
			AdRequest adRequest = new AdRequest.Builder().build();
			final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
			frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
			// The banner is added after the surface, so it is drawn on top of the game.
			frameLayout.addView(adView, adViewLayoutParams);
			this.setContentView(frameLayout, frameLayoutLayoutParams);
			
			adView.loadAd(adRequest);
			adView.setAdListener(new AdListener()
			{
			    @Override
			    public void onAdLoaded() 
			    {
			        super.onAdLoaded();
			        // Once the smart banner has content, the frame is laid out again on the UI
			        // thread so it sizes the banner.
			        runOnUiThread(new Runnable() {
			        	public void run() {
			        		frameLayout.requestLayout();
			        	}
			        });
			    }
			    @Override
			    public void onAdFailedToLoad(int errorCode)
				{
			    	super.onAdFailedToLoad(errorCode);
				}
			});
			
			// Loaded up front so an interstitial can already be ready the first time one is asked
			// for.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
			AdRequest adRequestInter = new AdRequest.Builder().build();
			interstitial.loadAd(adRequestInter);
			interstitial.setAdListener(new AdListener()
			{
			    @Override
			    public void onAdLoaded() 
			    {
			        super.onAdLoaded();
			    }
			    @Override
			    public void onAdOpened() 
			    {
			    	super.onAdOpened();
			    }
			    @Override
			    public void onAdClosed()
			    {
			    	super.onAdClosed();
			    	
			    	// A new interstitial is requested after each close so the next show has one.
			    	// The scene follow-up then runs as for the other networks.
			    	AdRequest adRequestInter = new AdRequest.Builder().build();
					interstitial.loadAd(adRequestInter);
					
					if (adRequested)
					{
						adRequested = false;

						if (adSceneName.equals("Intro") && adSceneNo == 1 && sm.getCurrScene() instanceof Intro && sm.getCurrScene() != null)
						{
							//the intro scene needs no follow-up
						}
						else if (adSceneName.equals("Fail") && adSceneNo == 2 && sm.getCurrScene() instanceof Fail && sm.getCurrScene() != null)
						{
							((Fail) sm.getCurrScene()).goToGameFromFailAfterAd();
						}
						else if (adSceneName.equals("Pass") && adSceneNo == 3 && sm.getCurrScene() instanceof Pass && sm.getCurrScene() != null)
						{
							((Pass) sm.getCurrScene()).goToGameFromSuccessAfterAd();
						}
					}
			    }
			    @Override
			    public void onAdFailedToLoad(int errorCode)
				{
			    	super.onAdFailedToLoad(errorCode);
					
			    	// A failed load is requested again at once, and a pending follow-up still runs
			    	// so a scene waiting on the ad continues.
			    	AdRequest adRequestInter = new AdRequest.Builder().build();
					interstitial.loadAd(adRequestInter);
					
					if (adRequested)
					{
						adRequested = false;

						if (adSceneName.equals("Intro") && adSceneNo == 1 && sm.getCurrScene() instanceof Intro && sm.getCurrScene() != null)
						{
							//the intro scene needs no follow-up
						}
						else if (adSceneName.equals("Fail") && adSceneNo == 2 && sm.getCurrScene() instanceof Fail && sm.getCurrScene() != null)
						{
							((Fail) sm.getCurrScene()).goToGameFromFailAfterAd();
						}
						else if (adSceneName.equals("Pass") && adSceneNo == 3 && sm.getCurrScene() instanceof Pass && sm.getCurrScene() != null)
						{
							((Pass) sm.getCurrScene()).goToGameFromSuccessAfterAd();
						}
					}
				}
			    @Override
			    public void onAdLeftApplication()
			    {
			    	super.onAdLeftApplication();
			    }
			});
		}
	}
	
	/**
	 * Vungle's shared publisher object, used from onCreate, onPause and onResume.
	 */
	final VunglePub vunglePub = VunglePub.getInstance();
	/**
	 * Only onAdEnd and onAdUnavailable act. Both run the same scene follow-up as the other
	 * networks' close and failure callbacks, so a finished or unavailable video lets a Fail or
	 * Pass scene continue.
	 */
	private final EventListener vungleListener = new EventListener()
	{
	    @Override
	    public void onAdEnd(boolean wasCallToActionClicked)
	    {
	    	if (adRequested)
			{
				adRequested = false;
				if (adSceneName.equals("Intro") && adSceneNo == 1 && sm.getCurrScene() instanceof Intro && sm.getCurrScene() != null)
				{
					//the intro scene needs no follow-up
				}
				else if (adSceneName.equals("Fail") && adSceneNo == 2 && sm.getCurrScene() instanceof Fail && sm.getCurrScene() != null)
				{
					((Fail) sm.getCurrScene()).goToGameFromFailAfterAd();
				}
				else if (adSceneName.equals("Pass") && adSceneNo == 3 && sm.getCurrScene() instanceof Pass && sm.getCurrScene() != null)
				{
					((Pass) sm.getCurrScene()).goToGameFromSuccessAfterAd();
				}
			}
	    }
	    
	    @Override
	    public void onAdUnavailable(String reason)
	    {
	    	if (adRequested)
			{
				adRequested = false;
				if (adSceneName.equals("Intro") && adSceneNo == 1 && sm.getCurrScene() instanceof Intro && sm.getCurrScene() != null)
				{
					//the intro scene needs no follow-up
				}
				else if (adSceneName.equals("Fail") && adSceneNo == 2 && sm.getCurrScene() instanceof Fail && sm.getCurrScene() != null)
				{
					((Fail) sm.getCurrScene()).goToGameFromFailAfterAd();
				}
				else if (adSceneName.equals("Pass") && adSceneNo == 3 && sm.getCurrScene() instanceof Pass && sm.getCurrScene() != null)
				{
					((Pass) sm.getCurrScene()).goToGameFromSuccessAfterAd();
				}
			}
	    }
	
	    @Override
	    public void onAdPlayableChanged(boolean isAdPlayable)
	    {
	    }
	
	    @Override
	    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis)
	    {
	    }
	
	    @Override
	    public void onAdStart() 
	    {
	        /*
	         * Called before playing an ad.
	         */
	    }
	};
	
	@Override  
	public void onDestroy()
	{  
	    super.onDestroy();
	    // The banner is static, so it is released here or it would keep this activity alive.
	    if (adView != null)
	    {
	    	adView.destroy();
	    	adView = null;
	    }
	}
}
