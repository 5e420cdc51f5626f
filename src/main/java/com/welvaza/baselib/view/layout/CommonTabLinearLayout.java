/*
 * LinearLayout that paints a theme-colored bar along its bottom edge under the child at the stored
 * select index. setSelectIndex only stores the index, and the bar moves on the next draw.
 */
package com.welvaza.baselib.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welvaza.baselib.R;

/**
 * 
 * 功能说明：横向按钮标签，在选中项下方绘制指示条
 */
public class CommonTabLinearLayout extends LinearLayout {
	private int selectIndex = -1;

	public CommonTabLinearLayout(Context context) {
		super(context);
		// A ViewGroup skips onDraw unless this is cleared, and then the bar would never be
		// painted.
		setWillNotDraw(false);
	}

	public CommonTabLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int index) {
		selectIndex = index;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.color_theme));
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		int count = getChildCount();
		// A bar is drawn only with at least two children; an index of -1 reaches getChildAt, gets
		// null and draws nothing.
		if (count > 1 && count > selectIndex) {
			View child = getChildAt(selectIndex);
			if (child != null) {
				// The bar is 6 px tall at the bottom edge and spans the child's width plus 2 px on
				// each side.
				canvas.drawRect(child.getLeft() - 2, getHeight() - 6, child.getLeft() + child.getWidth() + 2, getHeight(), paint);
			}
		}

	}

}
