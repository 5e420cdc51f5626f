/*
 * Binds each CouponInfo to a coupon card row, choosing the card background and status badge from
 * the coupon's status code. It also shows or hides the selection radio button, with that choice
 * fixed for the whole list by the showChecked flag given at construction. Each row view is tagged
 * with its CouponInfo under the business_logo id, which is how an item-click handler can get the
 * coupon back from the clicked view.
 */
package com.welvaza.integral.module.wallet.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.framework.lib.image.ImageLoader;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.integral.R;
import com.welvaza.model.common.model.CouponInfo;

import java.util.List;

public class CouponAdapter extends CommonListAdapter<CouponInfo> {

    /**
     * When false, bindView hides the radio button in every row; when true, it only mirrors each
     * coupon's isChoosed flag and never changes visibility.
     */
    private boolean showChecked = false;
    public CouponAdapter(Context context, List<CouponInfo> list, int itemLayout, boolean showChecked) {
        super(context, list, itemLayout);
        this.showChecked = showChecked;
    }
    @Override
    public void bindView(ViewHolder holder, CouponInfo item) {
        ImageView status = (ImageView)holder.findView(R.id.status);
        ImageView business_image = (ImageView)holder.findView(R.id.business_logo);
        RadioButton checkBox = (RadioButton)holder.findView(R.id.check);
        // Stores the bound coupon on the row's root view so an item-click listener can read it
        // back with getTag(R.id.business_logo) without indexing into the list.
        holder.getConvertView().setTag(R.id.business_logo, item);
        // Concatenating with an empty string turns a null logo into the text "null" rather than
        // passing null to the loader.
        ImageLoader.loadImage(context, business_image,item.businessLogo+"", R.drawable.pic_default_60x60);
        // Status 0 gets the usable card background and no badge; every other value gets the
        // unusable background and a visible badge.
        switch(item.status){
            case 0:
                holder.setTextStyledGravity(R.id.name,item.name, R.style.Txt_R_R_48, Gravity.CENTER_VERTICAL | Gravity.LEFT);
                holder.setTextStyledGravity(R.id.desc, item.businessName, R.style.Txt_3_R_20, Gravity.CENTER_VERTICAL | Gravity.LEFT);
                holder.setTextStyledGravity(R.id.datetime,item.dateTime+"", R.style.Txt_3_R_20,Gravity.CENTER_VERTICAL);
                holder.findView(R.id.bg).setBackgroundResource(R.drawable.card_able_bg);
                holder.findView(R.id.status).setVisibility(View.GONE);
                break;
            default:
                holder.setTextStyledGravity(R.id.name,item.name, R.style.Txt_R_R_48, Gravity.CENTER_VERTICAL | Gravity.LEFT);
                holder.setTextStyledGravity(R.id.desc, item.businessName, R.style.Txt_3_R_20, Gravity.CENTER_VERTICAL | Gravity.LEFT);
                holder.setTextStyledGravity(R.id.datetime,item.dateTime+"", R.style.Txt_3_R_20,Gravity.CENTER_VERTICAL);
                holder.findView(R.id.bg).setBackgroundResource(R.drawable.card_unable_bg);
                holder.findView(R.id.status).setVisibility(View.VISIBLE);
                // Only 1 and 2 set a badge image here: 1 shows the expired label and 2 shows the
                // used label.
                if (item.status == 1) {
                    status.setImageResource(R.drawable.card_label_expired);
                } else if (item.status == 2) {
                    status.setImageResource(R.drawable.mine_card_used);
                }
                break;
        }
        if (showChecked) {
            checkBox.setChecked(item.isChoosed);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }
}
