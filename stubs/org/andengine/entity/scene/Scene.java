// Stand-in for AndEngine's Scene, written for this project: the root entity the engine shows. A
// touch inside a registered touch area goes to that area; any other touch, or one the area does
// not consume, goes to the scene touch listener.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity
{
	private Background mBackground = new Background(0, 0, 0);
	private IOnSceneTouchListener mOnSceneTouchListener;
	private final ArrayList<Sprite> mTouchAreas = new ArrayList<Sprite>();
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private Sprite mBoundTouchArea;

	public Background getBackground()
	{
		return mBackground;
	}

	public void setBackground(final Background pBackground)
	{
		mBackground = pBackground;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener)
	{
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void registerTouchArea(final Sprite pTouchArea)
	{
		mTouchAreas.add(pTouchArea);
	}

	/**
	 * With binding on, the moves and the lift that follow a down on a touch area go to that area
	 * wherever they are.
	 */
	public void setTouchAreaBindingOnActionDownEnabled(final boolean pTouchAreaBindingOnActionDownEnabled)
	{
		mTouchAreaBindingOnActionDownEnabled = pTouchAreaBindingOnActionDownEnabled;
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent)
	{
		final Sprite boundTouchArea = mBoundTouchArea;
		if (boundTouchArea != null && !pSceneTouchEvent.isActionDown())
		{
			if (pSceneTouchEvent.isActionUp())
			{
				mBoundTouchArea = null;
			}
			return onAreaTouched(boundTouchArea, pSceneTouchEvent);
		}
		for (int i = mTouchAreas.size() - 1; i >= 0; i--)
		{
			final Sprite touchArea = mTouchAreas.get(i);
			if (touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && onAreaTouched(touchArea, pSceneTouchEvent))
			{
				if (mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown())
				{
					mBoundTouchArea = touchArea;
				}
				return true;
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private static boolean onAreaTouched(final Sprite pTouchArea, final TouchEvent pSceneTouchEvent)
	{
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}
}
