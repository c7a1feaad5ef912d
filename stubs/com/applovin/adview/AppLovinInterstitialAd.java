// Stand-in for AppLovin's AppLovinInterstitialAd, written for this project: makes placeholder
// interstitial dialogs.
package com.applovin.adview;

import android.content.Context;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd
{
	public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context)
	{
		return new AppLovinInterstitialAdDialog(context);
	}
}
