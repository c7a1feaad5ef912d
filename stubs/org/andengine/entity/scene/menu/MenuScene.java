// Stand-in for AndEngine's MenuScene, written for this project: a scene that listens to its own
// touches. The game attaches its items itself and adds none as menu items.
package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene implements IOnSceneTouchListener
{
	public MenuScene(final Camera pCamera)
	{
	}

	/**
	 * Lays out the menu items; there are none, so the attached entities stay where they were put.
	 */
	public void buildAnimations()
	{
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent)
	{
		return false;
	}
}
