// Stand-in for Google Analytics' Tracker, written for this project: with no analytics server,
// each hit is written to the log under the tag "GoogleAnalytics".
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.Map;

public class Tracker
{
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId)
	{
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName)
	{
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit)
	{
		Log.i("GoogleAnalytics", "trackingId=" + trackingId + " screenName=" + screenName + " hitType=" + hit.get("hitType"));
	}
}
