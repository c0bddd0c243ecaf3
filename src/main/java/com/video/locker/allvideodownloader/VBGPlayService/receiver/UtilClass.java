/*
 * Two mutable static flags for playing and paused state, both starting false.
 */
package com.video.locker.allvideodownloader.VBGPlayService.receiver;

public class UtilClass {

	public static Boolean playing = false;
	public static boolean pause = false;
}
