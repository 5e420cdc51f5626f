/*
 * Renders a toolbar with a large title and a tappable description driven by the first menu item.
 * setItems picks one of three colour schemes, pushes the content below the status bar and styles
 * the bottom divider when the inflated root is a ToolbarRelativeLayout. It then fills the title
 * and description and decides the red point's visibility. The colour, margin and line values it
 * reads are inherited fields, so applyAttributes runs in createContentView before any of them are
 * used.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaza.baselib.view.widget.ToolbarRelativeLayout;
import com.welvaza.common.AppResources;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.List;

/**
 * 大型标题工具条
 *
 */
public class ToolbarBigtitleServiceView extends AbsToolbarMenuView {

	public ToolbarBigtitleServiceView(Context context) {
		super(context);
	}

	public ToolbarBigtitleServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToolbarBigtitleServiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ToolbarBigtitleServiceView(Context context, MenuInfoGroup group, WidgetViewPadding viewPadding, Bundle params) {
		super(context, group, viewPadding, params);
		// Only this four-argument constructor sets the fixed tag string; the other constructors
		// leave the tag unset.
		setTag("99003");
	}

	@Override
	protected View createContentView(Context context, Bundle params) {
		// Attributes from the params bundle are applied before inflation, ahead of any setItems
		// call that reads them.
		applyAttributes(params);
		return LayoutInflater.from(context).inflate(AppResources.Layout.toolbar_bigtitle, null);
	}

	@Override
	public void setItems(List<NewMenuInfo> infos) {
		// Only the first item is kept; with an empty list the method returns and the previous
		// styling and texts stay on screen.
		items.clear();
		if(infos.size() > 0) {
			items.add(infos.get(0));
		}

		if(items.size() == 0) {
			return ;
		}

		TextView titleTv = (TextView) contentView.findViewById(AppResources.Id.title);
		TextView descTv = (TextView) contentView.findViewById(AppResources.Id.action_desc);

		// Theme colour wins over transparency: an item with both flags set to 1 gets the theme
		// background and keeps whatever click listener was set before.
		if(items.get(0).isShowThemeColor == 1) {
			contentView.setBackgroundColor(getResources().getColor(AppResources.Color.color_theme));
			titleTv.setTextColor(getResources().getColor(themeTextColor));
			descTv.setTextColor(getResources().getColor(themeTextColor));
		}else if(items.get(0).isTransparent == 1){
			contentView.setBackgroundColor(Color.TRANSPARENT);
			// The empty listener makes the transparent bar clickable, so taps on it are consumed
			// instead of reaching views underneath.
			contentView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			titleTv.setTextColor(getResources().getColor(transparentTextColor));
			descTv.setTextColor(getResources().getColor(transparentTextColor));
		}else{
			contentView.setBackgroundColor(Color.WHITE);
			// Clearing the listener undoes the tap-swallowing set by an earlier transparent item.
			contentView.setOnClickListener(null);
			titleTv.setTextColor(getResources().getColor(textColor));
			descTv.setTextColor(getResources().getColor(textColor));
		}
		/** 适配状态栏 */
		if(contentView instanceof ToolbarRelativeLayout) {
			/** 调整顶部间距 */
			ToolbarRelativeLayout layout = (ToolbarRelativeLayout) contentView;
			// The first child is cast to RelativeLayout params, and its top margin equals the
			// status bar height so the content clears it.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getChildAt(0).getLayoutParams();
			lp.setMargins(0, statusBarHeight, 0, 0);

			/** 调整底部分隔线 */
			layout.setTransparentLine(items.get(0).isTransparent == 1);
			layout.setLineColor(getResources().getColor(bottomLineColor));
			layout.setLineHeight(bottomLineHeight);
			layout.setLineLeftRightMargin(bottomLineMargin);
			if(items.get(0).isShowLine == 1) {
				layout.showLine();
			}else{
				layout.hideLine();
			}
		}

		View pointView = contentView.findViewById(AppResources.Id.red_point);
		// The red point carries the item's settingsId as its tag, so other code can find the point
		// for this setting.
		pointView.setTag(items.get(0).settingsId);

		titleTv.setText(items.get(0).serviceName);
		// Without a description both the text and the red point are removed from the layout with
		// GONE.
		if(TextUtils.isEmpty(items.get(0).serviceDesc)){
			pointView.setVisibility(View.GONE);
			descTv.setVisibility(View.GONE);
		}else{
			pointView.setVisibility(View.VISIBLE);
			descTv.setVisibility(View.VISIBLE);
			descTv.setText(items.get(0).serviceDesc);
			// Here INVISIBLE keeps the point's space, so the description does not shift when the
			// point toggles; for example isShowRedPoint "0" hides the dot but keeps the gap.
			if(items.get(0).isShowRedPoint.equals("1")) {
				pointView.setVisibility(View.VISIBLE);
			}else{
				pointView.setVisibility(View.INVISIBLE);
			}
		}
		// The description, not the whole bar, opens the item's menu action.
		descTv.setOnClickListener(new ServiceView.NewMenuClickListener(getContext(), items.get(0)));
	}

	@Override
	public void clearItems(List<NewMenuInfo> infos) {
		setItems(infos);
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onNotify(int priority) {

	}
}
