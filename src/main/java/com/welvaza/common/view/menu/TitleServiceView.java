/*
 * Shows a single text title taken from the first menu item it is given. createContentView inflates
 * the layout and keeps the title TextView, which setItems then fills, so createContentView must
 * run first.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvaza.common.AppResources;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.List;

/**
 * 标题样式
 *
 */
public class TitleServiceView extends MenuWidget {

	/* 标题文字 */
	private TextView titleView;

	public TitleServiceView(Context context) {
		super(context);
	}

	public TitleServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleServiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TitleServiceView(Context context, MenuInfoGroup group, WidgetViewPadding viewPadding, Bundle params) {
		super(context, group, viewPadding, params);
		setTag("90002");
	}

	@Override
	protected View createContentView(Context context, Bundle params) {
		// Inflating with a null parent means the layout root's own layout params are not applied
		// here.
		View view = LayoutInflater.from(context).inflate(AppResources.Layout.title_service_view, null);
		this.titleView = (TextView)view.findViewById(AppResources.Id.service_title_tv);
		return view;
	}

	@Override
	public void setItems(List<NewMenuInfo> items) {
		// The loop adds one item and then breaks, so at most the first entry is kept; an empty
		// list leaves the earlier title text in place.
		this.items.clear();
		for(NewMenuInfo item : items) {
			this.items.add(item);
			break;
		}

		if(this.items.size() > 0) {
			titleView.setText(this.items.get(0).serviceName);
		}
	}

	@Override
	public void clearItems(List<NewMenuInfo> items) {
		// Clearing goes through setItems, so it replaces the title with the first given item
		// instead of blanking it.
		setItems(items);
	}

}
