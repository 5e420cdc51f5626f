/*
 * Reads MediaStore rows into FileInfo objects and writes images or streams into MediaStore. query
 * builds the selection, runs one ContentResolver query and maps each row through the lenient
 * string and number readers; queryFirst and queryGrouped are built on it. insert and copyToFile
 * share the private copy loop and remove their partial output when writing fails. The MediaQuery
 * flags decide which optional columns are read, whether zero-size rows are dropped and whether
 * reading stops after the first row.
 */
package com.framework.lib.util.file.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.framework.lib.util.file.FileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * MediaStore查询与写入
 */
public final class MediaStoreUtils {

    /**
     * Pattern for formattedDate unless a type 3 query supplies its own.
     */
    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm";

    private MediaStoreUtils() {
    }

    public static boolean isMediaUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    /**
     * For images, bucketName limits the result to that folder; for files it is the date pattern.
     */
    public static List<FileInfo> query(Context context, MediaQuery query) {
        List<FileInfo> result = new ArrayList<>();
        String selection = query.selection;
        String[] args = query.selectionArgs;
        // Type 0 with a bucket adds a folder filter. Selection "mime_type=?" with args
        // ["image/png"] and bucket "Camera" becomes "(mime_type=?) AND bucket_display_name=?" with
        // args ["image/png", "Camera"]. The parentheses keep an OR in the caller's selection from
        // escaping the AND.
        if (query.type == 0 && !TextUtils.isEmpty(query.bucketName)) {
            selection = (TextUtils.isEmpty(selection) ? "" : "(" + selection + ") AND ")
                    + MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + "=?";
            // A new array is built so the caller's selectionArgs stay unchanged. The bucket goes
            // last to match the last placeholder.
            String[] withBucket = new String[(args == null ? 0 : args.length) + 1];
            if (args != null) {
                System.arraycopy(args, 0, withBucket, 0, args.length);
            }
            withBucket[withBucket.length - 1] = query.bucketName;
            args = withBucket;
        }
        // For type 3, a non-empty bucketName is taken as the SimpleDateFormat pattern. It must be
        // a valid pattern, or the constructor throws IllegalArgumentException before any query
        // runs.
        SimpleDateFormat format = new SimpleDateFormat(
                query.type == 3 && !TextUtils.isEmpty(query.bucketName) ? query.bucketName : DEFAULT_DATE_FORMAT,
                Locale.getDefault());
        // A null projection returns all columns, so the optional columns below can be read when
        // the provider has them.
        Cursor cursor = context.getContentResolver().query(query.contentUri, null, selection, args, query.sortOrder);
        // The resolver may return a null cursor, which yields an empty list.
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                FileInfo info = new FileInfo();
                // The id column is required and throws when missing. Every other column is read
                // leniently and becomes null or 0 when absent.
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                info.uri = ContentUris.withAppendedId(query.contentUri, id);
                info.name = string(cursor, MediaStore.MediaColumns.DISPLAY_NAME);
                info.path = string(cursor, MediaStore.MediaColumns.DATA);
                info.bucketName = string(cursor, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                // Size is always read for type 0, and otherwise only when asked for.
                if (query.sizeIncluded || query.type == 0) {
                    info.size = number(cursor, MediaStore.MediaColumns.SIZE);
                }
                if (query.mimeIncluded) {
                    info.mimeType = string(cursor, MediaStore.MediaColumns.MIME_TYPE);
                }
                if (query.dateIncluded) {
                    // DATE_MODIFIED is in seconds and is turned into milliseconds, e.g. 60 becomes
                    // 60000.
                    info.lastModified = number(cursor, MediaStore.MediaColumns.DATE_MODIFIED) * 1000;
                    info.formattedDate = format.format(new Date(info.lastModified));
                }
                // Zero-size rows are dropped only when size was requested and empty rows were not.
                // A type 0 query without sizeIncluded keeps them even though it reads the size.
                if (!query.emptyIncluded && info.size == 0 && query.sizeIncluded) {
                    continue;
                }
                result.add(info);
                // Stops after the first row that was kept, so rows skipped above do not end the
                // loop.
                if (query.singleResult) {
                    break;
                }
            }
        } finally {
            // Closed in finally, so an exception from a column lookup still releases the cursor.
            cursor.close();
        }
        return result;
    }

    public static FileInfo queryFirst(Context context, MediaQuery query) {
        // Sets singleResult on the caller's query object, and it stays set if that object is
        // reused.
        query.singleResult = true;
        List<FileInfo> result = query(context, query);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Grouped by folder name; files without one go under "".
     */
    public static HashMap<String, List<FileInfo>> queryGrouped(Context context, MediaQuery query) {
        HashMap<String, List<FileInfo>> grouped = new HashMap<>();
        for (FileInfo info : query(context, query)) {
            // A HashMap keeps no folder order. Within each folder, the rows keep the query's sort
            // order.
            String key = info.bucketName == null ? "" : info.bucketName;
            List<FileInfo> list = grouped.get(key);
            if (list == null) {
                list = new ArrayList<>();
                grouped.put(key, list);
            }
            list.add(info);
        }
        return grouped;
    }

    /**
     * Writes the query's bitmap (PNG or JPEG by mime type) or stream as a new image; null on
     * failure.
     */
    public static Uri insert(Context context, ImageQuery query) {
        ContentResolver resolver = context.getContentResolver();
        // A missing mime type means JPEG, which also selects JPEG compression below.
        String mime = query.mimeType != null ? query.mimeType : "image/jpeg";
        ContentValues values = new ContentValues();
        // The display name falls back to fileName when displayName is null.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, query.displayName != null ? query.displayName : query.fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        if (query.directory != null) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, query.directory);
        }
        // The row is created first. A null Uri means the provider refused it and nothing was
        // written.
        Uri uri = resolver.insert(query.contentUri, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                // Throwing here routes a missing stream into the catch, which deletes the empty
                // row.
                throw new IOException("no output for " + uri);
            }
            if (query.bitmap != null) {
                // Quality 100 is passed for both formats, and PNG ignores it. The bitmap is
                // recycled only after compressing, and only when the query asks for it.
                query.bitmap.compress("image/png".equals(mime) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
                if (query.recycleBitmap) {
                    query.bitmap.recycle();
                }
            } else if (query.stream != null) {
                // The stream is read to its end but not closed here; the caller keeps it. With
                // neither a bitmap nor a stream, the row stays empty and its Uri is still
                // returned.
                copy(query.stream, out);
            }
            return uri;
        } catch (IOException e) {
            // Removes the row after a write failure, so no broken entry remains.
            resolver.delete(uri, null, null);
            return null;
        }
    }

    /**
     * Copies the content at uri into file; on failure no file is left.
     */
    public static void copyToFile(ContentResolver resolver, Uri uri, File file) {
        // Opening the FileOutputStream creates or truncates the file before the input is checked,
        // which is why every failure deletes it.
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no input for " + uri);
            }
            copy(in, out);
        } catch (IOException | SecurityException e) {
            file.delete();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1. Neither stream is flushed or closed here.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static String string(Cursor cursor, String column) {
        // getColumnIndex gives -1 for a missing column, which is treated like a SQL NULL.
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Absent or NULL numbers read as 0, which the size filter in query treats as empty.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }
}
