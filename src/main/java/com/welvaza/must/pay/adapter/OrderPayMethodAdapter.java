/*
 * Binds one pay-method row per OrderPayMethodInfo: the name, an icon, and a selected or unselected
 * indicator that depends on the adapter's selectedCode. Calling setSelectedCode replaces the
 * selection and redraws every visible row.
 */
package com.welvaza.must.pay.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.pay.enums.OrderPayMethodEnums;
import com.welvaza.model.pay.model.OrderPayMethodInfo;
import com.welvaza.must.R;

import java.util.List;

/**
 * 订单支付方式
 *
 */

public class OrderPayMethodAdapter extends CommonListAdapter<OrderPayMethodInfo> {

    /**
     * Compared against each item's payMethod, not its code; it stays null until setSelectedCode is
     * called, and since equals(null) is false, no row shows the selected image until then.
     */
    private String selectedCode;

    public OrderPayMethodAdapter(Context context, List<OrderPayMethodInfo> datas, int mItemLayoutId) {
        super(context, datas, mItemLayoutId);
    }

    public void setSelectedCode(String code) {
        selectedCode = code;
        notifyDataSetChanged();
    }

    @Override
    public void bindView(ViewHolder holder, OrderPayMethodInfo item) {
        ImageView ivIcon = (ImageView) holder.findView(R.id.icon_iv);
        ImageView ivIndicator = (ImageView) holder.findView(R.id.status_iv);
        holder.setText(R.id.name_tv, item.name);
        // The bill-pay entry uses a bundled drawable; every other entry loads its iconUrl, with
        // service_icon_default as the placeholder image.
        if (OrderPayMethodEnums.BILL_PAY.value().equals(item.code)) {
            ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.img_hebing_pay));
        } else {
            ImageLoader.loadImage(context, ivIcon, (Object) ("" + item.iconUrl), R.drawable.service_icon_default);
        }
        if (item.payMethod.equals(selectedCode)) {
            ivIndicator.setImageResource(R.drawable.btn_list_select);
        } else {
            ivIndicator.setImageResource(R.drawable.btn_list_select_nor);
        }
    }
}
