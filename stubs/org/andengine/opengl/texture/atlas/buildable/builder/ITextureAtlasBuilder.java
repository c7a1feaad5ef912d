// Stand-in for AndEngine's ITextureAtlasBuilder, written for this project: places an atlas's
// sources, or throws when they do not fit.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public interface ITextureAtlasBuilder<S extends IBitmapTextureAtlasSource, A>
{
	void build(int pAtlasWidth, int pAtlasHeight, List<S> pSources) throws TextureAtlasBuilderException;

	class TextureAtlasBuilderException extends Exception
	{
		public TextureAtlasBuilderException(final String pMessage)
		{
			super(pMessage);
		}
	}
}
