// Stand-in for the jsc.kit.wheel picker library's WheelItemView, which no registry serves: a
// frame around one WheelView; spacing, row count and x offset are kept but only the selected row
// is shown.
package jsc.kit.wheel.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WheelItemView extends FrameLayout {

    private final WheelView wheelView;
    private int itemVerticalSpace;
    private int showCount;
    private int totalOffsetX;

    public WheelItemView(Context context) {
        this(context, null);
    }

    public WheelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheelView = new WheelView(context);
        addView(wheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public WheelView getWheelView() {
        return wheelView;
    }

    public void setItemVerticalSpace(int itemVerticalSpace) {
        this.itemVerticalSpace = itemVerticalSpace;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setTotalOffsetX(int totalOffsetX) {
        this.totalOffsetX = totalOffsetX;
        wheelView.setTranslationX(totalOffsetX);
    }

    public void setItems(IWheel[] items) {
        wheelView.setItems(items);
    }

    public void setSelectedIndex(int index) {
        wheelView.setSelectedIndex(index);
    }

    public int getSelectedIndex() {
        return wheelView.getSelectedIndex();
    }

    public void setOnSelectedListener(WheelView.OnSelectedListener listener) {
        wheelView.setOnSelectedListener(listener);
    }

    /** The stand-in's wheel moves at once on a tap, so it is never mid-scroll. */
    public boolean isScrolling() {
        return false;
    }
}
