// Stand-in for AndEngine's SimpleBaseGameActivity, written for this project: builds the engine
// from onCreateEngineOptions and shows it in a RenderSurfaceView, creates the game (resources,
// then the scene) once, when the activity first resumes, and runs the engine while it is resumed.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;

public abstract class SimpleBaseGameActivity extends Activity
{
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	/**
	 * The activity holds these managers itself here; AndEngine's activity hands out the engine's
	 * own managers from these getters.
	 */
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private boolean mGameCreated;

	public abstract EngineOptions onCreateEngineOptions();

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		mEngine = new Engine(onCreateEngineOptions());
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine, this);
		setContentView(mRenderSurfaceView);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (!mGameCreated)
		{
			mGameCreated = true;
			// AndEngine creates resources and scene once the render surface is created, on its
			// render thread, not on resume.
			onCreateResources();
			mEngine.setScene(onCreateScene());
		}
		mEngine.start();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mEngine.stop();
	}

	public Engine getEngine()
	{
		return mEngine;
	}

	public TextureManager getTextureManager()
	{
		return mTextureManager;
	}

	public FontManager getFontManager()
	{
		return mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager()
	{
		return mVertexBufferObjectManager;
	}

	public void runOnUpdateThread(final Runnable pRunnable)
	{
		mEngine.runOnUpdateThread(pRunnable);
	}
}
