// Stand-in for AndEngine's EngineOptions, written for this project: holds the camera and the
// touch options the engine is made with.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions
{
	private final Camera mCamera;
	private final TouchOptions mTouchOptions = new TouchOptions();

	/**
	 * Full screen, orientation and resolution policy are the manifest's and the layout's business
	 * here; the stand-in keeps the camera.
	 */
	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final RatioResolutionPolicy pResolutionPolicy, final Camera pCamera)
	{
		mCamera = pCamera;
	}

	public Camera getCamera()
	{
		return mCamera;
	}

	public TouchOptions getTouchOptions()
	{
		return mTouchOptions;
	}
}
