// Stand-in for AndEngine's Font, written for this project: measures text with the JDK's sans-serif
// font at the typeface's style and the font's size. There are no glyph textures to load, and the
// colour only matters when text is drawn.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import java.awt.font.FontRenderContext;

public class Font
{
	private static final FontRenderContext FONT_RENDER_CONTEXT = new FontRenderContext(null, true, true);

	private final java.awt.Font mFont;

	Font(final Typeface pTypeface, final float pSize)
	{
		mFont = new java.awt.Font(java.awt.Font.SANS_SERIF, pTypeface.getStyle(), 1).deriveFont(pSize);
	}

	public void load()
	{
	}

	public float measureText(final CharSequence pText)
	{
		return (float) mFont.getStringBounds(pText.toString(), FONT_RENDER_CONTEXT).getWidth();
	}

	public float getLineHeight()
	{
		return mFont.getLineMetrics("", FONT_RENDER_CONTEXT).getHeight();
	}
}
