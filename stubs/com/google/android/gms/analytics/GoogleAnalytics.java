// Stand-in for Google Analytics' GoogleAnalytics, written for this project: one shared instance
// that hands out trackers which only log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics
{
	private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context)
	{
		return INSTANCE;
	}

	public Tracker newTracker(String trackingId)
	{
		return new Tracker(trackingId);
	}
}
