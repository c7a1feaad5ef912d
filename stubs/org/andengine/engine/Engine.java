// Stand-in for AndEngine's Engine, written for this project: it renders nothing. While started it
// runs one frame every 16 ms on the main looper (so Robolectric's clock drives it): the queued
// update-thread runnables, then the scene's update handlers, modifiers and children.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class Engine
{
	private static final long FRAME_MILLIS = 16;

	private final EngineOptions mEngineOptions;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private volatile Scene mScene;
	private boolean mRunning;
	private long mLastFrameMillis;

	private final Runnable mFrame = new Runnable()
	{
		@Override
		public void run()
		{
			final long now = SystemClock.uptimeMillis();
			onUpdate((now - mLastFrameMillis) / 1000f);
			mLastFrameMillis = now;
			mHandler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public Engine(final EngineOptions pEngineOptions)
	{
		mEngineOptions = pEngineOptions;
	}

	public void setScene(final Scene pScene)
	{
		mScene = pScene;
	}

	public void runOnUpdateThread(final Runnable pRunnable)
	{
		synchronized (mUpdateThreadRunnables)
		{
			mUpdateThreadRunnables.add(pRunnable);
		}
	}

	public void start()
	{
		if (!mRunning)
		{
			mRunning = true;
			mLastFrameMillis = SystemClock.uptimeMillis();
			mHandler.postDelayed(mFrame, FRAME_MILLIS);
		}
	}

	public void stop()
	{
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}

	public boolean isRunning()
	{
		return mRunning;
	}

	private void onUpdate(final float pSecondsElapsed)
	{
		final ArrayList<Runnable> runnables;
		synchronized (mUpdateThreadRunnables)
		{
			runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
			mUpdateThreadRunnables.clear();
		}
		for (final Runnable runnable : runnables)
		{
			runnable.run();
		}
		final Scene scene = mScene;
		if (scene != null)
		{
			scene.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Hands a touch on the surface view to the scene, in camera coordinates. Only the first pointer
	 * is passed on.
	 */
	public boolean onTouch(final View pView, final MotionEvent pEvent)
	{
		final Camera camera = mEngineOptions.getCamera();
		final float x = camera.getXMin() + pEvent.getX() * camera.getWidth() / pView.getWidth();
		final float y = camera.getYMin() + pEvent.getY() * camera.getHeight() / pView.getHeight();
		final Scene scene = mScene;
		return scene != null && scene.onSceneTouchEvent(new TouchEvent(pEvent.getActionMasked(), x, y));
	}
}
