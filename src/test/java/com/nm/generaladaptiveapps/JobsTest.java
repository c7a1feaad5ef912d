/*
 * Checks the game's player-facing behaviour end to end. Each test launches BaseActivity through
 * Play.start, taps, and lets time pass. It then reads the current scene's entities, the stored
 * preferences, the HUD text, the analytics log, and any started intent or ad placeholder. Time
 * moves only through advance, which steps the main looper's clock, so waits are measured as counts
 * of 16 ms steps. The scene manager is a static field, so scenes are read and switched through
 * BaseActivity.sm, and preferences are written before the step that reads them. RulesTest shares
 * these helpers by static import.
 */
package com.nm.generaladaptiveapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.vungle.publisher.VunglePub;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * One test for each job the game does for its player, driving BaseActivity with taps and time.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest
{
	/**
	 * The background must equal these values exactly, because backgroundIs compares floats with
	 * ==. A colour part way through a change does not match.
	 */
	static final float[] RED = { 1.045082f, 0f, 0.299180f };
	static final float[] GREEN = { 0f, 1.045082f, 0.196721f };

	static void advance(final double seconds)
	{
		// Seconds are rounded to whole milliseconds, so 0.016 becomes 16 ms. idleFor runs each
		// main-looper task that falls due within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	static SharedPreferences prefs()
	{
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static Scene scene()
	{
		return Play.scene();
	}

	static BaseActivity launchToIntro()
	{
		final BaseActivity activity = Play.start();
		// The splash gives way at 1.5 s, so 1.6 s is safely past it.
		advance(1.6);
		assertTrue(scene() instanceof Intro);
		return activity;
	}

	/**
	 * A tap on a menu scene away from its share button, or on a level.
	 */
	static void tapAway()
	{
		Play.tap(160, 300);
	}

	static Game game(final int level)
	{
		// The level is committed before the scene is built, because the game scene reads the
		// stored level: level 3 gives three dots.
		prefs().edit().putInt("currentLevel", level).commit();
		BaseActivity.sm.setGameScene();
		// The cast throws if the manager shows some other scene.
		return (Game) scene();
	}

	/**
	 * Only direct children are looked at, in the parent's order, so dots.get(0) is the first dot
	 * added.
	 */
	static <T> List<T> children(final Entity parent, final Class<T> type)
	{
		final List<T> found = new ArrayList<T>();
		for (int i = 0; i < parent.getChildCount(); i++)
		{
			if (type.isInstance(parent.getChildByIndex(i)))
			{
				found.add(type.cast(parent.getChildByIndex(i)));
			}
		}
		return found;
	}

	/**
	 * Unlike children, this goes all the way down, and a Text's own text comes before any text
	 * inside it.
	 */
	static List<String> texts(final Entity parent)
	{
		final List<String> texts = new ArrayList<String>();
		for (int i = 0; i < parent.getChildCount(); i++)
		{
			final Entity child = parent.getChildByIndex(i);
			if (child instanceof Text)
			{
				texts.add(((Text) child).getText().toString());
			}
			texts.addAll(texts(child));
		}
		return texts;
	}

	/**
	 * Only the parent's direct Sprite children count; a sprite inside another sprite is left out.
	 */
	static List<String> assets(final Entity parent)
	{
		final List<String> assets = new ArrayList<String>();
		for (final Sprite sprite : children(parent, Sprite.class))
		{
			assets.add(((TextureRegion) sprite.getTextureRegion()).getAssetPath());
		}
		return assets;
	}

	static Sprite sprite(final String asset)
	{
		// The first direct sprite with that path wins. If there is none, the test fails naming the
		// asset.
		for (final Sprite sprite : children(scene(), Sprite.class))
		{
			if (((TextureRegion) sprite.getTextureRegion()).getAssetPath().equals(asset))
			{
				return sprite;
			}
		}
		throw new AssertionError(asset + " is not shown");
	}

	static void tapOn(final Sprite sprite)
	{
		// The centre is in scene coordinates and goes to Play.tap unchanged as screen pixels.
		final float[] centre = sprite.convertLocalToSceneCoordinates(sprite.getWidth() / 2, sprite.getHeight() / 2);
		Play.tap(centre[0], centre[1]);
	}

	static boolean backgroundIs(final float[] rgb)
	{
		return scene().getBackground().getRed() == rgb[0] && scene().getBackground().getGreen() == rgb[1] && scene().getBackground().getBlue() == rgb[2];
	}

	/**
	 * Runs frames until the background turns to the colour, and returns the seconds that took.
	 */
	static double untilBackground(final float[] rgb)
	{
		for (int frame = 0; frame < 1000; frame++)
		{
			// Checked before each step, so a colour already showing returns 0. After 1000 steps,
			// 16 s of clock, the test fails.
			if (backgroundIs(rgb))
			{
				// The step count gives the seconds from the call: 94 steps give 1.504 s.
				return frame * 0.016;
			}
			advance(0.016);
		}
		throw new AssertionError("the background never turned to the colour");
	}

	static double untilScene(final Class<? extends Scene> type)
	{
		for (int frame = 0; frame < 1000; frame++)
		{
			if (type.isInstance(scene()))
			{
				return frame * 0.016;
			}
			advance(0.016);
		}
		throw new AssertionError("no " + type.getSimpleName() + " scene came");
	}

	/**
	 * Releases all the level's dots, one tap every interval seconds.
	 */
	static void releaseAll(final Game game, final double interval)
	{
		// Dots are counted before any tap. The first tap comes at once and each later one follows
		// an interval, so three dots at 0.2 s are tapped at 0, 0.2 and 0.4 s. With an interval of
		// 0, every tap falls at the same clock time.
		final int dots = children(game, CustomSpriteFM.class).size();
		for (int i = 0; i < dots; i++)
		{
			if (i > 0)
			{
				advance(interval);
			}
			tapAway();
		}
	}

	static String hudText()
	{
		return SVProgressHUD.hudText == null ? null : SVProgressHUD.hudText.getText().toString();
	}

	@Test
	public void launchSizesTheCameraLoadsFontsSeedsPreferencesRequestsAdsAndShowsTheSplash()
	{
		final BaseActivity activity = Play.start();
		// The camera is 320 x 470, checked with no tolerance.
		assertEquals(320, activity.mCamera.getWidth(), 0);
		assertEquals(470, activity.mCamera.getHeight(), 0);
		for (final Object font : new Object[] { activity.mFontMoreApps, activity.mFontDotLabel, activity.mFontDotLabel2, activity.mFontCircleBackground,
				activity.mFontCircleBackgroundSmall, activity.mFontRemoveAds, activity.mFontPlayLevel })
		{
			assertNotNull(font);
		}
		assertEquals(1, prefs().getInt("currentLevel", 0));
		assertEquals("YES", prefs().getString("shouldShowAds", null));
		assertTrue(activity.adsEnabled);
		assertTrue(activity.interstitial.isLoaded());
		assertNotNull(BaseActivity.adView);
		assertTrue(scene() instanceof SplashScene);
		// The splash brand spans 85% of the camera width, which is 272 px.
		assertEquals(0.85f * 320, sprite("gfx/splash_screen_brand_normal.png").getWidthScaled(), 0.01f);
	}

	@Test
	public void splashGivesWayToIntroAfterOneAndAHalfSeconds()
	{
		Play.start();
		// 1.45 s and 1.55 s bracket the change at 1.5 s.
		advance(1.45);
		assertTrue(scene() instanceof SplashScene);
		advance(0.1);
		assertTrue(scene() instanceof Intro);
	}

	@Test
	public void introShowsLogoLevelShareAndGreetingAndSendsAScreenView()
	{
		launchToIntro();
		// The list order is the order in which the sprites were attached to the scene.
		assertEquals(List.of("gfx/main_logo_normal.png", "gfx/play_button_normal.png", "gfx/scores_button_normal.png"), assets(scene()));
		assertTrue(texts(sprite("gfx/play_button_normal.png")).contains("LEVEL 1"));
		// The button is drawn near its own size, so the 8 dp label stays 8 px tall.
		final Text label = children(sprite("gfx/play_button_normal.png"), Text.class).get(0);
		assertTrue(label.convertLocalToSceneCoordinates(0, label.getHeight())[1] - label.convertLocalToSceneCoordinates(0, 0)[1] >= 8);
		assertTrue(texts(scene()).contains("Hello."));
		// The greeting changes after 1.5 s, and 1.55 s leaves a few steps to spare.
		advance(1.55);
		assertTrue(texts(scene()).contains("Tap to begin."));
		assertFalse(texts(scene()).contains("Hello."));
		// The first GoogleAnalytics log line is the intro's screen view.
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").get(0).msg.contains("screenName=nmIntroDroid"));
	}

	@Test
	public void aTapOnIntroOpensTheStoredLevel()
	{
		prefs().edit().putInt("currentLevel", 3).commit();
		launchToIntro();
		tapAway();
		assertTrue(scene() instanceof Game);
		assertEquals(3, children(scene(), CustomSpriteFM.class).size());
	}

	@Test
	public void everyLevelBuildsItsDotsPathsAndTimings()
	{
		// Both arrays are indexed by level minus one. From level 11 on, lines outnumber dots, so
		// line and dot counts are checked separately.
		final int[] dots = { 2, 3, 3, 4, 5, 3, 6, 6, 4, 5, 3, 3, 4, 4, 2, 4, 2, 2, 3, 4 };
		final int[] lines = { 2, 3, 3, 4, 5, 3, 6, 6, 4, 5, 6, 6, 7, 8, 7, 9, 8, 8, 12, 13 };
		launchToIntro();
		for (int level = 1; level <= 20; level++)
		{
			final Game game = game(level);
			final List<CustomSpriteFM> levelDots = children(game, CustomSpriteFM.class);
			assertEquals("dots of level " + level, dots[level - 1], levelDots.size());
			assertEquals("lines of level " + level, lines[level - 1], children(game, Line.class).size());
			for (int i = 0; i < levelDots.size(); i++)
			{
				// Each dot's only text is its number counting from 1, and every dot has a positive
				// move time.
				assertEquals(List.of("" + (i + 1)), texts(levelDots.get(i)));
				assertTrue(levelDots.get(i).moveTime > 0);
				assertEquals("gfx/black_circle_normal.png", ((TextureRegion) levelDots.get(i).getTextureRegion()).getAssetPath());
			}
		}
	}

	@Test
	public void eachTapReleasesTheNextDotWhichWalksItsPathOutAndBack()
	{
		launchToIntro();
		// Level 15 has two dots, so the second tap still has a dot to release.
		final Game game = game(15);
		final List<CustomSpriteFM> dots = children(game, CustomSpriteFM.class);
		final CustomSpriteFM dot = dots.get(0);
		tapAway();
		assertTrue(dot.isIn);
		assertFalse(dots.get(1).isIn);
		// The points are from the bottom-left and name the dot's centre.
		final String[] names = { "s", "e", "d", "f", "g" };
		final android.graphics.PointF[] points = { dot.sP, dot.eP, dot.dP, dot.fP, dot.gP };
		String visited = "";
		// 300 steps of 16 ms give 4.8 s of clock.
		for (int frame = 0; frame < 300; frame++)
		{
			advance(0.016);
			for (int i = 0; i < points.length; i++)
			{
				// For a point with y 100 and a dot 20 wide, the expected top-left y is 470 - 100 -
				// 10 = 360. x is compared directly.
				final boolean there = Math.abs(dot.getX() - points[i].x) < 0.01f && Math.abs(dot.getY() - (470 - points[i].y - dot.getWidthScaled() / 2)) < 0.01f;
				// A letter is added only when it differs from the last one, so a dot resting at a
				// point counts once.
				if (there && !visited.endsWith(names[i]))
				{
					visited += names[i];
				}
			}
		}
		assertTrue(visited, visited.startsWith("edfgfdesedfgfdes"));
		tapAway();
		assertTrue(dots.get(1).isIn);
	}

	@Test
	public void twoDotsTouchingTurnTheBackgroundRedFreezeTheDotsAndFail()
	{
		launchToIntro();
		final Game game = game(1);
		// On level 1, taps 0.1 s apart make the two dots touch.
		releaseAll(game, 0.1);
		untilBackground(RED);
		final List<CustomSpriteFM> dots = children(game, CustomSpriteFM.class);
		// The first dot's x and the second dot's y are sampled after the red and must not move
		// during the next second.
		final float x = dots.get(0).getX();
		final float y = dots.get(1).getY();
		advance(1);
		assertEquals(x, dots.get(0).getX(), 0);
		assertEquals(y, dots.get(1).getY(), 0);
		// The player taps on while the level ends; one Fail scene comes, with one screen view.
		final int views = ShadowLog.getLogsForTag("GoogleAnalytics").size();
		// The loop runs at most 81 steps, about 1.3 s, and stops as soon as the scene changes.
		for (int frame = 0; frame < 81 && scene() == game; frame++)
		{
			tapAway();
			advance(0.016);
		}
		assertTrue(scene() instanceof Fail);
		assertEquals(views + 1, ShadowLog.getLogsForTag("GoogleAnalytics").size());
		// A fail leaves the stored level as it was.
		assertEquals(1, prefs().getInt("currentLevel", 0));
	}

	@Test
	public void noTouchForTheWaitTurnsTheBackgroundGreenStoresTheNextLevelAndPasses()
	{
		launchToIntro();
		final Game game = game(1);
		// On level 1, releasing both dots at once means they never touch.
		releaseAll(game, 0);
		untilBackground(GREEN);
		// The game stays on screen after the background turns green. 1.05 s later Pass is shown
		// and level 2 is stored.
		assertSame(game, scene());
		advance(1.05);
		assertTrue(scene() instanceof Pass);
		assertEquals(2, prefs().getInt("currentLevel", 0));
	}

	@Test
	public void failSceneCyclesItsTextShowsTheLevelAndATapReplaysTheLevel()
	{
		launchToIntro();
		releaseAll(game(4), 0.2);
		untilScene(Fail.class);
		assertEquals(List.of("gfx/main_logo_fail_normal.png", "gfx/play_button_normal.png", "gfx/scores_button_normal.png"), assets(scene()));
		assertTrue(texts(sprite("gfx/play_button_normal.png")).contains("LEVEL 4"));
		assertTrue(texts(scene()).contains("Tap to continue."));
		advance(1.55);
		assertTrue(texts(scene()).contains("点击继续。"));
		tapAway();
		// The replay needs one more step after the tap before Game is current.
		advance(0.016);
		assertTrue(scene() instanceof Game);
		assertEquals(4, children(scene(), CustomSpriteFM.class).size());
		assertEquals(4, prefs().getInt("currentLevel", 0));
	}

	@Test
	public void passSceneCyclesItsTextShowsTheNextLevelAndATapPlaysIt()
	{
		launchToIntro();
		releaseAll(game(1), 0);
		untilScene(Pass.class);
		assertEquals(List.of("gfx/main_logo_success_normal.png", "gfx/play_button_normal.png", "gfx/scores_button_normal.png"), assets(scene()));
		assertTrue(texts(sprite("gfx/play_button_normal.png")).contains("LEVEL 2"));
		assertTrue(texts(scene()).contains("Tap to continue."));
		advance(1.55);
		assertTrue(texts(scene()).contains("点击继续。"));
		tapAway();
		advance(0.016);
		assertTrue(scene() instanceof Game);
		// Level 2 has three dots, matching the table above.
		assertEquals(3, children(scene(), CustomSpriteFM.class).size());
	}

	@Test
	public void everyThirteenthContinueShowsTheAdHudThenAnInterstitialWhoseCloseContinues()
	{
		final BaseActivity activity = launchToIntro();
		// A count of 12 makes this continue the thirteenth.
		prefs().edit().putInt("showAd", 12).commit();
		BaseActivity.sm.setFailScene();
		final Scene fail = scene();
		tapAway();
		assertEquals(activity.getString(R.string.ad_text), hudText());
		// A second tap while the HUD shows does not move on: the same Fail is still current 1.2 s
		// later.
		tapAway();
		advance(1.2);
		assertSame(fail, scene());
		assertNull(Play.shownAd());
		// Between 1.2 s and 1.3 s the HUD goes, the placeholder appears, and the count is reset to
		// 0.
		advance(0.1);
		assertNull(hudText());
		assertNotNull(Play.shownAd());
		assertEquals(0, prefs().getInt("showAd", -1));
		// Closing the placeholder with back is what starts the game.
		Play.back();
		advance(0.016);
		assertNull(Play.shownAd());
		assertTrue(scene() instanceof Game);
	}

	@Test
	public void withAdsOffFailGoesOnAtOnce()
	{
		// These values are stored before launch, because the ads are set up at launch. With no
		// interstitial, the count of 12 brings no HUD.
		prefs().edit().putString("shouldShowAds", "NO").putInt("showAd", 12).commit();
		final BaseActivity activity = launchToIntro();
		assertFalse(activity.adsEnabled);
		assertNull(activity.interstitial);
		BaseActivity.sm.setFailScene();
		tapAway();
		assertNull(hudText());
		advance(0.016);
		assertTrue(scene() instanceof Game);
	}

	@Test
	public void theShareButtonOpensAChooserWithTheLevel()
	{
		final BaseActivity activity = launchToIntro();
		tapOn(sprite("gfx/scores_button_normal.png"));
		assertTrue(scene() instanceof Intro);
		// The tap keeps Intro on screen and starts a chooser wrapping a SEND intent.
		final Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I'm on L1! "));
	}

	@Test
	public void pastTheLastLevelTheEndTextsShowAndAGameGoesToPass() throws InterruptedException
	{
		// 21 is past the last level in the table above, which ends at 20.
		prefs().edit().putInt("currentLevel", 21).commit();
		final BaseActivity activity = launchToIntro();
		tapAway();
		assertTrue(scene() instanceof Intro);
		assertEquals(activity.getString(R.string.end_text_chinese), hudText());
		advance(7);
		assertEquals(activity.getString(R.string.end_text_spanish), hudText());
		// Dismissed so that the check after game(21) reads the game's own HUD.
		SVProgressHUD.dismiss(activity);

		final Game game = game(21);
		assertTrue(children(game, CustomSpriteFM.class).isEmpty());
		assertTrue(hudText().startsWith("YOU'RE AWESOME!"));
		// Thread.sleep lets 3.3 s of real time pass, as Play.pass does. advance then runs what is
		// due on the looper.
		Thread.sleep(3300);
		advance(0.05);
		assertTrue(scene() instanceof Pass);
		// On this Pass, a tap stays on Pass and shows the first end text again.
		tapAway();
		assertTrue(scene() instanceof Pass);
		assertEquals(activity.getString(R.string.end_text_chinese), hudText());
	}

	@Test
	public void theLevelSurvivesARestartAndBadStoredValuesAreRepaired()
	{
		launchToIntro();
		releaseAll(game(1), 0);
		untilScene(Pass.class);
		// Destroying the activity and launching again stands for the app being closed and
		// reopened.
		Play.controller.pause().stop().destroy();
		launchToIntro();
		assertTrue(texts(sprite("gfx/play_button_normal.png")).contains("LEVEL 2"));

		// -3 and lower-case "yes" are written back as 1 and "YES" at the next launch.
		prefs().edit().putInt("currentLevel", -3).putString("shouldShowAds", "yes").commit();
		Play.controller.pause().stop().destroy();
		final BaseActivity activity = launchToIntro();
		assertEquals(1, prefs().getInt("currentLevel", 0));
		assertEquals("YES", prefs().getString("shouldShowAds", null));
		// setupAds ran before the repair, so this launch has no ads.
		assertFalse(activity.adsEnabled);
	}

	@Test
	public void theBannerSitsAtTheBottomOverTheSurfaceOnceLoaded()
	{
		final BaseActivity activity = Play.start();
		final View banner = BaseActivity.adView;
		// The content view's first child holds the render surface first and the banner second, so
		// the banner is drawn over the surface.
		final ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(frame.getChildAt(0) instanceof RenderSurfaceView);
		assertSame(banner, frame.getChildAt(1));
		assertTrue(banner.getHeight() > 0);
		assertEquals(frame.getHeight(), banner.getBottom());
		// Centres are compared with integer halves, so the banner is centred to the pixel.
		assertEquals(frame.getWidth() / 2, (banner.getLeft() + banner.getRight()) / 2);
	}

	@Test
	public void vungleAndTheEngineAreToldOfPauseAndResume()
	{
		final BaseActivity activity = Play.start();
		Play.controller.pause();
		// While paused the engine stops, and 2 s, more than the splash's 1.5 s, leave the splash
		// on screen.
		assertTrue(VunglePub.getInstance().isPaused());
		assertFalse(activity.getEngine().isRunning());
		advance(2);
		assertTrue(scene() instanceof SplashScene);
		Play.controller.resume();
		assertFalse(VunglePub.getInstance().isPaused());
		assertTrue(activity.getEngine().isRunning());
		// After resume, 1.6 s brings Intro.
		advance(1.6);
		assertTrue(scene() instanceof Intro);
	}
}
