/*
 * Renders a group title row made of a small rounded bar in the theme colour followed by bold grey
 * text with the group's display name. The constructor stores disGroupName so reset can restore it.
 * It then calls initView, which builds both children inside the LinearLayout from
 * createContentView and applies an optional height, background and text size from extras.
 * setCurrentItem replaces the single entry in items and shows its name, and reset empties items
 * and returns to the stored name. setItems does nothing, and clearItems forwards to it.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.graphics.Canvas;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.baselib.BaseResources;
import com.welvaza.model.must.home.model.MenuInfoGroupParent;

import java.util.List;

/**
 * 显示分组名称的view
 */

public class LeftLineDisGroupTitleServiceView extends AbsGroupServiceView {
    private TextView titleView;
    /**
     * Name captured at construction; reset falls back to it after setCurrentItem has shown another
     * group's name.
     */
    private String groupName;

    public LeftLineDisGroupTitleServiceView(Context context, MenuInfoGroupParent groupInfoParent, WidgetViewPadding padding, Bundle extras) {
        super(context, groupInfoParent, padding, extras);
        groupName = groupInfoParent.disGroupName;
        setTag("10002");
        initView();
    }

    private void initView() {
        // The cast holds only because createContentView returns a LinearLayout.
        LinearLayout rootView = (LinearLayout) contentView;
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setGravity(Gravity.CENTER_VERTICAL);
        View line = new View(getContext());
        // The bar is x6 wide and x30 tall, and the shape below draws a rectangle of the same fixed
        // size rather than following the view's bounds.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(BaseResources.Dimen.x6), getResources().getDimensionPixelSize(BaseResources.Dimen.x30));
        line.setLayoutParams(params);

        ShapeDrawable top = new ShapeDrawable();
        top.setShape(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(getResources().getColor(BaseResources.Color.color_theme));
                RectF rectF = new RectF(0, 0, getResources().getDimensionPixelSize(BaseResources.Dimen.x6), getResources().getDimensionPixelSize(BaseResources.Dimen.x30));

                // Rounds the corners with a radius of x2 on both axes.
                canvas.drawRoundRect(rectF, getResources().getDimensionPixelSize(BaseResources.Dimen.x2), getResources().getDimensionPixelSize(BaseResources.Dimen.x2), paint);
            }
        });

        line.setBackground(top);
        rootView.addView(line);

        titleView = new TextView(getContext());
        titleView.setTextColor(getResources().getColor(BaseResources.Color.gray1));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // Without extras the row keeps its default layout params, no background colour is set and
        // the text keeps TextView's default size instead of x36.
        if (extras != null) {
            int height = getDimenPixel(extras, "height", ViewGroup.LayoutParams.WRAP_CONTENT);
            rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

            int bgColor = getColor(extras, "background", -1);
            // setBackgroundColor receives whatever getColor yields, including its default, so a
            // background is always applied when extras exist.
            setBackgroundColor(bgColor);

            int textSize = getDimenPixel(extras, "textSize", getResources().getDimensionPixelSize(BaseResources.Dimen.x36));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        rootView.addView(titleView);
        // getLayoutParams is non-null only because addView above gave the title default
        // LinearLayout params; changing the margin afterwards takes effect on the next layout
        // pass.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.leftMargin = getResources().getDimensionPixelSize(BaseResources.Dimen.x10);

    }

    @Override
    protected View createContentView(Context context, Bundle extras) {
        return new LinearLayout(context);
    }

    @Override
    public void setCurrentItem(MenuInfoGroupParent groupInfoParent) {
        // items is kept at exactly one entry, the group being shown.
        items.clear();
        items.add(groupInfoParent);
        titleView.setText(items.get(0).disGroupName);
    }

    @Override
    public void setItems(List<MenuInfoGroupParent> itemList) {
    }

    @Override
    public void reset() {
        items.clear();
        titleView.setText(groupName);
    }

    @Override
    public void clearItems(List<MenuInfoGroupParent> items) {
        setItems(items);
    }


}
