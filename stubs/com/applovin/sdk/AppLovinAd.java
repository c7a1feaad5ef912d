// Stand-in for AppLovin's AppLovinAd, written for this project: an ad with no content.
package com.applovin.sdk;

public interface AppLovinAd
{
}
