// Stand-in for AndEngine's Line, written for this project: a segment from (x, y) to (x2, y2). Its
// width and colour only matter when it is drawn.
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class Line extends Entity
{
	private final float mX2;
	private final float mY2;

	public Line(final float pX1, final float pY1, final float pX2, final float pY2, final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX1, pY1, 0, 0);
		mX2 = pX2;
		mY2 = pY2;
	}

	public float getX2()
	{
		return mX2;
	}

	public float getY2()
	{
		return mY2;
	}

	public void setLineWidth(final float pLineWidth)
	{
	}

	public void setColor(final Color pColor)
	{
	}
}
