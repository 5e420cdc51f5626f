/*
 * Binds a household-member row with an avatar, a nickname, a relation label from
 * HouseRelationEnums, a masked phone number and a delete button. Delete is offered only for
 * non-owner relations, and only when the constructor's roleFilter equals "2". The owner row and
 * unknown relations never show it. The delete view carries the member as its tag and uses the
 * listener passed in, so that listener can read which HouseMemberInfo to act on.
 */
package com.welvaza.must.approve.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.must.numeric.enums.HouseRelationEnums;
import com.welvaza.model.must.numeric.model.HouseMemberInfo;
import com.welvaza.must.R;

import java.util.List;

/**
 * 住户列表Adapter
 */
public class HouseMemberAdapter extends CommonListAdapter<HouseMemberInfo> {

    private View.OnClickListener clickListener;
    private Context context;

    /**
     * Compared as a string against "2"; null or any other value hides every delete button.
     */
    private String roleFilter;

    public HouseMemberAdapter(Context context, List<HouseMemberInfo> list, int layout, View.OnClickListener click, String roleFilter) {
        super(context, list, layout);
        this.context = context;
        this.clickListener = click;
        this.roleFilter = roleFilter;
    }

    @Override
    public void bindView(ViewHolder holder, HouseMemberInfo info) {
        final UhomeHeaderImageView icon = (UhomeHeaderImageView) holder.findView(R.id.member_icon);
        TextView name = (TextView) holder.findView(R.id.member_name);
        TextView type = (TextView) holder.findView(R.id.member_type);
        TextView phone = (TextView) holder.findView(R.id.member_phone);
        ImageView delete = (ImageView) holder.findView(R.id.member_delete);

        icon.setBorderWidth(0);
        icon.setmCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.x6));
        // The avatar path in userIco is appended to a fixed image host, with the default head
        // portrait as the placeholder.
        ImageLoader.loadImageFade(context, icon, (Object) ("https://pic.cdn.example" + info.userIco), R.drawable.headportrait_default_60x60);
        name.setText(info.nickName);

        if (HouseRelationEnums.OWNER.value() == info.houseRelation) {
            type.setText(HouseRelationEnums.OWNER.tagName());
            delete.setVisibility(View.GONE);
        } else if (HouseRelationEnums.OWNER_MEMBER.value() == info.houseRelation) {
            type.setText(HouseRelationEnums.OWNER_MEMBER.tagName());
            delete.setVisibility(String.valueOf(2).equals(roleFilter) ? View.VISIBLE : View.GONE);
        } else if (HouseRelationEnums.TENANT.value() == info.houseRelation) {
            type.setText(HouseRelationEnums.TENANT.tagName());
            delete.setVisibility(String.valueOf(2).equals(roleFilter) ? View.VISIBLE : View.GONE);
        } else if (HouseRelationEnums.TENANT_MEMBER.value() == info.houseRelation) {
            type.setText(HouseRelationEnums.TENANT_MEMBER.tagName());
            delete.setVisibility(String.valueOf(2).equals(roleFilter) ? View.VISIBLE : View.GONE);
        } else {
            type.setText("");
            delete.setVisibility(View.GONE);
        }
        final String dest = info.tel;
        // Only an 11-character value is masked: the first three and last four characters are kept,
        // so "12345678901" becomes "123****8901". Null, empty or other lengths are shown as they
        // are.
        if (dest != null && !TextUtils.isEmpty(dest) && dest.length() == 11) {
            String subDest = dest.substring(0, 3);
            subDest = subDest + "****" + dest.substring(7, 11);
            phone.setText(String.valueOf(subDest));
        } else {
            phone.setText(dest);
        }

        delete.setTag(info);
        delete.setOnClickListener(clickListener);
    }
}
