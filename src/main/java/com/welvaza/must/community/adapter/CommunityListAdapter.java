/*
 * Binds CommunityInfo items to rows of the given layout, which must contain R.id.name and
 * R.id.city. setData replaces the whole item list through the base adapter's setItems.
 */
package com.welvaza.must.community.adapter;

import android.content.Context;

import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.must.owner.model.CommunityInfo;
import com.welvaza.must.R;

import java.util.List;

/**
 * 社区列表：每行显示社区名和所在城市
 */
public class CommunityListAdapter extends CommonListAdapter<CommunityInfo> {

    public CommunityListAdapter(Context context, List<CommunityInfo> items, int layoutId) {
        super(context, items, layoutId);
    }

    public void setData(List<CommunityInfo> items) {
        setItems(items);
    }

    @Override
    public void bindView(ViewHolder holder, CommunityInfo item) {
        holder.setText(R.id.name, item.name);
        holder.setText(R.id.city, item.city);
    }
}
