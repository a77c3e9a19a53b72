/*
 * Keeps one static MediaPlayer and one path string for the whole process, behind a double null
 * check that locks on the class.
 */
package com.norvirio.parentskeeper.video.surfaeview;

import android.media.MediaPlayer;

/**
 * MediaPlayer为单例模式和全局模式
 */
public class MediaPlayUtil{
	private static MediaPlayer mediaPlayer;

	private static String pathString;


	public static void getInitanse(String path) {
		if (mediaPlayer == null) {
			synchronized (MediaPlayUtil.class) {
				if (mediaPlayer == null) {
				}
			}
		}
	}

}
