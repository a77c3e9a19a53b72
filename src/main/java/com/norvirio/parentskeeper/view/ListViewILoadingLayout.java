/*
 * Contract for a pull-to-refresh loading layout: set and read its State, pass it the pull
 * distance, and report its content size.
 */
package com.norvirio.parentskeeper.view;

public interface ListViewILoadingLayout {
	public void setState(State statusNone);

	public State getState();

	public void onPull(float delta);

	public int getContentSize();

	public enum State {
		NONE, 
		RESET, 
		PULL_TO_REFRESH, 
		RELEASE_TO_REFRESH, 
		REFRESHING, 
		@Deprecated
		LOADING, 
		NO_MORE_DATA
	}

}
