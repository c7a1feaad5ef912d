// Stand-in for AndEngine's BitmapTextureAtlas, written for this project; the game names it only as
// an atlas builder's type argument.
package org.andengine.opengl.texture.atlas.bitmap;

public class BitmapTextureAtlas
{
}
