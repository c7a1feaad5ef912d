// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory, written for this project: a
// region made from an asset takes that image's size.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory
{
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath)
	{
		// The path is kept as given here; AndEngine's version throws IllegalArgumentException
		// unless the path is empty or ends with a slash.
		sAssetBasePath = pAssetBasePath;
	}

	public static ITextureRegion createFromAsset(final BuildableBitmapTextureAtlas pAtlas, final AssetManager pAssetManager, final String pAssetPath)
	{
		final String assetPath = sAssetBasePath + pAssetPath;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pAssetManager.open(assetPath))
		{
			BitmapFactory.decodeStream(in, null, options);
		}
		catch (final IOException e)
		{
			throw new IllegalArgumentException("Could not read asset " + assetPath, e);
		}
		final TextureRegion region = new TextureRegion(assetPath, options.outWidth, options.outHeight);
		pAtlas.addTextureAtlasSource(region);
		return region;
	}
}
