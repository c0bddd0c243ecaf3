package com.video.locker.allvideodownloader.AllSrtFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * File helpers: copy one file, list the files of a tree by extension.
 */
public class FileUtilsss
{
    public static void copyFile(File srcFile, File destFile) throws IOException
    {
        try (InputStream in = new FileInputStream(srcFile); OutputStream out = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        destFile.setLastModified(srcFile.lastModified());
    }

    /**
     * The files under directory whose names end with one of the extensions (case ignored), going
     * into sub folders when recursive is true.
     */
    public static Collection<File> listFiles(File directory, String[] extensions, boolean recursive)
    {
        List<File> found = new ArrayList<>();
        File[] files = directory.listFiles();
        if (files == null) {
            return found;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (recursive) {
                    found.addAll(listFiles(file, extensions, true));
                }
            } else {
                for (String extension : extensions) {
                    if (file.getName().toLowerCase().endsWith("." + extension.toLowerCase())) {
                        found.add(file);
                        break;
                    }
                }
            }
        }
        return found;
    }
}
