/*
 * Binds each string of the avatar list to a grid cell's image. The sentinel value "more" shows a
 * fixed icon; any other value is loaded by ImageLoader, with the default head portrait as
 * placeholder.
 */
package com.welvaza.activities.module.actmanage.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.activities.R;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;

import java.util.List;

/**
 * @des 报名用户头像格子；"more" 这一格显示更多图标
 */
public class JoinUserAdapter extends CommonListAdapter<String> {
    private Context context;

    public JoinUserAdapter(Context context, List<String> avatars, int layoutId) {
        super(context, avatars, layoutId);
        this.context = context;
    }

    @Override
    public void bindView(ViewHolder holder, String avatar) {
        ImageView image = holder.findView(R.id.user_img);
        if ("more".equals(avatar)) {
            image.setImageResource(R.drawable.join_user_more);
        } else {
            // Concatenating with "" turns a null avatar into the string "null" rather than passing
            // null to the loader.
            ImageLoader.loadImage(context, image, (Object) ("" + avatar), R.drawable.headportrait_default_48x48);
        }
    }
}
