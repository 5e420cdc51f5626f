/*
 * Fills each notice row with the alert text, a formatted time and the sender's icon, which loads
 * with a fade and uses a default head portrait as the placeholder.
 */
package com.welvaza.integral.module.wallet.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.integral.R;
import com.welvaza.model.integral.wallet.model.IntegralNoticeInfo;
import com.welvaza.model.utils.ConvertTimeFormat;

import java.util.List;

public class IntegralNoticeAdapter extends CommonListAdapter<IntegralNoticeInfo> {

    private Context context;
    public IntegralNoticeAdapter(Context context,List<IntegralNoticeInfo> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
        this.context = context;
    }

    @Override
    public void bindView(ViewHolder holder, IntegralNoticeInfo item) {
        holder.setText(R.id.integral_notice_content, item.alert);
        // The time field must be a numeric string, because Long.parseLong throws
        // NumberFormatException on anything else, including null or empty text, and that stops
        // this row from binding.
        holder.setText(R.id.integral_notice_time, ConvertTimeFormat.formatTime2TZY(Long.parseLong(item.time)));

        UhomeHeaderImageView user_icon = (UhomeHeaderImageView) holder.findView(R.id.user_icon);
        // The +"" turns a null icon into the string "null" before it reaches the loader.
        ImageLoader.loadImageFade(context, (ImageView) user_icon, (Object) (item.icon+""),  R.drawable.headportrait_default_80x80);
    }
}
