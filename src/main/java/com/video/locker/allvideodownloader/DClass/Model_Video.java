/*
 * Serializable record for one media entry. It holds the path, date, size, thumbnail, title,
 * duration and folder path as strings with getters and setters, plus an id. It also carries a
 * selection flag that starts true, and a directory flag with a list of child entries so entries
 * can nest.
 */
package com.video.locker.allvideodownloader.DClass;

import java.io.Serializable;
import java.util.ArrayList;

public class Model_Video implements Serializable {



    int id;

    public String str_path;
    public String str_date;
    public String str_size;
    public String str_thumb;
    public String str_title;
    public String str_duration;
    /**
     * Folder path of the entry; MediaFolder reads it from the first entry of its list to set its
     * parent.
     */
    public String str_fpath;

    public String getStr_path() {
        return str_path;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStr_path(String str_path) {
        this.str_path = str_path;
    }

    public String getStr_thumb() {
        return str_thumb;
    }

    public void setStr_thumb(String str_thumb) {
        this.str_thumb = str_thumb;
    }

    public void setStr_title(String str_title) {
        this.str_title = str_title;
    }

    public String getStr_title() {
        return str_title;
    }

    public void setStr_duration(String str_duration) {
        this.str_duration = str_duration;
    }

    public String getStr_duration() {
        return str_duration;
    }

    public void setStr_size(String str_size) {
        this.str_size = str_size;
    }

    public String getStr_size() {
        return str_size;
    }

    public void setStr_date(String str_date) {
        this.str_date = str_date;
    }

    public String getStr_date() {
        return str_date;
    }
    public void setStr_FPath(String str_fpath) {
        this.str_fpath = str_fpath;
    }

    public String getStr_fpath() {
        return str_fpath;
    }
    /**
     * Starts true, so every new entry counts as selected until something clears it.
     */
    public boolean isSelected =true;

    public boolean isDirectory;
    /**
     * Child entries for an entry that stands for a directory. No code here keeps it in step with
     * isDirectory.
     */
    public ArrayList<Model_Video> SubFile;

    public ArrayList<Model_Video> getSubFile() {
        return SubFile;
    }

    public void setSubFile(ArrayList<Model_Video> subFile) {
        SubFile = subFile;
    }

}
