/*
 * Group title view that draws a theme-coloured, rounded underline sized to the width of its bold
 * title text. createContentView builds a FrameLayout with the underline pinned bottom-left and the
 * title behind it. onMeasure resizes the underline to the title's measured width on each pass. The
 * title shows the current group's disGroupName after setCurrentItem, and reverts to the name
 * captured at construction after reset.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvaza.baselib.R;
import com.welvaza.model.must.home.model.MenuInfoGroupParent;

import java.util.List;

/***
 * 下划线Title View
 *
 */
public class UnderLineGroupTitleServiceView extends AbsGroupServiceView {

    /**
     * Written in createContentView and read in onMeasure and the item setters, so those rely on
     * the content view being built first.
     */
    private TextView titleView;

    private View underLineView;
    /**
     * Captured once so reset() can restore the original group name.
     */
    private String groupName;


    public UnderLineGroupTitleServiceView(Context context, MenuInfoGroupParent parent, WidgetViewPadding padding, Bundle args) {
        super(context, parent, padding, args);
        this.groupName = parent.disGroupName;

        setTag("10003");
    }

    @Override
    protected View createContentView(Context context, Bundle args) {
        FrameLayout view = new FrameLayout(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        underLineView = new View(context);
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        // Paints a filled round rectangle covering the underline's measured size, with an x2
        // corner radius. It takes on whatever width onMeasure assigns.
        shapeDrawable.setShape(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(getResources().getColor(R.color.color_theme));
                canvas.drawRoundRect(new RectF(0,0,underLineView.getMeasuredWidth(),underLineView.getMeasuredHeight()),getResources().getDimensionPixelSize(R.dimen.x2) ,getResources().getDimensionPixelSize(R.dimen.x2),paint);
            }
        });
        underLineView.setBackground(shapeDrawable);
        view.addView(underLineView);
        ((FrameLayout.LayoutParams)underLineView.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.LEFT;
        ((FrameLayout.LayoutParams)underLineView.getLayoutParams()).bottomMargin = getResources().getDimensionPixelSize(R.dimen.x24);
        // The underline is x6 tall and sits x24 above the bottom edge. Its width is replaced
        // during measurement.
        underLineView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.x6);
        underLineView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setMaxLines(1);
        titleView.setLines(1);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextColor(getResources().getColor(R.color.gray1));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);

        // With null args, neither the background colour nor the text size is applied. The defaults
        // are white and x32 pixels, used when a key is missing.
        if(args != null) {
            setBackgroundColor(getColor(args, "background", Color.WHITE));


            int textSize = getDimenPixel(args, "textSize", getResources().getDimensionPixelSize(R.dimen.x32));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // Inserting at index 0 makes the title the first child, so FrameLayout draws it before the
        // underline and the underline paints on top.
        view.addView(titleView, 0);
        titleView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        return view;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Applies the "height" extra in pixels when attached. Without the extra the height stays
        // WRAP_CONTENT.
        v.getLayoutParams().height = getDimenPixel(extras, "height", ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = titleView.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = underLineView.getLayoutParams();
        layoutParams.width = width;
        // Re-measures the underline with the title's width as an exact child size. For example, a
        // 120px-wide title gives a 120px underline, unless the parent spec caps it smaller.
        underLineView.measure(getChildMeasureSpec(widthMeasureSpec, 0, width), getChildMeasureSpec(heightMeasureSpec, 0, layoutParams.height));
    }

    @Override
    public void setCurrentItem(MenuInfoGroupParent item) {
        // Replaces any previous item, so the list always holds just this group.
        items.clear();
        items.add(item);

        titleView.setText(items.get(0).disGroupName);
    }

    @Override
    public void reset() {
        // Empties the item list and shows the name stored at construction.
        items.clear();

        titleView.setText(groupName);
    }

    @Override
    public void clearItems(List<MenuInfoGroupParent> items) {
        setItems(items);
    }

    @Override
    public void setItems(List<MenuInfoGroupParent> items) {
    }
}
