package com.video.locker.allvideodownloader.vplayer;

/**
 * One row of the hidden list: a table_hidden id joined with its MediaStore row. Id, size text,
 * title with extension, date taken (epoch ms), path, "HH:MM:SS" duration and the thumbnail path
 * saved when the video was hidden; a library row without a thumbnail, card colour or MIME type.
 */
public class ModelHidden extends ModelVideos {

    public ModelHidden(int id, String size, int unused1, int unused2, String title, String dateTaken, String data,
                       String duration, String thumb) {
        super(id, size, unused1, unused2, title, dateTaken, data, null, duration, 0, thumb, null);
    }

    public String getThumb() {
        return getBmpPath();
    }
}
