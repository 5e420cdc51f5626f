/*
 * Base for menu blocks that show service entries in a grid that does not scroll on its own.
 * createContentView reads the grid settings from the bundle, using defaults where needed, and
 * returns the grid. The constructor that takes a menu group then applies those settings to
 * contentView, so it relies on createContentView having run inside the superclass constructor.
 * Subclasses choose the column count and item layout per widget type and bind each cell in
 * bindItem, which ServiceAdapter calls.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.framework.view.scroll.NoScrollGridView;
import com.welvaza.common.AppResources;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.List;

/**
 * 表格服务块
 */
public abstract class GridServiceView extends MenuWidget {
    protected int numColumns;
    protected int itemLayoutId;
    /**
     * Holds a color resource id, not a color value; the constructor turns it into a color with
     * getColor, and the same goes for gridBackgroundColor.
     */
    protected int backgroundColor;
    protected int gridBackgroundColor;
    protected int horizontalSpace;
    protected int verticalSpace;
    protected NoScrollGridView gridView;
    protected ServiceAdapter adapter;

    public GridServiceView(Context context) {
        super(context);
    }

    public GridServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GridServiceView(Context context, MenuInfoGroup menuInfoGroup, WidgetViewPadding viewPadding, Bundle bundle) {
        super(context, menuInfoGroup, viewPadding, bundle);
        setTag(widgetType);
        setBackgroundColor(getResources().getColor(backgroundColor));
        gridView = (NoScrollGridView) contentView;
        // Assumes the grid already has layout params at this point; width is forced to fill the
        // parent and height to wrap content.
        gridView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        gridView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setBackgroundColor(getResources().getColor(gridBackgroundColor));
        gridView.setNumColumns(numColumns);
        gridView.setHorizontalSpacing(horizontalSpace);
        gridView.setVerticalSpacing(verticalSpace);
    }

    @Override
    protected View createContentView(Context context, Bundle bundle) {
        numColumns = resolveNumColumns(widgetType);
        // A bundle key can override the subclass's item layout, but the column count has no bundle
        // override.
        itemLayoutId = getLayoutId(bundle, "item_layout_id", resolveItemLayoutId(widgetType));
        backgroundColor = getColorId(bundle, "background_color", AppResources.Color.white);
        gridBackgroundColor = getColorId(bundle, "grid_background_color", AppResources.Color.white);
        // Spacing defaults to 0 pixels when the bundle gives none.
        horizontalSpace = getDimenPixel(bundle, "horizontal_space", 0);
        verticalSpace = getDimenPixel(bundle, "vertical_space", 0);
        return new NoScrollGridView(context);
    }

    @Override
    public void setItems(List<NewMenuInfo> newMenuInfoList) {
        items.clear();
        if (newMenuInfoList != null && newMenuInfoList.size() > 0) {
            items.addAll(newMenuInfoList);
        }
        // The first call creates the adapter over items and attaches it; later calls only notify
        // and never hand the adapter a new list.
        if (adapter == null) {
            adapter = new ServiceAdapter(getContext(), items, itemLayoutId, this);
            gridView.setAdapter(adapter);
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearItems(List<NewMenuInfo> newMenuInfoList) {
        // Same as setItems; a null or empty list empties the grid.
        setItems(newMenuInfoList);
    }

    protected abstract int resolveNumColumns(String widgetType);

    /**
     * Called for each cell with the adapter's inherited position field, which is not a parameter
     * of bindView.
     */
    public abstract void bindItem(ViewHolder holder, NewMenuInfo item, int position);

    protected abstract int resolveItemLayoutId(String widgetType);

    public static class ServiceAdapter extends CommonListAdapter<NewMenuInfo> {
        /**
         * Back reference so that cell binding goes to the view that owns the grid.
         */
        GridServiceView owner;

        public ServiceAdapter(Context context, List<NewMenuInfo> newMenuInfoList, int layoutId, GridServiceView owner) {
            super(context, newMenuInfoList, layoutId);
            this.owner = owner;
        }

        @Override
        public void bindView(ViewHolder holder, NewMenuInfo item) {
            owner.bindItem(holder, item, position);
        }
    }

}
