// Stand-in for AppLovin's AppLovinAdClickListener, written for this project.
package com.applovin.sdk;

public interface AppLovinAdClickListener
{
	void adClicked(AppLovinAd ad);
}
