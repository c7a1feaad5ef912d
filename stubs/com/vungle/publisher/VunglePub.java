// Stand-in for Vungle's VunglePub, written for this project: one shared instance that keeps its
// listeners and whether it is paused; with no ad server it plays nothing.
package com.vungle.publisher;

import android.content.Context;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub
{
	private static final VunglePub INSTANCE = new VunglePub();
	private final AdConfig globalAdConfig = new AdConfig();
	private List<EventListener> listeners = new ArrayList<>();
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
		this.listeners = new ArrayList<>(Arrays.asList(listeners));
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
