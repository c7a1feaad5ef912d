// Stand-in for Vungle's EventListener, written for this project: the video ad callbacks.
package com.vungle.publisher;

public interface EventListener
{
	void onAdEnd(boolean wasCallToActionClicked);

	void onAdUnavailable(String reason);

	void onAdPlayableChanged(boolean isAdPlayable);

	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

	void onAdStart();
}
