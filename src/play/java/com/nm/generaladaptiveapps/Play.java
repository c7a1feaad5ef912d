/*
 * Launches the game under Robolectric and drives it from a whitespace-separated script, printing a
 * text snapshot after launch and after each action. play reads the script token by token and calls
 * tap, back, pass or the controller's lifecycle steps. Each path idles the main looper so posted
 * work has run before show prints. The static controller holds the running activity and is
 * replaced on restart. JobsTest and RulesTest reuse start, tap, back, shownAd, texts and scene as
 * their own drivers.
 */
package com.nm.generaladaptiveapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.Scanner;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts BaseActivity under Robolectric, as Android starts a launcher activity, then plays the
 * actions in the system property "play": tap X Y, wait S, back, home S, restart. After each it
 * prints what a player would see. Run by the README's play command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Play
{
	/**
	 * The controller of the activity now running. start replaces it, and every other method
	 * reaches the activity through it.
	 */
	static ActivityController<BaseActivity> controller;

	@Test
	public void play() throws InterruptedException
	{
		start();
		show("start");
		// With no "play" property the script is empty, so only the start snapshot prints. A
		// missing or non-numeric argument makes the Scanner throw, which ends the run.
		final Scanner actions = new Scanner(System.getProperty("play", ""));
		while (actions.hasNext())
		{
			final String action = actions.next();
			if (action.equals("tap"))
			{
				final float x = actions.nextFloat();
				final float y = actions.nextFloat();
				tap(x, y);
				show("tap " + x + " " + y);
			}
			else if (action.equals("wait"))
			{
				final float seconds = actions.nextFloat();
				pass(seconds);
				show("wait " + seconds);
			}
			else if (action.equals("back"))
			{
				back();
				show("back");
			}
			else if (action.equals("home"))
			{
				final float seconds = actions.nextFloat();
				// Pausing and stopping stand for leaving to the home screen. Time passes while
				// stopped, then restart and resume bring the same activity back.
				controller.pause().stop();
				pass(seconds);
				controller.restart().resume();
				shadowOf(Looper.getMainLooper()).idle();
				show("home " + seconds);
			}
			else if (action.equals("restart"))
			{
				// The old activity is finished and taken all the way to destroyed before a fresh
				// launch, as when the app is closed and opened again.
				controller.get().finish();
				controller.pause().stop().destroy();
				start();
				show("restart");
			}
			else
			{
				throw new IllegalArgumentException("Unknown action " + action + ": use tap X Y, wait S, back, home S or restart");
			}
		}
	}

	static BaseActivity start()
	{
		final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClassName("com.nm.generaladaptiveapps", BaseActivity.class.getName());
		// setup takes the activity through create, start, resume and visible. Idling then runs the
		// tasks posted during those steps.
		controller = Robolectric.buildActivity(BaseActivity.class, launch).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/**
	 * The shown ad placeholder, or null.
	 */
	static Dialog shownAd()
	{
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog can still return a dialog that was dismissed, so only one that is
		// showing counts.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/**
	 * The window on top, which takes touches and keys: the ad placeholder's or the activity's.
	 */
	private static Window.Callback top()
	{
		final Dialog ad = shownAd();
		// While the placeholder shows, taps and keys go to it and not to the game behind it.
		return ad != null ? ad : controller.get();
	}

	/**
	 * A touch at screen pixels x, y on the window on top.
	 */
	static void tap(final float x, final float y)
	{
		final Window.Callback top = top();
		final long now = SystemClock.uptimeMillis();
		for (final int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
		{
			// Down and up share the same time and point, which makes a tap of no length. Each
			// event is recycled once it has been dispatched.
			final MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			top.dispatchTouchEvent(event);
			event.recycle();
		}
		// Idles so that handlers the tap posted have run before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void back()
	{
		final Window.Callback top = top();
		for (final int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP })
		{
			top.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets the seconds pass in real time, for java.util.Timer, and on the main looper's clock.
	 */
	static void pass(final float seconds) throws InterruptedException
	{
		// The cast drops fractions of a millisecond: 0.0125 s becomes 12 ms, both for the sleep
		// and for the looper's clock.
		Thread.sleep((long) (seconds * 1000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	static Scene scene()
	{
		return BaseActivity.sm.getCurrScene();
	}

	private static void show(final String action)
	{
		final BaseActivity activity = controller.get();
		final Scene scene = scene();
		final Background background = scene.getBackground();
		System.out.printf("== after %s: scene %s, background rgb(%.2f, %.2f, %.2f), stored level %d%n", action,
				scene.getClass().getSimpleName(), background.getRed(), background.getGreen(), background.getBlue(),
				PreferenceManager.getDefaultSharedPreferences(activity).getInt("currentLevel", 0));
		for (int i = 0; i < scene.getChildCount(); i++)
		{
			show(scene.getChildByIndex(i), "  ");
		}
		if (SVProgressHUD.hudText != null)
		{
			System.out.println("  HUD: " + SVProgressHUD.hudText.getText());
		}
		final AdView banner = BaseActivity.adView;
		// The banner is printed only while its root is this activity's decor view, that is, while
		// it is attached to this window.
		if (banner != null && banner.getRootView() == activity.getWindow().getDecorView())
		{
			final int[] at = new int[2];
			banner.getLocationOnScreen(at);
			System.out.printf("  banner \"%s\" at left %d, top %d, right %d, bottom %d%n", banner.getText(), at[0], at[1], at[0] + banner.getWidth(),
					at[1] + banner.getHeight());
		}
		// getNextStartedActivity removes the intent it returns, so each chooser is printed once.
		final Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null)
		{
			final Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
			System.out.printf("  started chooser \"%s\" sharing text \"%s\", subject \"%s\"%n", started.getCharSequenceExtra(Intent.EXTRA_TITLE),
					shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_SUBJECT));
		}
		final Dialog ad = shownAd();
		if (ad != null)
		{
			System.out.println("  ad placeholder on top:" + texts(ad.getWindow().getDecorView()));
		}
	}

	private static void show(final Entity entity, final String indent)
	{
		if (entity instanceof Line)
		{
			final Line line = (Line) entity;
			// A line prints its two end points and is not descended into.
			System.out.printf("%sLine from (%.0f, %.0f) to (%.0f, %.0f)%n", indent, line.getX(), line.getY(), line.getX2(), line.getY2());
			return;
		}
		final float[] xy = entity.convertLocalToSceneCoordinates(0, 0);
		// An anonymous entity prints its superclass's name, because an anonymous class's simple
		// name is empty.
		final Class<?> type = entity.getClass().isAnonymousClass() ? entity.getClass().getSuperclass() : entity.getClass();
		String what = type.getSimpleName();
		if (entity instanceof Text)
		{
			what += " \"" + ((Text) entity).getText() + "\"";
		}
		else if (entity instanceof Sprite)
		{
			what += " " + ((TextureRegion) ((Sprite) entity).getTextureRegion()).getAssetPath();
		}
		// The size is the difference between the scene points of two corners, so any scaling
		// shows. An unscaled entity at (10, 20) with local size 50 x 40 has its far corner at (60,
		// 60) and prints 50 x 40.
		final float[] corner = entity.convertLocalToSceneCoordinates(entity.getWidth(), entity.getHeight());
		System.out.printf("%s%s at (%.0f, %.0f), %.0f x %.0f%n", indent, what, xy[0], xy[1], corner[0] - xy[0], corner[1] - xy[1]);
		for (int i = 0; i < entity.getChildCount(); i++)
		{
			show(entity.getChildByIndex(i), indent + "  ");
		}
	}

	static String texts(final View view)
	{
		// A TextView's text is taken whole, and groups are searched depth first. A layout holding
		// text views "OK" and "No" gives " [OK] [No]".
		if (view instanceof TextView)
		{
			return " [" + ((TextView) view).getText() + "]";
		}
		String texts = "";
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				texts += texts(((ViewGroup) view).getChildAt(i));
			}
		}
		return texts;
	}
}
