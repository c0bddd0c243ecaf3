/*
 * Receives the same list object that SortingHideVideoDialogue has just sorted in place.
 */
package com.video.locker.allvideodownloader.HideVideo;

import com.video.locker.allvideodownloader.DClass.Model_Video;

import java.util.ArrayList;

public interface SortingHideVideoCallBack {
    public void Sorting(ArrayList<Model_Video> pathlist);
}
