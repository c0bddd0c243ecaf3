/*
 * Declares a filter made of a list of Commons IO file filters that callers can add to, remove
 * from, read or replace.
 */
package com.video.locker.allvideodownloader.AllSrtFile;

import java.util.List;

import org.apache.commons.io.filefilter.IOFileFilter;

public interface ConditionalFileFilter
{

    void addFileFilter(IOFileFilter ioFileFilter);

    List<IOFileFilter> getFileFilters();

    boolean removeFileFilter(IOFileFilter ioFileFilter);

    void setFileFilters(List<IOFileFilter> list);

}
