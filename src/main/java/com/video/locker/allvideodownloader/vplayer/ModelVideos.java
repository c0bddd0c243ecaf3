/*
 * Holds one video's fields for the list adapters. Most fields are fixed at construction. Title and
 * path change together on rename, and the bitmap, card colour and thumbnail path have setters. The
 * constructor takes two int arguments that it never stores, and card colour can be set but has no
 * getter.
 */
package com.video.locker.allvideodownloader.vplayer;

import android.graphics.Bitmap;

/**
 * One MediaStore video row of the library lists: id, size text, title with extension, date taken
 * (epoch ms), path, thumbnail, "HH:MM:SS" duration, card colour, thumbnail path and MIME type.
 */
public class ModelVideos {
    private int id;
    private String size;
    private String title;
    private String dateTaken;
    private String data;
    private Bitmap bmp;
    private String duration;
    private int cardColor;
    private String bmpPath;
    private String mimeType;

    /**
     * ModelHidden calls this with a null bitmap, card colour 0 and a null MIME type.
     */
    public ModelVideos(int id, String size, int unused1, int unused2, String title, String dateTaken, String data,
                       Bitmap bmp, String duration, int cardColor, String bmpPath, String mimeType) {
        this.id = id;
        this.size = size;
        this.title = title;
        this.dateTaken = dateTaken;
        this.data = data;
        this.bmp = bmp;
        this.duration = duration;
        this.cardColor = cardColor;
        this.bmpPath = bmpPath;
        this.mimeType = mimeType;
    }

    public int getId() {
        return id;
    }

    public String getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDateTaken() {
        return dateTaken;
    }

    public String getData() {
        return data;
    }

    /**
     * The rename in VideoRowsAdapter sets this and the title after the file has been moved.
     */
    public void setData(String data) {
        this.data = data;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }

    public String getDuration() {
        return duration;
    }

    public void setCardColor(int cardColor) {
        this.cardColor = cardColor;
    }

    /**
     * An empty string makes VideoRowsAdapter show getBmp() instead of loading this path with
     * Glide.
     */
    public String getBmpPath() {
        return bmpPath;
    }

    public void setBmpPath(String bmpPath) {
        this.bmpPath = bmpPath;
    }

    public String getMimeType() {
        return mimeType;
    }
}
