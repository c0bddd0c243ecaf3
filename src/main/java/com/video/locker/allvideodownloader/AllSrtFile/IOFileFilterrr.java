package com.video.locker.allvideodownloader.AllSrtFile;

import java.io.FileFilter;
import java.io.FilenameFilter;

/**
 * A filter that answers both for a file and for a name within a folder.
 */
public interface IOFileFilterrr extends FileFilter, FilenameFilter
{
}
