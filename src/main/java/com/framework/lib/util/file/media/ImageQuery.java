/*
 * Describes an image to be written through MediaStoreUtils. create seeds the images content URI
 * and type 0 and returns a Builder. The Builder's withPictures or create ends the chain by handing
 * back the query itself. Setters on the builder and the query fill the fields, and load or save
 * passes the query to MediaStoreUtils.insert and returns the Uri it gives.
 */
package com.framework.lib.util.file.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.InputStream;

public class ImageQuery {
    int type;

    String fileName;
    String directory;

    String sortOrder;
    String mimeType;
    
    Bitmap bitmap;
    InputStream stream;

    String selection;

    Uri contentUri;
    String displayName;
    boolean recycleBitmap;
    
    private ImageQuery() {}
    
    public static Builder create() {
        ImageQuery q = new ImageQuery();
        q.contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Same type value that MediaQuery.forImages uses for images.
        q.type = 0;
        
        return new Builder(q);
    }
    
    public ImageQuery setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }
    
    public ImageQuery setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }
    
    public Uri load(Context context) {
        return MediaStoreUtils.insert(context, this);
    }

    public Uri save(Context context) {
        // save is a second name for load; both run the same insert.
        return load(context);
    }

    public static class Builder {
        private ImageQuery q;
        
        private Builder() {}
        
        Builder(ImageQuery query) {
            q = query;
        }
        
        public ImageQuery withPictures() {
            // Returns the query, not the builder, so this closes the chain; setBitmap has to be
            // called before it.
            q.directory = Environment.DIRECTORY_PICTURES;
            return q;
        }

        /**
         * Ends the builder chain with the query as set so far.
         */
        public ImageQuery create() {
            return q;
        }
        
        public Builder setBitmap(Bitmap bitmap, boolean recycle) {
            q.bitmap = bitmap;
            // The recycle flag is only stored for the insert to read; nothing here recycles the
            // bitmap.
            q.recycleBitmap = recycle;
            return this;
        }


    }
}
