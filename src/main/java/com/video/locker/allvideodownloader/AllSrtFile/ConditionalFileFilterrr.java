package com.video.locker.allvideodownloader.AllSrtFile;

import java.util.List;

/**
 * A filter made of other filters. The list methods let callers change the member filters after
 * construction.
 */
public interface ConditionalFileFilterrr
{

    void addFileFilter(IOFileFilterrr ioFileFilter);

    List<IOFileFilterrr> getFileFilters();

    boolean removeFileFilter(IOFileFilterrr ioFileFilter);

    void setFileFilters(List<IOFileFilterrr> list);

}
