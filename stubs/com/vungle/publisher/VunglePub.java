// Stand-in for Vungle's VunglePub, written for this project: one shared instance that keeps whether
// it is paused; with no ad server it plays nothing, so its listeners are never called.
package com.vungle.publisher;

import android.content.Context;

public class VunglePub
{
	private static final VunglePub INSTANCE = new VunglePub();
	private final AdConfig globalAdConfig = new AdConfig();
	private boolean paused;

	public static VunglePub getInstance()
	{
		return INSTANCE;
	}

	public void init(Context context, String appId)
	{
	}

	public void setEventListeners(EventListener... listeners)
	{
	}

	public AdConfig getGlobalAdConfig()
	{
		return globalAdConfig;
	}

	public void onPause()
	{
		paused = true;
	}

	public void onResume()
	{
		paused = false;
	}

	public boolean isPaused()
	{
		return paused;
	}
}
