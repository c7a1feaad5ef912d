// Stand-in for AndEngine's Entity, written for this project: the shared base of scenes, sprites,
// texts and lines. Top-left origin, y grows downward; scaling is about the scale centre, the
// middle of the entity unless set. Nothing is drawn.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.MoveModifier;

public class Entity implements IEntity
{
	private float mX;
	private float mY;
	private float mWidth;
	private float mHeight;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private float mScaleCenterX = Float.NaN;
	private float mScaleCenterY = Float.NaN;
	private int mZIndex;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<MoveModifier> mEntityModifiers = new ArrayList<MoveModifier>();

	public Entity()
	{
	}

	public Entity(final float pX, final float pY, final float pWidth, final float pHeight)
	{
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getX()
	{
		return mX;
	}

	public float getY()
	{
		return mY;
	}

	@Override
	public void setPosition(final float pX, final float pY)
	{
		mX = pX;
		mY = pY;
	}

	@Override
	public float getWidth()
	{
		return mWidth;
	}

	public float getHeight()
	{
		return mHeight;
	}

	@Override
	public void setSize(final float pWidth, final float pHeight)
	{
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public void setScale(final float pScale)
	{
		mScaleX = pScale;
		mScaleY = pScale;
	}

	public float getScaleX()
	{
		return mScaleX;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY)
	{
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	public float getWidthScaled()
	{
		return mWidth * mScaleX;
	}

	public float getHeightScaled()
	{
		return mHeight * mScaleY;
	}

	public void setZIndex(final int pZIndex)
	{
		mZIndex = pZIndex;
	}

	/**
	 * Nothing here looks entities up by tag, so the tag is not kept.
	 */
	public void setTag(final int pTag)
	{
	}

	public int getChildCount()
	{
		return mChildren.size();
	}

	public Entity getChildByIndex(final int pIndex)
	{
		return mChildren.get(pIndex);
	}

	public void attachChild(final IEntity pEntity)
	{
		final Entity child = (Entity) pEntity;
		child.detachSelf();
		child.mParent = this;
		mChildren.add(child);
	}

	@Override
	public boolean detachSelf()
	{
		if (mParent == null)
		{
			return false;
		}
		mParent.mChildren.remove(this);
		mParent = null;
		return true;
	}

	public void detachChildren()
	{
		for (final Entity child : mChildren)
		{
			child.mParent = null;
		}
		mChildren.clear();
	}

	/**
	 * Orders the children by z-index, lowest first; equal indices keep their order.
	 */
	public void sortChildren()
	{
		Collections.sort(mChildren, new Comparator<Entity>()
		{
			@Override
			public int compare(final Entity pLeft, final Entity pRight)
			{
				return Integer.compare(pLeft.mZIndex, pRight.mZIndex);
			}
		});
	}

	/**
	 * Nothing to release: without a renderer there are no buffers or textures behind an entity.
	 */
	@Override
	public void dispose()
	{
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler)
	{
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler)
	{
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	public void registerEntityModifier(final MoveModifier pEntityModifier)
	{
		mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers()
	{
		mEntityModifiers.clear();
	}

	private float getScaleCenterX()
	{
		return Float.isNaN(mScaleCenterX) ? mWidth / 2 : mScaleCenterX;
	}

	private float getScaleCenterY()
	{
		return Float.isNaN(mScaleCenterY) ? mHeight / 2 : mScaleCenterY;
	}

	/**
	 * Turns a point in this entity's own, unscaled space into scene coordinates.
	 */
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY)
	{
		final float x = mX + getScaleCenterX() + (pX - getScaleCenterX()) * mScaleX;
		final float y = mY + getScaleCenterY() + (pY - getScaleCenterY()) * mScaleY;
		return mParent == null ? new float[] { x, y } : mParent.convertLocalToSceneCoordinates(x, y);
	}

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY)
	{
		final float[] xy = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
		xy[0] = (xy[0] - mX - getScaleCenterX()) / mScaleX + getScaleCenterX();
		xy[1] = (xy[1] - mY - getScaleCenterY()) / mScaleY + getScaleCenterY();
		return xy;
	}

	/**
	 * Whether the scene point lies on this entity, scaled and placed as it is.
	 */
	public boolean contains(final float pX, final float pY)
	{
		final float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
	}

	/**
	 * One frame: the update handlers, then the modifiers, then the children. Works on copies, so a
	 * handler or modifier registered from a callback runs from the next frame, and one removed
	 * from a callback runs no more.
	 */
	public void onUpdate(final float pSecondsElapsed)
	{
		for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(mUpdateHandlers))
		{
			if (mUpdateHandlers.contains(updateHandler))
			{
				updateHandler.onUpdate(pSecondsElapsed);
			}
		}
		for (final MoveModifier modifier : new ArrayList<MoveModifier>(mEntityModifiers))
		{
			if (mEntityModifiers.contains(modifier))
			{
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished())
				{
					mEntityModifiers.remove(modifier);
				}
			}
		}
		for (final Entity child : new ArrayList<Entity>(mChildren))
		{
			if (child.mParent == this)
			{
				child.onUpdate(pSecondsElapsed);
			}
		}
	}
}
