/*
 * Base frame layout for menu service widgets, holding items of type T, a content view and padding.
 * Every constructor ends in initView, which registers the widget as its own attach listener, asks
 * the subclass for its content view through createContentView and adds it. The Bundle helpers
 * resolve resource names or values stored as strings, falling back to a default when the key is
 * missing, empty or unknown. notify forwards notifications to onNotify only while the widget has a
 * parent.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.base.notice.OnNotificationListener;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class ServiceView<T> extends FrameLayout implements View.OnAttachStateChangeListener, OnNotificationListener {

	protected String disGroup;
	protected String widgetType;
	/**
	 * setItems appends to this list; setCurrentItem and clearItems empty it.
	 */
	protected List<T> items = new ArrayList<T>();
	protected View contentView;
	protected WidgetViewPadding padding;
	/**
	 * Passed at construction; null for the constructors that take an AttributeSet.
	 */
	protected Bundle extras;
	protected T currentItem;
	
	public ServiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ServiceView(Context context, String disGroup, String widgetType, WidgetViewPadding padding, Bundle ext) {
		super(context);
		this.disGroup = disGroup;
		this.widgetType = widgetType;
		this.padding = padding;
		// extras is set before initView so createContentView receives it as args.
		this.extras = ext;		
		initView();
	}
	
	public ServiceView(Context context) {
		this(context, null);
	}

	public ServiceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView() {
		// Registers itself so overrides of onViewAttachedToWindow and onViewDetachedFromWindow get
		// called.
		addOnAttachStateChangeListener(this);			
		// This runs inside the constructor chain, before subclass field initializers and
		// constructor bodies, so createContentView must not rely on subclass fields.
		contentView = createContentView(getContext(), extras);			
		addView(contentView);
		applyPadding();
	}
	
	/**
	 * Creates the content view when the constructor has not created one yet.
	 */
	protected void initContentView() {
		// initView is not repeatable: a second run would add another listener and another content
		// view, so this guard keeps it to one.
		if (contentView == null) {
			initView();
		}
	}

	protected void applyPadding() {
		if (padding != null) {
			setPadding(padding.left, padding.top, padding.right, padding.bottom);
		}
	}
	
	public final void setWidgetViewPadding(WidgetViewPadding padding) {
		this.padding = padding;
		applyPadding();
		// Asks contentView to lay out again with the new padding.
		if (contentView != null) {
			contentView.requestLayout();
		}
	}

	protected abstract View createContentView(Context context, Bundle args);
	
	public void reset() {}
	
	protected void setCurrentItem(T data) {
		// Choosing a single item empties items, and setItems clears currentItem, so the two modes
		// exclude each other.
		items.clear();
		currentItem = data;
	}
	
	public void setItems(List<T> list) {
		currentItem = null;
		if (list != null && list.size() > 0) {
			// Appends without clearing: two calls with 2 items each leave 4; null or empty lists
			// add nothing.
			items.addAll(list);
		}
	}

	public void attachTo(ViewGroup parent) {
		// Skips the add when already in this parent; a widget still in another parent must be
		// detached first, since ViewGroup.addView rejects a child that already has a parent.
		if (parent != null && getParent() != parent) {
			parent.addView(this);
		}
	}
	
	public void detachFromParent() {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
	
	public void clearItems(List<T> list) {
		// Clears both the single item and the list; the argument is not read.
		currentItem = null;
		items.clear();
	}

	@Override
	public void onViewAttachedToWindow(View v) {}

	@Override
	public void onViewDetachedFromWindow(View v) {}

	public String getDisGroup() {
		return disGroup;
	}
	
	public String getWidgetType() {
		return widgetType;
	}
	
	@Override
	public final void notify(int actionType) {
		// Notifications arriving while the widget has no parent are dropped.
		if (getParent() != null) {
			onNotify(actionType);
		}
	}
	
	@Deprecated
	protected void onNotify(int type) {
		
	}

	public void onResume() {}
	
	public void onPause() {}
	
	public void onDestroy() {}

	public int getLayoutId(Bundle args, String key, int defaultId) {
		if (args == null) return defaultId;
		String value = args.getString(key);
		if (TextUtils.isEmpty(value)) return defaultId;
		// getIdentifier returns 0 for an unknown name, which falls back to defaultId.
		int id = getContext().getResources().getIdentifier(value, "layout", getContext().getPackageName());
		return id == 0 ? defaultId : id;
	}

	public int getDrawableId(Bundle args, String key, int defaultId) {
		return getDrawableIdOrDefault(args, key, null, defaultId);
	}
	
	public int getDrawableIdOrDefault(Bundle args, String key, String defaultKey, int defaultId) {
		if (args != null) {
			// A value in args under key overrides defaultKey; if neither is set, defaultId is
			// returned.
			defaultKey = args.getString(key, defaultKey);
		}
		if (TextUtils.isEmpty(defaultKey)) return defaultId;
		int id = getContext().getResources().getIdentifier(defaultKey, "drawable", getContext().getPackageName());
		return id == 0 ? defaultId : id;
	}
	
	public int getDimenPixel(Bundle args, String key, int defaultId) {
		return getDimenPixelOrDefault(args, key, null, defaultId);
	}
	
	public int getDimenPixelOrDefault(Bundle args, String key, String defaultKey, int defaultId) {
		if (args != null) {
			defaultKey = args.getString(key, defaultKey);
		}
		if (TextUtils.isEmpty(defaultKey)) return defaultId;
		int id = getContext().getResources().getIdentifier(defaultKey, "dimen", getContext().getPackageName());
		// A found name gives a pixel size, while a miss returns defaultId unchanged, so defaultId
		// here is a pixel value, not a resource id.
		return id == 0 ? defaultId : getContext().getResources().getDimensionPixelSize(id);		
	}
	
	public int getColor(Bundle args, String key, int defaultId) {
		return getColorOrDefault(args, key, null, defaultId);
	}
	
	public int getColorOrDefault(Bundle args, String key, String defaultKey, int defaultId) {
		if (args != null) {
			defaultKey = args.getString(key, defaultKey);
		}
		if (TextUtils.isEmpty(defaultKey)) return defaultId;
		int id = getContext().getResources().getIdentifier(defaultKey, "color", getContext().getPackageName());
		// Returns the resolved color value, unlike getColorId, which returns the resource id.
		return id == 0 ? defaultId : getContext().getResources().getColor(id);		
	}
	
	public int getColorId(Bundle args, String key, int defaultId) {
		if (args == null) return defaultId;
		String value = args.getString(key);
		if (TextUtils.isEmpty(value)) return defaultId;
		int id = getContext().getResources().getIdentifier(value, "color", getContext().getPackageName());
		return id == 0 ? defaultId : id;
	}
	
	public int getIntValue(Bundle args, String key, int defaultValue) {
		if (args == null) return defaultValue;
		String value = args.getString(key);
		if (TextUtils.isEmpty(value)) return defaultValue;
		int v = defaultValue;
		try {			
			// "12" parses to 12; "abc" throws and falls back to the default.
			v = Integer.parseInt(value);
		} catch(Exception e) {
			v = defaultValue;
		}
		return v;
	}
	
	public boolean getBooleanValue(Bundle args, String key, boolean defaultValue) {
		if (args == null) return defaultValue;
		String value = args.getString(key);
		if (TextUtils.isEmpty(value)) return defaultValue;
		boolean v = defaultValue;
		try {			
			// parseBoolean never throws: "TRUE" gives true, but "yes" gives false, not the
			// default.
			v = Boolean.parseBoolean(value);
		} catch(Exception e) {
			v = defaultValue;
		}
		return v;
	}
	
	/**
	 * Holds the context and item that a click acts on; subclasses supply onClick.
	 */
	protected static abstract class BaseClickListener<T> implements View.OnClickListener {
		
		protected T info;
		protected Context context;
		
		BaseClickListener(Context context, T info) {
			this.context = context;
			this.info = info;
		}
	}
	
	public static class NewMenuClickListener extends BaseClickListener<NewMenuInfo> {

		NewMenuClickListener(Context context, NewMenuInfo info) {
			super(context, info);
		}

		@Override
		public void onClick(View v) {
			if (info != null) {
				// The red point for this menu's settingsId is cleared before routing, so it is
				// removed even if opening the item fails.
				RedPointSharedPreferences.getInstance().removeMenuSettingsId(info.settingsId);
				try {
					IntentRouter.openMenuItem(context, info);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
