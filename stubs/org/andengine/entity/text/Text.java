// Stand-in for AndEngine's Text, written for this project: a line of text whose size is measured
// with its font.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class Text extends Entity
{
	private final CharSequence mText;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pFont.measureText(pText), pFont.getLineHeight());
		mText = pText;
	}

	public CharSequence getText()
	{
		return mText;
	}

	/**
	 * The texts here are single lines, so the alignment moves nothing.
	 */
	public void setHorizontalAlign(final HorizontalAlign pHorizontalAlign)
	{
	}
}
