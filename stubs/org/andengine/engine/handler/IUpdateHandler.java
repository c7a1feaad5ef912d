// Stand-in for AndEngine's IUpdateHandler, written for this project: called once a frame with the
// seconds elapsed.
package org.andengine.engine.handler;

public interface IUpdateHandler
{
	void onUpdate(float pSecondsElapsed);

	void reset();
}
