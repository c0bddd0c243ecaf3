package com.video.locker.allvideodownloader.vplayer;

/**
 * One row of the hidden list: a table_hidden id joined with its MediaStore row. Id, size text,
 * title with extension, date taken (epoch ms), path, "HH:MM:SS" duration and the thumbnail path
 * saved when the video was hidden.
 */
public class ModelHidden {
    private int id;
    private String size;
    private String title;
    private String dateTaken;
    private String data;
    private String duration;
    private String thumb;

    public ModelHidden(int id, String size, int unused1, int unused2, String title, String dateTaken, String data,
                       String duration, String thumb) {
        this.id = id;
        this.size = size;
        this.title = title;
        this.dateTaken = dateTaken;
        this.data = data;
        this.duration = duration;
        this.thumb = thumb;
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

    public void setData(String data) {
        this.data = data;
    }

    public String getDuration() {
        return duration;
    }

    public String getThumb() {
        return thumb;
    }
}
