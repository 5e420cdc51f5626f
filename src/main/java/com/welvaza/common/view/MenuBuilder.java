/*
 * Turns menu data, a list of groups that each hold typed menu entries, into widget views stacked
 * in a container, and passes host lifecycle calls on to them. Subclasses map each type string to a
 * view class, a padding and a Bundle, and buildMenu creates those classes by reflection through a
 * four-argument constructor. When no MenuWidget class is mapped for a type, it falls back to
 * RequestWidget. Overlay-type widgets are kept out of the container, and the first one is held in
 * overlayWidget. Built widgets go into widgets for resume, pause, destroy and findWidget, and
 * MenuWidgets also go into widgetsByType so refreshWidgets can push new item lists into them
 * without rebuilding.
 */
package com.welvaza.common.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvaza.baselib.BaseResources;
import com.welvaza.common.utils.WidgetConfig;
import com.welvaza.common.view.menu.AbsGroupServiceView;
import com.welvaza.common.view.menu.MenuWidget;
import com.welvaza.common.view.menu.RequestWidget;
import com.welvaza.common.view.menu.ServiceView;
import com.welvaza.common.view.menu.WidgetViewPadding;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.MenuInfoGroupParent;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 功能描述：布局辅助类<br>
 * 注释：用于有多个模块的页面，本类的子类为菜单数据创建相应的视图对象<br>
 */
public abstract class MenuBuilder {

	/**
	 * 上下文
	 */
	protected Context context;
	/**
	 * 放置组件的容器
	 */
	protected ViewGroup container;
	/**
	 * 页面类型
	 */
	protected String pageType;
	// 是否有浮层
	protected boolean hasOverlay = false;
	// 浮层组件
	protected MenuWidget overlayWidget = null;

	/**
	 * 所有菜单组件按照组件的widgetType分组
	 */
	protected Map<String, ArrayList<MenuWidget>> widgetsByType;
	/**
	 * 全部组件集合，为onpause,onresume,ondestroy,findwidget使用
	 */
	protected ArrayList<ServiceView> widgets;
	// 支持刷新数据的菜单类型
	private String[] supportedTypes;

	public MenuBuilder(Context context, ViewGroup container, String pageType) {
		super();
		this.widgetsByType = new LinkedHashMap<String, ArrayList<MenuWidget>>();
		this.widgets = new ArrayList<ServiceView>();
		// refreshWidgets refreshes only entries whose widgetType appears in this list; buildMenu
		// does not consult it.
		this.supportedTypes = new String[] { "70001", "20010", "20007", "20008", "20011", "30004", "20099", "", "70002",
				"99001", "99003", "99002", "99004", "" };
		this.context = context;
		this.container = container;
		this.pageType = pageType;
	}

	/**
	 * 清除所有视图
	 */
	public void clear() {
		// Empties the container and the widgets list but leaves widgetsByType and the
		// overlayWidget reference in place; buildMenu resets those itself.
		if (null != container) {
			container.removeAllViews();
		}
		// 浮层组件从父视图中移除
		if (null != overlayWidget) {
			overlayWidget.detachFromParent();
			hasOverlay = false;
		}
		widgets.clear();
	}

	/**
	 * 将组件add到集合
	 * 
	 * @param widget
	 */
	public void addWidget(ServiceView widget) {
		// contains() compares with equals, so registering the same widget twice keeps one entry
		// and it gets one lifecycle callback per event.
		if (!widgets.contains(widget)) {
			widgets.add(widget);
		}
	}

	/**
	 * 向视图容器添加子视图
	 * 
	 * @param view
	 *            子视图
	 */
	public void addView(View view) {
		if (null != container && null != view) {
			container.addView(view);
		}
	}

	/**
	 * 在宿主Activity的Resume方法中调用
	 */
	public void resume() {
		resumeWidgets();
	}

	/**
	 * 在宿主Activity的Pause方法中调用
	 */
	public void pause() {
		pauseWidgets();
	}

	/**
	 * 在宿主Activity的Destroy方法中调用
	 */
	public void destroy() {
		destroyWidgets();
	}

	/**
	 * 通知所有组件OnPause事件
	 */
	protected final void pauseWidgets() {
		for (ServiceView component : widgets) {
			component.onPause();
		}
	}

	/**
	 * 通知所有组件OnResume事件
	 */
	protected final void resumeWidgets() {
		for (ServiceView component : widgets) {
			component.onResume();
		}
	}

	/**
	 * 通知所有组件OnDestroy事件
	 */
	protected final void destroyWidgets() {
		for (ServiceView component : widgets) {
			component.onDestroy();
		}
	}

	private boolean isSupportedType(String type) {
		for (String s : supportedTypes) {
			// type may be null: equals is called on the non-null array entry, so a null type
			// simply returns false.
			if (s.equals(type))
				return true;
		}
		return false;
	}

	public void refreshWidgets(ArrayList<MenuInfoGroupParent> groups) {
		if (null == groups || groups.size() == 0) {
			return;
		}
		// Entries with an unsupported type or no items are skipped, so their widgets keep their
		// current items.
		Map<String, ArrayList> menuInfoMap = new LinkedHashMap<String, ArrayList>();
		for (int i = 0; i < groups.size(); i++) {
			for (int j = 0; j < groups.get(i).menuInfoGroups.size(); j++) {
				// 只处理特定类型的菜单
				if (isSupportedType(groups.get(i).menuInfoGroups.get(j).widgetType)
						&& groups.get(i).menuInfoGroups.get(j).menuInfos.size() > 0) {
					// The key is the first item's disGroup joined as text to widgetType, matching
					// the getDisGroup() + getWidgetType() lookup below, e.g. disGroup 2 and type
					// 20010 give "220010". A later entry with the same key replaces the earlier
					// one.
					menuInfoMap.put(groups.get(i).menuInfoGroups.get(j).menuInfos.get(0).disGroup + groups.get(i).menuInfoGroups.get(j).widgetType,
							groups.get(i).menuInfoGroups.get(j).menuInfos);
				}
			}
		}

		// Only MenuWidgets are in widgetsByType, so RequestWidgets and group headers are never
		// refreshed here, and a widget with no matching key is left unchanged.
		for (Map.Entry<String, ArrayList<MenuWidget>> entry : widgetsByType.entrySet()) {
			ArrayList<MenuWidget> value = entry.getValue();
			for (int i = 0; i < value.size(); i++) {
				ArrayList newMenu = menuInfoMap.get(value.get(i).getDisGroup() + value.get(i).getWidgetType());
				if (newMenu != null) {
					value.get(i).setItems(newMenu);
				}
			}
		}
	}

	/**
	 * 创建组件
	 * 
	 * @param groups
	 */
	public final void buildMenu(ArrayList<MenuInfoGroupParent> groups) {
		// buildMenu does not empty the container or the widgets list, so call clear() first when
		// rebuilding, or the earlier views and lifecycle entries remain alongside the new ones.
		if (null == groups || groups.size() <= 0) {
			return;
		}

		// This hook runs before any state is reset, so a subclass still sees the previous
		// widgetsByType and overlay.
		onGroupsBinding(groups);

		// 清除数据
		this.widgetsByType.clear();
		this.hasOverlay = false;
		if (this.overlayWidget != null) {
			overlayWidget.detachFromParent();
			this.overlayWidget = null;
		}

		// 开始创建组件
		MenuInfoGroupParent group = null;
		AbsGroupServiceView groupWidget = null;
		MenuWidget widget = null;
		RequestWidget requestWidget = null;
		for (int i = 0; i < groups.size(); i++) {
			group = groups.get(i);
			// A group header is made only for a non-empty group flagged disGroupIsShow 1. It is
			// registered for lifecycle events but this method does not add it to the container,
			// and it is skipped when the group's first entry is an overlay type.
			if (group.menuInfoGroups.size() > 0 && group.disGroupIsShow == 1) {
				// 添加组头
				// 获取组间距
				WidgetViewPadding widgetPadding = getWidgetPadding(pageType, group.disGroupWidgetType);
				// 获取组参数
				Bundle bundle = getBundle(pageType, group.disGroupWidgetType);
				groupWidget = this.createGroupWidget(group, widgetPadding, bundle);
				if (groupWidget != null && !isOverlayType(group.menuInfoGroups.get(0).widgetType)) {
					addWidget(groupWidget);
				}
			}
			// 组遍历
			for (int j = 0; j < group.menuInfoGroups.size(); j++) {
				String type = group.menuInfoGroups.get(j).widgetType;
				// 获取组件间距
				WidgetViewPadding widgetPadding = getWidgetPadding(pageType, type);
				// 创建视图
				Bundle bundle = getBundle(pageType, type);
				// A null result, from an unmapped type or a failed reflective call, sends this
				// entry down the RequestWidget path instead.
				widget = this.createMenuWidget(group.menuInfoGroups.get(j), widgetPadding, bundle);
				if (widget != null) {// 实现MenuWidget
					// 判断是否是浮层
					if (isOverlayType(group.menuInfoGroups.get(j).widgetType)) {
						hasOverlay = true;
						if (overlayWidget == null) {
							overlayWidget = widget;
						}
					} else {
						addView(widget);
					}
					// 添加组件实例
					this.addWidget(widget);
					// 以组件类型为key
					if (widgetsByType.containsKey(type)) {
						// 已存在类型
						ArrayList<MenuWidget> arrayList = widgetsByType.get(type);
						// Several widgets can share a type; two entries of one type give a
						// two-element list under that key, in build order.
						arrayList.add(widget);
					} else {
						// 新增类型
						ArrayList<MenuWidget> arrayList = new ArrayList<MenuWidget>();
						arrayList.add(widget);
						widgetsByType.put(type, arrayList);
					}
				} else {
					// RequestWidget
					requestWidget = this.createRequestWidget(group.menuInfoGroups.get(j), getWidgetPadding(pageType, type),
							getBundle(pageType, type));
					// RequestWidgets are registered for lifecycle events but not indexed by type,
					// and requestData() starts right after registration. They therefore load their
					// own data once built, and refreshWidgets never reaches them.
					if (requestWidget != null) {
						// 判断是否是浮层
						if (isOverlayType(group.menuInfoGroups.get(j).widgetType)) {
							hasOverlay = true;
							if (overlayWidget == null) {
								overlayWidget = requestWidget;
							}
						} else {
							addView(requestWidget);
						}
						// 添加组件实例
						this.addWidget(requestWidget);
						requestWidget.requestData();
					}
				}
			}

			// A divider follows a group flagged disGroupIsMargin 1 unless it is the last group or
			// all of its entries are overlay types. The check reads entry types, not whether
			// widgets were actually created.
			if (group.disGroupIsMargin == 1 && i != groups.size() - 1) {
				// 组内存在非浮层组件时添加组间距
				boolean hasNormalWidget = false;
				for (MenuInfoGroup menuInfoGroup : group.menuInfoGroups) {
					if (!isOverlayType(menuInfoGroup.widgetType)) {
						hasNormalWidget = true;
						break;
					}
				}

				if (hasNormalWidget) {
					addView(createDivider());
				}
			}
		}

		onGroupsBound(groups);
	}

	/**
	 * 组间距
	 */
	private View createDivider() {
		// Divider settings come from WidgetConfig.getGroupDistance(pageType) as four strings:
		// colour, height dimen name, left margin dimen name and right margin dimen name. Dimen
		// names are resolved to resource ids by name in the app package, and an empty name gives 0
		// pixels.
		View view = new View(context);
		int xmlColor;
		try {
			// Any failure to read or parse the colour string falls back to the more_light_gray
			// colour resource.
			xmlColor = android.graphics.Color.parseColor(WidgetConfig.getInstance().getGroupDistance(pageType)[0]);
		} catch (Exception e) {
			xmlColor = context.getResources().getColor(BaseResources.Color.more_light_gray);
		}

		view.setBackgroundColor(xmlColor);
		WidgetConfig.getInstance().getGroupDistance(pageType);
		int groupDistance;
		String type = WidgetConfig.getInstance().getGroupDistance(pageType)[1];
		if (TextUtils.isEmpty(type)) {
			groupDistance = 0;
		} else {
			int defType = context.getResources().getIdentifier(type, "dimen", context.getPackageName());
			if (defType == 0) {
				defType = context.getResources().getIdentifier("", "dimen", context.getPackageName());
			}
			groupDistance = context.getResources().getDimensionPixelSize(defType);
		}
		int leftMargin;
		String leftMarginId = WidgetConfig.getInstance().getGroupDistance(pageType)[2];
		if (TextUtils.isEmpty(leftMarginId)) {
			leftMargin = 0;
		} else {
			int defType = context.getResources().getIdentifier(leftMarginId, "dimen", context.getPackageName());
			leftMargin = context.getResources().getDimensionPixelSize(defType);
		}
		int rightMargin;
		String rightMarginId = WidgetConfig.getInstance().getGroupDistance(pageType)[3];
		if (TextUtils.isEmpty(rightMarginId)) {
			rightMargin = 0;
		} else {
			int defType = context.getResources().getIdentifier(rightMarginId, "dimen", context.getPackageName());
			rightMargin = context.getResources().getDimensionPixelSize(defType);
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, groupDistance);
		view.setLayoutParams(layoutParams);
		// The margins still apply after setLayoutParams because the view holds this same params
		// object.
		layoutParams.setMargins(leftMargin, 0, rightMargin, 0);

		return view;
	}

	/**
	 * 创建组件之前回调
	 * 
	 * @param groups
	 */
	protected void onGroupsBinding(ArrayList<MenuInfoGroupParent> groups) {
	}

	/**
	 * 创建组件之后回调
	 * 
	 * @param groups
	 */
	protected void onGroupsBound(ArrayList<MenuInfoGroupParent> groups) {

	}

	/**
	 * Supplies the Bundle passed as the fourth constructor argument of each header, menu or
	 * request widget, looked up by page and type.
	 */
	protected abstract Bundle getBundle(String pageType, String widgetType);

	protected abstract WidgetViewPadding getWidgetPadding(String pageType,
			String groupType);

	/**
	 * Returning null from this or the two class lookups below means no widget of that kind is
	 * built for the type.
	 */
	protected abstract Class<? extends AbsGroupServiceView> getGroupViewClass(
			String groupType);

	protected abstract Class<? extends MenuWidget> getWidgetClass(String type);

	protected abstract Class<? extends RequestWidget> getRequestWidgetClass(
			String type);

	/**
	 * 创建组头组件
	 * 
	 * @param group
	 *            组数据
	 * @param widgetPadding
	 *            组间距
	 * @return 组头组件实例
	 */
	@SuppressWarnings("unchecked")
	protected <T extends AbsGroupServiceView> T createGroupWidget(
			MenuInfoGroupParent group, WidgetViewPadding widgetPadding,
			Bundle bundle) {
		Class<? extends AbsGroupServiceView> groupServiceView = getGroupViewClass(group.disGroupWidgetType);
		if (groupServiceView == null) {
			return null;
		}
		AbsGroupServiceView widget;
		try {
			// getConstructor finds only public constructors, so each mapped class needs a public
			// (Context, MenuInfoGroupParent, WidgetViewPadding, Bundle) constructor. Any
			// reflective failure is printed and yields null.
			widget = groupServiceView
					.getConstructor(Context.class, MenuInfoGroupParent.class,
							WidgetViewPadding.class, Bundle.class).newInstance(
							context, group, widgetPadding, bundle);
			// reset() is called on each new widget before it is returned, here and in the two
			// factories below.
			widget.reset();
			return (T) widget;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 创建子页面组件
	 * 
	 * @param menuInfoGroup
	 *            参数
	 * @param widgetPadding
	 *            组件和组件之间的间距
	 * @return 组件实例
	 */
	@SuppressWarnings("unchecked")
	protected <T extends MenuWidget> T createMenuWidget(MenuInfoGroup menuInfoGroup, WidgetViewPadding widgetPadding, Bundle bundle) {
		Class<? extends MenuWidget> widgetClasss = getWidgetClass(menuInfoGroup.widgetType);
		if (widgetClasss == null) {
			return null;
		}
		MenuWidget widget;
		try {
			// Follows the same contract as createGroupWidget, with MenuInfoGroup as the second
			// constructor parameter.
			widget = widgetClasss.getConstructor(Context.class, MenuInfoGroup.class, WidgetViewPadding.class, Bundle.class).newInstance(context,
					menuInfoGroup, widgetPadding, bundle);
			widget.reset();

			return (T) widget;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 创建RequestWidget
	 * 
	 * @param menuInfoGroup
	 *            参数
	 * @param widgetPadding
	 *            组间距
	 * @return 组件实例
	 */
	@SuppressWarnings("unchecked")
	protected <T extends RequestWidget> T createRequestWidget(MenuInfoGroup menuInfoGroup, WidgetViewPadding widgetPadding, Bundle bundle) {
		Class<? extends RequestWidget> widgetClass = getRequestWidgetClass(menuInfoGroup.widgetType);
		if (widgetClass == null) {
			return null;
		}

		RequestWidget requestWidget;
		try {
			requestWidget = widgetClass.getConstructor(Context.class, MenuInfoGroup.class, WidgetViewPadding.class, Bundle.class).newInstance(
					context, menuInfoGroup, widgetPadding, bundle);
			requestWidget.reset();

			return (T) requestWidget;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取组件实例
	 * 
	 * @param widgetClass
	 *            组件类型
	 * @return TWidget 组件实例
	 */
	@SuppressWarnings("unchecked")
	public final <T1 extends RequestWidget> T1 findWidget(Class<T1> widgetClass) {
		for (ServiceView component : widgets) {
			// Matches the exact runtime class, so a subclass of widgetClass is not found. The
			// first registered match wins, and null means there is none.
			if (component.getClass() == widgetClass) {
				return (T1) component;
			}
		}
		return null;
	}

	/**
	 * 判断该类型的组件是否为浮层
	 */
	protected abstract boolean isOverlayType(String type);

}
