// Stand-in for AndEngine's FontManager, written for this project: with no glyph textures there is
// nothing for it to manage.
package org.andengine.opengl.font;

public class FontManager
{
}
