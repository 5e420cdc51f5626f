/*
 * Backs an ExpandableListView of professions. Each ProfessionInfo in the list is a group, and the
 * entries in its childList are that group's children. Counts and lookups handle a null list, a
 * null group or a null childList by reporting zero or returning null. Rows are inflated once and
 * then reused through view holders kept in each row's tag. Each child row stores its professionId
 * and professionName in view tags. Its check mark is visible when that professionId equals the
 * user info's professionId, so a click handler can read the choice straight from the row.
 */
package com.welvaza.must.userinfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.userinfomanager.model.ProfessionChildInfo;
import com.welvaza.model.must.userinfomanager.model.ProfessionInfo;
import com.welvaza.must.R;

import java.util.ArrayList;

/**
 * 职业选择列表 adapter
 */
public class ProfessionExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * context
     */
    protected Context context;
    /**
     * 选择职业列表
     */
    protected ExpandableListView listView;
    /**
     * Groups in display order. This may be null, in which case the list shows nothing. Positions
     * given by the list view index straight into this list.
     */
    private ArrayList<ProfessionInfo> professions;
    /**
     * 用户信息
     */
    private UserInfo userInfo;

    /**
     * 职业选择的adapter构造器
     */
    public ProfessionExpandableAdapter(Context context, ExpandableListView listView, ArrayList<ProfessionInfo> professions, UserInfo userInfo) {
        // The constructor stores references to the caller's list and user info, not copies. Later
        // changes to them show up after notifyDataSetChanged.
        this.context = context;
        this.listView = listView;
        this.professions = professions;
        this.userInfo = userInfo;
    }

    /*********************************************************************************
     * **************************** expandableListView 重写型方法 ***********************
     **********************************************************************************/


    @Override
    public int getGroupCount() {
        // A null list gives zero groups.
        return professions != null ? professions.size() : 0;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Zero children when the list, the group at this position or its childList is null, so
        // such a group has nothing to expand.
        return (professions != null && professions.get(groupPosition) != null && professions.get(groupPosition).childList != null) ? professions.get(groupPosition).childList
                .size() : 0;
    }


    @Override
    public Object getGroup(int groupPosition) {
        return getProfessionInfo(groupPosition);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getProfessionChildInfo(groupPosition, childPosition);
    }


    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the positions themselves, which is why hasStableIds reports false. After
        // the data changes, the same id can point at a different item.
        return groupPosition;
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups: child 0 of every group has id 0. They are unique only
        // within one group.
        return childPosition;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    /*********************************************************************************
     * **************************** adapter 自有型方法 ***********************
     **********************************************************************************/

    /**
     * 获取职业信息
     *
     * @param groupPosition 职业分组位置
     * @return ProfessionInfo
     */
    public ProfessionInfo getProfessionInfo(int groupPosition) {
        // A null list returns null. A position out of range still throws from ArrayList.get.
        if (professions != null) {
            return professions.get(groupPosition);
        }
        return null;
    }

    /**
     * 职业下级信息
     *
     * @param groupPosition 职业分组
     * @param childPosition 职业分组下属子选项
     * @return ProfessionChildInfo
     */
    public ProfessionChildInfo getProfessionChildInfo(int groupPosition, int childPosition) {
        // Uses the same null guards as getChildrenCount, so any child counted there resolves here.
        if (professions != null && professions.get(groupPosition) != null && professions.get(groupPosition).childList != null) {
            return professions.get(groupPosition).childList.get(childPosition);
        }
        return null;
    }

    /*********************************************************************************
     * **************************** 布局处理 ***********************
     **********************************************************************************/


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            // On first use, the row is inflated and its two views are cached in a holder on the
            // tag, so recycled rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.owner_choose_profession_group, null);
            holder = new GroupViewHolder();
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.img_arrow);
            holder.professionText = (TextView) convertView.findViewById(R.id.tx_parent_profession);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.professionText.setText(getProfessionInfo(groupPosition).professionName);
        // The arrow is set on every bind because a recycled row carries the previous group's
        // state. It points up when the group is expanded and down when it is collapsed.
        if (isExpanded) {
            holder.arrowImage.setBackgroundResource(R.drawable.btn_list_up);
        } else {
            holder.arrowImage.setBackgroundResource(R.drawable.btn_list_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.owner_choose_profession_child, null);
            holder = new ChildViewHolder();
            holder.professionText = (TextView) convertView.findViewById(R.id.tx_child_profession);
            holder.checkMark = (ImageView) convertView.findViewById(R.id.img_check_mark);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        holder.professionText.setText(getProfessionChildInfo(groupPosition, childPosition).professionName);
        // The text view's tag holds the professionId and the check mark's tag holds the
        // professionName. The activity's child-click handler reads both tags back through the
        // ChildViewHolder.
        holder.professionText.setTag(getProfessionChildInfo(groupPosition, childPosition).professionId);
        holder.checkMark.setTag(getProfessionChildInfo(groupPosition, childPosition).professionName);
        String professionId = getProfessionChildInfo(groupPosition, childPosition).professionId;
        // Only a non-empty professionId updates the check mark; otherwise a recycled row keeps its
        // old visibility. Example: a user professionId of "12" makes the row with id "12" VISIBLE
        // and every other row with an id INVISIBLE.
        if (!TextUtils.isEmpty(professionId)) {
            holder.checkMark.setVisibility(professionId.equals(userInfo.professionId) ? View.VISIBLE : View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so the list passes child clicks on to the activity's
        // OnChildClickListener.
        return true;
    }

    /**
     * 分组项
     */
    public class GroupViewHolder {
        ImageView arrowImage; // 上下箭头图标图片
        TextView professionText; // 职业名称
    }

    /**
     * 子项目职业选择
     */
    public class ChildViewHolder {
        public TextView professionText; // 职业名称
        public ImageView checkMark; // 选择选项
    }


}
