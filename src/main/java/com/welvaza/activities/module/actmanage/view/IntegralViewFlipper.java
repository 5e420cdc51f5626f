/*
 * Flipper that pages through point records three per page: setData replaces the list, and
 * refreshItems rebuilds one inflated row for each group of three, binding an icon and text per
 * record and hiding unused slots on the last page.
 */
package com.welvaza.activities.module.actmanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.framework.lib.image.ImageLoader;
import com.welvaza.activities.R;
import com.welvaza.model.integral.wallet.model.IntegralRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑马灯
 */
public class IntegralViewFlipper extends ViewFlipper {
    private Context context;
    private List<IntegralRecordInfo> records = new ArrayList<>();

    public IntegralViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void setData(List<IntegralRecordInfo> infos) {
        // The given list is kept by reference and the pages are rebuilt at once; a null list fails
        // in refreshItems.
        this.records = infos;
        refreshItems();
    }

    private void refreshItems() {
        // Old pages are removed first, so repeated setData calls never stack pages.
        removeAllViews();
        // i steps by 3 and each step adds one page; 7 records give pages starting at 0, 3 and 6,
        // and the last page holds one record.
        for (int i = 0; i < records.size(); i += 3) {
            LinearLayout view_scroll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.actmanage_sign_integral_item, null);

            LinearLayout layout1 = view_scroll.findViewById(R.id.integral_item_01);
            LinearLayout layout2 = view_scroll.findViewById(R.id.integral_item_02);
            LinearLayout layout3 = view_scroll.findViewById(R.id.integral_item_03);

            ImageView icon1 = view_scroll.findViewById(R.id.integral_icon_01);
            ImageView icon2 = view_scroll.findViewById(R.id.integral_icon_02);
            ImageView icon3 = view_scroll.findViewById(R.id.integral_icon_03);

            TextView txtview1 = view_scroll.findViewById(R.id.integral_info_01);
            TextView txtview2 = view_scroll.findViewById(R.id.integral_info_02);
            TextView txtview3 = view_scroll.findViewById(R.id.integral_info_03);

            bindRecord(records.get(i), icon1, txtview1);
            // Picks how many of the three slots to fill from the records left: three or more fill
            // all slots, two hide slot 3, and one hides slots 2 and 3.
            if (records.size() > i + 2) {
                bindRecord(records.get(i + 1), icon2, txtview2);
                bindRecord(records.get(i + 2), icon3, txtview3);
            } else if (records.size() > i + 1) {
                bindRecord(records.get(i + 1), icon2, txtview2);
                // INVISIBLE rather than GONE keeps the empty slot's space, so the remaining items
                // stay in the same positions as on full pages.
                layout3.setVisibility(View.INVISIBLE);
            } else {
                layout2.setVisibility(View.INVISIBLE);
                layout3.setVisibility(View.INVISIBLE);
            }
            addView(view_scroll);
        }
    }

    private void bindRecord(IntegralRecordInfo info, ImageView imageView, TextView textView) {
        // The x10 dimension is used as the corner radius for the round icon.
        int dp10 = context.getResources().getDimensionPixelSize(R.dimen.x10);
        // Concatenating with "" passes the icon to the loader as a String.
        ImageLoader.loadRoundImage(context, imageView, info.icon + "", R.drawable.headportrait_default_48x48, dp10);
        textView.setText(info.alert);
    }
}
