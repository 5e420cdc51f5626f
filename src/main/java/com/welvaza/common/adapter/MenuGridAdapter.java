/*
 * Supplies the home screen's menu grid with one cell per NewMenuInfo, each sized to a third of the
 * screen width. Each cell shows the menu's name, its icon and a red-dot badge. A cell whose menu
 * has neither a template instance id nor an Android icon shows no image and no text. It still
 * takes up its grid slot.
 */
package com.welvaza.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.common.R;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.List;

/**
 * 
 * 
 * 首页九宫格 适配器
 * 
 */
public class MenuGridAdapter extends BaseAdapter {

	private Context context;
	// 菜单数据
	private List<NewMenuInfo> menus;
	private LayoutInflater inflater = null;
	private AbsListView.LayoutParams itemLayoutParams;

	@Override
	public Object getItem(int position) {
		return this.getMenuAt(position);
	}

	public MenuGridAdapter(Context context, List<NewMenuInfo> menus) {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ScreenUtils.init(context);
		// ScreenUtils.init must run before screenWidth is read. Dividing by three fits three cells
		// per row, so a 1080 px screen gives 360 px per cell; the height is a fixed dimension
		// resource.
		int size = ScreenUtils.screenWidth / 3;
		itemLayoutParams = new AbsListView.LayoutParams(size, context.getResources().getDimensionPixelSize(R.dimen.x226));
		this.menus = menus;
		this.context = context;
	}

	@Override
	public int getCount() {
		return menus == null ? 0 : menus.size();
	}

	public NewMenuInfo getMenuAt(int position) {

		// A null list gives null; an index outside the list throws, as List.get does.
		return menus == null ? null : menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 设置菜单item view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh cell is inflated on every call and convertView is never reused. The shared
		// layout params keep every cell the same size.
		convertView = inflater.inflate(R.layout.gridview_item, parent, false);
		convertView.setLayoutParams(itemLayoutParams);
		TextView itemText = (TextView) convertView.findViewById(R.id.itemText);
		ImageView image = (ImageView) convertView.findViewById(R.id.itemImg);
		ImageView redPoint = (ImageView) convertView.findViewById(R.id.red_point);

		NewMenuInfo menu = menus.get(position);

		itemText.setText(menu.serviceName);
		// 加载图标
		if (TextUtils.isEmpty(menu.templateInstId) && TextUtils.isEmpty(menu.androidIcon)) {
			image.setVisibility(View.GONE);
			itemText.setVisibility(View.GONE);
		} else {
			image.setVisibility(View.VISIBLE);
			itemText.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(context, image, "" + menu.androidIcon, R.drawable.service_icon_default);
		}
		// The badge shows only for the exact string "1". Both branches set visibility, so null or
		// any other value hides it.
		if("1".equals(menu.isShowRedPoint)){
			redPoint.setVisibility(View.VISIBLE);
		}else{
			redPoint.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
