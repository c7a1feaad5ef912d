// Stand-in for Google Mobile Ads' AdRequest, written for this project: an empty request.
package com.google.android.gms.ads;

public final class AdRequest
{
	public static final class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
