/*
 * A Commons IO filter that accepts only directories, shared as a single instance under two
 * constant names.
 */
package com.video.locker.allvideodownloader.AllSrtFile;

import java.io.File;
import java.io.Serializable;

import org.apache.commons.io.filefilter.AbstractFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;

public class DirectoryFileFilter extends AbstractFileFilter implements Serializable
{

    private static final long serialVersionUID = -5148237843784525732L;

    public static final IOFileFilter DIRECTORY = new DirectoryFileFilter();

    public static final IOFileFilter INSTANCE = DIRECTORY;

    protected DirectoryFileFilter()
    {
    }

    public boolean accept(File file)
    {
        // Paths that do not exist fail this check too.
        return file.isDirectory();
    }

}
