// Stand-in for AndEngine's BlackPawnTextureAtlasBuilder, written for this project: packs the
// sources, largest first, into a binary tree of free rectangles, keeping the border spacing at
// the atlas's edges, the source spacing between sources and the padding around each.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BlackPawnTextureAtlasBuilder<S extends IBitmapTextureAtlasSource, A> implements ITextureAtlasBuilder<S, A>
{
	private final int mBorderSpacing;
	private final int mSourceSpacing;
	private final int mPadding;

	public BlackPawnTextureAtlasBuilder(final int pBorderSpacing, final int pSourceSpacing, final int pPadding)
	{
		mBorderSpacing = pBorderSpacing;
		mSourceSpacing = pSourceSpacing;
		mPadding = pPadding;
	}

	@Override
	public void build(final int pAtlasWidth, final int pAtlasHeight, final List<S> pSources) throws TextureAtlasBuilderException
	{
		final List<S> sources = new ArrayList<S>(pSources);
		Collections.sort(sources, new Comparator<S>()
		{
			@Override
			public int compare(final S pLeft, final S pRight)
			{
				return Integer.compare(pRight.getTextureWidth() * pRight.getTextureHeight(), pLeft.getTextureWidth() * pLeft.getTextureHeight());
			}
		});
		// Each node but the last in a row or column also holds the source spacing after it, so the
		// free space starts one spacing wider than the atlas's inside.
		final Node root = new Node(mBorderSpacing, mBorderSpacing, pAtlasWidth - 2 * mBorderSpacing + mSourceSpacing, pAtlasHeight - 2 * mBorderSpacing + mSourceSpacing);
		for (final S source : sources)
		{
			final Node node = root.insert(source.getTextureWidth() + 2 * mPadding + mSourceSpacing, source.getTextureHeight() + 2 * mPadding + mSourceSpacing);
			if (node == null)
			{
				throw new TextureAtlasBuilderException("A " + source.getTextureWidth() + "x" + source.getTextureHeight() + " source does not fit in the " + pAtlasWidth + "x" + pAtlasHeight + " atlas.");
			}
			source.setTexturePosition(node.mX + mPadding, node.mY + mPadding);
		}
	}

	private static class Node
	{
		private final int mX;
		private final int mY;
		private final int mWidth;
		private final int mHeight;
		private Node mFirst;
		private Node mSecond;
		private boolean mTaken;

		Node(final int pX, final int pY, final int pWidth, final int pHeight)
		{
			mX = pX;
			mY = pY;
			mWidth = pWidth;
			mHeight = pHeight;
		}

		Node insert(final int pWidth, final int pHeight)
		{
			if (mFirst != null)
			{
				final Node node = mFirst.insert(pWidth, pHeight);
				return node != null ? node : mSecond.insert(pWidth, pHeight);
			}
			if (mTaken || pWidth > mWidth || pHeight > mHeight)
			{
				return null;
			}
			if (pWidth == mWidth && pHeight == mHeight)
			{
				mTaken = true;
				return this;
			}
			// Split along the side with more room left, then place in the first part.
			if (mWidth - pWidth > mHeight - pHeight)
			{
				mFirst = new Node(mX, mY, pWidth, mHeight);
				mSecond = new Node(mX + pWidth, mY, mWidth - pWidth, mHeight);
			}
			else
			{
				mFirst = new Node(mX, mY, mWidth, pHeight);
				mSecond = new Node(mX, mY + pHeight, mWidth, mHeight - pHeight);
			}
			return mFirst.insert(pWidth, pHeight);
		}
	}
}
