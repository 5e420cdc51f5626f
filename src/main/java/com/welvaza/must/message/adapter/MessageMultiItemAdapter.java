/*
 * Recycler counterpart of the list base adapter: the two-argument constructor stores the context
 * and registers view type 0 with item_propertypublicservice. It sizes itemLayoutParams at screen
 * width minus x100 with a 280:650 height ratio. convert casts each item to MessageInfo and hands
 * it to bindMessageItem, which does nothing here until a subclass overrides it. The one-argument
 * constructor sets neither context nor any view type.
 */
package com.welvaza.must.message.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.adapter.recycler.BaseMultiItemQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.must.R;

import java.util.List;

public abstract class MessageMultiItemAdapter extends BaseMultiItemQuickAdapter {
    protected Context context;
    protected LinearLayout.LayoutParams itemLayoutParams;

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindMessageItem(holder, (MessageInfo) item);
    }

    public MessageMultiItemAdapter(List data) {
        super(data);
    }

    public MessageMultiItemAdapter(Context context, List<MessageInfo> data) {
        this(data);
        // The context is set before the width calculation because dpToPx reads this.context.
        this.context = context;
        addItemType(0, R.layout.item_propertypublicservice);


        int width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(
                this.context, R.dimen.x100);

        // width*280 is integer math, divided as a float and then truncated: a width of 650 gives a
        // height of 280.
        itemLayoutParams = new LinearLayout.LayoutParams(width, (int) (width * 280 / 650f));
        itemLayoutParams.topMargin = ScreenUtils.dpToPx(context, R.dimen.x20);
        itemLayoutParams.leftMargin = ScreenUtils.dpToPx(context, R.dimen.x20);
        itemLayoutParams.rightMargin = ScreenUtils.dpToPx(context, R.dimen.x20);

    }

    protected void setHtmlText(TextView textView, String content) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        textView.setText(Html.fromHtml(content));
    }

    /**
     * Default binding is empty, so rows stay unfilled unless a subclass overrides this.
     */
    protected  void bindMessageItem(BaseViewHolder holder, MessageInfo item){

    }
}
