// Stand-in for the shizhefei ViewPagerIndicator library's FixedIndicatorView, which no registry
// serves: lays the adapter's tab views out in equal widths; a tap selects a tab and tells the
// listener; the selected tab view is marked selected.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class FixedIndicatorView extends LinearLayout implements Indicator {

    private IndicatorAdapter adapter;
    private OnItemSelectedListener listener;
    private ScrollBar scrollBar;
    private int selected = -1;

    public FixedIndicatorView(Context context) {
        super(context);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getView(i, null, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position, true);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (adapter.getCount() > 0) {
            select(0, false);
        }
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        // The bar is only stored and nothing here draws it, while the real view draws it under the
        // selected tab.
        this.scrollBar = scrollBar;
    }

    public ScrollBar getScrollBar() {
        return scrollBar;
    }

    @Override
    public void setCurrentItem(int item) {
        select(item, false);
    }

    @Override
    public int getCurrentItem() {
        return selected;
    }

    private void select(int position, boolean fromUser) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        int pre = selected;
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (fromUser && listener != null) {
            listener.onItemSelected(getChildAt(position), position, pre);
        }
    }
}
