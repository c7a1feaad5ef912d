// Stand-in for AndEngine's HorizontalAlign, written for this project.
package org.andengine.util;

public enum HorizontalAlign
{
	LEFT,
	CENTER
}
