package com.video.locker.allvideodownloader.AllSrtFile;

import java.io.File;

/**
 * Base filter: each accept form answers through the other, so a subclass overrides one of them.
 */
public abstract class AbstractFileFilterrr implements IOFileFilterrr
{
    public boolean accept(File file)
    {
        return accept(file.getParentFile(), file.getName());
    }

    public boolean accept(File dir, String name)
    {
        return accept(new File(dir, name));
    }
}
