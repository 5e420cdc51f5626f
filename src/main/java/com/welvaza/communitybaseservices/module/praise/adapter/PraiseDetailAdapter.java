/*
 * Binds each praise record to a row: its content text, its time formatted from the numeric
 * createTime, and a click_look view that opens the record's linkUrl in a web page screen through
 * an implicit intent.
 */
package com.welvaza.communitybaseservices.module.praise.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.communitybaseservices.AppResources;
import com.welvaza.model.services.praise.model.PraiseDetailInfo;
import com.welvaza.model.utils.ConvertTimeFormat;

import java.text.SimpleDateFormat;
import java.util.List;

public class PraiseDetailAdapter extends CommonListAdapter<PraiseDetailInfo> {
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	public PraiseDetailAdapter(Context context, List<PraiseDetailInfo> data) {
		super(context, data, AppResources.LayoutRes.item_goodpraise);
	}

	@Override
	public void bindView(ViewHolder holder, final PraiseDetailInfo info) {
		
		TextView content = holder.findView(AppResources.IdRes.content);
		content.setText(info.quizContent);
		
		// createTime arrives as a string of digits; Long.parseLong throws NumberFormatException
		// for null or non-numeric text.
		long tm = Long.parseLong(info.createTime);
		
		holder.setText(AppResources.IdRes.time, ConvertTimeFormat.formatTime2TZY(tm));
		
		holder.findView(AppResources.IdRes.click_look).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener captures the row's item at bind time, so each row opens its own
				// linkUrl, sent with a fixed title under the params_url and params_title extras.
				Intent intent = new Intent("com.hdwy.uhome.action.WEBVIEW_H5");
				intent.putExtra("params_url", info.linkUrl);
				intent.putExtra("params_title", "奖状");
				context.startActivity(intent);
			}
		});
	}

}
