/*
 * Lists houses and marks the one whose id matches the selected id: its name is drawn in the theme
 * color and its check mark is visible. Every other row is drawn in gray with the mark gone.
 */
package com.welvaza.communitybaseservices.module.visitor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.communitybaseservices.AppResources;
import com.welvaza.model.must.numeric.model.HouseInfo;

import java.util.List;

public class HouseSelectAdapter extends CommonListAdapter<HouseInfo> {

	private String selectedHouseId;

	public HouseSelectAdapter(Context context, List<HouseInfo> data, int itemLayoutId) {
		super(context, data, itemLayoutId);
	}

	/**
	 * Rebinding every visible row is what moves the mark. A null id matches no row, since houseId
	 * is compared as a string and String.equals(null) is false.
	 */
	public void setSelectedHouseId(String id) {
		selectedHouseId = id;
		notifyDataSetChanged();
	}
	
	@Override
	public void bindView(ViewHolder holder, HouseInfo item) {
		holder.setText(AppResources.IdRes.name, item.houseName);
		
		TextView tv_room_name = holder.findView(AppResources.IdRes.name);
		tv_room_name.setTextColor(String.valueOf(item.houseId).equals(selectedHouseId)? context.getResources().getColor(AppResources.ColorRes.theme) : context.getResources().getColor(AppResources.ColorRes.gray1));
		
		holder.findView(AppResources.IdRes.checked).setVisibility(String.valueOf(item.houseId).equals(selectedHouseId)? View.VISIBLE : View.GONE);
	}

}
