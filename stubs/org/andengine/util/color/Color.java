// Stand-in for AndEngine's Color, written for this project: only lines take a colour, and it only
// matters when they are drawn.
package org.andengine.util.color;

public class Color
{
	public static final Color BLACK = new Color();
}
