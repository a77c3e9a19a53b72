/*
 * Single-method callback; implementers receive a URL string through playUrl.
 */
package com.norvirio.parentskeeper.interfaces;

public interface MusicPlayerOncli {
	public void playUrl(String url);
}
