/*
 * Shows up to five property notices in a rotating ViewFlipper inside a menu widget. requestData
 * asks PropertyNoticeProcessor for the first page of notices, and onProcessSuccessResult stores
 * the returned list in notices and rebuilds the flipper rows in fillNotices. Tapping a notice row
 * opens its detail page in a web view activity, while the right action view opens the first menu
 * item. onResume and onPause start and stop rotation, and rotation only runs while more than one
 * notice is shown.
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
import com.welvaza.common.utils.IntentRouter;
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
 *
 */
public class PropertyNoticeViewBCH extends RequestWidget  implements View.OnClickListener  {

	/**
	 * Latest notices from the last successful NOTICE_LIST response; replaced as a whole on each
	 * success and left unchanged on failure.
	 */
	private List<PropertyNoticeInfo> notices = new ArrayList<PropertyNoticeInfo>();
	/**
	 * Set only by setupViews, which only the MenuInfoGroup constructor calls; with the other
	 * constructors it stays null, which initView and stopFlipper check for.
	 */
	private ViewFlipper flipper;
	
	public PropertyNoticeViewBCH(Context context) {
		super(context);
	}
	
	public PropertyNoticeViewBCH(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PropertyNoticeViewBCH(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PropertyNoticeViewBCH(Context context, MenuInfoGroup group, WidgetViewPadding padding, Bundle args) {
		super(context, group, padding, args);
		// setupViews reads contentView, so it must run after the superclass constructor.
		setupViews();
	}
	
	@Override
	protected View createContentView(Context context, Bundle args) {
		return LayoutInflater.from(getContext()).inflate(AppResources.Layout.property_notice_view_bch, null);
	}
	
	@Override
	public void requestData() {
		// Without a network no request is sent and the flipper keeps what it last showed.
		if (NetworkUtils.isNetworkAvailable()) {
			Map<String, String> param = new HashMap<String, String>();
			// Asks for page 1 with at most 5 entries; fillNotices caps at the same 5 in case more
			// come back.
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
		setTag("20106");
		View mMore = findViewById(AppResources.Id.right_action);
		
		mMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// items is empty until menu items are set on the widget; in that case the tap does
				// nothing.
				if(items.size() > 0){
					IntentRouter.openMenuItem(getContext(),items.get(0));
				}				
			}
		});
		
		flipper = (ViewFlipper) contentView.findViewById(AppResources.Id.notice_header_view);
	}

	private void fillNotices() {
		// Old rows are cleared before the size check, so an empty result leaves the flipper empty
		// rather than showing stale notices.
		if (flipper != null) {
			flipper.removeAllViews();
		}
		if (notices != null && notices.size() > 0) {
			// Caps the rows at 5: a list of 8 notices yields 5 rows, a list of 3 yields 3.
			int size = notices.size()  > 5 ? 5 : notices.size();
			for (int i = 0; i < size; i++) {
				PropertyNoticeInfo notice = notices.get(i);
				View view = LayoutInflater.from(getContext()).inflate(AppResources.Layout.property_notice_view_item_bch, null);
				TextView text = (TextView) view.findViewById(AppResources.Id.notice_text);
				ImageView urgent = (ImageView) view.findViewById(AppResources.Id.notice_urgent_img);
				// A topFlg of "2" shows the urgent marker on the row; any other value hides it.
				if(notice.topFlg.equals("2")) {
					urgent.setVisibility(View.VISIBLE);
				} else {
					urgent.setVisibility(View.GONE);
				}
				text.setText(notice.title);
				// The notice is stored as the row's tag so onClick can recover it without an
				// index.
				view.setTag(notice);
				view.setOnClickListener(this);
				flipper.addView(view);
			}
			
			// A single row is not rotated; stopFlipping keeps it still.
			if (size > 1) {
				flipper.startFlipping();;
			} else {
				flipper.stopFlipping();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only rows built in fillNotices carry a PropertyNoticeInfo tag; taps on other views are
		// ignored. The detail URL is API_BASE_URL plus a fixed path with the notice's infoId as
		// the last query value.
		if (v == null) return;
		Object tag = v.getTag();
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
		// Starts rotation only when it is stopped and at least two notices are held, so resuming
		// with one notice leaves it still.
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
		// Other action ids, nonzero result codes and non-list data are ignored; the unchecked cast
		// relies on the processor returning PropertyNoticeInfo elements.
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
	 * Failures leave the current notices and flipper unchanged.
	 */
	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		
	}
	
}
