/*
 * Shows each PaymentMethodInfo as a row in the fixed pay_method_item layout, with its name and an
 * image loaded from its pic field.
 */
package com.welvaza.must.pay.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.pay.model.PaymentMethodInfo;
import com.welvaza.must.R;

import java.util.List;

public class PaymentMethodAdapter extends CommonListAdapter<PaymentMethodInfo> {


    /**
     * The row layout is fixed here, unlike OrderPayMethodAdapter, which takes it from the caller.
     */
    public PaymentMethodAdapter(Context context, List<PaymentMethodInfo> datas) {
        super(context, datas, R.layout.pay_method_item);
    }


    @Override
    public void bindView(ViewHolder holder, PaymentMethodInfo item) {
        ImageView ivIcon = (ImageView) holder.findView(R.id.pay_icon);
        TextView tvName = (TextView) holder.findView(R.id.pay_name);
        // card_default is passed to the loader as the fallback drawable while pic is loaded.
        ImageLoader.loadImage(context, ivIcon, (Object) item.pic, R.drawable.card_default);
        tvName.setText(item.name);
    }

}
