/*
 * Binds each certified-house row in one of three layouts chosen by the item's authFlag. A success
 * layout shows the house, its member count and a default-house toggle. A failure layout offers
 * re-application. A pending layout offers a call to the property office only when the community
 * phone in the stored user info is non-empty. Every clickable view gets the row's ApproveHouseInfo
 * as its tag and the one listener passed to the constructor, so that listener tells actions apart
 * by view id and reads the item from the tag.
 */
package com.welvaza.must.approve.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.numeric.enums.ApproveHouseStatusEnums;
import com.welvaza.model.must.numeric.model.ApproveHouseInfo;
import com.welvaza.must.R;

import java.util.List;

/**
 * 认证房屋列表Adapter
 */
public class ApproveHouseAdapter extends CommonListAdapter<ApproveHouseInfo> {

    /**
     * Shared by the default toggle, the success layout and the fail-layout action; if it is null,
     * those views simply get no listener.
     */
    private View.OnClickListener clickListener;

    public ApproveHouseAdapter(Context context, List<ApproveHouseInfo> list, int layout, View.OnClickListener click) {
        super(context, list, layout);
        clickListener = click;
    }

    @Override
    public void bindView(ViewHolder holder, ApproveHouseInfo item) {
        LinearLayout mSuccessLay = (LinearLayout) holder.findView(R.id.success_lay);
        TextView mHouseName = (TextView) holder.findView(R.id.house_name);
        TextView mHouseMember = (TextView) holder.findView(R.id.house_member);
        TextView mDefaultHouse = (TextView) holder.findView(R.id.default_house);

        RelativeLayout mFailLay = (RelativeLayout) holder.findView(R.id.fail_lay);
        TextView failAction = (TextView) holder.findView(R.id.fail_action);
        TextView failHouseName = (TextView) holder.findView(R.id.fail_house_name);
        TextView failTips = (TextView) holder.findView(R.id.fail_tips);

        // Each branch sets the visibility of both layouts, so a recycled row never keeps the
        // layout of the item it showed before.
        if (ApproveHouseStatusEnums.APPLY_SUCCESS.value() == item.authFlag) {
            mSuccessLay.setVisibility(View.VISIBLE);
            mFailLay.setVisibility(View.GONE);
            mHouseName.setText(item.houseName);
            mHouseMember.setText(context.getString(R.string.apply_success, item.userCount));
            Drawable drawable = null;
            // defaultFlag is compared as the string "1"; any other value, null included, gets the
            // unselected icon.
            if ("1".equals(item.defaultFlag)) {
                drawable = context.getResources().getDrawable(R.drawable.btn_list_select_w);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.btn_list_select_w_nor);
            }
            if (null != drawable) {
                // setCompoundDrawables draws nothing without bounds, so the icon is sized to its
                // minimum width and height first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mDefaultHouse.setCompoundDrawables(drawable, null, null, null);
            }
            mDefaultHouse.setTag(item);
            mDefaultHouse.setOnClickListener(clickListener);
        } else if (ApproveHouseStatusEnums.APPLY_FAIL.value() == item.authFlag) {
            mSuccessLay.setVisibility(View.GONE);
            mFailLay.setVisibility(View.VISIBLE);
            failHouseName.setText(item.houseName);
            failAction.setVisibility(View.VISIBLE);
            failAction.setText(R.string.reapply);
            failTips.setText(R.string.apply_fail);
        } else {
            mSuccessLay.setVisibility(View.GONE);
            mFailLay.setVisibility(View.VISIBLE);
            failHouseName.setText(item.houseName);
            //咨询物业

            if (!TextUtils.isEmpty(UserInfoPreferences.getInstance().getUserInfo().communityTel)) {
                failAction.setVisibility(View.VISIBLE);
                failAction.setText(R.string.to_approve_call);
            } else {
                failAction.setVisibility(View.GONE);
            }
            failTips.setText(R.string.applying);
        }


        // Tags and listeners are set on every bind, even when the success layout or the action
        // view is hidden, so the tag always matches the item currently shown.
        mSuccessLay.setTag(item);
        mSuccessLay.setOnClickListener(clickListener);

        failAction.setTag(item);
        failAction.setOnClickListener(clickListener);
    }
}
