// Stand-in for AndEngine's texture region of an asset image, written for this project: the image's
// size, and the place an atlas builder gives it.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class TextureRegion implements ITextureRegion, IBitmapTextureAtlasSource
{
	private final String mAssetPath;
	private final int mWidth;
	private final int mHeight;
	private int mTextureX;
	private int mTextureY;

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

	@Override
	public void setTexturePosition(final int pTextureX, final int pTextureY)
	{
		mTextureX = pTextureX;
		mTextureY = pTextureY;
	}
}
