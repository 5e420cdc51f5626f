/*
 * Base for list adapters that bind MessageInfo rows into item_propertypublicservice. The
 * constructor precomputes itemLayoutParams once: width is the screen width minus x100, and height
 * keeps a 280:650 ratio. For example, a width of 1000 gives (int)(280000/650f) = 430. bindView
 * does nothing here, and subclasses supply the binding.
 */
package com.welvaza.must.message.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.must.R;

import java.util.List;

public abstract class MessageItemBaseAdapter extends CommonListAdapter<MessageInfo> {
    protected LinearLayout.LayoutParams itemLayoutParams;

    public MessageItemBaseAdapter(Context context, List<MessageInfo> data) {
        super(context, data, R.layout.item_propertypublicservice);
        //计算出各个分辨率下的宽度
        int width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(
                this.context, R.dimen.x100);

        itemLayoutParams = new LinearLayout.LayoutParams(width, (int) (width * 280 / 650f));
        itemLayoutParams.topMargin = ScreenUtils.dpToPx(context, R.dimen.x20);
        itemLayoutParams.leftMargin = ScreenUtils.dpToPx(context, R.dimen.x20);
        itemLayoutParams.rightMargin = ScreenUtils.dpToPx(context, R.dimen.x20);

    }

    /**
     * Empty or null text is replaced by "" so Html.fromHtml always gets a string and clears the
     * view.
     */
    protected void setHtmlText(TextView textView, String content) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        textView.setText(Html.fromHtml(content));
    }

    @Override
    public void bindView(ViewHolder holder, MessageInfo item) {

    }
}
