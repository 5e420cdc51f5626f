/*
 * Gathers the filter, sort and column options for a MediaStore read and hands itself to
 * MediaStoreUtils to run. A factory picks the content URI and type code. The fluent methods fill
 * the selection, arguments, sort order and include flags, and query, queryFirst or queryGrouped
 * ends the chain. Order matters for the selection: byId overwrites whatever selection and
 * arguments came before it, while withMimeTypes appends to them. So call byId first.
 */
package com.framework.lib.util.file.media;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.framework.lib.util.file.FileInfo;

import java.util.HashMap;
import java.util.List;

public class MediaQuery {
    /**
     * Type code set by the factory: 0 for images, 3 for files.
     */
    int type;

    String bucketName;
    
    String selection;
    /**
     * Kept in the same order as the ? marks in selection, one argument per mark.
     */
    String[] selectionArgs;

    String sortOrder;

    boolean singleResult;
    boolean sizeIncluded;
    boolean trashedIncluded;
    boolean dateIncluded;
    boolean mimeIncluded;
    boolean hiddenIncluded;
    
    boolean pathIncluded;
    boolean thumbnailIncluded;
    
    int minSize;
    int maxSize;

    boolean recursive;
    boolean followLinks;
    boolean emptyIncluded;
    boolean foldersIncluded;
    boolean grouped;

    Uri contentUri;
    
    private MediaQuery() {}
    
    public static MediaQuery forImages() {
        MediaQuery q = new MediaQuery();
        q.contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        q.type = 0;
        
        return q;
    }
    
    public static MediaQuery forFiles() {
        MediaQuery q = new MediaQuery();
        q.contentUri = MediaStore.Files.getContentUri("external");
        q.type = 3;
        
        return q;
    }
    
    public MediaQuery byId(long id) {
        // This replaces, rather than extends, the current selection and arguments, so a mime
        // filter added earlier is lost.
        this.selection = MediaStore.MediaColumns._ID + "=?";
        this.selectionArgs = new String[]{ String.valueOf(id) };
        
        return this;
    }
    
    public MediaQuery withMimeTypes(String... mimeTypes) {
        // A null or empty list leaves the query unchanged.
        if (mimeTypes != null && mimeTypes.length != 0) {
            String mimeSelection = null;
            for (String ignored : mimeTypes) {
                // One placeholder per type joined with OR, so the mime arguments line up one to one.
                // Example: two types give mime_type=? OR mime_type=?.
                if (TextUtils.isEmpty(mimeSelection)) {
                    mimeSelection = MediaStore.MediaColumns.MIME_TYPE + "=?";
                } else {
                    mimeSelection = mimeSelection + " OR " + MediaStore.MediaColumns.MIME_TYPE + "=?";
                }
            }
            
            if (TextUtils.isEmpty(this.selection)) {
                this.selection = "(" + mimeSelection + ")";
                // The caller's array is stored as is, so changing it later changes the query's
                // arguments.
                this.selectionArgs = mimeTypes;
            } else {
                // An existing selection is combined with AND, and its arguments stay ahead of the mime types.
                this.selection = "(" + this.selection + ") AND (" + mimeSelection + ")";
                // A selection set without arguments is treated as having none, so the copy still
                // works.
                String[] previous = this.selectionArgs == null ? new String[0] : this.selectionArgs;
                String[] args = new String[previous.length + mimeTypes.length];
                System.arraycopy(previous, 0, args, 0, previous.length);
                System.arraycopy(mimeTypes, 0, args, previous.length, mimeTypes.length);
                this.selectionArgs = args;
            }
        }
        return this;
    }
    
    public MediaQuery orderByDate(boolean ascending) {
        // Ascending lists the oldest modified first, and descending lists the newest first.
        this.sortOrder = MediaStore.MediaColumns.DATE_MODIFIED + (ascending ? " ASC" : " DESC");
        return this;
    }
    
    public MediaQuery inBucket(String bucketName) {
        this.bucketName = bucketName;
        return this;
    }
    
    public MediaQuery includeSize() {
        this.sizeIncluded = true;
        return this;
    }
    
    public MediaQuery includeDate() {
        this.dateIncluded = true;
        return this;
    }
    
    public MediaQuery includeMime() {
        this.mimeIncluded = true;
        return this;
    }
    
    public MediaQuery includePath() {
        this.pathIncluded = true;
        return this;
    }

    public MediaQuery includeThumbnail() {
        this.thumbnailIncluded = true;
        return this;
    }

    public MediaQuery setFlagsFull(boolean recursive, boolean followLinks, boolean emptyIncluded, boolean foldersIncluded) {
        this.recursive = recursive;
        this.followLinks = followLinks;
        this.emptyIncluded = emptyIncluded;
        this.foldersIncluded = foldersIncluded;
        return this;
    }
    
    /**
     * Unlike setFlagsFull, this leaves emptyIncluded at its earlier value.
     */
    public MediaQuery setFlagsBasic(boolean recursive, boolean followLinks, boolean foldersIncluded) {
        this.recursive = recursive;
        this.followLinks = followLinks;
        this.foldersIncluded = foldersIncluded;
        return this;
    }
    
    public List<FileInfo> query(Context context) {
        // Type 2 always runs as a multi-row query, clearing any singleResult set before.
        if (this.type == 2) {
            this.singleResult = false;
        }
        
        return MediaStoreUtils.query(context, this);
    }
    
    public FileInfo queryFirst(Context context) {
        if (this.type == 2) {
            this.singleResult = false;
        }
        
        return MediaStoreUtils.queryFirst(context, this);
    }
    
    public HashMap<String, List<FileInfo>> queryGrouped(Context context) {
        if (this.type == 2) {
            this.singleResult = false;
        }
        
        // The flag is set on the query object itself and nothing resets it, so it stays on for any
        // later call on this query.
        this.grouped = true;
        
        return MediaStoreUtils.queryGrouped(context, this);
    }
}
