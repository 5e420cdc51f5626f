/*
 * Shows one billing month per row in the single-month bill detail list. It writes the formatted
 * cycle and the amount, hides the sum view, and passes the month's fee items to the inherited
 * addFeeItems, which fills the row's fee container.
 */
package com.welvaza.pay.moudle.bill.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.welvaza.baselib.utils.PriceFormatter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.pay.moudle.R2;
import com.welvaza.pay.moudle.bill.model.BillPrepayArrearMonthV2;

import java.util.List;

/**
 * 单月账单明细适配器
 */
public class BillMonthDetailAdapter extends BillPrepayAdapter {

    public BillMonthDetailAdapter(Context context, List<BillPrepayArrearMonthV2> list, int resId) {
        super(context, list, resId);
        // Must be set here because bindView reads string resources through context.
        this.context = context;
    }

    @Override
    public void bindView(ViewHolder holder, BillPrepayArrearMonthV2 info) {
        holder.setText(R2.id.bill_period_title, PriceFormatter.formatBillingCycle(info.billingCycle));
        holder.setText(R2.id.pay_record_detail_money, context.getString(R2.string.payment_record_count, PriceFormatter.formatPrice(info.cycleAmount)));
        // The fee container is cast to LinearLayout because addFeeItems takes one, so the layout
        // must declare fee_item_view as a LinearLayout.
        LinearLayout itemView = (LinearLayout)holder.findView(R2.id.fee_item_view);
        View totalValueView = holder.findView(R2.id.new_bill_sum);
        // The per-row sum view is hidden here, so this list shows only the amount placed in
        // pay_record_detail_money.
        totalValueView.setVisibility(View.GONE);

        // Runs on every bind with the month's own mFeeItems, so each row is filled from its own
        // model.
        addFeeItems(info.mFeeItems, itemView);
    }

}
