/*
 * Shows the first two property notices as two fixed rows, each with a title and a short slice of
 * the creation time. The constructor looks up the row views and makes both row containers click
 * targets. requestData fetches the first page of notices, and onProcessSuccessResult passes the
 * list to bindNotices, which fills the rows and tags each container with its notice. onClick reads
 * that tag to open the notice detail page in a web view activity and ignores rapid repeat taps.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.utils.ClickUtils;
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
public class PropertyNoticeView_V3 extends RequestWidget implements View.OnClickListener {

	/**
	 * Holds the last successful list; only its first two entries are shown.
	 */
	private List<PropertyNoticeInfo> notices = new ArrayList<PropertyNoticeInfo>();
	private TextView titleView1,titleView2,timeView1,timeView2;
	private LinearLayout container1,container2;
	

	/**
	 * This is the only constructor, so the widget is built in code with a MenuInfoGroup and cannot
	 * be inflated from XML, which needs a (Context, AttributeSet) constructor.
	 */
	public PropertyNoticeView_V3(Context context, MenuInfoGroup group, WidgetViewPadding padding, Bundle args) {
		super(context, group, padding, args);
		initView();
	}
	
	@Override
	protected View createContentView(Context context, Bundle args) {
		return LayoutInflater.from(context).inflate(AppResources.Layout.property_notice_view_v3, null);
	}
	
	private void initView() {
		titleView1=(TextView)contentView.findViewById(AppResources.Id.notice_tv);
		titleView2=(TextView)contentView.findViewById(AppResources.Id.notice_tv2);
		timeView1=(TextView)contentView.findViewById(AppResources.Id.notice_tv_time);
		timeView2=(TextView)contentView.findViewById(AppResources.Id.notice_tv_time2);
		container1=(LinearLayout)contentView.findViewById(AppResources.Id.notice_ll);
		container2=(LinearLayout)contentView.findViewById(AppResources.Id.notice_ll2);
		// Both containers take clicks from the start, but onClick does nothing until bindNotices
		// tags them with a notice.
		container1.setOnClickListener(this);
		container2.setOnClickListener(this);
		// Leaves contentView as the widget's only child, removing anything already added.
		this.removeAllViews();
		this.addView(contentView);
	}

	@Override
	public void requestData() {
		// Offline, nothing is sent and the rows keep their layout defaults or previous text.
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


	@Override
	public void onClick(View v) {
		// Repeated taps within ClickUtils' fast-click window are dropped before any page is
		// opened.
		if (ClickUtils.isFastClick()) return;
		Object tag = v.getTag();
		if (tag instanceof PropertyNoticeInfo) {
			PropertyNoticeInfo item = (PropertyNoticeInfo)tag;
			Intent mIntent = new Intent("com.hdwy.uhome.action.WEBVIEW_H5");
			// The detail URL is API_BASE_URL, a fixed path, and the notice's infoId at the end.
			mIntent.putExtra("params_url", AppConfig.API_BASE_URL + "h5/community-news-h5/?#/news/newsDetail?isHideHeader=1&infoId=" + item.infoId);
			mIntent.putExtra("params_title", item.title);
			getContext().startActivity(mIntent);
		}
	}
	

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		// Other action ids, nonzero result codes and non-list data are ignored; the elements are
		// assumed to be PropertyNoticeInfo.
		if (request.getActionId() == PropertyNoticeActionType.NOTICE_LIST && response.getResultCode() == 0) {
			Object data = response.getResultData();
			if (data instanceof List<?>) {
				notices.clear();
				notices.addAll((List<PropertyNoticeInfo>)data);
				bindNotices();
			}
		}
	}

	/**
	 * 绑定数据
	 */
	private void bindNotices(){
		// With exactly one notice only row one is filled, and row two keeps its prior text and
		// tag. An empty list changes nothing.
		if(notices.size()==1){
			PropertyNoticeInfo mPropertyNoticeInfo=notices.get(0);
			if(mPropertyNoticeInfo!=null){
				titleView1.setText(mPropertyNoticeInfo.title);
				String createTime=mPropertyNoticeInfo.createTime;
				// The time needs at least 10 characters; substring(5, 10) keeps indices 5 to 9, so
				// "abcdefghijkl" shows "fghij". Shorter or empty values leave the old time text.
				if(!TextUtils.isEmpty(createTime)&&createTime.length()>=10){
					String createTimeNew = createTime.substring(5, 10);
					timeView1.setText(createTimeNew);
				}
				container1.setTag(mPropertyNoticeInfo);
			}
		}else if(notices.size()>1){
			// Two or more notices fill both rows from entries 0 and 1; a list of 5 still shows
			// only 2.
			PropertyNoticeInfo mPropertyNoticeInfo=notices.get(0);
			PropertyNoticeInfo mPropertyNoticeInfo_2=notices.get(1);
			if(mPropertyNoticeInfo!=null){
				titleView1.setText(mPropertyNoticeInfo.title);
				String createTime=mPropertyNoticeInfo.createTime;
				if(!TextUtils.isEmpty(createTime)&&createTime.length()>=10){
					String createTimeNew = createTime.substring(5, 10);
					timeView1.setText(createTimeNew);
				}
				container1.setTag(mPropertyNoticeInfo);
			}
			
			// Each entry is null-checked on its own, so a null second entry leaves row two as it
			// was.
			if(mPropertyNoticeInfo_2!=null){
				titleView2.setText(mPropertyNoticeInfo_2.title);
				String createTime=mPropertyNoticeInfo_2.createTime;
				if(!TextUtils.isEmpty(createTime)&&createTime.length()>=10){
					String createTimeNew = createTime.substring(5, 10);
					timeView2.setText(createTimeNew);
				}
				container2.setTag(mPropertyNoticeInfo_2);
			}
		}
	}
	
	/**
	 * Failures change nothing on screen.
	 */
	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {

	}

	/**
	 * Overridden as empty, so notifications have no effect on this widget.
	 */
	@Override
	protected void onNotify(int type) {

	}

}
