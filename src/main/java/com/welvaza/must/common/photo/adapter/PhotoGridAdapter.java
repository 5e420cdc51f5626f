/*
 * Feeds a three-column grid of picked image files, where each cell shows a square thumbnail sized
 * from the screen width. A checkbox image and a background overlay in each cell follow the file's
 * selected flag. The constructor keeps the same list object it passes to the base adapter, and
 * getCount, getItem and bindView all read from that list. A change to a FileInfo's selected field
 * therefore shows the next time the item is bound.
 */
package com.welvaza.must.common.photo.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.util.file.FileInfo;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.must.R;

import java.util.List;

public class PhotoGridAdapter extends CommonListAdapter {

    /**
     * Holds the same list reference given to the base adapter; the count and the items are read
     * from here.
     */
    private List<FileInfo> fileList = null;

    private Context mContext;

    /**
     * Gap in pixels taken from the x10 dimension; it is read once in the constructor.
     */
    private int itemSpacing = 0;

    /**
     * Display width in pixels, read once at construction and used to size every cell.
     */
    private int screenWidth=0;

    @Override
    public void bindView(ViewHolder holder, Object obj) {
        bindFileItem(holder, (FileInfo) obj);

    }

    @Override
    public Object getItem(int index) {
        // Returns the FileInfo at that index, so the cast in bindView holds.
        return getFileInfo(index);
    }

    public PhotoGridAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);

        mContext = context;
        itemSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.x10);
        screenWidth=mContext.getResources().getDisplayMetrics().widthPixels;

        this.fileList = list;
    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public FileInfo getFileInfo(int position) {
        return fileList.get(position);
    }

    @SuppressWarnings("deprecation")
    public void bindFileItem(ViewHolder holder, FileInfo item) {
        Uri uriPath = item.uri;

        ImageView ivImg = (ImageView) holder.findView(R.id.select_img);

        // three columns, four gaps
        int width = (screenWidth - itemSpacing * 4)/3;
        // Tags the FileInfo under the image's own id as key, so the item can be read back from the
        // image view.
        ivImg.setTag(R.id.select_img, item);
        // Gives the cell equal width and height, making it square; for example, a 1080 px screen
        // with 10 px spacing gives (1080 - 40) / 3 = 346 px after integer division.
        ivImg.setLayoutParams(new RelativeLayout.LayoutParams(width, width));

        ImageLoader.loadImage(mContext, ivImg, uriPath, R.drawable.pic_default_260x390);

        ImageView ivCheckBox = (ImageView) holder.findView(R.id.select_btn_iv);
        // Each branch sets both the checkbox image and the select_bg overlay, so a rebind always
        // matches the current selected flag.
        if (item.selected) {
            ivCheckBox.setImageResource(R.drawable.cart_radio_pre);
            holder.findView(R.id.select_bg).setVisibility(View.VISIBLE);
        } else {
            ivCheckBox.setImageResource(R.drawable.cart_radio_nor);
            holder.findView(R.id.select_bg).setVisibility(View.GONE);
        }

    }
}
