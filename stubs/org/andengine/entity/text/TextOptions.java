// Stand-in for AndEngine's TextOptions, written for this project; single-line texts need none of
// its options.
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions
{
	public TextOptions(final HorizontalAlign pHorizontalAlign)
	{
	}
}
