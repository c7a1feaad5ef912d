// Stand-in for AndEngine's BuildableBitmapTextureAtlas, written for this project: collects the
// regions made from assets and has a builder place them within its size. Loading and unloading
// have no GPU texture to fill or free.
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;

public class BuildableBitmapTextureAtlas
{
	private final int mWidth;
	private final int mHeight;
	private final ArrayList<IBitmapTextureAtlasSource> mSources = new ArrayList<IBitmapTextureAtlasSource>();

	public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions)
	{
		mWidth = pWidth;
		mHeight = pHeight;
	}

	void addTextureAtlasSource(final IBitmapTextureAtlasSource pSource)
	{
		mSources.add(pSource);
	}

	public BuildableBitmapTextureAtlas build(final ITextureAtlasBuilder<IBitmapTextureAtlasSource, ?> pTextureAtlasBuilder) throws TextureAtlasBuilderException
	{
		pTextureAtlasBuilder.build(mWidth, mHeight, mSources);
		return this;
	}

	public void load()
	{
	}

	public void unload()
	{
	}
}
