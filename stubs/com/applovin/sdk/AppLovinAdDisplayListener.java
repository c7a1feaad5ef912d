// Stand-in for AppLovin's AppLovinAdDisplayListener, written for this project.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener
{
	void adDisplayed(AppLovinAd ad);

	void adHidden(AppLovinAd ad);
}
