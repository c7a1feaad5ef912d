// Stand-in for Google Mobile Ads' InterstitialAd, written for this project: with no ad server,
// loadAd later reports a placeholder loaded, and show puts it up as a full-screen dialog.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * loadAd marks the placeholder loaded on a later main-looper turn; show, only once loaded, opens a
 * dialog, clears the flag, and posts the closed report after dismissal.
 */
public class InterstitialAd
{
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context)
	{
		this.context = context;
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		handler.post(() ->
		{
			loaded = true;
			if (listener != null)
			{
				listener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		if (!loaded)
		{
			return;
		}
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		final LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setBackgroundColor(Color.rgb(32, 32, 32));
		final TextView text = new TextView(context);
		text.setText("Interstitial ad (placeholder)");
		text.setTextColor(Color.WHITE);
		panel.addView(text);
		final Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(v -> dialog.dismiss());
		panel.addView(close);
		dialog.setContentView(panel);
		dialog.setOnDismissListener(d -> handler.post(() ->
		{
			if (listener != null)
			{
				listener.onAdClosed();
			}
		}));
		dialog.show();
		loaded = false;
		if (listener != null)
		{
			listener.onAdOpened();
		}
	}
}
