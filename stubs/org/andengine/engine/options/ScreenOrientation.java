// Stand-in for AndEngine's ScreenOrientation, written for this project; the manifest fixes the
// activity to portrait.
package org.andengine.engine.options;

public enum ScreenOrientation
{
	PORTRAIT_FIXED
}
