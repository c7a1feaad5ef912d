// Stand-in for AndEngine's RenderSurfaceView, written for this project: the view the game is shown
// in. It draws nothing; its touches go to the engine.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View
{
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext)
	{
		super(pContext);
	}

	/**
	 * The listener is the game activity; the stand-in creates the game when the activity first
	 * resumes, so only the engine is kept.
	 */
	public void setRenderer(final Engine pEngine, final Context pRendererListener)
	{
		mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pEvent)
	{
		return mEngine.onTouch(this, pEvent);
	}
}
