/*
 * Adapts a list of billing months to an expandable list in which each month is one group. A
 * month's single child view stacks one row per fee item. Group rows show the month name, the
 * amount and the paid or unpaid state, and swap the arrow and background when expanded. Both
 * getChild and getFeeItems return the month's whole fee list, ignoring the child position. A null
 * months list yields zero groups.
 */
package com.welvaza.pay.moudle.bill.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.baselib.utils.PriceFormatter;
import com.welvaza.pay.moudle.R2;
import com.welvaza.pay.moudle.bill.enums.BillPayStatusEnums;
import com.welvaza.pay.moudle.bill.model.BillFeeItemV2;
import com.welvaza.pay.moudle.bill.model.BillPrepayArrearMonthV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单列表adapter
 */
public class BillExpandableAdapter extends BaseExpandableListAdapter {

    protected Context context;
    /**
     * Held by reference and never copied, so the caller's list and this adapter share the same
     * data.
     */
    private ArrayList<BillPrepayArrearMonthV2> months;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getFeeItems(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getMonth(groupPosition);
    }

    public BillExpandableAdapter(Context context, ArrayList<BillPrepayArrearMonthV2> billlist) {
        this.context = context;
        this.months = billlist;
    }

    @Override
    public int getGroupCount() {
        return months != null ? months.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // At most one child per month: a non-null month gets one child view holding all its fee
        // rows, and a null month gets none.
        return months != null && months.get(groupPosition) != null ? 1 : 0;
    }

    public BillPrepayArrearMonthV2 getMonth(int position) {
        return months != null ? months.get(position) : null;
    }

    public List<BillFeeItemV2> getFeeItems(int groupPosition, int childposition) {
        // Returns null when the month or its fee list is missing; childposition does not affect
        // the result.
        return months != null && months.get(groupPosition) != null && months.get(groupPosition).mFeeItems
                != null ? months.get(groupPosition).mFeeItems : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds returns false, so the list cannot keep expanded
        // state by id if months are reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 父级目录的view
     */
    @Override
    public View getGroupView(int groupPositon, boolean isExpand, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            // The holder is created only when a row is inflated; recycled rows reuse it from the
            // tag.
            convertView = LayoutInflater.from(this.context).inflate(R2.layout.bill_v2_year_item, null);
            holder = new GroupHolder();

            holder.arrow = (ImageView) convertView.findViewById(R2.id.arrow);
            holder.feeText = (TextView) convertView.findViewById(R2.id.bill_month_fee);
            holder.detailText = (TextView) convertView.findViewById(R2.id.bill_month_detail);
            holder.statusText = (TextView) convertView.findViewById(R2.id.bill_pay_status);
            holder.titleLayout = (LinearLayout) convertView.findViewById(R2.id.bill_month_title);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        //设置某月{0}月账单文字
        holder.detailText.setText(context.getString(R2.string.bill_month_name, getMonth(groupPositon).billingCycleMonth));
        holder.feeText.setText("" + PriceFormatter.format(getMonth(groupPositon).cycleAmount));
        // Any cyclePayState other than the finished value, including null, shows the unpaid label
        // and colour.
        if (BillPayStatusEnums.FINISH_PAYMENT.value().equals(getMonth(groupPositon).cyclePayState)) {
            holder.statusText.setText(BillPayStatusEnums.FINISH_PAYMENT.tagName());
            holder.statusText.setTextColor(context.getResources().getColor(R2.drawable.gray3));
        } else {
            holder.statusText.setText(BillPayStatusEnums.NO_PAYMENT.tagName());
            holder.statusText.setTextColor(context.getResources().getColor(R2.drawable.color_s1));
        }
        // The arrow and header background are swapped together, so the expanded and collapsed
        // looks are set by isExpand alone.
        if (isExpand) {
            holder.arrow.setBackgroundResource(R2.mipmap.btn_shouqi);
            holder.titleLayout.setBackgroundResource(R2.mipmap.pic_bg_zhankai);
        } else {
            holder.arrow.setBackgroundResource(R2.mipmap.btn_zhankai);
            holder.titleLayout.setBackgroundResource(R2.mipmap.pic_bg_shouqi);
        }
        return convertView;
    }

    /**
     * 子集目录的view
     */
    @Override
    public View getChildView(int groupPositon, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R2.layout.bill_v2_month_item, null);
            holder = new ChildHolder();

            holder.layout = (LinearLayout) convertView.findViewById(R2.id.bill_month_detail_lay);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // A recycled child still holds the rows of the month it showed before, so it is emptied
        // before new rows are added.
        holder.layout.removeAllViews();
        for (int i = 0; i < getFeeItems(groupPositon, childPosition).size(); i++) {
            BillFeeItemV2 item = getFeeItems(groupPositon, childPosition).get(i);
            View view = LayoutInflater.from(context).inflate(R2
                    .layout.month_bill_three_col_item, null);
            TextView projName = (TextView) view.findViewById(R2.id.month_bill_project_name);
            TextView projFee = (TextView) view.findViewById(R2.id.month_bill_pay_fee);
            TextView projlFee = (TextView) view.findViewById(R2.id.month_bill_l_fee);
            TextView projstatus = (TextView) view.findViewById(R2.id.month_bill_pay_status);
            View itemline = (View) view.findViewById(R2.id.item_line);
            projName.setText(item.feeItemTypeName);
            // The displayed fee is computed by calculateFee from both the fee and lfree, not shown
            // as the raw fee.
            projFee.setText(PriceFormatter.format(PriceFormatter.calculateFee(item.fee, item.lfree)));
            // The extra lfree line is hidden when lfree is null, empty or exactly "0"; any other
            // value is formatted into the month-free text.
            if (item.lfree == null || TextUtils.isEmpty(item.lfree) || "0".equals(item.lfree)) {
                projlFee.setVisibility(View.GONE);
            } else {
                projlFee.setVisibility(View.VISIBLE);
                projlFee.setText(context.getString(R2.string.cur_month_free, PriceFormatter.format(item.lfree)));
            }
            // A payLimitId of 20 or more overrides the pay state and shows payLimitName in the
            // unpaid colour. For example, "25" shows the name, while "10" or empty falls through
            // to the paid or unpaid check.
            if (!TextUtils.isEmpty(item.payLimitId) && Integer.parseInt(item.payLimitId) >= 20) {
                projstatus.setText(item.payLimitName);
                projstatus.setTextColor(context.getResources().getColor(R2.drawable.color_s1));
            } else {
                if (BillPayStatusEnums.FINISH_PAYMENT.value().equals(item.billPayState)) {
                    projstatus.setText(BillPayStatusEnums.FINISH_PAYMENT.tagName());
                    projstatus.setTextColor(context.getResources().getColor(R2.drawable.gray3));
                } else {
                    projstatus.setText(BillPayStatusEnums.NO_PAYMENT.tagName());
                    projstatus.setTextColor(context.getResources().getColor(R2.drawable.color_s1));
                }
            }
            // Only the last fee row hides its divider line; a month with one fee shows no divider.
            if (i == getFeeItems(groupPositon, childPosition).size() - 1) {
                itemline.setVisibility(View.GONE);
            } else {
                itemline.setVisibility(View.VISIBLE);
            }
            holder.layout.addView(view);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are display only and cannot be selected.
        return false;
    }

    public class GroupHolder {
        ImageView arrow;
        TextView detailText;
        TextView feeText;
        TextView statusText;
        LinearLayout titleLayout;
    }

    public class ChildHolder {
        LinearLayout layout;
    }

}
