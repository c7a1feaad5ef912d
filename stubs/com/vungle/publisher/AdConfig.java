// Stand-in for Vungle's AdConfig, written for this project: there is no video to play, so the
// sound setting has no effect.
package com.vungle.publisher;

public class AdConfig
{
	public void setSoundEnabled(boolean enabled)
	{
	}
}
