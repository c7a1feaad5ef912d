// Stand-in for AndEngine's RatioResolutionPolicy, written for this project. The camera is the
// screen's own size, so the surface keeps the screen's ratio by filling its frame.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy
{
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio)
	{
	}
}
