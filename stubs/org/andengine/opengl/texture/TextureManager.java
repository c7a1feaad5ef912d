// Stand-in for AndEngine's TextureManager, written for this project: with no renderer there are no
// textures on a GPU for it to manage.
package org.andengine.opengl.texture;

public class TextureManager
{
}
