// Stand-in for the AppLovin SDK entry point, written for this project: one shared instance and
// nothing to initialise.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk
{
	private static final AppLovinSdk INSTANCE = new AppLovinSdk();

	public static void initializeSdk(Context context)
	{
	}

	public static AppLovinSdk getInstance(Context context)
	{
		return INSTANCE;
	}
}
