// Stand-in for AndEngine's TouchOptions, written for this project: the engine passes on only the
// first pointer, so multi-touch is not kept.
package org.andengine.engine.options;

public class TouchOptions
{
	public TouchOptions setNeedsMultiTouch(final boolean pNeedsMultiTouch)
	{
		return this;
	}
}
