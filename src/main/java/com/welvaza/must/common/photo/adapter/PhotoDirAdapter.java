/*
 * Binds one photo directory entry to each list row: it fills the row's name label and a bracketed
 * count label, then loads the directory's preview image with a default drawable as the
 * placeholder.
 */
package com.welvaza.must.common.photo.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.common.model.SelectPhotoPopVo;
import com.welvaza.must.R;

import java.util.List;

public class PhotoDirAdapter extends CommonListAdapter<SelectPhotoPopVo> {

    /**
     * Kept from the constructor so that bindView can pass it to ImageLoader.
     */
    private Context mContext;

    public PhotoDirAdapter(Context context, List<SelectPhotoPopVo> list,
                           int layoutId) {
        super(context, list, layoutId);
        this.mContext = context;
    }

    @Override
    public void bindView(ViewHolder holder, SelectPhotoPopVo dir) {
        ImageView mImageView = (ImageView) holder.findView(R.id.photo_select_ic);
        TextView mDirName = (TextView) holder.findView(R.id.photo_select_title);
        TextView mDirCount = (TextView) holder.findView(R.id.photo_select_total);
        mDirName.setText(dir.dirName);
        // Wraps the count in parentheses, so a count of 12 shows as "(12)"; %s formats whatever
        // type count has.
        mDirCount.setText(String.format("(%s)", dir.count));
        ImageLoader.loadImage(mContext, mImageView, dir.path, R.drawable.pic_default_260x390);
        // Attaches the whole entry to the name label so it can be read back from that view later.
        mDirName.setTag(dir);
    }
}
