// Stand-in for Google Mobile Ads' AdView, written for this project: with no ad server, loadAd
// later turns the view into a plain "Ad" bar of smart banner height (50dp) and reports it loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView
{
	private AdListener listener;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdSize(AdSize size)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	/**
	 * There is no web view behind this stand-in: it drops its listener.
	 */
	public void destroy()
	{
		listener = null;
	}

	public void loadAd(AdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(() ->
		{
			setText("Ad");
			setTextColor(Color.WHITE);
			setBackgroundColor(Color.DKGRAY);
			setGravity(Gravity.CENTER);
			setMinWidth(getResources().getDisplayMetrics().widthPixels);
			setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
			if (listener != null)
			{
				listener.onAdLoaded();
			}
		});
	}
}
