// Stand-in for AppLovin's AppLovinAdLoadListener, written for this project.
package com.applovin.sdk;

public interface AppLovinAdLoadListener
{
	void adReceived(AppLovinAd ad);

	void failedToReceiveAd(int errorCode);
}
