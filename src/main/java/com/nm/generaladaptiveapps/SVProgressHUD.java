package com.nm.generaladaptiveapps;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The game's HUD over the activity: a dark panel with a line of text, and a spinning indicator
 * while something is on its way. One is shown at a time; a new one takes the last one's place.
 */
public class SVProgressHUD
{
	/**
	 * The HUD on screen, or null.
	 */
	static View hud;
	static TextView hudText;
	
	private static final Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * Shows the text with a spinning indicator until dismiss. A modal HUD covers the whole screen
	 * and keeps taps from the game and the banner below it.
	 */
	public static void showInView(final Activity activity, final String text, final boolean modal)
	{
		show(activity, text, true, modal);
	}
	
	/**
	 * Shows the text alone, for the given seconds unless dismissed or replaced before.
	 */
	public static void showInViewWithoutIndicator(final Activity activity, final String text, final float seconds)
	{
		final View shown = show(activity, text, false, false);
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (hud == shown)
				{
					dismiss(activity);
				}
			}
		}, (long) (seconds * 1000));
	}
	
	public static void dismiss(final Activity activity)
	{
		if (hud != null)
		{
			((ViewGroup) hud.getParent()).removeView(hud);
			hud = null;
			hudText = null;
		}
	}
	
	private static View show(final Activity activity, final String text, final boolean indicator, final boolean modal)
	{
		dismiss(activity);
		
		final float density = activity.getResources().getDisplayMetrics().density;
		final int padding = (int) (16 * density);
		final LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setBackgroundColor(Color.argb(220, 30, 30, 30));
		panel.setPadding(padding, padding, padding, padding);
		if (indicator)
		{
			panel.addView(new ProgressBar(activity));
		}
		hudText = new TextView(activity);
		hudText.setText(text);
		hudText.setTextColor(Color.WHITE);
		hudText.setTextSize(18);
		hudText.setGravity(Gravity.CENTER);
		panel.addView(hudText);
		
		final FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		panelParams.setMargins(padding, padding, padding, padding);
		if (modal)
		{
			final FrameLayout cover = new FrameLayout(activity);
			cover.setClickable(true);
			cover.addView(panel, panelParams);
			activity.addContentView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			hud = cover;
		}
		else
		{
			activity.addContentView(panel, panelParams);
			hud = panel;
		}
		return hud;
	}
}
