// Stand-in for AppLovin's AppLovinInterstitialAdDialog, written for this project: with no ad
// server, show puts up a full-screen placeholder dialog and reports it received, shown and hidden.
package com.applovin.adview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

/**
 * show builds a full-screen placeholder dialog, reports it displayed at once and posts the
 * received report to the main looper for later.
 */
public class AppLovinInterstitialAdDialog
{
	private final Context context;
	private AppLovinAdDisplayListener displayListener;
	private AppLovinAdLoadListener loadListener;

	AppLovinInterstitialAdDialog(Context context)
	{
		this.context = context;
	}

	/**
	 * The listener is dropped; the real SDK reports clicks to it.
	 */
	public void setAdClickListener(AppLovinAdClickListener listener)
	{
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener listener)
	{
		displayListener = listener;
	}

	public void setAdLoadListener(AppLovinAdLoadListener listener)
	{
		loadListener = listener;
	}

	public void show()
	{
		final AppLovinAd ad = new AppLovinAd()
		{
		};
		new Handler(Looper.getMainLooper()).post(() ->
		{
			if (loadListener != null)
			{
				loadListener.adReceived(ad);
			}
		});
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		final LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setBackgroundColor(Color.rgb(32, 32, 32));
		final TextView text = new TextView(context);
		text.setText("AppLovin interstitial (placeholder)");
		text.setTextColor(Color.WHITE);
		panel.addView(text);
		final Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(v -> dialog.dismiss());
		panel.addView(close);
		dialog.setContentView(panel);
		dialog.setOnDismissListener(d ->
		{
			if (displayListener != null)
			{
				displayListener.adHidden(ad);
			}
		});
		dialog.show();
		if (displayListener != null)
		{
			displayListener.adDisplayed(ad);
		}
	}
}
