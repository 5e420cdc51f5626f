/*
 * Configures and launches a folder picker, then turns the chosen folder's readable files into
 * FileInfo entries. A caller builds it with create and the setters, must set a non-zero request
 * code, and then calls start. The activity result is then passed to onActivityResult.
 * DocumentPickerUtils does the launching and the folder walk, reading the package-visible fields
 * set here.
 */
package com.framework.lib.util.file.document;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.framework.lib.util.file.FileInfo;

import java.util.List;

public class DocumentPicker extends RequestBuilder<DocumentPicker> {
    String[] mimeTypes;

    /**
     * Zero means no limit. Otherwise it is the number of directory levels listed, so 1 keeps only
     * the chosen folder's direct files.
     */
    int maxDepth;
    
    boolean takePersistable;
    /**
     * Name, type, size and dates are filled in only when this is true.
     */
    boolean showDetails;
    String dateFormat;
    
    private DocumentPicker() {}
    
    public static DocumentPicker create(String... mimeTypes) {
        DocumentPicker picker = new DocumentPicker();
        picker.mimeTypes = mimeTypes;
        return picker;
    }
    
    public DocumentPicker enablePersistable() {
        this.takePersistable = true;
        return this;
    }
    
    public DocumentPicker setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
        return this;
    }
    
    public DocumentPicker setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
        return this;
    }
    
    public DocumentPicker setMaxDepth(int maxDepth) {
        this.maxDepth = maxDepth;
        return this;
    }
    
    public DocumentPicker start(Activity activity) {
        // Zero is the field's default, so a request code that was never set is rejected here.
        if (requestCode == 0) {
            throw new IllegalArgumentException("u need at least set requestCode.");
        }
        if (mimeTypes == null || mimeTypes.length == 0) {
            mimeTypes = new String[]{"*/*"};
        }
        DocumentPickerUtils.launchPicker(activity, this);
        return this;
    }
    
    public List<FileInfo> onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        return DocumentPickerUtils.parseResult(context, requestCode, resultCode, data, this);
    }
}
