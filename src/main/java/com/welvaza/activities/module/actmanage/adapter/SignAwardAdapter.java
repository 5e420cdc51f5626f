/*
 * Fills each cell of the consecutive-sign-in reward grid with the reward's name and its value
 * converted to text with String.valueOf. The layout given to the constructor must contain both
 * text views.
 */
package com.welvaza.activities.module.actmanage.adapter;

import android.content.Context;

import com.welvaza.activities.R;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.activities.actmanage.model.SignAwardInfo;

import java.util.List;

/**
 * @des 连续签到奖励格子：奖励名称和奖励值
 */
public class SignAwardAdapter extends CommonListAdapter<SignAwardInfo> {

    public SignAwardAdapter(Context context, List<SignAwardInfo> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void bindView(ViewHolder holder, SignAwardInfo item) {
        holder.setText(R.id.sign_award_name, item.award);
        holder.setText(R.id.sign_award_value, String.valueOf(item.awardValue));
    }
}
