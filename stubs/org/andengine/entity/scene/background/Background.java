// Stand-in for AndEngine's Background, written for this project: the colour behind a scene.
package org.andengine.entity.scene.background;

public class Background
{
	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public Background(final float pRed, final float pGreen, final float pBlue)
	{
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public float getRed()
	{
		return mRed;
	}

	public float getGreen()
	{
		return mGreen;
	}

	public float getBlue()
	{
		return mBlue;
	}
}
