/*
 * Lists buildings, units or rooms for the address picker in one row layout. The label comes from
 * name, unit or roomNo, depending on the item's runtime class. Selection comes from the item's
 * isSelected and is shown only by the label color: the theme color when selected, black tip
 * otherwise. The checked view is hidden in both cases.
 */
package com.welvaza.must.approve.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.common.model.SeleteListener;
import com.welvaza.model.must.numeric.model.BuildInfo;
import com.welvaza.model.must.numeric.model.RoomInfo;
import com.welvaza.model.must.numeric.model.UnitInfo;
import com.welvaza.must.R;

import java.util.List;

/**
 * 选楼
 */
public class OwnerHouseAdapter<T extends SeleteListener> extends CommonListAdapter<T> {

    public OwnerHouseAdapter(Context context, List<T> list) {
        super(context, list, R.layout.owner_house_item);
    }

    @Override
    public void bindView(ViewHolder holder, T item) {
        // An item of any other SeleteListener type keeps the text the reused row already had.
        if (item instanceof BuildInfo) {
            holder.setText(R.id.name, ((BuildInfo) item).name);
        } else if (item instanceof UnitInfo) {
            holder.setText(R.id.name, ((UnitInfo) item).unit);
        } else if (item instanceof RoomInfo) {
            holder.setText(R.id.name, ((RoomInfo) item).roomNo);
        }
        if (item.isSelected()) {
            holder.findView(R.id.checked).setVisibility(View.GONE);
            TextView name = (TextView) holder.findView(R.id.name);
            name.setTextColor(context.getResources().getColor(R.color.color_theme));
        } else {
            holder.findView(R.id.checked).setVisibility(View.GONE);
            TextView name = (TextView) holder.findView(R.id.name);
            name.setTextColor(context.getResources().getColor(R.color.black_tip));
        }
    }
}
