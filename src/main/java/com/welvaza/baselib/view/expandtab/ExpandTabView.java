/*
 * Lays out one equal-width TextView per title in a horizontal row. A tap moves the matching
 * content view into a new ExpandTabPopupWindow anchored below the row. The tabs and contents lists
 * are paired by index and filled by setValue, which must run before any tab is tapped. toggle and
 * closePopup share the popup field and switch tab colours between gray1 and theme.
 */
package com.welvaza.baselib.view.expandtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.baselib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of tabs, each opening its own view in a drop-down; tapping the open tab again closes it.
 * {@link #selectedPosition} is the open tab, -1 when none is.
 */
public class ExpandTabView extends LinearLayout {

    /**
     * Written only in toggle, so after a close it still holds the last opened tab.
     */
    public int selectedPosition = -1;
    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> contents = new ArrayList<>();
    private ExpandTabPopupWindow popup;

    public ExpandTabView(Context context) {
        this(context, null);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One tab per title, opening the view at the same index. */
    public void setValue(List<String> titles, List<View> views) {
        removeAllViews();
        tabs.clear();
        contents.clear();
        // The views are copied into this list, and titles and views are paired by index. If there
        // are fewer views than titles, tapping a tab with no view throws
        // IndexOutOfBoundsException.
        contents.addAll(views);
        for (int i = 0; i < titles.size(); i++) {
            // A final copy, so each listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColor(R.color.gray1));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            // Zero width with weight 1 splits the row equally among the tabs.
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
    }

    private void toggle(int position) {
        // A tap on the open tab only closes it and returns before anything is reopened.
        if (selectedPosition == position && popup != null && popup.isShowing()) {
            closePopup();
            return;
        }
        // Whatever drop-down is open closes first and every tab goes back to gray1, so at most one
        // drop-down shows and only the new tab is highlighted.
        closePopup();
        selectedPosition = position;
        tabs.get(position).setTextColor(getResources().getColor(R.color.theme));
        View content = contents.get(position);
        // A view can have only one parent, so the content is detached from wherever it still
        // hangs, such as an earlier popup, before a new popup wraps it.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        popup = new ExpandTabPopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.show(this);
    }

    /** Closes the open drop-down; selectedPosition keeps the tab it belonged to. */
    public void closePopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        for (TextView tab : tabs) {
            tab.setTextColor(getResources().getColor(R.color.gray1));
        }
    }

    public String getTitle(int position) {
        // Out-of-range positions give "" instead of throwing, and setTitle likewise ignores them.
        return position >= 0 && position < tabs.size() ? tabs.get(position).getText().toString() : "";
    }

    public void setTitle(String title, int position) {
        if (position >= 0 && position < tabs.size()) {
            tabs.get(position).setText(title);
        }
    }
}
