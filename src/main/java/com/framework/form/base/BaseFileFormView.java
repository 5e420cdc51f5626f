/*
 * Base for form fields that show a list of files. Each row is a LinearLayout child of
 * fileContainer whose tag holds a FileInfo; the getters walk those rows to collect local paths
 * that still exist on disk and non-empty network file ids, while deletedFileIds is joined into one
 * comma-separated string. Every getter treats a null fileContainer as empty.
 */
package com.framework.form.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.framework.form.model.FileInfo;
import com.framework.lib.util.FileUtils;

import java.util.ArrayList;

public abstract class BaseFileFormView extends BaseTitledFormView implements View.OnClickListener{

    // 默认requestCode
    protected int requestCode = 30086;

    /**
     * Ids joined by getDeletedFileIds; null reads as no deletions.
     */
    protected ArrayList<String> deletedFileIds;

    protected LinearLayout fileContainer;

    public BaseFileFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseFileFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected Object getUserInputData() {
        return null;
    }

    /**
     * Counts every child, tagged or not, and gives 0 while fileContainer is null.
     */
    protected int getAllFileNums(){
        if(fileContainer != null){
            return fileContainer.getChildCount();
        }
        return 0;
    }

    public int getContentLengthLimit() {
        return 5;
    }
    public ArrayList<String> getRequestData() {
        ArrayList<String> fileList = new ArrayList<String>();
        if (fileContainer != null) {
            for (int i = 0; i < fileContainer.getChildCount(); i++) {
                // Each child must be a LinearLayout or the cast throws; rows without a tag are
                // skipped.
                LinearLayout fileItem = (LinearLayout) fileContainer.getChildAt(i);
                if (fileItem.getTag() != null) {
                    FileInfo fileInfo = (FileInfo) fileItem.getTag();
                    // A file that was removed from disk after being picked is dropped without
                    // notice.
                    if (FileUtils.exists(fileInfo.path)) {
                        fileList.add(fileInfo.path);
                    }
                }
            }
        }

        return fileList;
    }

    public ArrayList<String> getNetFileId() {
        ArrayList<String> fileIds = new ArrayList<String>();
        if (fileContainer != null) {
            for (int i = 0; i < fileContainer.getChildCount(); i++) {
                LinearLayout fileItem = (LinearLayout) fileContainer.getChildAt(i);
                if (fileItem.getTag() != null) {
                    FileInfo fileInfo = (FileInfo) fileItem.getTag();
                    if (!TextUtils.isEmpty(fileInfo.netFileId)) {
                        fileIds.add(fileInfo.netFileId);
                    }
                }

            }
        }
        return fileIds;
    }

    /**
     * Example: ["a", "b"] becomes "a,b"; a null or empty list gives "".
     */
    public String getDeletedFileIds() {
        StringBuilder ids = new StringBuilder();
        if (deletedFileIds != null) {
            for (String s : deletedFileIds) {
                ids.append(s).append(",");
            }
            if (ids.length() > 0) {
                // Cuts off the trailing comma left by the loop.
                return ids.substring(0, ids.length() - 1);
            }
        }
        return ids.toString();
    }

    public int getFileCount() {
        return fileContainer != null ? fileContainer.getChildCount() : 0;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
