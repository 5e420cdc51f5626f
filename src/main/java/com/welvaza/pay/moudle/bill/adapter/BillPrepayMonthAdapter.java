/*
 * Binds each month row of a prepay bill with its amount, a month check icon and one inflated
 * sub-row per fee item, each sub-row with its own check icon. Check state is kept on the model
 * objects, not on the views: the month and fee-item models are set as view tags and flipped in
 * click handlers. Clicking a month sets all of its fee items to the month's new state. Clicking a
 * fee item recomputes whether the whole month is checked. Either click then rebinds the list and,
 * when the context is a BillPayBaseActivity, asks it to refresh its selection and select-all
 * state. The activity's part-pay settings decide whether each kind of check icon is shown.
 */
package com.welvaza.pay.moudle.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.baselib.utils.PriceFormatter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.pay.moudle.R2;
import com.welvaza.pay.moudle.bill.model.BillFeeItemV2;
import com.welvaza.pay.moudle.bill.model.BillPrepayArrearMonthV2;
import com.welvaza.pay.moudle.bill.ui.BillPayBaseActivity;

import java.util.List;

/**
 * 待预支账单
 */
public class BillPrepayMonthAdapter extends BillPrepayAdapter {

    public BillPrepayMonthAdapter(Context context, List<BillPrepayArrearMonthV2> list, int resId) {
        super(context, list, resId);
        // context must be set before any bind, because visibility checks, row inflation and
        // string lookups all read it.
        this.context = context;
    }

    @Override
    public void bindView(ViewHolder holder, BillPrepayArrearMonthV2 info) {
        holder.setText(R2.id.bill_period_title, PriceFormatter.formatBillingCycle(info.billingCycle));
        // The yuan sign is joined onto the formatted amount directly instead of going through a
        // string resource.
        holder.setText(R2.id.cur_month_fee, "￥" + PriceFormatter.formatPrice(info.cycleAmount));

        ImageView imageView = (ImageView) holder.findView(R2.id.new_bill_cb);
        imageView.setImageResource(info.isChecked ? R2.drawable.btn_list_select : R2.drawable.btn_list_select_nor);
        // The month model goes on the tag so that the shared onCheckClickListener can find which
        // month to toggle.
        imageView.setTag(info);
        imageView.setVisibility(getBillVisibility());
        imageView.setOnClickListener(onCheckClickListener);

        LinearLayout itemView = (LinearLayout) holder.findView(R2.id.fee_item_view);
        bindFeeItems(info, itemView);
    }

    /**
     * Shows the month check icon when the activity reports any nonzero supportPartPay value. Any
     * other context, including null, hides it.
     */
    private int getBillVisibility() {
        if (context != null && context instanceof BillPayBaseActivity) {
            BillPayBaseActivity activity = (BillPayBaseActivity) context;
            if (activity.getSupportPartPay() != 0) {
                return View.VISIBLE;
            }
        }
        return View.GONE;
    }

    /**
     * Fee-item icons need both flags equal to 1 (the literal 001 is octal for 1). For example,
     * supportPartPay 1 with appPartFeetypePay 0 shows the month icon but hides every item icon.
     */
    private int getItemVisibility() {
        if (context != null && context instanceof BillPayBaseActivity) {
            BillPayBaseActivity activity = (BillPayBaseActivity) context;
            int supportPartPay = activity.getSupportPartPay();
            int appPartFeetypePay = activity.getAppPartFeetypePay();
            if (001 == supportPartPay && 1 == appPartFeetypePay) {
                return View.VISIBLE;
            }
        }
        return View.GONE;
    }


    /**
     * Rebuilds every fee sub-row on each bind. removeAllViews runs first so that rows from a
     * recycled row view do not pile up.
     */
    private void bindFeeItems(final BillPrepayArrearMonthV2 info, LinearLayout parentLayout) {
        parentLayout.removeAllViews();
        final List<BillFeeItemV2> feeItems = info.mFeeItems;
        for (int i = 0, n = feeItems.size(); i < n; i++) {
            final BillFeeItemV2 feeItem = feeItems.get(i);
            // With a null root the attachToRoot flag has no effect, so the sub-row is attached by
            // addView at the end of the loop.
            View item = LayoutInflater.from(context).inflate(R2.layout.bill_month_list_item, null, true);
            TextView title = (TextView) item.findViewById(R2.id.new_bill_item_title);
            TextView feeValue = (TextView) item.findViewById(R2.id.cur_month_fee);
            title.setText(feeItem.feeItemTypeName);
            // totalFee already includes lfree when lfree is not "0" (see parseFeeItem), so this
            // figure can be larger than the plain fee.
            feeValue.setText(PriceFormatter.formatPrice(String.valueOf(feeItem.totalFee)));

            final ImageView checkBox = (ImageView) item.findViewById(R2.id.new_bill_item_cb);
            checkBox.setImageResource(feeItem.isChecked ? R2.drawable.btn_list_select : R2.drawable.btn_list_select_nor);
            checkBox.setVisibility(getItemVisibility());
            checkBox.setTag(feeItem);
            // The listener captures feeItem, checkBox, info and feeItems, so each sub-row toggles
            // only its own model.
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Flips this item, then sets the month's state to whether every item is now
                    // checked. For example, unchecking one of three checked items makes the month
                    // unchecked, and checking the last unchecked item makes it checked again.
                    feeItem.isChecked = !feeItem.isChecked;
                    checkBox.setImageResource(feeItem.isChecked ? R2.drawable.btn_list_select : R2.drawable.btn_list_select_nor);
                    info.isChecked = isAllChecked(feeItems);
                    // The rebind redraws the month icon from the updated info.isChecked.
                    BillPrepayMonthAdapter.this.notifyDataSetChanged();
                    updateActivityState();
                }
            });
            TextView feeShow = (TextView) item.findViewById(R2.id.cur_month_free);
            // lfree must be a numeric string, because Float.valueOf throws NumberFormatException
            // on anything else. The parser defaults it to "0", which hides the free line.
            if (Float.valueOf(feeItem.lfree) > 0) {
                feeShow.setVisibility(View.VISIBLE);
                feeShow.setText(context.getString(R2.string.cur_month_free, PriceFormatter.formatPrice(String.valueOf(feeItem.lfree))));
            } else {
                feeShow.setVisibility(View.GONE);
            }
            // The last sub-row hides its divider line so that no separator trails below the
            // month's items.
            if (i == feeItems.size() - 1) {
                item.findViewById(R2.id.new_bill_item_line).setVisibility(View.GONE);
            }
            parentLayout.addView(item);
        }
    }

    /**
     * 是否全部选中
     */
    private boolean isAllChecked(List<BillFeeItemV2> billPrepayArrearDetailV2List) {
        // Returns true for an empty list, so a month without fee items counts as fully checked.
        for (BillFeeItemV2 billPrepayArrearDetailV2 : billPrepayArrearDetailV2List) {
            if (!billPrepayArrearDetailV2.isChecked) {
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing unless the context is a BillPayBaseActivity. The selection is refreshed before
     * the select-all state is updated.
     */
    private void updateActivityState() {
        if (context != null && context instanceof BillPayBaseActivity) {
            BillPayBaseActivity activity = (BillPayBaseActivity) context;
            activity.refreshBillSelection();
            activity.updateSelectAllState();
        }
    }

    /**
     * One listener is shared by every month icon. It acts only on clicks from new_bill_cb views
     * whose tag is a month model.
     */
    private View.OnClickListener onCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            Object tag = v.getTag();
            if (viewId == R2.id.new_bill_cb) {
                ImageView imageView = (ImageView) v;
                if (tag != null && tag instanceof BillPrepayArrearMonthV2) {
                    BillPrepayArrearMonthV2 info = (BillPrepayArrearMonthV2) tag;
                    info.isChecked = !info.isChecked;
                    imageView.setImageResource(info.isChecked ? R2.drawable.btn_list_select : R2.drawable.btn_list_select_nor);
                    // Pushes the month's new state down to every fee item so that the two levels
                    // agree. This is the reverse of the per-item handler, which derives the month
                    // from its items.
                    if (info.isChecked) {
                        for (BillFeeItemV2 item : info.mFeeItems) {
                            item.isChecked = true;
                        }
                    } else {
                        for (BillFeeItemV2 item : info.mFeeItems) {
                            item.isChecked = false;
                        }
                    }
                    // The rebind redraws the sub-row icons from the fee-item states that were just
                    // changed.
                    BillPrepayMonthAdapter.this.notifyDataSetChanged();
                    updateActivityState();
                }
            }
        }
    };
}
