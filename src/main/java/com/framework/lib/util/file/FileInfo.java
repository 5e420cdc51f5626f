/*
 * Describes one picked file for lists. MediaStoreUtils fills the fields, and the getters derive a
 * display name, size text and time text from them. The object is Serializable, but uri is
 * transient and comes back null after transfer, so name and path carry the identity.
 */
package com.framework.lib.util.file;

import android.net.Uri;

import com.framework.lib.util.FileUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一个本地文件：来源uri、文件信息与选择状态。uri不随序列化传递，传递后以localPath为准。
 */
public class FileInfo implements Serializable {

    public transient Uri uri;
    public String name;
    public String path;
    public String localPath;
    public String mimeType;
    public long size;
    public long lastModified;
    public String formattedDate;
    public String bucketName;
    public boolean selected;

    public String getName() {
        return name;
    }

    /**
     * The name, or the last part of the path or uri when no name is known.
     */
    public String getFileName() {
        if (name != null) {
            return name;
        }
        if (path != null) {
            // Only the last path segment is used, e.g. "/sdcard/a/b.jpg" gives "b.jpg".
            return new java.io.File(path).getName();
        }
        // uri may be null here, for instance after deserialization, which gives an empty name.
        return uri == null ? "" : uri.getLastPathSegment();
    }

    public String getTypeKey() {
        return FileUtils.getTypeKey(FileUtils.getExtension(getFileName()));
    }

    /**
     * e.g. 512B, 1.5KB, 2.3MB, 1.1GB.
     */
    public String getFormattedSize() {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        // Divides by 1024 until below 1024 or at GB: 1536 gives 1.5KB. Values past GB stay in GB,
        // e.g. 2048.0GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    public String getFormattedTime() {
        if (formattedDate != null) {
            return formattedDate;
        }
        // Used only when no preformatted date was stored. lastModified 0 gives the epoch in the
        // device time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(lastModified));
    }
}
