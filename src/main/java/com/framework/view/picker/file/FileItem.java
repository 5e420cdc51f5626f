/*
 * Child row wrapping one FileInfo; item type 1 makes FileAdapter bind it with the file row layout.
 */
package com.framework.view.picker.file;

import com.framework.lib.adapter.recycler.entity.MultiItemEntity;
import com.framework.lib.util.file.FileInfo;

class FileItem implements MultiItemEntity {
    public FileInfo fileInfo;

    public FileItem(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
