/*
 * Builds the level-complete menu scene. It loads screen-density-matched logo and button images
 * into one texture atlas, lays them out from the display size, labels the play button with the
 * stored level, and cycles a translated "tap to continue" prompt on a timer. A tap outside the
 * share button calls goToGame, which counts taps in shared preferences and may schedule an
 * interstitial ad. goToGameFromSuccessAfterAd then either swaps in the game scene through the
 * scene manager or, past the final level, starts a rotating end message. The canGo flag is shared
 * by the prompt timer, the touch handler and the ad paths; the preference keys currentLevel,
 * showAd and showAppLovinAd carry state between visits.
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
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Pass extends MenuScene {

    final int MAIN_LOGO = 5;                                // THE MENU ITEM IDs
    /**
     * Timer that swaps the prompt text; goToGame and the end-of-game path unregister it and set it
     * to null so the pending swap never fires.
     */
    TimerHandler spriteTimerHandler;
    /**
     * Gate shared by touch handling and the prompt cycle: cleared while an ad is being scheduled
     * and after the final level. cycleText checks it both when arming and when the timer fires, so
     * once it is false a pending timer only removes the current prompt and makes no new one.
     */
    boolean canGo = true;
    BaseActivity activity;
    long last, now;
    private IMenuItem levelLabelInButton;
    private IMenuItem startTextButton;
    private String startText;
    private String endString;
    private Sprite mainLogo;
    private Sprite playButton;
    private Sprite scoresButton;
    private BuildableBitmapTextureAtlas menuBtnTex;
    private ITextureRegion menuBtnMainLogoReg;
    private ITextureRegion menuBtnPlayReg;
    private ITextureRegion menuBtnScoresReg;
    Text levelLabel;
    Sprite summary;
    float displayHeight;

    public Pass() {
        super(BaseActivity.getSharedInstance().mCamera);
        activity = BaseActivity.getSharedInstance();
        // Show ad banner
        activity.adSceneName = "Pass";
        activity.adSceneNo = 3;

        setBackground(new Background(0.97541F, 0.967213F, 0.913934F));
        setOnSceneTouchListener(this);

        // Google Analytics
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity.getApplicationContext());
                if (analytics != null) {
                    Tracker tracker = analytics.newTracker(activity.getString(R.string.g_analytics_tracking_id));
                    tracker.setScreenName(activity.getString(R.string.g_analytics_id));//screen_name
                    if (tracker != null) {
                        try {
                            tracker.send(new HitBuilders.AppViewBuilder().build());
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });
        int screenSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                break;
            default:
                break;
        }
        // Pick the image suffix from the screen density
        String imageSuffix = "_large.png";
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenDensity = metrics.densityDpi;
        // Exact density buckets pick the suffix: 120 dpi gives "_small.png", 160 "_normal.png",
        // 240 "_large.png", 320 "_extralarge.png", anything above 320 "_extraextralarge.png". An
        // in-between value such as 213 or 280 matches no test and falls to "_normal.png".
        if (screenDensity==DisplayMetrics.DENSITY_LOW) {
            imageSuffix = "_small.png";
        } else if (screenDensity==DisplayMetrics.DENSITY_MEDIUM) {
            imageSuffix = "_normal.png";
        } else if (screenDensity==DisplayMetrics.DENSITY_HIGH) {
            imageSuffix = "_large.png";
        } else if (screenDensity==DisplayMetrics.DENSITY_XHIGH) {
            imageSuffix = "_extralarge.png";
        } else if (screenDensity>DisplayMetrics.DENSITY_XHIGH) {
            imageSuffix = "_extraextralarge.png";
        } else {
            imageSuffix = "_normal.png";
        }

        int width;
        int height;

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        // Camera height is kept here, while the layout below uses the display's pixel size from
        // getSize.
        displayHeight = activity.CAMERA_HEIGHT;

        // SET BASE PATH FOR MAIN MENU GRAPHICS
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

        // BUTTON ASSETS
        menuBtnTex = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // All three regions must fit together in the one 2048x2048 atlas; they only get pixels
        // after build places them and load uploads the atlas.
        menuBtnMainLogoReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "main_logo_success" + imageSuffix);
        menuBtnPlayReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "play_button" + imageSuffix);
        menuBtnScoresReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "scores_button" + imageSuffix);

        try {
            menuBtnTex.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
            menuBtnTex.load();
        } catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
        }
        // MAIN LOGO
        mainLogo = new Sprite(0, 0, menuBtnMainLogoReg, activity.getVertexBufferObjectManager());
        attachChild(mainLogo);
        // The scale works out to target width over region width, since region width plus the
        // offset is the target. Example: a 1080 px wide display gives a target of 756 px, and a
        // 540 px logo image gets scale 1.4.
        float targetWidth = width * (0.7f);
        float sizeOffset =
                targetWidth - menuBtnMainLogoReg.getWidth();
        float scale = (menuBtnMainLogoReg.getWidth() + sizeOffset) / menuBtnMainLogoReg.getWidth();
        mainLogo.setScale(scale);
        if (height <= 320) {
            mainLogo.setPosition(width/2 - mainLogo.getWidth()/2, (height * 0.35f) - mainLogo.getHeight()/2);
        } else {
            mainLogo.setPosition(width/2 - mainLogo.getWidth()/2, (height * 0.35f) - mainLogo.getHeight()/2);
        }

        // Play Button
        playButton = new Sprite(0, 0, menuBtnPlayReg, activity.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    goToGame();
                }
                return true;
            }
        };
        // The play button's target is 40% of the logo's scaled width, so a 756 px logo gives about
        // 302 px, and the same formula turns that into a scale.
        targetWidth = mainLogo.getWidthScaled() * (0.4f);
        sizeOffset = targetWidth - menuBtnPlayReg.getWidth();
        scale = (menuBtnPlayReg.getWidth() + sizeOffset) / menuBtnPlayReg.getWidth();
        playButton.setScale(scale);
        // Scaling from the top-left corner makes setPosition fix the scaled button's top-left. An
        // x of width/2 plus 5% of its scaled width therefore starts it just right of the center
        // line.
        playButton.setScaleCenter(0, 0);
        if (height <= 320) {
            // The button's top sits 1.75 scaled logo heights below the logo's y.
            playButton.setPosition(width/2 + playButton.getWidthScaled() * 0.05f, mainLogo.getY() + mainLogo.getHeightScaled() * 1.75f);
        } else {
            playButton.setPosition(width/2 + playButton.getWidthScaled() * 0.05f, mainLogo.getY() + mainLogo.getHeightScaled() * 1.75f);
        }
        attachChild(playButton);
        // Read on each construction; with nothing stored yet the default 0 makes the label read
        // "LEVEL 0".
        int currentL = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getInt("currentLevel", 0);

        // The label is attached to the play button, so its position is in the button's local
        // coordinates.
        levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL " + currentL, activity.getVertexBufferObjectManager());
        // The right shift shrinks as the level gains digits so wider text stays on the button. One
        // digit uses 10% of the button width and two digits 5%; three or more use 10% of its
        // height.
        if (currentL < 10) {
            levelLabelInButton.setPosition((playButton.getWidth()/2f) + playButton.getWidth() * 0.1f, (playButton.getHeight()/2f) + playButton.getHeightScaled() * 0.2f);
        } else if (currentL < 100) {
            levelLabelInButton.setPosition((playButton.getWidth()/2f) + playButton.getWidth() * 0.05f, (playButton.getHeight()/2f) + playButton.getHeightScaled() * 0.2f);
        } else {
            levelLabelInButton.setPosition((playButton.getWidth()/2f) + playButton.getHeight() * 0.1f, (playButton.getHeight()/2f) + playButton.getHeightScaled() * 0.2f);
        }
        playButton.attachChild(levelLabelInButton);

        // Scores Button
        scoresButton = new Sprite(0, 0, menuBtnScoresReg, activity.getVertexBufferObjectManager()){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
                if (pSceneTouchEvent.isActionDown()) {
                    // Share text
                    int currentL = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getInt("currentLevel", 0);
                    String shareBody = "I'm on L" + currentL + "! #eh -> https://play.google.com/store/apps/details?id=com.nm.generaladaptiveapps";
                    // Builds a plain-text send intent and wraps it in a chooser whose title is the
                    // same share text.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Get esc!");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    activity.startActivity(Intent.createChooser(sharingIntent, shareBody));
                }
                return true;
            }
        };
        // Reuses the scale computed for the play button, so both buttons match in size only if
        // their images are equally wide.
        scoresButton.setScale(scale);
        // Mirrors the play button: the share button's right edge sits 5% of the play button's
        // scaled width left of center, and both share the same y.
        scoresButton.setPosition(width/2 - scoresButton.getWidthScaled() - playButton.getWidthScaled() * 0.05f, playButton.getY());
        scoresButton.setScaleCenter(0, 0);
        attachChild(scoresButton);
        // Only the share button is registered as a touch area. Enabling action-down binding keeps
        // the rest of a gesture on the area that received its ACTION_DOWN.
        registerTouchArea(scoresButton);
        setTouchAreaBindingOnActionDownEnabled(true);

        startText = "Tap to continue.";
        startTextButton = new TextMenuItem(1, activity.mFontMoreApps, startText, activity.getVertexBufferObjectManager());
        // The prompt sits 5% of the camera height above the buttons' top and is centered by its
        // own width before setSize changes its size.
        startTextButton.setPosition(activity.CAMERA_WIDTH / 2f - startTextButton.getWidth() / 2f, scoresButton.getY() - activity.CAMERA_HEIGHT * 0.05f);
        startTextButton.setSize(width, height / 8);
        attachChild(startTextButton);
        // Starts the rotation; the prompt built here shows the English text first.
        cycleText();

        buildAnimations();

    }

    /**
     * Advances startText one step round a ring of ten prompts. While canGo holds, it arms a
     * one-shot timer that replaces the on-screen prompt with the new text and calls this method
     * again. The chain compares by reference, which matches because startText only ever holds
     * these same literals. Only leaving the English text sets the delay to 1.5 s, so each round
     * English stays up 1.5 s and every other prompt 1 s.
     */
    protected void cycleText() {
        float length = 1;
        if (startText == "Tap to continue.") {
            length = 1.5f;
            startText = "点击继续。";
        } else if (startText == "点击继续。") {
            startText = "Pulse para continuar.";
        } else if (startText == "Pulse para continuar.") {
            startText = "जारी रखने के लिए दबाएं।";
        } else if (startText == "जारी रखने के लिए दबाएं।") {
            startText = "اضغط للمتابعة.";
        } else if (startText == "اضغط للمتابعة.") {
            startText = "Toque para continuar.";
        } else if (startText == "Toque para continuar.") {
            startText = "অবিরত ট্যাপ.";
        } else  if (startText == "অবিরত ট্যাপ.") {
            startText = "Нажмите, чтобы продолжить.";
        } else if (startText == "Нажмите, чтобы продолжить.") {
            startText = "継続してタップします。";
        } else if (startText == "継続してタップします。") {
            startText = "Tutul terus.";
        } else if (startText == "Tutul terus.") {
            startText = "Tap to continue.";
        }
        if (canGo) {
            spriteTimerHandler = new TimerHandler(length, false, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    // Unregisters itself so each TimerHandler fires once; the recursive call below
                    // arms a new one.
                    unregisterUpdateHandler(pTimerHandler);
                    if (startTextButton != null) {
                        try {
                            startTextButton.detachSelf();
                            startTextButton.dispose();
                        } catch (Exception e) {
                        }
                    }
                    // Checked again because goToGame or the end-of-game path may clear canGo after
                    // this timer was armed; in that case the prompt is removed and not replaced.
                    if (canGo) {
                        startTextButton = new TextMenuItem(1, activity.mFontMoreApps, startText, activity.getVertexBufferObjectManager());
                        startTextButton.setPosition(activity.CAMERA_WIDTH / 2f - startTextButton.getWidth() / 2f, scoresButton.getY() - activity.CAMERA_HEIGHT * 0.05f);
                        startTextButton.setSize(activity.CAMERA_WIDTH, activity.CAMERA_HEIGHT / 8f);
                        attachChild(startTextButton);
                        cycleText();
                    }
                }
            });
            registerUpdateHandler(spriteTimerHandler);
        }
    }

    /**
     * Handles a continue tap by making sure a level is stored and bumping the showAd counter. It
     * then either starts the next level at once or, once the pre-tap count has reached
     * SHOW_AD_TIME, resets the count and schedules an ad. Example with SHOW_AD_TIME of 2: stored
     * counts 0 and 1 continue directly, the third tap reads 2 and leads to an ad, and the counter
     * restarts at 0.
     */
    protected void goToGame() {
        canGo = true;
        // Remove timer
        if (spriteTimerHandler != null) {
            // Stops the prompt rotation so no timer swaps text while the scene is being left.
            unregisterUpdateHandler(spriteTimerHandler);
            spriteTimerHandler = null;
        }

        SharedPreferences adPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        final SharedPreferences.Editor adPrefsEditor = adPrefs.edit();
        int adPrefsLevel = adPrefs.getInt("currentLevel", 0);
        if (adPrefsLevel <= 0) {
            // Set to level 1
            adPrefsEditor.putInt("currentLevel", 1);
            adPrefsEditor.commit();
        }
        // How many games until showAd?
        final int currentAdInt = adPrefs.getInt("showAd", 0);
        final int currentAppLovinAdInt = adPrefs.getInt("showAppLovinAd", 0);
        adPrefsEditor.putInt("showAd", currentAdInt + 1);
        adPrefsEditor.commit();

        if (currentAdInt >= activity.SHOW_AD_TIME) {
            // The ad branch runs on the UI thread, so each Handler created inside it posts to the
            // main looper.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String country = activity.getResources().getConfiguration().locale.getCountry();

                    // Which country? Show the correct ad depending on country locale
                    // AU, US, GB, CA, NZ: AppLovin every third time, AdMob otherwise
                    if (country.equals("AU") || country.equals("US") || country.equals("GB") || country.equals("CA") || country.equals("NZ")) {
                        // In these five countries the showAppLovinAd counter picks the path. Once
                        // it reaches SHOW_APPLOVIN_AD_TIME it resets and showAppLovinAd runs;
                        // before that it is bumped and showAdMobAd runs. In all other countries it
                        // is still bumped, but only showAdMobAd is used.
                        if (currentAppLovinAdInt >= activity.SHOW_APPLOVIN_AD_TIME) {
                            adPrefsEditor.putInt("showAppLovinAd", 0);
                            adPrefsEditor.putInt("showAd", 0);
                            adPrefsEditor.commit();

                            // Blocks taps and further prompt swaps while the progress HUD shows
                            // for 1250 ms before the ad call.
                            canGo = false;
                            SVProgressHUD.showInView(activity, activity.getString(R.string.ad_text), true);
                            Handler h = new Handler();
                            h.postDelayed(new Runnable() {
                                public void run() {
                                    showAppLovinAd();
                                }
                            }, 1250);   //change this number to adjust time
                        } else {
                            // show ad as interstitial
                            adPrefsEditor.putInt("showAppLovinAd", currentAppLovinAdInt + 1);
                            adPrefsEditor.putInt("showAd", 0);
                            adPrefsEditor.commit();

                            canGo = false;
                            SVProgressHUD.showInView(activity, activity.getString(R.string.ad_text), true);
                            Handler h = new Handler();
                            h.postDelayed(new Runnable() {
                                public void run() {
                                    showAdMobAd();
                                }
                            }, 1250);   //change this number to adjust time
                        }
                    } else {
                        adPrefsEditor.putInt("showAppLovinAd", currentAppLovinAdInt + 1);
                        adPrefsEditor.putInt("showAd", 0);
                        adPrefsEditor.commit();

                        canGo = false;
                        SVProgressHUD.showInView(activity, activity.getString(R.string.ad_text), true);
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            public void run() {
                                showAdMobAd();
                            }
                        }, 1250);   //change this number to adjust time
                    }
                }
            });
        } else {
            // No ad this time, continue
            adPrefsEditor.putInt("showAd", currentAdInt + 1);
            adPrefsEditor.commit();
            // Below the threshold the level starts at once; showAd already holds currentAdInt + 1
            // from the write above.
            canGo = true;
            // Continue to game
            goToGameFromSuccessAfterAd();
        }
    }

    /**
     * If the interstitial is not loaded, the next level starts on the next engine update. If it is
     * loaded, only the ad is shown here and the scene does not change.
     */
    protected void showAdMobAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SVProgressHUD.dismiss(activity);
                activity.adRequested = true;
                // Can get ad?
                if (activity.interstitial.isLoaded()) {
                    try {
                        activity.interstitial.show();
                    } catch (Exception e) {
                    }
                } else {
                    goToGameFromSuccessAfterAd();
                }
            }
        });
        // Set on the calling thread right after posting, so canGo can be true again before the UI
        // task has run.
        canGo = true;
    }

    protected void showAppLovinAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SVProgressHUD.dismiss(activity);
                activity.adRequested = true;
                activity.appLovinAds();
            }
        });
        // As in showAdMobAd, this runs before the posted task and re-enables taps straight away.
        canGo = true;
    }

    // Go to next Level
    public void goToGameFromSuccessAfterAd() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        int currentL = prefs.getInt("currentLevel", 0);

        // First ever play
        if (currentL < 1) {
            currentL = 1;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("currentLevel", currentL);
            editor.commit();
        }

        // reached end of game
        if (currentL > activity.SHOW_FINAL_LEVEL) {
            canGo = false;

            endString = activity.getString(R.string.end_text);
            // changeEndText advances before it shows anything, so starting from end_text the first
            // message on screen is end_text_chinese.
            changeEndText();

            // Remove timer
            if (spriteTimerHandler != null) {
                unregisterUpdateHandler(spriteTimerHandler);
                spriteTimerHandler = null;
            }

            if (menuBtnTex != null) {
                // The logo and both buttons draw from this atlas, and the buttons stay, so it
                // stays loaded.
                menuBtnTex = null;
            }
            if (menuBtnMainLogoReg != null) {
                menuBtnMainLogoReg = null;
            }
            if (mainLogo != null) {
                try {
                    mainLogo.detachSelf();
                    mainLogo.dispose();
                } catch (Exception e) {
                }
            }

            // Press to continue
            if (startTextButton != null) {
                try {
                    startTextButton.detachSelf();
                    startTextButton.dispose();
                } catch (Exception e) {
                }
            }
        } else {
            // For a normal level the atlas is unloaded and the logo and prompt are removed before
            // removeAllEntities replaces the scene.
            if (menuBtnTex != null) {
                menuBtnTex.unload();
                menuBtnTex = null;
            }
            if (menuBtnMainLogoReg != null) {
                menuBtnMainLogoReg = null;
            }
            if (mainLogo != null) {
                try {
                    mainLogo.detachSelf();
                    mainLogo.dispose();
                } catch (Exception e) {
                }
            }
            // Press to continue
            if (startTextButton != null) {
                try {
                    startTextButton.detachSelf();
                    startTextButton.dispose();
                } catch (Exception e) {
                }
            }
            removeAllEntities();
        }
    }

    /**
     * Shows the current end message for 7000 ms and then calls itself again, until the activity
     * is destroyed. Each call advances endString one step around a ring of ten strings, so the
     * message keeps rotating.
     */
    public void changeEndText() {
        SVProgressHUD.dismiss(activity);
        if (endString.equals(activity.getString(R.string.end_text))) {
            endString = activity.getString(R.string.end_text_chinese);
        } else if (endString.equals(activity.getString(R.string.end_text_chinese))) {
            endString = activity.getString(R.string.end_text_spanish);
        } else if (endString.equals(activity.getString(R.string.end_text_spanish))) {
            endString = activity.getString(R.string.end_text_hindi);
        } else if (endString.equals(activity.getString(R.string.end_text_hindi))) {
            endString = activity.getString(R.string.end_text_arabic);
        } else if (endString.equals(activity.getString(R.string.end_text_arabic))) {
            endString = activity.getString(R.string.end_text_portugese);
        } else if (endString.equals(activity.getString(R.string.end_text_portugese))) {
            endString = activity.getString(R.string.end_text_bengali);
        } else if (endString.equals(activity.getString(R.string.end_text_bengali))) {
            endString = activity.getString(R.string.end_text_russian);
        } else if (endString.equals(activity.getString(R.string.end_text_russian))) {
            endString = activity.getString(R.string.end_text_japanese);
        } else if (endString.equals(activity.getString(R.string.end_text_japanese))) {
            endString = activity.getString(R.string.end_text_javaense);
        } else if (endString.equals(activity.getString(R.string.end_text_javaense))) {
            endString = activity.getString(R.string.end_text);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SVProgressHUD.showInViewWithoutIndicator(activity, endString, 40);
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    public void run() {
                        if (!activity.isDestroyed())
                            changeEndText();
                    }
                }, 7000);   //change this number to adjust time
            }
        });
    }

    /**
     * Posted to the engine's update thread, where the manager's current scene is detached,
     * disposed and replaced by a new game scene. It acts on whatever scene the manager holds as
     * current, which is this one when it was set through setSuccessScene.
     */
    private void removeAllEntities() {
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

    /**
     * Only ACTION_DOWN counts, and only while canGo holds. The contains test keeps a tap on the
     * share button from also starting the next level, and returning false leaves the event
     * unconsumed.
     */
    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (pSceneTouchEvent.isActionDown()) {
            if (canGo) {
                if (!scoresButton.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                    goToGame();
                }
            }
        }
        return false;
    }
}
