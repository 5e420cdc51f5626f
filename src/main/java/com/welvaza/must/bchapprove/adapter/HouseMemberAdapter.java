/*
 * Binds each HouseMemberInfo to a list row: avatar, nickname, phone, an optional member-type
 * label, an optional delete icon, and a divider. Delete taps go through one shared clickListener,
 * which reads the member from the icon's tag and forwards it to the OnMemberDeleteListener given
 * at construction. memberList is the same list handed to the base adapter and is used only for the
 * last-row check.
 */
package com.welvaza.must.bchapprove.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.framework.lib.image.ImageLoader;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.must.bchapprove.model.HouseMemberInfo;
import com.welvaza.must.R;

import java.util.List;

/**
 * 类描述：成员管理list适配器

 */

public class HouseMemberAdapter extends CommonListAdapter<HouseMemberInfo> {

    /**
     * Refers to the list passed to super, so its size always matches the rows being bound.
     */
    private List<HouseMemberInfo> memberList;
    private Context context;
    private OnMemberDeleteListener deleteListener;

    /**
     * 实例化一个ListView的Adapter。
     *
     */
    public HouseMemberAdapter(Context context, List<HouseMemberInfo> datas, int layoutId,
                              OnMemberDeleteListener listener) {
        super(context, datas, layoutId);
        this.context = context;
        deleteListener = listener;
        memberList = datas;
    }

    @Override
    public void bindView(ViewHolder vHolder, HouseMemberInfo info) {
        final ImageView head = (ImageView) vHolder.findView(R.id.member_icon);
        // A custom target puts the loaded bitmap into the avatar directly; the default head
        // portrait is used as the fallback image.
        ImageLoader.loadIntoTarget(context, new BitmapImageViewTarget(head) {
            @Override
            protected void setResource(Bitmap resource) {
                head.setImageBitmap(resource);
            }
        }, "" + info.userIco, R.drawable.headportrait_default_60x60);
        vHolder.setText(R.id.name, info.nickName);
        vHolder.setText(R.id.member_tel, info.tel);
        TextView status = (TextView) vHolder.findView(R.id.member_type);
        // The background and click listener are cleared so that a reused row view keeps no
        // leftovers from a previous member.
        status.setBackground(null);
        status.setOnClickListener(null);
        status.setText(info.getMemberType());
        // The label is hidden when getMemberType returns null or an empty string.
        if (TextUtils.isEmpty(info.getMemberType())){
            status.setVisibility(View.GONE);
        }else {
            status.setVisibility(View.VISIBLE);
        }
        // Any type other than the empty string, null included, switches the label to gray1.
        if(!"".equals(info.type))
            status.setTextColor(context.getResources().getColor(R.color.gray1));

        ImageView delete = (ImageView) vHolder.findView(R.id.delete_iv);
        // The delete icon appears only for editable members, and its tag carries the member for
        // clickListener.
        if (info.isEdit){
            delete.setVisibility(View.VISIBLE);
            delete.setTag(info);
            delete.setOnClickListener(clickListener);
        }else {
            delete.setVisibility(View.GONE);
        }
        View lineView = vHolder.findView(R.id.list_item_bottom_line_view);
        // position comes from the base adapter; with 3 members, the row at position 2 hides its
        // divider.
        if (position == memberList.size()-1){
            lineView.setVisibility(View.GONE);
        }else {
            lineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One listener is shared by all rows; taps are ignored when no delete listener was supplied.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (deleteListener != null){
                HouseMemberInfo info = (HouseMemberInfo) v.getTag();
                deleteListener.onDelete(info);
            }
        }
    };

    /**
     * Lets the host handle deletion of the tapped member.
     */
    public interface OnMemberDeleteListener{
        void onDelete(HouseMemberInfo info);
    }
}
