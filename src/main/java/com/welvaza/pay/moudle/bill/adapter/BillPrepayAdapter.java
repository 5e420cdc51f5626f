/*
 * Base for prepaid bill lists, where subclasses bind each month item and use addFeeItems to fill a
 * container with two-column rows. Each fee gets a row with its name and amount, and any fee with a
 * positive lfree gets a second row showing the same name and the lfree amount.
 */
package com.welvaza.pay.moudle.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.baselib.utils.PriceFormatter;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.pay.moudle.R2;
import com.welvaza.pay.moudle.bill.model.BillFeeItemV2;
import com.welvaza.pay.moudle.bill.model.BillPrepayArrearMonthV2;

import java.util.List;

/**
 * Description:预缴费账单列表
 */
public abstract class BillPrepayAdapter extends CommonListAdapter<BillPrepayArrearMonthV2> {

    protected Context context;

    public BillPrepayAdapter(Context context, List<BillPrepayArrearMonthV2> list, int itemLayoutResId) {
        super(context, list, itemLayoutResId);
        this.context = context;
    }

    protected void addFeeItems(List<BillFeeItemV2> feeItems, LinearLayout projContainer) {
        // The container is cleared first, so refilling a recycled item does not pile up rows.
        projContainer.removeAllViews();
        for (BillFeeItemV2 fee : feeItems) {
            View projRow = createItemView(fee.feeItemTypeName, fee.fee);
            projContainer.addView(projRow);
            // lfree is parsed as a float; a value of "0" or below adds no second row.
            if (Float.valueOf(fee.lfree) > 0) {
                View freeRow = createItemView(fee.feeItemTypeName + "", fee.lfree);
                projContainer.addView(freeRow);
            }
        }
    }

    protected View createItemView(String name, String amount) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R2.layout.month_bill_two_col_item, null, true);
        TextView projName = (TextView) view.findViewById(R2.id.bill_proj_item_name);
        TextView projAmount = (TextView) view.findViewById(R2.id.bill_proj_item_value);
        projName.setText(name);
        projAmount.setText(PriceFormatter.format(amount));
        return view;
    }
}
