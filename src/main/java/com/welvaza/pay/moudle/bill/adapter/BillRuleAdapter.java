/*
 * Shows each discount prerequisite rule as one text row holding its ruleName. No context is kept
 * because binding needs no resources.
 */
package com.welvaza.pay.moudle.bill.adapter;

import android.content.Context;

import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.pay.moudle.R2;
import com.welvaza.pay.moudle.bill.model.BillRuleInfo;

import java.util.List;

/**
 * 优惠前置规则适配器
 */
public class BillRuleAdapter extends CommonListAdapter<BillRuleInfo> {


    public BillRuleAdapter(Context context, List<BillRuleInfo> list, int resId) {
        super(context, list, resId);
    }

    @Override
    public void bindView(ViewHolder holder, BillRuleInfo info) {
        // Only ruleName is shown; the other fields of the rule are not displayed.
        holder.setText(R2.id.bill_prepay_rule, info.ruleName);
    }
}
