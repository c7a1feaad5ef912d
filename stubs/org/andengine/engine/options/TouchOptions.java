// Stand-in for AndEngine's TouchOptions, written for this project.
package org.andengine.engine.options;

public class TouchOptions
{
	private boolean mNeedsMultiTouch;

	public TouchOptions setNeedsMultiTouch(final boolean pNeedsMultiTouch)
	{
		mNeedsMultiTouch = pNeedsMultiTouch;
		return this;
	}
}
