/*
 * Shows a popup window listing menu entries for the message page. The constructor copies the given
 * entries into menuList, inflates the content, builds a fixed-width PopupWindow, wires the list
 * and measures the content, so getMenuWidth is usable before showAt places it. Tapping an entry
 * clears its red-point setting, routes through IntentRouter with any exception only printed, and
 * then dismisses the popup. MenuAdapter binds each entry's icon, name and badge and hides the
 * divider under the last row.
 */
package com.welvaza.must.message.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.framework.lib.image.ImageLoader;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.must.home.model.NewMenuInfo;
import com.welvaza.must.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页菜单
 */
public class MessageMenuPopup {

	private Context context;
	private PopupWindow popupWindow;
	private MenuAdapter menuAdapter;
	/**
	 * The adapter is handed this list, and the item-click listener indexes into it by position.
	 */
	private List<NewMenuInfo> menuList = new ArrayList<NewMenuInfo>();

	public MessageMenuPopup(Context context, ArrayList<NewMenuInfo> data) {
		// The entries are copied rather than kept by reference; a null data list throws here.
		this.menuList.clear();
		this.menuList.addAll(data);
		this.context = context;
		// 初始化popupwindow
		View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_message_center_menu, null);
		// The width is fixed by a dimension resource and the height wraps the list's content.
		popupWindow = new PopupWindow(contentView, context.getResources().getDimensionPixelSize(R.dimen.x280),
				LayoutParams.WRAP_CONTENT);
		initMenuList();
		// Measure specs of 0 mean UNSPECIFIED, so the content is measured at its natural size.
		contentView.measure(0, 0);
	}

	private void initMenuList() {
		View contentView = popupWindow.getContentView();
		ListView listView = (ListView) contentView.findViewById(R.id.list_view);
		// If the layout has no list_view, no adapter is created and refreshMenu does nothing.
		if (listView != null) {
			menuAdapter = new MenuAdapter(context, menuList);
			listView.setAdapter(menuAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					NewMenuInfo menu = menuList.get(position);
					if (menu != null) {
						RedPointSharedPreferences.getInstance().removeMenuSettingsId(menu.settingsId);
						try {
							IntentRouter.openMenuItem(context, menu);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Runs even when the entry is null or routing threw, so a tap always closes
					// the menu.
					dismissMenu();
				}
			});
		}
		// 使其聚集 这样back键才能被监听
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
	}

	public void refreshMenu() {
		// Redraws only when there is at least one entry.
		if (menuAdapter != null && menuList != null && menuList.size() > 0)
			menuAdapter.notifyDataSetChanged();
	}

	public void dismissMenu() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void showAt(View anchor, int gravity, int x, int y) {
		if (popupWindow != null) {
			popupWindow.showAtLocation(anchor, gravity, x, y);
		}
	}

	public boolean isMenuShowing() {
		// Without a window, the popup counts as not showing.
		return popupWindow == null ? false : popupWindow.isShowing();
	}

	public int getMenuWidth() {
		// Reports 0 when there is no window; the fragment subtracts this from the screen width to
		// place the popup.
		return popupWindow == null ? 0 : popupWindow.getWidth();
	}

	/**
	 * An inner class, so it uses the popup's context and menuList.
	 */
	public class MenuAdapter extends CommonListAdapter<NewMenuInfo> {

		public MenuAdapter(Context context, List<NewMenuInfo> data) {
			super(context, data, R.layout.message_center_menu_item);
		}

		@Override
		public void bindView(ViewHolder holder, NewMenuInfo item) {
			ImageView menu_img = (ImageView) holder.findView(R.id.menu_img);
			ImageLoader.loadImage(context, menu_img, (Object) (item.androidIcon + ""), R.drawable.service_icon_default);
			holder.setText(R.id.menu_tv, item.serviceName);

			if ("".equals(item.isShowRedPoint))
				holder.findView(R.id.red_point).setVisibility(View.VISIBLE);
			else
				holder.findView(R.id.red_point).setVisibility(View.GONE);

			// Every row except the last shows its divider; with three entries, positions 0 and 1
			// show it and position 2 hides it while keeping its space.
			int itemViewType = getItemViewType(position);
			switch (itemViewType) {
			case 0:
				holder.findView(R.id.menu_line).setVisibility(View.VISIBLE);
				break;
			default:
				holder.findView(R.id.menu_line).setVisibility(View.INVISIBLE);
				break;
			}
		}

		@Override
		public int getItemViewType(int position) {
			if (position == menuList.size() - 1)
				return 1;
			else
				return 0;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types, matching the 0 and 1 that getItemViewType returns.
			return 2;
		}
	}
}
