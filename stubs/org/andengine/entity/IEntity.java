// Stand-in for AndEngine's IEntity, written for this project: the members the game calls through
// this type and through its menu items.
package org.andengine.entity;

public interface IEntity
{
	void setPosition(float pX, float pY);

	float getWidth();

	void setSize(float pWidth, float pHeight);

	boolean detachSelf();

	void dispose();
}
