/*
 * Copies one file to a target path and then asks the media scanner to index the target; the source
 * is never deleted. startCopy checks that the source is readable and the target writable, then
 * opens the target either as a buffered stream or as a random-access channel. Whichever output was
 * opened picks the copyFile overload: the stream one reads a read-only memory map in 8192-byte
 * chunks, the channel one uses transferFrom. scanFile resolves the target through the Storage
 * Access Framework tree URI stored under "URI" when the path is on a removable card, and
 * broadcasts a scan request for the resulting URI.
 */
package com.video.locker.allvideodownloader.DClass;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;

public class StatusCopyVideos {

    /**
     * unusedFlag is never read. A failure to open, copy or close reaches the caller.
     */
    public static void startCopy(boolean useStream, File file, String path, Context context, boolean unusedFlag) throws IOException {
        FileChannel targetChannel;
        BufferedOutputStream bufferedOutputStream;
        BufferedInputStream bufferedInputStream;
        FileChannel sourceChannel;
        try {
            // A null file, or a null path, throws NullPointerException, which the outer catch
            // turns into an IOException.
            File sourceFile = new File(file.getPath());
            if (isReadable(sourceFile)) {
                Log.d("kkkk--->>>", "----999----");
                bufferedInputStream = new BufferedInputStream(new FileInputStream(sourceFile));
                sourceChannel = null;
                try {
                    // An IOException here leaves sourceChannel null, so no copy is made and no
                    // error is reported.
                    sourceChannel = new RandomAccessFile(sourceFile, "r").getChannel();
                } catch (IOException e) {
                } catch (Throwable e) {
                    // Any other failure while opening still scans the target before it is
                    // rethrown; a runtime error then reaches the caller wrapped in an IOException.
                    Log.d("kkkk--->>>", "----424242----");
                    scanFile(path, context);
                    throw e;
                }
            } else {
                bufferedInputStream = null;
                sourceChannel = null;
            }
            File targetFile = new File(path);
            // Missing parent folders are made before the writability probe, which cannot create
            // the file without them. A bare file name has no parent, so the NullPointerException
            // becomes an IOException.
            targetFile.getParentFile().mkdirs();
            Log.d("kkkk--->>>", "----303030----" + targetFile);
            // With no source to read, or a target that is not writable, both outputs stay null, so
            // an existing target is not emptied and the copy is skipped. Cleanup and the scan still
            // run.
            if (sourceChannel != null && isWritable(targetFile)) {
                Log.d("kkkk--->>>", "----303030--000--" + targetFile);
                if (useStream) {
                    Log.d("kkkk--->>>", "----313131----");
                    // Without append, an existing target is emptied here before the copy.
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
                    targetChannel = null;
                } else {
                    Log.d("kkkk--->>>", "----323232----");
                    // Mode "rw" keeps old content; copyFile truncates to the copied length
                    // afterwards.
                    targetChannel = new RandomAccessFile(targetFile, "rw").getChannel();
                    bufferedOutputStream = null;
                }
            } else {
                targetChannel = null;
                bufferedOutputStream = null;
            }
            // At most one output is open, so exactly one copyFile overload runs when the source
            // opened.
            if (sourceChannel != null) {
                Log.d("kkkk--->>>", "----393939----");
                if (bufferedOutputStream != null) {
                    copyFile(sourceChannel, bufferedOutputStream, file);
                } else if (targetChannel != null) {
                    copyFile(sourceChannel, targetChannel, file);
                }
            }
            Log.d("kkkk--->>>", "----424242----");
            // A failure to close the source is only logged, while failures closing the outputs
            // reach the caller and skip the scan.
            if (sourceChannel != null) {
                try {
                    sourceChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (targetChannel != null) {
                targetChannel.close();
            }
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
            if (bufferedOutputStream != null) {
                bufferedOutputStream.close();
            }
            if (path != null) {
                Log.d("kkkk--->>>", "----434343----");
            }
            scanFile(path, context);
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }

    /**
     * With isDirectory false, a path under the card's tree URI gets its missing folders and an
     * empty file created before the scan; otherwise the plain file URI is used.
     */
    public static void scanFile(String path, Context context) {
        DocumentFile documentFile;
        if (path != null) {
            File file = new File(path);
            DocumentFile resolved = getDocumentFile(file, false, context);
            if (resolved == null) {
                documentFile = DocumentFile.fromFile(new File(path));
            } else {
                documentFile = resolved;
            }
            scanFile(documentFile.getUri(), context);
        }
    }

    private static void scanFile(Uri uri, Context context) {
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
    }

    /**
     * Null when the file is on no removable-card root, equals that root, no tree URI is stored, or
     * anything throws.
     */
    public static DocumentFile getDocumentFile(File file, boolean isDirectory, Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return DocumentFile.fromFile(file);
        }
        String extSdCardFolder = getExtSdCardFolder(file, context);
        if (extSdCardFolder == null) {
            return null;
        }
        try {
            String canonicalPath = file.getCanonicalPath();
            if (!extSdCardFolder.equals(canonicalPath)) {
                // For root "/storage/card" and file "/storage/card/Status/v.mp4", this gives
                // "Status/v.mp4".
                String relativePath = canonicalPath.substring(extSdCardFolder.length() + 1);
                String treeUri = PreferenceManager.getDefaultSharedPreferences(context).getString("URI", null);
                // With no stored tree URI there is no document to walk.
                Uri uri = treeUri == null ? null : Uri.parse(treeUri);
                if (uri == null) {
                    return null;
                }
                DocumentFile current = DocumentFile.fromTreeUri(context, uri);
                String[] parts = relativePath.split("\\/");
                for (int i = 0; i < parts.length; i++) {
                    DocumentFile child = current.findFile(parts[i]);
                    if (child == null) {
                        // Only the last missing part becomes a file, with MIME type "image";
                        // earlier ones become folders.
                        if (i >= parts.length - 1 && !isDirectory) {
                            current = current.createFile("image", parts[i]);
                        } else {
                            current = current.createDirectory(parts[i]);
                        }
                    } else {
                        current = child;
                    }
                }
                return current;
            }
        } catch (IOException e) {
            return null;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The first root that is a plain string prefix of the canonical path wins.
     */
    private static String getExtSdCardFolder(File file, Context context) {
        String[] extSdCardPaths = getExtSdCardPaths(context);
        int i = 0;
        while (i < extSdCardPaths.length) {
            try {
                if (file.getCanonicalPath().startsWith(extSdCardPaths[i])) {
                    return extSdCardPaths[i];
                }
            } catch (IOException e) {
            }
            i++;
        }
        return null;
    }

    /**
     * Secondary app-specific directories are cut back before "/Android/data" to find card roots,
     * with a fixed fallback when none is found.
     */
    private static String[] getExtSdCardPaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : context.getExternalFilesDirs("external")) {
            if (file != null && !file.equals(context.getExternalFilesDir("external"))) {
                int dataIndex = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (dataIndex >= 0) {
                    String canonical = null;
                    String root = file.getAbsolutePath().substring(0, dataIndex);
                    try {
                        canonical = new File(root).getCanonicalPath();
                    } catch (IOException e) {
                    }
                    if (canonical != null) {
                        root = canonical;
                    }
                    paths.add(root);
                }
            }
        }
        if (paths.isEmpty()) {
            paths.add("/storage/sdcard1");
        }
        return paths.toArray(new String[0]);
    }

    public static boolean isReadable(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            return file.canRead();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * The append-mode probe keeps existing content, and a file it created is deleted again before
     * canWrite is returned.
     */
    public static boolean isWritable(File file) {
        if (file == null) {
            return false;
        }
        boolean exists = file.exists();
        try {
            new FileOutputStream(file, true).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        boolean canWrite = file.canWrite();
        if (!exists) {
            file.delete();
        }
        return canWrite;
    }

    private static void copyFile(FileChannel sourceChannel, FileChannel targetChannel, File file) throws IOException {
        CustomReadableByteChannel customReadableByteChannel = new CustomReadableByteChannel(sourceChannel);
        Log.d("sssss---", "---size---000---" + file.length());
        // Copies file.length() bytes, read before the transfer. The wrapper's 0-at-EOF makes
        // transferFrom stop early rather than fail. The target is cut to what was copied, so a
        // longer old target leaves no trailing bytes.
        targetChannel.truncate(targetChannel.transferFrom(customReadableByteChannel, 0, file.length()));
    }

    private static void copyFile(FileChannel sourceChannel, BufferedOutputStream bufferedOutputStream, File file) throws IOException {
        Log.d("sssss---", "---size---111---" + file.length());
        // Maps the number of bytes file.length() reports at this moment.
        MappedByteBuffer map = sourceChannel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
        // For a 20000-byte file, two 8192-byte gets copy 16384 bytes, and the underflow catch
        // copies the last 3616 one at a time. An empty file never enters the loop.
        byte[] bytes = new byte[8192];
        int count = -1;
        while (map.hasRemaining() && count != 0) {
            try {
                try {
                    int start = map.position();
                    count = map.get(bytes).position() - start;
                } catch (BufferUnderflowException e) {
                    // Fewer than a full chunk left: copy the rest byte by byte
                    e.printStackTrace();
                    count = 0;
                    int index = 0;
                    while (index < 8192 && map.hasRemaining()) {
                        bytes[index] = map.get();
                        count++;
                        index++;
                    }
                }
                if (count == -1) {
                    break;
                }
                bufferedOutputStream.write(bytes, 0, count);
            } finally {
                // Flushes after each chunk, even when write throws.
                bufferedOutputStream.flush();
            }
        }
    }

    /**
     * Wraps the source so transferFrom sees end of data as a read of 0; isOpen and close go
     * straight through.
     */
    private static class CustomReadableByteChannel implements ReadableByteChannel {
        ReadableByteChannel byteChannel;

        public boolean isOpen() {
            return this.byteChannel.isOpen();
        }

        CustomReadableByteChannel(ReadableByteChannel readableByteChannel) {
            this.byteChannel = readableByteChannel;
        }

        // Reports end of stream as zero bytes read
        public int read(ByteBuffer byteBuffer) throws IOException {
            int read = this.byteChannel.read(byteBuffer);
            if (read > 0) {
                return read;
            }
            return 0;
        }

        public void close() throws IOException {
            this.byteChannel.close();
        }
    }
}
