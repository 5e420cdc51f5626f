/*
 * Binds one of the user's uploads per row. Text and time go to text views, and the pictures go to
 * a CustomImageLayout sized to the screen width, with image taps forwarded to the listener the
 * page supplied.
 */
package com.welvaza.activities.module.actmanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welvaza.activities.R;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.common.view.menu.CustomImageLayout;
import com.welvaza.model.activities.actmanage.model.MineUploadInfo;

import java.util.List;

/**
 * @des 我的上传列表：内容、时间和晒图，图片点击交给页面的监听器
 */
public class MineUploadAdapter extends CommonListAdapter<MineUploadInfo> {
    private Context context;
    private View.OnClickListener imageClickListener;

    public MineUploadAdapter(Context context, List<MineUploadInfo> items, int layoutId, View.OnClickListener imageClickListener) {
        super(context, items, layoutId);
        this.context = context;
        this.imageClickListener = imageClickListener;
    }

    @Override
    public void bindView(ViewHolder holder, MineUploadInfo item) {
        holder.setText(R.id.upload_content, item.quizContent);
        holder.setText(R.id.upload_time, item.createTime);
        CustomImageLayout images = holder.findView(R.id.upload_pic);
        // A null or empty picture field hides the image area. Rows are reused, so the other branch
        // must set it back to VISIBLE.
        if (TextUtils.isEmpty(item.quizPic)) {
            images.setVisibility(View.GONE);
        } else {
            // split drops trailing empty strings, so "a.jpg,b.jpg," gives two images.
            images.setVisibility(View.VISIBLE);
            // quizPic holds the picture urls separated by commas
            images.setImages(context, item.quizPic.split(","), CustomImageLayout.SHOW_IMAGE_DEFAULT_ID, imageClickListener,
                    context.getResources().getDisplayMetrics().widthPixels);
        }
    }
}
