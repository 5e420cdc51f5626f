// Stand-in for the jsc.kit.wheel picker library's WheelView, which no registry serves: shows the
// selected item's text; a tap moves to the next item and tells the listener.
package jsc.kit.wheel.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Unlike the library's WheelView, which the user scrolls by dragging, this stub changes its
 * selection only on a tap and draws only the selected row.
 */
public class WheelView extends TextView {

    public interface OnSelectedListener {
        void onSelected(Context context, int selectedIndex);
    }

    private IWheel[] items = new IWheel[0];
    private int selectedIndex;
    private OnSelectedListener onSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.length > 0) {
                    setSelectedIndex((selectedIndex + 1) % items.length);
                    if (onSelectedListener != null) {
                        onSelectedListener.onSelected(getContext(), selectedIndex);
                    }
                }
            }
        });
    }

    public void setItems(IWheel[] items) {
        this.items = items == null ? new IWheel[0] : items;
        setSelectedIndex(Math.min(selectedIndex, Math.max(0, this.items.length - 1)));
    }

    public IWheel[] getItems() {
        return items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = Math.max(0, index);
        setText(selectedIndex < items.length ? items[selectedIndex].getShowText() : "");
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }
}
