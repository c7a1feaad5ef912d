// Stand-in for AndEngine's FontFactory, written for this project. The texture size only bounds the
// glyph atlas, which the stand-in does not need, and the colour is the drawing's.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;

public class FontFactory
{
	public static Font create(final FontManager pFontManager, final TextureManager pTextureManager, final int pTextureWidth, final int pTextureHeight, final Typeface pTypeface, final float pSize)
	{
		return new Font(pTypeface, pSize);
	}

	public static Font create(final FontManager pFontManager, final TextureManager pTextureManager, final int pTextureWidth, final int pTextureHeight, final Typeface pTypeface, final float pSize, final int pColor)
	{
		return new Font(pTypeface, pSize);
	}
}
