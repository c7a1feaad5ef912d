/*
 * Pins down the rules behind the jobs in JobsTest: level repair, asset suffixes by density, pass
 * and fail waits, ad counters and networks, and the timing of the cycling texts. It uses
 * JobsTest's static helpers, so the same launch, taps and 16 ms steps apply. Waits are read by
 * counting steps until a background colour or a scene appears. Each test launches its own activity
 * and writes preferences before the step that reads them.
 */
package com.nm.generaladaptiveapps;

import static com.nm.generaladaptiveapps.JobsTest.GREEN;
import static com.nm.generaladaptiveapps.JobsTest.RED;
import static com.nm.generaladaptiveapps.JobsTest.advance;
import static com.nm.generaladaptiveapps.JobsTest.assets;
import static com.nm.generaladaptiveapps.JobsTest.backgroundIs;
import static com.nm.generaladaptiveapps.JobsTest.children;
import static com.nm.generaladaptiveapps.JobsTest.game;
import static com.nm.generaladaptiveapps.JobsTest.hudText;
import static com.nm.generaladaptiveapps.JobsTest.launchToIntro;
import static com.nm.generaladaptiveapps.JobsTest.prefs;
import static com.nm.generaladaptiveapps.JobsTest.releaseAll;
import static com.nm.generaladaptiveapps.JobsTest.scene;
import static com.nm.generaladaptiveapps.JobsTest.sprite;
import static com.nm.generaladaptiveapps.JobsTest.tapAway;
import static com.nm.generaladaptiveapps.JobsTest.texts;
import static com.nm.generaladaptiveapps.JobsTest.untilBackground;
import static com.nm.generaladaptiveapps.JobsTest.untilScene;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules and branches that the jobs in JobsTest rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
	@Test
	public void aMissingOrZeroLevelBecomesOne()
	{
		prefs().edit().putInt("currentLevel", 0).commit();
		launchToIntro();
		assertEquals(1, prefs().getInt("currentLevel", -1));

		// A removed key is repaired when the intro is built, not only at launch.
		prefs().edit().remove("currentLevel").commit();
		BaseActivity.sm.setIntroScene();
		assertTrue(texts(sprite("gfx/play_button_normal.png")).contains("LEVEL 1"));
		assertEquals(1, prefs().getInt("currentLevel", -1));

		// game(0) plays level 1, which has two dots, and stores 1.
		assertEquals(2, children(game(0), CustomSpriteFM.class).size());
		assertEquals(1, prefs().getInt("currentLevel", -1));

		// The continue from the fail scene also turns 0 into 1.
		prefs().edit().putInt("currentLevel", 0).commit();
		BaseActivity.sm.setFailScene();
		tapAway();
		advance(0.016);
		assertTrue(scene() instanceof Game);
		assertEquals(1, prefs().getInt("currentLevel", -1));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void theAssetSuffixFollowsTheDensity()
	{
		Play.start();
		assertEquals(List.of("gfx/splash_screen_brand_large.png"), assets(scene()));
		advance(1.6);
		assertEquals(List.of("gfx/main_logo_large.png", "gfx/play_button_large.png", "gfx/scores_button_large.png"), assets(scene()));
		// hdpi gives the _large suffix where JobsTest's default density gives _normal, and the
		// dots use it too.
		assertEquals(List.of("gfx/black_circle_large.png", "gfx/black_circle_large.png"), assets(game(1)));
	}

	@Test
	public void theLevelPassesAfterThreeQuartersOfASecondPerDotOrTheFixedWaitsOfLevelsSeventeenToNineteen()
	{
		launchToIntro();
		// Level, the tap interval that lets it pass, and its wait.
		final double[][] levels = { { 1, 0, 1.5 }, { 5, 0, 3.75 }, { 17, 0.7, 5 }, { 18, 0.6, 3.5 }, { 19, 0, 3 } };
		for (final double[] level : levels)
		{
			releaseAll(game((int) level[0]), level[1]);
			// The wait is counted from the last tap, because untilBackground starts right after
			// releaseAll.
			assertEquals("level " + (int) level[0], level[2], untilBackground(GREEN), 0.04);
			untilScene(Pass.class);
		}
	}

	@Test
	public void theFailWaitGrowsAsFewerDotsRemain()
	{
		launchToIntro();
		// Level, the tap interval that makes two dots touch, the dots left then, and the wait.
		final double[][] levels = { { 1, 0.15, 0, 2.25 }, { 3, 0.4, 1, 2.0 }, { 7, 0.6, 2, 1.25 }, { 7, 0.95, 4, 0.75 } };
		for (final double[] level : levels)
		{
			final List<CustomSpriteFM> dots = children(game((int) level[0]), CustomSpriteFM.class);
			// Taps stop once the background turns red, as a player's would.
			for (int i = 0; i < dots.size() && !backgroundIs(RED); i++)
			{
				tapAway();
				// Every dot but the last gets the interval in steps, 0.4 s being 25. The last gets
				// 300 steps, 4.8 s, to touch another.
				for (int frame = 0; frame < (i == dots.size() - 1 ? 300 : Math.round(level[1] / 0.016)) && !backgroundIs(RED); frame++)
				{
					advance(0.016);
				}
			}
			int left = 0;
			for (final CustomSpriteFM dot : dots)
			{
				// A dot not yet released counts as left.
				left += dot.isIn ? 0 : 1;
			}
			assertEquals(level[2], left, 0);
			// untilScene starts at the red moment, so this is the time from red to Fail.
			assertEquals("level " + (int) level[0], level[3], untilScene(Fail.class), 0.04);
		}
	}

	/**
	 * A tap on the menu scene, and the words of the ad placeholder that comes after the HUD.
	 */
	private static String continueToAd(final int showAd, final int showAppLovinAd)
	{
		prefs().edit().putInt("showAd", showAd).putInt("showAppLovinAd", showAppLovinAd).commit();
		tapAway();
		// 1.3 s covers the HUD, which goes between 1.2 s and 1.3 s.
		advance(1.3);
		return Play.texts(Play.shownAd().getWindow().getDecorView());
	}

	@Test
	public void adsComeAfterTwelveContinuesAndAppLovinOnlyEveryThirdAdInItsFiveCountries()
	{
		launchToIntro();
		BaseActivity.sm.setFailScene();
		// 11 turns into 12 with no ad, so only the next continue shows one.
		prefs().edit().putInt("showAd", 11).commit();
		tapAway();
		advance(0.016);
		assertTrue(scene() instanceof Game);
		assertEquals(12, prefs().getInt("showAd", -1));

		BaseActivity.sm.setFailScene();
		// With the AppLovin count at 0, an interstitial shows, the ad count resets, and the
		// AppLovin count goes to 1.
		assertTrue(continueToAd(12, 0).contains("Interstitial ad"));
		assertEquals(0, prefs().getInt("showAd", -1));
		assertEquals(1, prefs().getInt("showAppLovinAd", -1));
		Play.back();
		advance(0.016);
		assertTrue(scene() instanceof Game);

		BaseActivity.sm.setSuccessScene();
		// At 2 the AppLovin turn comes and its count resets to 0. Pass continues in the same way
		// as Fail.
		assertTrue(continueToAd(12, 2).contains("AppLovin"));
		assertEquals(0, prefs().getInt("showAppLovinAd", -1));
		Play.back();
		advance(0.016);
		assertTrue(scene() instanceof Game);

		// With the region set to France, the same count of 2 gives an interstitial and the count
		// goes on to 3.
		RuntimeEnvironment.setQualifiers("fr-rFR");
		BaseActivity.sm.setFailScene();
		assertTrue(continueToAd(12, 2).contains("Interstitial ad"));
		assertEquals(3, prefs().getInt("showAppLovinAd", -1));
		Play.back();
		advance(0.016);
		assertTrue(scene() instanceof Game);
	}

	@Test
	public void onlyTheFirstAdCallbackAfterARequestActs()
	{
		final BaseActivity activity = launchToIntro();
		BaseActivity.sm.setFailScene();
		continueToAd(12, 0);
		Play.back();
		advance(0.016);
		final Scene game = scene();
		assertTrue(game instanceof Game);
		// Calling appLovinAds again after the ad was closed shows nothing and leaves the same
		// Game.
		activity.appLovinAds();
		advance(0.1);
		Play.back();
		advance(0.016);
		assertNull(Play.shownAd());
		assertSame(game, scene());
	}

	@Test
	public void theEndTextsGoRoundEverySevenSeconds()
	{
		prefs().edit().putInt("currentLevel", 21).commit();
		final BaseActivity activity = launchToIntro();
		tapAway();
		// Eleven entries, the last repeating the first, so the check covers the wrap after
		// end_text.
		final int[] ring = { R.string.end_text_chinese, R.string.end_text_spanish, R.string.end_text_hindi, R.string.end_text_arabic, R.string.end_text_portugese,
				R.string.end_text_bengali, R.string.end_text_russian, R.string.end_text_japanese, R.string.end_text_javaense, R.string.end_text, R.string.end_text_chinese };
		for (final int text : ring)
		{
			assertEquals(activity.getString(text), hudText());
			// Each text still holds at 6.9 s and has changed by 7.0 s.
			advance(6.9);
			assertEquals(activity.getString(text), hudText());
			advance(0.1);
		}
	}

	@Test
	public void theGreetingGoesRoundTheLanguagesAndBackToTapToBegin()
	{
		Play.start();
		untilScene(Intro.class);
		// Thirteen texts for twelve timed steps. The last two show the loop going back to "Tap to
		// begin." and on.
		final List<String> expected = List.of("Hello.", "Tap to begin.", "点击开始。", "Pulse para comenzar.", "शुरू करने के लिए टैप करें।", "انقر لتبدأ.", "Toque para começar.",
				"শুরু ট্যাপ.", "Нажмите, чтобы начать.", "開始するにはタップします。", "Tutul kanggo miwiti.", "Tap to begin.", "点击开始。");
		final double[] seconds = { 1.5, 1.5, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1.5 };
		String shown = greeting();
		for (int i = 0; i < seconds.length; i++)
		{
			assertEquals(expected.get(i), shown);
			int frames = 0;
			// Steps until the text differs, so the count times 0.016 is how long it stayed,
			// checked within 0.04 s.
			while (greeting().equals(shown))
			{
				advance(0.016);
				frames++;
			}
			assertEquals(expected.get(i), seconds[i], frames * 0.016, 0.04);
			shown = greeting();
		}
		assertEquals(expected.get(seconds.length), shown);
	}

	private static String greeting()
	{
		final List<Text> greetings = children(scene(), Text.class);
		// The scene must hold exactly one direct Text child, the greeting.
		assertEquals(1, greetings.size());
		return greetings.get(0).getText().toString();
	}
}
