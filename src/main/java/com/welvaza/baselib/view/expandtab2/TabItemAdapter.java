/*
 * Renders a list of strings as TextViews for the filter panels and marks one position as selected
 * with the theme text color, picking background colors by mode. A row click reads the row position
 * from the view tag and stores it through setSelectedPosition, which redraws the list. It then
 * forwards the view and position to the registered OnItemClickListener. Mode 1 is the left column;
 * any other mode gives every row the primary background.
 */
package com.welvaza.baselib.view.expandtab2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvaza.baselib.R;

import java.util.List;

/**
 * item显示字符串
 *
 */
public class TabItemAdapter extends ArrayAdapter<String> {
    private Context context;
    private List<String> items;

    private int mode;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    /**
     * tab标签左边选中背景颜色
     */
    private int secondaryBackgroundColor = 0xffffffff;
    /**
     * tab标签默认情况的背景颜色
     */
    private int primaryBackgroundColor = 0xfff9f9f9;

    public TabItemAdapter(Context context, List<String> items, int itemResourceId, int mode) {
        // Resource id 0 goes to the superclass because getView inflates its own row layout.
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws the visible rows so the highlight moves; initSelectedPosition stores the
        // position without redrawing, for use before the adapter is attached.
        notifyDataSetChanged();
    }

    public void initSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;

        if (convertView == null) {
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_expand_tab_item_v2, parent, false);
        } else {
            textView = (TextView) convertView;
        }

        // The tag carries the row position to the shared click listener and is rewritten on every
        // bind, because recycled views change position.
        textView.setTag(position);
        // Positions outside the list show empty text.
        textView.setText(items != null && position < items.size() ? items.get(position) : "");

        if (selectedPosition == position) {
            textView.setTextColor(context.getResources().getColor(R.color.color_theme));
            // In mode 1 a selected first row keeps the primary background when the list has more
            // than one entry, while other selected rows and every unselected row get the secondary
            // one. With three items, a selected row 0 is 0xfff9f9f9 and a selected row 2 is white.
            if (mode == 1) {
                // 左边状态
                if (position == 0 && items.size() != 1) {
                    // 选中状态
                    textView.setBackgroundColor(primaryBackgroundColor);
                } else {
                    textView.setBackgroundColor(secondaryBackgroundColor);
                }
            } else {
                // 右边状态
                textView.setBackgroundColor(primaryBackgroundColor);
            }
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.gray1));
            if (mode == 1) {
                textView.setBackgroundColor(secondaryBackgroundColor);
            } else {
                textView.setBackgroundColor(primaryBackgroundColor);
            }
        }
        textView.setOnClickListener(itemClickListener);
        return textView;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The selection is updated before the listener runs, so the listener sees the new
            // position.
            setSelectedPosition((int) v.getTag());
            if (clickListener != null) {
                clickListener.onItemClick(v, selectedPosition);
            }
        }
    };

    private OnItemClickListener clickListener;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
