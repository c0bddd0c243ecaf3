package com.video.locker.allvideodownloader.DClass;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Copies a listed video to a target path and has the media scanner index the copy; the source
 * stays.
 */
public class ShowCopyVideos {

    public static void startCopy(boolean useStream, Model_Video video, String path, Context context, boolean unusedFlag) throws IOException {
        StatusCopyVideos.startCopy(useStream, new File(video.getStr_path()), path, context, unusedFlag);
    }
}
