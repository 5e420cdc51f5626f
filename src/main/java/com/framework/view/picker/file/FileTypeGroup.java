/*
 * Expandable header holding FileItem rows of one type key; item type 0 picks FileAdapter's header
 * layout, and typeKey matches groups during merging.
 */
package com.framework.view.picker.file;

import com.framework.lib.adapter.recycler.entity.AbstractExpandableItem;
import com.framework.lib.adapter.recycler.entity.MultiItemEntity;

class FileTypeGroup extends AbstractExpandableItem<FileItem> implements MultiItemEntity {
    public String label;

    public String typeKey;

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
