/*
 * Top bar that builds its children in code: a back button at the start edge, a title centered in
 * the bar, and an add area at the end edge that stacks an icon and a label in a FrameLayout. All
 * three are placed only by constraints to the parent, and setTitle is the one public way to change
 * the content after construction.
 */
package com.welvaza.baselib.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.welvaza.baselib.R;

public class TopNavigationView extends ConstraintLayout {
    private ImageView backButton;

    private TextView titleText;

    private FrameLayout addContainer;
    private ImageView addIcon;
    private TextView addLabel;
    ;
    private int navStyleFlag = 0;
    private int navStyleCount = 0;

    public TopNavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    public TopNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context, AttributeSet attrs) {
        backButton = new ImageView(context);
        backButton.setImageResource(R.drawable.btn_back);
        backButton.setId(R.id.back_btn);
        ConstraintSet constraintSet = new ConstraintSet();
        // -2 is WRAP_CONTENT. Constraining start, top and bottom to the parent puts the button at
        // the start edge, centered vertically.
        LayoutParams backParams = new LayoutParams(-2, -2);
        backParams.startToStart = backParams.topToTop = backParams.bottomToBottom = LayoutParams.PARENT_ID;
        addView(backButton, backParams);

        titleText = new TextView(context);
        addView(titleText);

        addContainer = new FrameLayout(context);
        ConstraintLayout.LayoutParams addContainerParams = new LayoutParams(-2, -2);
        // Same vertical centering as the back button, but pinned to the end edge.
        addContainerParams.endToEnd = addContainerParams.topToTop = addContainerParams.bottomToBottom = LayoutParams.PARENT_ID;
        addIcon = new ImageView(getContext());
        addIcon.setImageResource(R.drawable.btn_add);
        addIcon.setId(R.id.back_btn);

        addLabel = new TextView(getContext());

        // FrameLayout draws later children on top, so the label is laid over the icon, both at the
        // container's top-left by default.
        addContainer.addView(addIcon);
        addContainer.addView(addLabel);
        addView(addContainer, addContainerParams);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TopNavigationView);
        array.hasValue(R.styleable.TopNavigationView_navigationStyle);
        LayoutParams titleParams = new LayoutParams(-2, -2);
        // Pinning all four sides to the parent centers the title both ways. These params are set
        // after addView and replace the default ones it was added with.
        titleParams.startToStart = titleParams.endToEnd = titleParams.topToTop = titleParams.bottomToBottom = LayoutParams.PARENT_ID;
        titleText.setLayoutParams(titleParams);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
