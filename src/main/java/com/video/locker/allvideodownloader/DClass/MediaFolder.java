/*
 * Groups a list of Model_Video entries under a folder name for display. The constructor takes the
 * first entry that has a path as the thumbnail path, then setNoOfVideos fills the parent path from
 * the first entry's folder path and caches the count and its label. getNoOfVideosTxt rebuilds the
 * label when it is missing or when asked to. equals matches folders by name and, where both are
 * known, by parent.
 */
package com.video.locker.allvideodownloader.DClass;

import java.io.Serializable;
import java.util.ArrayList;

public class MediaFolder implements Serializable {
    private String mVideoFolderName,mNoOfVideosTxt;
    private ArrayList<Model_Video> mVideoList;
    private int mNoOfVideos;
    private String mThumbPath;
    private long mLastModified;
    private String mParent,folderpath;

    public String getFolderpath() {
        return folderpath;
    }

    public void setFolderpath(String folderpath) {
        this.folderpath = folderpath;
    }



    public String getParent() {
        return mParent;
    }

    public MediaFolder(String VideoFolderName, ArrayList<Model_Video> videoList, long lastModified) {
        // Computed from the argument before the list is stored. It stays null when the list is
        // null or when no entry has a path.
        this.mThumbPath = getFirstVideoPath(videoList);
        this.mVideoFolderName = VideoFolderName;
        this.mVideoList = videoList;
        this.mLastModified = lastModified;
        // Must come after mVideoList is assigned, because setNoOfVideos reads the list to set the
        // parent, the count and the label.
        setNoOfVideos();
    }

    /**
     * Returns the path of the first video in the list that has one.
     */
    private String getFirstVideoPath(ArrayList<Model_Video> videoList) {
        if(videoList == null)
            return null;
        for(int i=0; i< videoList.size(); i++) {
            Model_Video video = videoList.get(i);
            if(video!=null&&video.getStr_path() != null) {
                return videoList.get(i).getStr_path();
            }
        }
        return null;
    }

    public ArrayList<Model_Video> getVideoList() {
        return mVideoList;
    }

    public String getVideoFolderName() {
        return mVideoFolderName;
    }

    public void setVideoFolderName(String videoFolderName) {
        this.mVideoFolderName = videoFolderName;
    }

    /**
     * The label is rebuilt when it was never built and a list exists, or whenever force is true;
     * mNoOfVideos is refreshed along with it. Example: 1 entry gives "1 video", 3 entries give "3
     * video(s)", and an empty list gives "0 video(s)".
     */
    public String getNoOfVideosTxt(boolean force) {
        if((mNoOfVideosTxt==null&&mVideoList!=null)|| force) {
            mNoOfVideos = mVideoList.size();
            if (mNoOfVideos == 1)
                mNoOfVideosTxt = mNoOfVideos + " video";
            else
                mNoOfVideosTxt = mNoOfVideos + " video(s)";

        }
        return mNoOfVideosTxt;
    }


    @Override
    public boolean equals(Object o) {
        try {
            if(o instanceof MediaFolder) {
                MediaFolder other = (MediaFolder) o;
                // Equal non-null names are enough when either parent is null; parents are compared
                // only when both are set. Any other case, or any exception, falls through to
                // identity comparison.
                if(other.getVideoFolderName()!=null && this.mVideoFolderName!=null &&
                        other.getVideoFolderName().equals(this.mVideoFolderName)) {
                    if (other.getParent() != null && this.mParent != null) {
                        return other.getParent().equals(this.mParent);
                    } else
                        return true;
                }
            }
        } catch (Exception e) {
        }

        return super.equals(o);
    }

    /**
     * Returns the thumbnail path, meaning the first entry's file path, not the folder path.
     */
    public String getPath() {
        return mThumbPath;
    }


    public void setParent(String parent) {
        this.mParent = parent;
    }




    public int getNoOfVideos() {
        return mNoOfVideos;
    }

    public void setNoOfVideos() {
        try {
            // The parent is filled only while it is still null, so a later call keeps a parent
            // that was already set.
            if (mParent == null && mVideoList != null && mVideoList.size() > 0)
                mParent = mVideoList.get(0).getStr_fpath();
            // A null or empty list leaves the count at its current value and leaves the label
            // untouched.
            if (mVideoList != null && mVideoList.size() > 0) {
                mNoOfVideos = mVideoList.size();
                if (this.mNoOfVideos == 1)
                    mNoOfVideosTxt = mNoOfVideos + " video";
                else
                    mNoOfVideosTxt = mNoOfVideos + " video(s)";
            }
        } catch (Exception e) {
        }
    }

}
