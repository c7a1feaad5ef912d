// Stand-in for Google Analytics' HitBuilders, written for this project: a screen view hit is a
// map holding only its kind.
package com.google.android.gms.analytics;

import java.util.Collections;
import java.util.Map;

public class HitBuilders
{
	public static class AppViewBuilder
	{
		public Map<String, String> build()
		{
			return Collections.singletonMap("hitType", "screenview");
		}
	}
}
