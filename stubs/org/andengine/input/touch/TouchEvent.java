// Stand-in for AndEngine's TouchEvent, written for this project: a touch in scene coordinates,
// with MotionEvent's action.
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent
{
	private final int mAction;
	private final float mX;
	private final float mY;

	public TouchEvent(final int pAction, final float pX, final float pY)
	{
		mAction = pAction;
		mX = pX;
		mY = pY;
	}

	public boolean isActionDown()
	{
		return mAction == MotionEvent.ACTION_DOWN;
	}

	public boolean isActionUp()
	{
		return mAction == MotionEvent.ACTION_UP || mAction == MotionEvent.ACTION_CANCEL;
	}

	public float getX()
	{
		return mX;
	}

	public float getY()
	{
		return mY;
	}
}
