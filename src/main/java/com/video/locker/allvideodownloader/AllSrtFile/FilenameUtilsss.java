package com.video.locker.allvideodownloader.AllSrtFile;

/**
 * File name helpers.
 */
public class FilenameUtilsss
{
    /**
     * The text after the last dot of the last path segment: "" when there is none, null for null.
     */
    public static String getExtension(String filename)
    {
        if (filename == null) {
            return null;
        }
        int dot = filename.lastIndexOf('.');
        int separator = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
        return dot > separator ? filename.substring(dot + 1) : "";
    }
}
