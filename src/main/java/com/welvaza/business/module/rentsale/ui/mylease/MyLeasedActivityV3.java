/*
 * Shows the user's published house and parking-space listings, switching between them with tabs
 * when both kinds exist. Decisions come from a lease presenter, which calls back into the
 * anonymous view built in createLeasePresenter; its showTabs decides which fragment fills the
 * content container and whether a two-tab header is shown. restoreState sets up the toolbar and
 * the tab container before asking the presenter to initData, and initData then asks it to
 * buildTabs. The publish button in the toolbar and the empty-list publish button (reached through
 * LeaseEmptyListener) both open a wheel picker over the presenter's tabs, and the chosen type
 * picks the publishing intent. A picker-listener adapter and a RecyclerView divider decoration,
 * which the house fragment reuses, are also nested here.
 */
package com.welvaza.business.module.rentsale.ui.mylease;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvaza.res.R;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.view.wheelpicker.WheelPickerDialog;
import com.welvaza.business.module.rentsale.view.CustomTabView;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.business.rentsale.model.MyIndexStringValue;
import com.welvaza.presenter.business.rentsale.mylease.MyLeaseActivityPresenterImpl;
import com.welvaza.presenter.business.rentsale.mylease.MyLeaseContract;

/**
 * 我发布的房屋、车位列表；同时发布了房屋和车位时用tab切换
 */
public class MyLeasedActivityV3 extends BaseActivity implements View.OnClickListener, LeaseEmptyListener {

    /**
     * Created only in the showTabs branch where both kinds are published (type 3); the other
     * branches leave them null.
     */
    private CustomTabView houseTab;
    private CustomTabView psTab;

    private LinearLayout tabLayout;

    /**
     * Each fragment is created once per showTabs call and then reused, so switching tabs swaps the
     * same instance back into content_fragment.
     */
    private MyLeasedHouseFragment houseFragment;

    private MyLeasedPsFragment psFragment;

    @Override
    protected IBasePresenter createPresenter() {
        return createLeasePresenter();
    }

    /**
     * The view handed to the presenter is an anonymous inner class, so its callbacks can reach
     * this activity's views, fields and fragment manager.
     */
    protected MyLeaseContract.IMyLeaseActivityPresenter createLeasePresenter() {
        return new MyLeaseActivityPresenterImpl(new MyLeaseContract.MyLeaseActivityView(this) {
            @Override
            public void showTabs(int firstRentSaleType, int defaultType) {
                if (firstRentSaleType == 1) { // 说明只发布房屋,不需要展示tab
                    MyLeasedActivityV3.this.findViewById(R.id.tab_layout_ll).setVisibility(View.GONE);
                    houseFragment = new MyLeasedHouseFragment();
                    // replace drops whatever fragment is in content_fragment, and commitNow runs
                    // the transaction before returning, so the fragment is attached as soon as
                    // showTabs finishes.
                    MyLeasedActivityV3.this.getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, houseFragment, "house").commitNow();
                } else if (firstRentSaleType == 2) { // 说明只发布车位,不需要展示tab
                    MyLeasedActivityV3.this.findViewById(R.id.tab_layout_ll).setVisibility(View.GONE);
                    psFragment = new MyLeasedPsFragment();
                    MyLeasedActivityV3.this.getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, psFragment, "ps").commitNow();
                } else if (firstRentSaleType == 3) {// 说明同时发布了房屋和车位，需要展示tab
                    houseFragment = new MyLeasedHouseFragment();
                    psFragment = new MyLeasedPsFragment();
                    houseTab = new CustomTabView.CustomTabViewBuilder(MyLeasedActivityV3.this).title(MyLeasedActivityV3.this.getResources().getString(R.string.house_rent_title)).textSize(MyLeasedActivityV3.this.getResources().getDimensionPixelSize(R.dimen.x32)).normalTextColor(MyLeasedActivityV3.this.getResources().getColor(R.color.gray1)).checkedTextColor(MyLeasedActivityV3.this.getResources().getColor(R.color.theme)).indicatorHeight(MyLeasedActivityV3.this.getResources().getDimensionPixelOffset(R.dimen.x6)).checkedIndicatorColor(MyLeasedActivityV3.this.getResources().getColor(R.color.theme)).build();
                    // One LayoutParams instance with weight 1 is shared by both tabs, so they
                    // split the tab row equally.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.weight = 1;
                    houseTab.setLayoutParams(layoutParams);
                    tabLayout.addView(houseTab);
                    psTab = new CustomTabView.CustomTabViewBuilder(MyLeasedActivityV3.this).title("车位租售").textSize(MyLeasedActivityV3.this.getResources().getDimensionPixelSize(R.dimen.x32)).normalTextColor(MyLeasedActivityV3.this.getResources().getColor(R.color.gray1)).checkedTextColor(MyLeasedActivityV3.this.getResources().getColor(R.color.theme)).indicatorHeight(MyLeasedActivityV3.this.getResources().getDimensionPixelOffset(R.dimen.x6)).checkedIndicatorColor(MyLeasedActivityV3.this.getResources().getColor(R.color.theme)).build();
                    psTab.setLayoutParams(layoutParams);
                    tabLayout.addView(psTab);
                    // The click handler checks this tab, unchecks the other one and swaps in its
                    // fragment. Clicking a tab that is already selected still runs the replace
                    // again with the same instance.
                    houseTab.setOnClickListener(v -> {
                        if (!houseTab.isChecked()) {
                            houseTab.setCheck(true);
                        }
                        psTab.setCheck(false);
                        MyLeasedActivityV3.this.getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, houseFragment, "house").commitNow();
                    });
                    psTab.setOnClickListener(v -> {
                        if (!psTab.isChecked()) {
                            psTab.setCheck(true);
                        }
                        houseTab.setCheck(false);
                        MyLeasedActivityV3.this.getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, psFragment, "ps").commitNow();
                    });
                    MyLeasedActivityV3.this.findViewById(R.id.tab_layout_ll).setVisibility(View.VISIBLE);
                    // defaultType 2 preselects the parking tab; any other value preselects the
                    // house tab.
                    if (defaultType == 2) {
                        houseTab.setCheck(false);
                        psTab.setCheck(true);
                        MyLeasedActivityV3.this.getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, psFragment, "ps").commitNow();
                    } else {
                        houseTab.setCheck(true);
                        psTab.setCheck(false);
                        MyLeasedActivityV3.this.getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, houseFragment, "house").commitNow();
                    }
                } else {
                    // An unknown firstRentSaleType falls back to the same layout as the house-only
                    // case.
                    MyLeasedActivityV3.this.findViewById(R.id.tab_layout_ll).setVisibility(View.GONE);
                    houseFragment = new MyLeasedHouseFragment();
                    MyLeasedActivityV3.this.getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, houseFragment, "house").commitNow();
                }
            }

            @Override
            public void showPsTab() {
                houseTab.setCheck(false);
                psTab.setCheck(true);
                MyLeasedActivityV3.this.getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, psFragment, "ps").commitNow();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_mylease_v3;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        TextView lButton = findViewById(R.id.LButton);
        lButton.setText("我发布的");
        // getDimensionPixelSize already returns pixels, so the unit is set to PX; the default SP
        // unit would scale the value a second time.
        lButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.x32));
        lButton.setOnClickListener(this);
        TextView rButton = findViewById(R.id.RButton);
        rButton.setVisibility(View.VISIBLE);
        rButton.setText("发布");
        rButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.x26));
        rButton.setOnClickListener(this);
        rButton.setTextColor(getResources().getColor(R.color.housev2_release_btn));
        // The both-kinds branch of showTabs adds tab views to tabLayout, so this field must be
        // assigned before the presenter can call back.
        this.tabLayout = findViewById(R.id.tab_layout);
        ((MyLeaseContract.IMyLeaseActivityPresenter) presenter).initData();
    }

    @Override
    protected void initData() {
        super.initData();
        ((MyLeaseContract.IMyLeaseActivityPresenter) presenter).buildTabs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ((MyLeaseContract.IMyLeaseActivityPresenter) presenter).handleIntent(intent);
    }

    @Override
    public void onClick(View view) {
        // LButton closes the activity. Both the empty view's lease button and the toolbar's
        // RButton lead to the same publish picker.
        int id = view.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.lease || id == R.id.RButton) {
            onLeaseClick();
        }
    }

    @Override
    public void onLeaseClick() {
        if (((MyLeaseContract.IMyLeaseActivityPresenter) presenter).getTabs().size() > 0) {
            WheelPickerDialog wheelPickerDialog = new WheelPickerDialog<>(this, R.style.WhellshareDialog, "请选择发布类型", new TypeSelectListener() {
                @Override
                public void onTypeSelected(int position, MyIndexStringValue item) {
                    try {
                        // A value that does not parse, for example "abc", throws
                        // NumberFormatException. The catch below ignores it, as it does an
                        // ActivityNotFoundException from startActivity, so no screen opens.
                        int type = Integer.parseInt(item.value);
                        Intent intent = new Intent();
                        // 类型 0 和 4 发布房屋，其余发布车位
                        if (type == 0 || type == 4) {
                            intent.setAction("com.hdwy.uhome.action.RELEASE_HOUSE_RENT_SALE");
                        } else {
                            intent.setAction("com.hdwy.uhome.action.RELEASE_PS_RENT_SALE");
                        }
                        // The parsed type travels as the "type" extra; for example, value "4"
                        // opens the house publishing action with type 4.
                        intent.putExtra("type", type);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
            wheelPickerDialog.showWithLayout(true);
            wheelPickerDialog.showSingleColumn(((MyLeaseContract.IMyLeaseActivityPresenter) presenter).getTabs());
        }
    }


    /**
     * Adapts the picker's untyped three-column callback to a typed one. Each value is cast to
     * MyIndexStringValue, and a value of another class throws ClassCastException. Only the first
     * column's position and value reach onTypeSelected.
     */
    public static abstract class TypeSelectListener implements WheelPickerDialog.SelectionListener {

        @Override
        public void selectItemIndexes(int position1, Object value1, int position2, Object value2, int position3, Object value3) {
            onItemsSelected(position1, (MyIndexStringValue) value1, position2, (MyIndexStringValue) value2, position3, (MyIndexStringValue) value3);
        }

        public void onItemsSelected(int position1, MyIndexStringValue value1, int position2, MyIndexStringValue value2, int position3, MyIndexStringValue value3) {
            onTypeSelected(position1, value1);
        }

        public abstract void onTypeSelected(int position, MyIndexStringValue value);

    }

    /**
     * Draws a divider drawable between RecyclerView items and reserves room for it. Orientation 1
     * draws horizontal lines below items and 0 draws vertical lines to their right.
     */
    public static class DividerItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * The default divider is read from the theme's listDivider attribute; setDivider can
         * replace it.
         */
        private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
        private final Rect bounds = new Rect();
        private Drawable divider;
        private int orientation;

        public DividerItemDecoration(Context context, int orientation) {
            // The TypedArray is recycled straight after the drawable is read, as the
            // styled-attributes contract requires.
            TypedArray a = context.obtainStyledAttributes(ATTRS);
            this.divider = a.getDrawable(0);
            a.recycle();
            this.setOrientation(orientation);
        }

        public void setOrientation(int orientation) {
            // 0 and 1 are the values of RecyclerView's HORIZONTAL and VERTICAL constants; any
            // other value throws.
            if (orientation != 0 && orientation != 1) {
                throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
            } else {
                this.orientation = orientation;
            }
        }

        public void setDivider(Drawable drawable) {
            if (drawable == null) {
                throw new IllegalArgumentException("Drawable cannot be null.");
            } else {
                this.divider = drawable;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Nothing is drawn until the RecyclerView has a layout manager and a divider drawable
            // exists.
            if (parent.getLayoutManager() != null && this.divider != null) {
                if (this.orientation == 1) {
                    this.drawVertical(c, parent);
                } else {
                    this.drawHorizontal(c, parent);
                }
            }
        }

        private void drawVertical(Canvas canvas, RecyclerView parent) {
            canvas.save();
            int left;
            int right;
            // When the parent clips to padding, the divider spans only the padded width and the
            // canvas is clipped to the padded area. Otherwise it spans the full width.
            if (parent.getClipToPadding()) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
            } else {
                left = 0;
                right = parent.getWidth();
            }

            int childCount = parent.getChildCount();

            // The loop stops one short of childCount, so the last attached child gets no drawn
            // divider.
            for (int i = 0; i < childCount - 1; ++i) {
                View child = parent.getChildAt(i);
                parent.getDecoratedBoundsWithMargins(child, this.bounds);
                // Adding translationY lets the divider follow items while they animate. For
                // example, a decorated bottom of 300 with no translation and a 20px-high divider
                // paints from 280 to 300.
                int bottom = this.bounds.bottom + Math.round(child.getTranslationY());
                int top = bottom - this.divider.getIntrinsicHeight();
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(canvas);
            }

            canvas.restore();
        }

        private void drawHorizontal(Canvas canvas, RecyclerView parent) {
            canvas.save();
            int top;
            int bottom;
            if (parent.getClipToPadding()) {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                top = 0;
                bottom = parent.getHeight();
            }

            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount - 1; ++i) {
                View child = parent.getChildAt(i);
                // Mirrors drawVertical along the x axis. The divider's right edge sits at the
                // decorated right edge plus translationX, and its left edge is one intrinsic width
                // before that.
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, this.bounds);
                int right = this.bounds.right + Math.round(child.getTranslationX());
                int left = right - this.divider.getIntrinsicWidth();
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(canvas);
            }

            canvas.restore();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (this.divider == null) {
                outRect.set(0, 0, 0, 0);
            } else {
                if (this.orientation == 1) {
                    outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
                } else {
                    outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
                }

            }
        }
    }
}
