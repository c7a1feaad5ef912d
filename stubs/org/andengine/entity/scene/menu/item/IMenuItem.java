// Stand-in for AndEngine's IMenuItem, written for this project.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.IEntity;

public interface IMenuItem extends IEntity
{
}
