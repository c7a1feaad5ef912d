/*
 * Extends the AndEngine Sprite with public mutable fields that other code reads and writes. It
 * adds no behavior of its own, and its point, number and flag fields start at zero or false.
 */
package com.nm.generaladaptiveapps;

import android.graphics.PointF;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CustomSpriteFM extends Sprite 
{
	public PointF sP = new PointF();
	public PointF eP = new PointF();
	public PointF dP = new PointF();
	public PointF gP = new PointF();
	public float currentAngle;
	public float moveTime;
	public boolean toMove;
	public boolean isIn;
	public boolean isNorm;
	public int loop;
	public int joints;
	public int currentJ;
	public boolean isBlank;
	public PointF fP = new PointF();
	/**
	 * The int coordinates are widened to float for the Sprite constructor.
	 */
	public CustomSpriteFM(int pX, int pY, ITextureRegion pTextureRegion, VertexBufferObjectManager vertexBufferObjectManager) 
	{
		super(pX, pY, pTextureRegion, vertexBufferObjectManager);
	}
}
