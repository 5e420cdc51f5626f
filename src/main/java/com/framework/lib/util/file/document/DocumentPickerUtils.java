/*
 * Does the work behind DocumentPicker: it opens the system folder-tree picker and, on a matching
 * OK result, walks the returned tree depth first. It keeps readable files whose type passes the
 * picker's mime filter. Each kept file becomes a FileInfo with its URI, plus name, type, size and
 * dates when details are on. Callers get either a non-empty list or null, never an empty list.
 */
package com.framework.lib.util.file.document;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.framework.lib.util.file.FileInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DocumentPickerUtils {
    private static final String[] COLUMNS = {
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_MODIFIED
    };
    
    /**
     * The target is typed as Object so either an Activity or an androidx Fragment can start the
     * picker; any other type launches nothing.
     */
    static void launchPicker(Object context, DocumentPicker documentPicker) {
        // The tree picker action needs Lollipop. On older systems the call returns without
        // launching, so no result will ever arrive.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        
        // Mime types are not put on the intent; filtering happens afterwards in collectFiles.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, documentPicker.requestCode);
        } else if (context instanceof Fragment) {
            Fragment fragment = (Fragment) context;
            fragment.startActivityForResult(intent, documentPicker.requestCode);
        }
    }
    
    static List<FileInfo> parseResult(Context context,
                                          int requestCode, int resultCode, Intent data, DocumentPicker picker) {
        List<FileInfo> fileObjects = null;
        // A result for another request code, a cancel, or a missing URI all leave fileObjects
        // null, so the method returns null.
        if (picker.matchesRequestCode(requestCode) && resultCode == Activity.RESULT_OK && data.getData() != null) {
            
            Uri treeUri = data.getData();
            DocumentFile documentFile = DocumentFile.fromTreeUri(context, treeUri);
            
            if (documentFile == null || !documentFile.exists() || !documentFile.canRead()) {
                return null;
            }
            
            // Only a directory is walked; any other URI falls through to a null return.
            if (documentFile.isDirectory()) {
                SimpleDateFormat dateFormat = null;
                // One formatter is built per result and shared across the whole walk. With details
                // off or no pattern it stays null, and formattedDate stays null too.
                if (picker.showDetails && !TextUtils.isEmpty(picker.dateFormat)) {
                    dateFormat = new SimpleDateFormat(picker.dateFormat);
                }
                fileObjects = new ArrayList<>();
                collectFiles(documentFile, fileObjects, dateFormat, picker, 0);
            }
        }
        
        // An empty list is collapsed to null, so callers test only for null.
        return (fileObjects == null || fileObjects.isEmpty()) ? null : fileObjects;
    }
    
    static void collectFiles(DocumentFile directory, List<FileInfo> fileObjects,
                              SimpleDateFormat dateFormat, DocumentPicker picker, int level) {
        
        // level is the depth of the directory being listed, 0 for the chosen folder. With maxDepth
        // 2, levels 0 and 1 are listed; at level 2 the check is 2 < 3, so it returns.
        if (picker.maxDepth != 0 && picker.maxDepth < level + 1) {
            return;
        }
        
        DocumentFile[] files = directory.listFiles();
        if (files == null || files.length == 0) return;
        
        for (DocumentFile file : files) {
            // Missing or unreadable entries, directories included, are skipped without error.
            if (file == null || !file.exists() || !file.canRead()) continue;
            if (file.isDirectory()) {
                collectFiles(file, fileObjects, dateFormat, picker, level + 1);
            } else {
                String mimeType = file.getType();
                if (matchesMimeType(picker.mimeTypes, mimeType)) {
                    FileInfo info = new FileInfo();
                    info.uri = file.getUri();
                    
                    if (picker.showDetails) {
                        info.name = file.getName();
                        info.mimeType = mimeType;
                        info.size = file.length();
                        info.lastModified = file.lastModified();
                        info.formattedDate = formatDate(dateFormat, info.lastModified);
                    }
                    
                    fileObjects.add(info);
                }
            }
        }
    }
    
    public static boolean matchesMimeType(String[] mimeTypes, String mimeType) {
        if (mimeTypes == null || mimeTypes.length == 0) {
            return true;
        }
        
        // Only the first entry is checked for the catch-all pattern.
        if (mimeTypes[0].equals("*/*")) {
            return true;
        }
        
        // A file with no reported type is rejected once a real filter is set.
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        }
        
        for (String type : mimeTypes) {
            if (type.equals(mimeType) || (type.endsWith("/*")
                    && mimeType.startsWith(type.substring(0, type.length() - 1)))) {
                return true;
            }
        }
        
        return false;
    }
    
    public static String formatDate(SimpleDateFormat dateFormat, long timestamp) {
        // Zero or negative timestamps count as unknown and give null.
        if (timestamp <= 0) {
            return null;
        }
        if (dateFormat != null) {
            // Values above 9999999999 are taken as milliseconds and smaller ones as seconds; for
            // example, 86400 becomes 86400000 ms.
            return dateFormat.format(timestamp > 9999999999L
                    ? new Date(timestamp)
                    : new Date(timestamp * 1000L));
        }
        return null;
    }
}
