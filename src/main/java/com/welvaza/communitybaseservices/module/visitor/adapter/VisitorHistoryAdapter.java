/*
 * Fills each visitor history row with the visitor's name and creation time, each placed into a
 * formatted string resource, and keeps the row's item as the tag of the name view.
 */
package com.welvaza.communitybaseservices.module.visitor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.communitybaseservices.AppResources;
import com.welvaza.model.services.visitor.model.VisitorHistoryItemInfo;

import java.util.List;

public class VisitorHistoryAdapter extends CommonListAdapter<VisitorHistoryItemInfo> {
	
	private Context mContext;
	
	public VisitorHistoryAdapter(Context context, List<VisitorHistoryItemInfo> data, int itemLayoutId) {
		super(context, data, itemLayoutId);
		this.mContext = context;
	}
	
	@Override
	public void bindView(ViewHolder holder, VisitorHistoryItemInfo info) {
		TextView tv_role = holder.findView(AppResources.IdRes.history_name);
		TextView tv_date = holder.findView(AppResources.IdRes.history_date);
		
		// String.valueOf turns a null name or time into the text "null" rather than failing.
		tv_role.setText(mContext.getResources().getString(AppResources.StringRes.visitor_history_name, String.valueOf(info.visitorName)));
		tv_date.setText(mContext.getResources().getString(AppResources.StringRes.visitor_history_time, String.valueOf(info.createTime)));
				
		// Code holding the name view can read the whole item back from its tag.
		tv_role.setTag(info);
	}
	
}
