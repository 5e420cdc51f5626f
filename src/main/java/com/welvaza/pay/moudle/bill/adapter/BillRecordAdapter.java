/*
 * Binds one payment record per row: the date, the amount formatted into the payment_record_count
 * string, the payment method name in parentheses, and the address.
 */
package com.welvaza.pay.moudle.bill.adapter;

import android.content.Context;

import com.welvaza.baselib.utils.PriceFormatter;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.pay.moudle.R2;
import com.welvaza.pay.moudle.bill.model.BillRecordInfo;

import java.util.List;

/**
 * 缴费记录适配器
 */
public class BillRecordAdapter extends CommonListAdapter<BillRecordInfo> {
    /**
     * Kept for bindView, which formats the amount through a string resource.
     */
    private Context context;

    public BillRecordAdapter(Context context, List<BillRecordInfo> list, int resId) {
        super(context, list, resId);
        this.context = context;
    }

    @Override
    public void bindView(ViewHolder holder, BillRecordInfo info) {
        holder.setText(R2.id.pay_record_time, info.payDate);
        // Reads the model field payAmont, which the processor fills from the JSON key of the same
        // spelling.
        holder.setText(R2.id.pay_record_money, context.getString(R2.string.payment_record_count, PriceFormatter.formatPrice(info.payAmont)));
        holder.setText(R2.id.pay_record_method, "(" + info.payMethodName + ")");
        holder.setText(R2.id.pay_record_address, info.payAddress);
    }
}
