// Stand-in for AndEngine's MoveModifier, written for this project: moves an entity in a straight
// line over its duration, then calls onModifierFinished.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Sets the position by elapsed share of the duration: 0.5 s of 2 s, x 0 to 100, gives x 25.
 */
public class MoveModifier
{
	private final float mDuration;
	private final float mFromX;
	private final float mToX;
	private final float mFromY;
	private final float mToY;
	private float mSecondsElapsed;
	private boolean mFinished;

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY)
	{
		mDuration = pDuration;
		mFromX = pFromX;
		mToX = pToX;
		mFromY = pFromY;
		mToY = pToY;
	}

	public void onUpdate(final float pSecondsElapsed, final IEntity pEntity)
	{
		if (mFinished)
		{
			return;
		}
		mSecondsElapsed = Math.min(mSecondsElapsed + pSecondsElapsed, mDuration);
		final float percentage = mDuration <= 0 ? 1 : mSecondsElapsed / mDuration;
		pEntity.setPosition(mFromX + (mToX - mFromX) * percentage, mFromY + (mToY - mFromY) * percentage);
		if (mSecondsElapsed >= mDuration)
		{
			mFinished = true;
			onModifierFinished(pEntity);
		}
	}

	public boolean isFinished()
	{
		return mFinished;
	}

	protected void onModifierFinished(final IEntity pItem)
	{
	}
}
