// Stand-in for AndEngine's texture region of an asset image, written for this project: the image's
// size.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class TextureRegion implements ITextureRegion, IBitmapTextureAtlasSource
{
	private final String mAssetPath;
	private final int mWidth;
	private final int mHeight;

	public TextureRegion(final String pAssetPath, final int pWidth, final int pHeight)
	{
		mAssetPath = pAssetPath;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public String getAssetPath()
	{
		return mAssetPath;
	}

	@Override
	public float getWidth()
	{
		return mWidth;
	}

	@Override
	public float getHeight()
	{
		return mHeight;
	}

	@Override
	public int getTextureWidth()
	{
		return mWidth;
	}

	@Override
	public int getTextureHeight()
	{
		return mHeight;
	}

	/**
	 * Without a renderer nothing reads a region's place in its atlas, so the place is not kept.
	 */
	@Override
	public void setTexturePosition(final int pTextureX, final int pTextureY)
	{
	}
}
