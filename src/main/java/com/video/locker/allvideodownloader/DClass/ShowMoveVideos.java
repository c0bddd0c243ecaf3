/*
 * Moves or copies one video file to a target path and keeps the media index and the caller's list
 * in step. startMove checks that the source can be read, that the target is writable and that it
 * is not the source. With useStream it copies through a read-only memory map into a buffered
 * stream, asks the scanner to index the target, then deletes the source and drops it from
 * MediaStore and from videoList. Otherwise it copies with transferFrom into a random-access
 * channel and leaves the source in place. scanFile turns a path into a DocumentFile, through the
 * tree URI stored under "URI" in default preferences when the path is on a removable card, and
 * broadcasts a scan request for it.
 */
package com.video.locker.allvideodownloader.DClass;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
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

public class ShowMoveVideos {

    /**
     * unusedFlag is never read. When video is null, its file is unreadable, path is null, or the
     * target is rejected, no copy happens and only scans of path are requested; scanFile ignores a
     * null path. An IOException inside the copy section reaches the caller as a new IOException
     * without its cause, while a runtime error is wrapped with its cause.
     */
    public static void startMove(boolean useStream, ArrayList<Model_Video> videoList, Model_Video video, int position, String path, Context context, boolean unusedFlag) throws IOException {
        FileChannel fileChannel;
        BufferedOutputStream bufferedOutputStream;
        if (video != null) {
            try {
                // The source is the path recorded on the video, not anything derived from
                // position.
                File file = new File(video.getStr_path());
                if (isReadable(file)) {
                    Log.d("kkkk--->>>", "----999----");
                    FileInputStream fileInputStream = new FileInputStream(file);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
                    // The copy reads only through this channel, which starts at position 0 because
                    // it was just opened.
                    fileChannel = new RandomAccessFile(file, "r").getChannel();
                    try {
                        if (file.exists()) {
                            Log.d("kkkk--->>>", "----exist----");
                        }
                        if (path != null) {
                            File targetFile = new File(path);
                            // A target that is the source itself is left as it is: opening it for
                            // writing would empty it, and the delete below would remove it.
                            if (!targetFile.getCanonicalFile().equals(file.getCanonicalFile()) && isWritable(targetFile)) {
                                Log.d("kkkk--->>>", "----303030----");
                                // Only the stream branch removes the source. The other branch
                                // copies through a channel and keeps the source.
                                if (useStream) {
                                    Log.d("kkkk--->>>", "----313131----");
                                    // FileOutputStream without append empties an existing target
                                    // before the copy writes into it.
                                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
                                    if (fileChannel != null) {
                                        // A failed copy is rethrown, so the source is kept
                                        // and the caller learns of the failure.
                                        try {
                                            Log.d("kkkk--->>>", "----393939----");
                                            moveFile(fileChannel, bufferedOutputStream, video);
                                        } catch (IOException e) {
                                            Log.d("kkkk--->>>", "----404040----");
                                            e.printStackTrace();
                                            throw new IOException();
                                        }
                                    }
                                    Log.d("kkkk--->>>", "----424242----");
                                    if (fileChannel != null) {
                                        try {
                                            // A failure to close the source channel is only
                                            // logged, so the move still goes on to delete the
                                            // source.
                                            fileChannel.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Both streams are closed before the scan and the delete, so
                                    // the target holds every byte and no handle on the source
                                    // stays open.
                                    bufferedInputStream.close();
                                    bufferedOutputStream.close();
                                    if (path != null) {
                                        Log.d("kkkk--->>>", "----434343----");
                                    }
                                    // The target is indexed before the source is removed.
                                    scanFile(path, context);
                                    File sourceFile = new File(video.getStr_path());
                                    // Once copied, the source is deleted and dropped from MediaStore
                                    // and from the list.
                                    if (sourceFile.exists()) {
                                        Log.d("kkkk--->>>", "----444444----");
                                        // The result of delete is not checked; the MediaStore row
                                        // and the list entry are removed either way.
                                        sourceFile.delete();
                                        deleteFileFromMediaStore(context.getContentResolver(), sourceFile);
                                        // position must still point at this video in videoList. If
                                        // it is out of range, the remove throws and the caller gets
                                        // an IOException.
                                        videoList.remove(position);
                                        String[] paths = {sourceFile.toString()};
                                        // Requests a rescan of the source path after it was
                                        // deleted; the callback only logs the path and the URI it
                                        // reports.
                                        MediaScannerConnection.scanFile(context, paths, null, new MediaScannerConnection.OnScanCompletedListener() {
                                            public void onScanCompleted(String scannedPath, Uri uri) {
                                                Log.i("ExternalStorage", "Scanned " + scannedPath + ":");
                                                Log.i("ExternalStorage", "-> uri=" + uri);
                                            }
                                        });
                                    }
                                    return;
                                } else {
                                    Log.d("kkkk--->>>", "----323232----");
                                    // Mode "rw" creates the target or opens it without truncating;
                                    // moveFile cuts it to the copied length afterwards.
                                    FileChannel targetChannel = new RandomAccessFile(targetFile, "rw").getChannel();
                                    moveFile(fileChannel, targetChannel, video);
                                    targetChannel.close();
                                    Log.d("kkkk--->>>", "----424242----");
                                    scanFile(path, context);
                                }
                            }
                        }
                        // Reached after the channel copy, or when path is null or the target was
                        // rejected, so the target is scanned again here.
                        Log.d("kkkk--->>>", "----424242----");
                        scanFile(path, context);
                    } catch (IOException e) {
                        throw new IOException();
                    }
                }
            } catch (RuntimeException e) {
                throw new IOException(e);
            }
        }
        Log.d("kkkk--->>>", "----424242----");
        // Reached on every path except the stream branch and a failure.
        scanFile(path, context);
    }

    /**
     * Removes MediaStore rows whose _data column equals the file's path, first with the canonical
     * path, then with the absolute path if nothing matched and the two differ, as when the path
     * runs through a symbolic link. If canonicalising fails, both tries use the absolute path, so
     * only one delete runs.
     */
    public static void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        if (contentResolver.delete(contentUri, "_data=?", new String[]{canonicalPath}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Because getDocumentFile is called with isDirectory false, resolving a path under the card's
     * tree URI creates any missing folders and the file itself as an empty document before the
     * scan.
     */
    public static void scanFile(String path, Context context) {
        DocumentFile documentFile;
        if (path != null) {
            File file = new File(path);
            DocumentFile resolved = getDocumentFile(file, false, context);
            if (resolved == null) {
                // Outside a removable card, or with no stored tree URI, the plain file URI is
                // scanned instead.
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
     * Returns null when the file lies on no removable-card root, equals that root, no tree URI is
     * stored, or any exception occurs. On KitKat and older the plain file is wrapped directly.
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
                // For root "/storage/card" and file "/storage/card/Movies/a.mp4", the relative
                // path is "Movies/a.mp4"; the +1 skips the separator after the root.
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
                        // Only the last part becomes a file, with MIME type "image", unless
                        // isDirectory is true; every earlier missing part becomes a folder.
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
        // Exceptions other than IOException are swallowed here, so callers see only null.
        return null;
    }

    /**
     * Picks the first root that is a plain string prefix of the canonical path; if the path cannot
     * be canonicalised, no root matches and the result is null.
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
     * Each app-specific external directory other than the primary one is cut back to the part
     * before "/Android/data". For example, "/storage/card/Android/data/app/files/external" gives
     * "/storage/card", canonicalised when possible. Null entries are skipped.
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
            // With no secondary volume found, one fixed fallback root is returned, so the array is
            // never empty.
            paths.add("/storage/sdcard1");
        }
        return paths.toArray(new String[0]);
    }

    /**
     * False for null, for a missing file, and when the security manager refuses the check;
     * otherwise the result of canRead.
     */
    public static boolean isReadable(File file) {
        Log.d("kkkkffff--->>>", "----000----");
        if (file == null) {
            Log.d("kkkkffff--->>>", "----111----");
            return false;
        } else if (!file.exists()) {
            Log.d("kkkkffff--->>>", "----222----");
            return false;
        } else {
            try {
                return file.canRead();
            } catch (SecurityException e) {
                return false;
            }
        }
    }

    /**
     * Probes by opening the file in append mode, which keeps existing content, then reads
     * canWrite. A file the probe created is deleted again, so the check leaves no new file behind.
     * A failed open is only logged, and canWrite then decides.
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

    private static void moveFile(FileChannel sourceChannel, FileChannel targetChannel, Model_Video video) throws IOException {
        // The wrapper turns end of data into a read of 0, so transferFrom returns what the source
        // really held.
        CustomReadableByteChannel customReadableByteChannel = new CustomReadableByteChannel(sourceChannel);
        Log.d("sssss---", "---size---000---" + video.getStr_size());
        // Copies the source's own length, whatever size the list recorded, and cuts off any longer
        // old content of the target.
        targetChannel.truncate(targetChannel.transferFrom(customReadableByteChannel, 0, sourceChannel.size()));
    }

    private static void moveFile(FileChannel sourceChannel, BufferedOutputStream bufferedOutputStream, Model_Video video) throws IOException {
        Log.d("sssss---", "---size---111---" + video.getStr_size());
        // Maps the whole source; the size the list recorded may be out of date.
        MappedByteBuffer map = sourceChannel.map(FileChannel.MapMode.READ_ONLY, 0, sourceChannel.size());
        // Chunks are 8192 bytes, and a bulk get either fills the whole chunk or throws underflow
        // without moving the position.
        byte[] bytes = new byte[8192];
        int count = -1;
        // The loop ends when the map is drained, or when a pass copies nothing.
        while (map.hasRemaining() && count != 0) {
            try {
                try {
                    int start = map.position();
                    // For a 20000-byte source, two gets copy 16384 bytes. The third finds 3616
                    // left, so the catch copies them singly and the map empties. An empty source
                    // never enters the loop.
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
                // The output is flushed after each chunk, even when write throws.
                bufferedOutputStream.flush();
            }
        }
    }

    /**
     * Passes isOpen, read and close through to the wrapped channel; only the value returned at end
     * of data changes, which is what moveFile relies on.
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
            // Both -1 and 0 from the wrapped channel come back as 0.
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
