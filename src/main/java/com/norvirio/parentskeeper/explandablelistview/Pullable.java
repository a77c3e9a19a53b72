/*
 * Lets a scrolling view report whether a pull down or up may start.
 */
package com.norvirio.parentskeeper.explandablelistview;

public interface  Pullable {

	boolean canPullDown();

	boolean canPullUp();
}
