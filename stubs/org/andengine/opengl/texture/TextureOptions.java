// Stand-in for AndEngine's TextureOptions, written for this project; filtering means nothing
// without a renderer.
package org.andengine.opengl.texture;

public class TextureOptions
{
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
