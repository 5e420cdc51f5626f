/*
 * Static helpers that derive a download's final path, a temp path beside it, and a numeric id from
 * url, directory and file name; TaskManager uses the two paths to place the file.
 */
package com.framework.download.utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 下载文件的路径、临时文件与任务id
 */
public final class DownloadStore {

    private DownloadStore() {
    }

    public static String getPath(String directory, String fileName) {
        return directory + File.separator + fileName;
    }

    /**
     * The file a download writes to until it is complete.
     */
    public static String getTempPath(String path) {
        return path + ".temp";
    }

    /**
     * The same url, directory and file name always give the same id.
     */
    public static int createId(String url, String directory, String fileName) {
        String key = url + File.separator + directory + File.separator + fileName;
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // Packs the first four digest bytes big-endian into an int, so the id can be negative;
            // masking with 0xff stops each byte from sign-extending.
            return ((hash[0] & 0xff) << 24) | ((hash[1] & 0xff) << 16) | ((hash[2] & 0xff) << 8) | (hash[3] & 0xff);
        } catch (NoSuchAlgorithmException e) {
            // Used only if MD5 is unavailable; ids from this branch differ from the MD5 form for
            // the same inputs.
            return key.hashCode();
        }
    }

    /**
     * Deletes the partly written file of a download that will not finish.
     */
    public static void cleanUp(String path, int downloadId) {
        File temp = new File(getTempPath(path));
        // A missing temp file is not an error, and the result of delete is ignored.
        if (temp.exists()) {
            temp.delete();
        }
    }
}
