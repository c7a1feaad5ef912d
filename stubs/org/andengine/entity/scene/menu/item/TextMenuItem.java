// Stand-in for AndEngine's TextMenuItem, written for this project: a text that can stand as a menu
// item.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class TextMenuItem extends Text implements IMenuItem
{
	/**
	 * The id would tell menu items apart in a menu's click listener; the game sets none.
	 */
	public TextMenuItem(final int pID, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(0, 0, pFont, pText, new TextOptions(HorizontalAlign.LEFT), pVertexBufferObjectManager);
	}
}
