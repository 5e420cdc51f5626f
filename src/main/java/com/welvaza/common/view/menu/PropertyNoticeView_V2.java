/*
 * Shows up to five property notices in a ViewFlipper whose content area has a fixed height. The
 * MenuInfoGroup constructor tags the widget, sizes contentView and finds the flipper. requestData
 * fetches the first page, then onProcessSuccessResult stores the list and fillNotices rebuilds the
 * rows. Tapping a row opens the notice detail in a web view activity, and onResume and onPause
 * restart or stop rotation.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.common.AppResources;
import com.welvaza.model.must.home.action.PropertyNoticeActionType;
import com.welvaza.model.must.home.logic.PropertyNoticeProcessor;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.PropertyNoticeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业公告
 */
public class PropertyNoticeView_V2 extends RequestWidget implements View.OnClickListener {
	/**
	 * Bottom margin in pixels given to contentView by setupViews; it is private and only set here,
	 * so the margin is 0.
	 */
	private int bottomMargin=0;
	private List<PropertyNoticeInfo> notices = new ArrayList<PropertyNoticeInfo>();
	private ViewFlipper flipper;
	
	public PropertyNoticeView_V2(Context context) {
		super(context);
	}
	
	public PropertyNoticeView_V2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PropertyNoticeView_V2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PropertyNoticeView_V2(Context context, MenuInfoGroup group, WidgetViewPadding padding, Bundle args) {
		super(context, group, padding, args);
		setTag("20103");
		setupViews();
	}
	
	@Override
	protected View createContentView(Context context, Bundle args) {
		return LayoutInflater.from(getContext()).inflate(AppResources.Layout.property_notice_view_v2, null);
	}
	
	@Override
	public void requestData() {
		if (NetworkUtils.isNetworkAvailable()) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("platform", "ahhdwy");
			param.put("pageNo", "1");
			param.put("pageLimit", "5");
			sendRequest(
					PropertyNoticeProcessor.getInstance(),
					PropertyNoticeActionType.NOTICE_LIST,
					param);
		}
	}
	
	private void setupViews(){
		
		// Content fills the width and takes the height of dimen x108, with bottomMargin below it.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelSize(AppResources.Dimen.x108));
		params.setMargins(0, 0, 0, bottomMargin);
		contentView.setLayoutParams(params);
		// Only the MenuInfoGroup constructor reaches this, so flipper stays null for the other
		// constructors; initView and stopFlipper check for that.
		flipper = (ViewFlipper) contentView.findViewById(AppResources.Id.notice_header_view);
	}

	private void fillNotices() {
		// An empty result keeps the old rows, because removeAllViews only runs once there is
		// something to show.
		if (notices != null && notices.size() > 0) {
			// Same cap as pageLimit: 7 notices give 5 rows, 2 give 2.
			int size = Math.min(notices.size(), 5);
			flipper.removeAllViews();
			for (int i = 0; i < size; i++) {
				PropertyNoticeInfo notice = notices.get(i);
				View view = LayoutInflater.from(getContext()).inflate(AppResources.Layout.property_notice_view_item, null);
				TextView text = (TextView) view.findViewById(AppResources.Id.notice_text);
				ImageView urgent = (ImageView) view.findViewById(AppResources.Id.notice_urgent_img);
				// Rows use the property_notice_view_item layout; the urgent marker shows only when
				// topFlg equals "2".
				if(notice.topFlg.equals("2")) {
					urgent.setVisibility(View.VISIBLE);
				} else {
					urgent.setVisibility(View.GONE);
				}
				text.setText(notice.title);
				// Tagging the row with its notice lets onClick open the right detail page.
				view.setTag(notice);
				view.setOnClickListener(this);
				flipper.addView(view);
			}
			
			// Rotation needs at least two rows; with one row flipping is stopped so it stays put.
			if (size > 1) {
				flipper.startFlipping();;
			} else {
				flipper.stopFlipping();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null) return;
		Object tag = v.getTag();
		// Views without a PropertyNoticeInfo tag do nothing. The URL appends the notice's infoId
		// to a fixed detail path under API_BASE_URL, and the title is passed with it.
		if (tag instanceof PropertyNoticeInfo) {
			PropertyNoticeInfo item = (PropertyNoticeInfo)tag;
			Intent mIntent = new Intent("com.hdwy.uhome.action.WEBVIEW_H5");
			mIntent.putExtra("params_url", AppConfig.API_BASE_URL + "h5/community-news-h5/?#/news/newsDetail?isHideHeader=1&infoId=" + item.infoId);
			mIntent.putExtra("params_title", item.title);
			getContext().startActivity(mIntent);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initView();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		stopFlipper();
	}
	
	public void initView() {
		// Called on resume: restarts rotation only if it is stopped and more than one notice is
		// held.
		if (null != flipper && !flipper.isFlipping()) {
			if (notices.size() > 1) {
				flipper.startFlipping();
			}
		}
	}

	public void stopFlipper() {
		if (null != flipper && flipper.isFlipping()) {
			flipper.stopFlipping();
		}
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		// Only a NOTICE_LIST response with result code 0 and list data replaces notices; anything
		// else leaves the current rows.
		if (request.getActionId() == PropertyNoticeActionType.NOTICE_LIST && response.getResultCode() == 0) {
			Object data = response.getResultData();
			if (data instanceof List<?>) {
				notices.clear();
				notices.addAll((List<PropertyNoticeInfo>)data);
				fillNotices();
			}
		}
	}

	/**
	 * Errors are ignored; the widget keeps what it last displayed.
	 */
	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		
	}
	
}
