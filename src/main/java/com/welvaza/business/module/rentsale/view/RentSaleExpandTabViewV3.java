/*
 * Filter bar made of toggle title buttons, each tied to a content panel shown below the bar in one
 * shared popup. setupHouseTabs, setupPsTabs or setupCombinedTabs creates the option views and
 * their callbacks, then buildTabButtons adds the buttons and panels; the update methods fill the
 * option views afterwards. Each action first sets one pending flag and then dismisses the popup,
 * and the dismiss handler reads that flag to choose which listener callback fires. Switching from
 * one open tab to another goes through dismissal too: the refresh flag posts a message whose
 * onMessage reopens the popup on the new index.
 */
package com.welvaza.business.module.rentsale.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.welvaza.app.AppResources;
import com.welvaza.baselib.callback.StringPairCallback;
import com.welvaza.baselib.utils.WeakHandler;
import com.welvaza.baselib.view.expandtab.ExpandTabPopupWindow;
import com.welvaza.baselib.view.expandtab2.ViewLeftV2;
import com.welvaza.baselib.view.expandtab2.ViewRightV2;
import com.welvaza.baselib.view.layout.CustomerToggleWidget;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * @description 租售的tab
 */
public class RentSaleExpandTabViewV3 extends LinearLayout implements WeakHandler.MessageListener {

    /**
     * Index of the last tapped or shown tab; it is read by the dismiss handler, onItemSelected and
     * onMessage.
     */
    public int selectedIndex;

    /**
     * Toggle of the tab whose panel is open or being opened; null when no popup belongs to a tab.
     */
    private CustomerToggleWidget selectedWidget;

    private ExpandTabPopupWindow popup;

    private ViewLeftV2 leftView;
    private ViewRightV2 houseTypeView;
    private ViewRightV2 rentalTypeView;
    private ViewRightV2 psRentalTypeView;
    private View spacer;

    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<RelativeLayout> contentLayouts = new ArrayList<>();
    private ArrayList<CustomerToggleWidget> titleWidgets = new ArrayList<>();

    private final int noneType = 0;
    private int tabType = 0;
    /**
     * Pending flags: each mark method sets one and clears the other three, so the dismiss handler
     * sees at most one of them.
     */
    private boolean pendingTabType = false;
    private boolean pendingClose = false;
    private boolean pendingSelection = false;
    private boolean pendingRefresh = false;
    /**
     * Set only when a tab tap with no open tab reaches shouldSelect; showPopup resets it through
     * clearPending.
     */
    private boolean tabSelected = false;

    public RentSaleExpandTabViewV3(Context context) {
        this(context, null);
    }

    public RentSaleExpandTabViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        // Giving the bar a click listener makes it clickable, so taps between buttons are taken by
        // the bar itself.
        setOnClickListener(v -> RentSaleExpandTabViewV3.consumeClick(v));
    }

    private static void consumeClick(View v) {
        // no-op: consumes clicks within tab bar
    }

    /**
     * The popup is created once, with the panel at index as its first content; later calls only
     * re-measure the screen, and showPopup swaps the panel.
     */
    private void ensurePopup(int index) {
        measureScreen(getContext());
        if (popup == null) {
            popup = new ExpandTabPopupWindow(contentLayouts.get(index), shortSide, longSide);
            // Not focusable and not touchable outside, so the popup closes through this class's
            // own paths: tapping the dimmed panel, a tab or an option.
            popup.setOutsideTouchable(false);
            popup.setFocusable(false);
            // Lets the soft keyboard come up and resize the window while the popup is shown.
            popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popup.setOnDismissListener(new PopupDismissHandler(popupListener));
        }
    }

    private void markPendingClose() {
        pendingClose = true;
        pendingRefresh = false;
        pendingSelection = false;
        pendingTabType = false;
    }

    private void markPendingRefresh() {
        pendingRefresh = true;
        pendingSelection = false;
        pendingTabType = false;
        pendingClose = false;
    }

    private void markPendingTabType() {
        pendingTabType = true;
        pendingClose = false;
        pendingSelection = false;
        pendingRefresh = false;
    }

    private void markPendingSelection() {
        pendingSelection = true;
        pendingTabType = false;
        pendingClose = false;
        pendingRefresh = false;
    }

    /**
     * Also resets tabSelected, which the four mark methods leave alone.
     */
    private void clearPending() {
        pendingRefresh = false;
        pendingTabType = false;
        pendingSelection = false;
        pendingClose = false;
        tabSelected = false;
    }

    /**
     * Turns the popup's dismissal into one listener callback chosen by the pending flag, checked
     * in the order tab type, selection, close, refresh, and plain dismissal when no flag is set.
     */
    private class PopupDismissHandler implements PopupWindow.OnDismissListener {
        private PopupListener popupListener;

        PopupDismissHandler(PopupListener listener) {
            popupListener = listener;
        }

        @Override
        public final void onDismiss() {
            if (popupListener != null) {
                if (pendingTabType) {
                    popupListener.onTabTypeChanged(tabType);
                } else if (pendingSelection) {
                    popupListener.onSelectionChanged(selectedIndex, 0);
                } else if (pendingClose) {
                    popupListener.onContentChanged(selectedIndex);
                } else if (pendingRefresh) {
                    popupListener.onItemRefreshed(selectedIndex);
                    // Refresh is the tab-switch case: the posted message makes onMessage call
                    // showPopup(selectedIndex), reopening the popup on the newly tapped tab.
                    handler.sendEmptyMessage(0);
                } else {
                    popupListener.onDismissed();
                }
            }
            // During a refresh the new tab's toggle stays checked, because the popup is about to
            // reopen for it.
            if (!pendingRefresh && selectedIndex >= 0) {
                titleWidgets.get(selectedIndex).setChecked(false);
            }
            // Cleared on every dismissal; a refresh sets it again when showPopup runs from
            // onMessage.
            selectedWidget = null;
            // onPopupClosed is skipped for a refresh, since the popup closes only to reopen.
            if (!pendingRefresh && popupListener != null) {
                popupListener.onPopupClosed();
            }
        }
    }

    /**
     * Screen sides in pixels, stored by measureScreen; if measuring throws they keep their
     * previous values, 0 before the first success.
     */
    private int shortSide, longSide;

    private PopupListener popupListener;

    /**
     * Handler built with this view as its message listener; each message reaches onMessage.
     */
    private Handler handler = new WeakHandler<>(this);

    private void initLayout() {
        setBackgroundColor(Color.WHITE);
        setOrientation(HORIZONTAL);
        // Spacer with weight 1 that buildTabButtons appends after the buttons for two or four
        // tabs, taking up the row's remaining width.
        spacer = new View(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        spacer.setLayoutParams(layoutParams);
    }

    private void measureScreen(Context context) {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getRealMetrics (API 17+) includes the system bars; older versions fall back to
            // getMetrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(displayMetrics);
            } else {
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            }
            // Min and max make the values independent of orientation; for example 1080x2340 and
            // 2340x1080 both give 1080 and 2340.
            shortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            longSide = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reopens the popup on selectedIndex through the handler rather than calling showPopup
     * directly.
     */
    public void requestRefresh() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Starts each opening with no pending flag, so a dismissal without another action reports
     * onDismissed. Must follow buildTabButtons, because position indexes titleWidgets and
     * contentLayouts.
     */
    public void showPopup(int position) {
        clearPending();
        ensurePopup(position);
        if (popup != null) {
            selectedWidget = titleWidgets.get(position);
            // The single popup is reused, so only its content changes when another tab opens.
            if (popup.getContentView() != contentLayouts.get(position)) {
                popup.setContentView(contentLayouts.get(position));
            }
            popup.show(this);
            if (popupListener != null) {
                popupListener.onOpened();
            }
        }
    }

    public void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            // Any exception thrown while dismissing is swallowed.
            try {
                popup.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    public interface OnOptionSelectListener {
        void onOptionSelected(int index, String title, String value);

        String getTitle(int index);
    }

    /**
     * A position past the end is ignored.
     */
    public void setTitleAt(String title, int position) {
        if (position < titleWidgets.size()) {
            CustomerToggleWidget widget = titleWidgets.get(position);
            widget.setText(title);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes queued refresh messages so a detached view never reopens its popup.
        handler.removeCallbacksAndMessages(null);
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onMessage(Message msg) {
        // Reached from the refresh path in the dismiss handler and from requestRefresh; reopens
        // whichever tab selectedIndex names.
        showPopup(selectedIndex);
    }

    /**
     * Builds three tabs, a list view and two option views, only when type is 1. The first callback
     * takes its label from the first argument; the other two take it from the second. The tab
     * index passed on is 1, 2 or 3, and an empty value becomes "".
     */
    public void setupHouseTabs(int type, OnOptionSelectListener listener) {
        if (type == 1) {
            leftView = new ViewLeftV2(getContext());
            houseTypeView = new ViewRightV2(getContext());
            rentalTypeView = new ViewRightV2(getContext());
            StringPairCallback callback0 = new StringPairCallback() {
                @Override
                public void onStringResult(String label, String value) {
                    // Any choice other than "全部" shows the title supplied by listener.getTitle(1)
                    // instead of the picked label.
                    if (!"全部".equals(label)) {
                        label = listener.getTitle(1);
                    }
                    listener.onOptionSelected(1, label, TextUtils.isEmpty(value) ? "" : value);
                    onItemSelected(label);
                }
            };
            StringPairCallback callback1 = new StringPairCallback() {
                @Override
                public void onStringResult(String value, String label) {
                    // Picking "全部" restores the tab's default title; the same holds in the other
                    // option callbacks for their own titles.
                    if ("全部".equals(label)) {
                        label = "户型";
                    }
                    listener.onOptionSelected(2, label, TextUtils.isEmpty(value) ? "" : value);
                    onItemSelected(label);
                }
            };
            StringPairCallback callback2 = new StringPairCallback() {
                @Override
                public void onStringResult(String value, String label) {
                    if ("全部".equals(label)) {
                        label = "租售";
                    }
                    listener.onOptionSelected(3, label, TextUtils.isEmpty(value) ? "" : value);
                    onItemSelected(label);
                }
            };
            leftView.setOnSelectListener(callback0);
            houseTypeView.setOnSelectListener(callback1);
            rentalTypeView.setOnSelectListener(callback2);
            ArrayList<View> views = new ArrayList<>();
            views.add(leftView);
            views.add(houseTypeView);
            views.add(rentalTypeView);
            ArrayList<String> titles = new ArrayList<>();
            titles.add("全部");
            titles.add("户型");
            titles.add("租售");
            buildTabButtons(titles, views, 1);
        }
    }

    /**
     * Builds two tabs, only when type is 2; here an empty value is reported as "0" instead of "",
     * and the second tab reports as index 4.
     */
    public void setupPsTabs(int type, OnOptionSelectListener listener) {
        if (type == 2) {
            leftView = new ViewLeftV2(getContext());
            psRentalTypeView = new ViewRightV2(getContext());
            StringPairCallback callback0 = new StringPairCallback() {
                @Override
                public void onStringResult(String label, String value) {
                    if (!"全部".equals(label)) {
                        label = listener.getTitle(1);
                    }
                    listener.onOptionSelected(1, label, TextUtils.isEmpty(value) ? "0" : value);
                    onItemSelected(label);
                }
            };
            StringPairCallback callback1 = new StringPairCallback() {
                @Override
                public void onStringResult(String value, String label) {
                    if ("全部车位".equals(label)) {
                        label = "租售类型";
                    }
                    listener.onOptionSelected(4, label, TextUtils.isEmpty(value) ? "0" : value);
                    onItemSelected(label);
                }
            };
            leftView.setOnSelectListener(callback0);
            psRentalTypeView.setOnSelectListener(callback1);
            ArrayList<View> views = new ArrayList<>();
            views.add(leftView);
            views.add(psRentalTypeView);
            ArrayList<String> titles = new ArrayList<>();
            titles.add("全部");
            titles.add("租售类型");
            buildTabButtons(titles, views, 2);
        }
    }

    /**
     * Builds four tabs, only when type is 3: the three of setupHouseTabs plus the tab of
     * setupPsTabs. The first three report empty values as "" and the fourth as "0", keeping each
     * tab's own rule.
     */
    public void setupCombinedTabs(int type, OnOptionSelectListener listener) {
        if (type == 3) {
            leftView = new ViewLeftV2(getContext());
            houseTypeView = new ViewRightV2(getContext());
            rentalTypeView = new ViewRightV2(getContext());
            psRentalTypeView = new ViewRightV2(getContext());
            StringPairCallback callback0 = new StringPairCallback() {
                @Override
                public void onStringResult(String label, String value) {
                    if (!"全部".equals(label)) {
                        label = listener.getTitle(1);
                    }
                    listener.onOptionSelected(1, label, TextUtils.isEmpty(value) ? "" : value);
                    onItemSelected(label);
                }
            };
            StringPairCallback callback1 = new StringPairCallback() {
                @Override
                public void onStringResult(String value, String label) {
                    if ("全部".equals(label)) {
                        label = "户型";
                    }
                    listener.onOptionSelected(2, label, TextUtils.isEmpty(value) ? "" : value);
                    onItemSelected(label);
                }
            };
            StringPairCallback callback2 = new StringPairCallback() {
                @Override
                public void onStringResult(String value, String label) {
                    if ("全部".equals(label)) {
                        label = "租售";
                    }
                    listener.onOptionSelected(3, label, TextUtils.isEmpty(value) ? "" : value);
                    onItemSelected(label);
                }
            };
            StringPairCallback callback3 = new StringPairCallback() {
                @Override
                public void onStringResult(String value, String label) {
                    if ("全部车位".equals(label)) {
                        label = "租售类型";
                    }
                    listener.onOptionSelected(4, label, TextUtils.isEmpty(value) ? "0" : value);
                    onItemSelected(label);
                }
            };
            leftView.setOnSelectListener(callback0);
            houseTypeView.setOnSelectListener(callback1);
            rentalTypeView.setOnSelectListener(callback2);
            psRentalTypeView.setOnSelectListener(callback3);
            ArrayList<View> views = new ArrayList<>();
            views.add(leftView);
            views.add(houseTypeView);
            views.add(rentalTypeView);
            views.add(psRentalTypeView);
            ArrayList<String> titles = new ArrayList<>();
            titles.add("全部");
            titles.add("户型");
            titles.add("租售");
            titles.add("租售类型");
            buildTabButtons(titles, views, 3);
        }
    }

    /**
     * Does nothing until a setup method has created the list view; the same holds for the three
     * update methods below.
     */
    public void updateLeftList(ArrayList<String> leftItems, SparseArray<LinkedList<String>> rightLabels, SparseArray<LinkedList<String>> rightValues) {
        if (leftView == null) {
            return;
        } else {
            leftView.setData(leftItems, rightLabels, rightValues);
            return;
        }
    }

    public void updateHouseTypes(ArrayList<String> labels, ArrayList<String> values) {
        if (houseTypeView == null) {
            return;
        } else {
            houseTypeView.setData(labels, values);
            return;
        }
    }

    public void updateRentalTypes(ArrayList<String> labels, ArrayList<String> values) {
        if (rentalTypeView == null) {
            return;
        } else {
            rentalTypeView.setData(labels, values);
            return;
        }
    }

    public void updatePsRentalTypes(ArrayList<String> labels, ArrayList<String> values) {
        if (psRentalTypeView == null) {
            return;
        } else {
            psRentalTypeView.setData(labels, values);
            return;
        }
    }

    /**
     * tabCount chooses a layout, not a count: 1 gives 3 tabs, 2 gives 2, 3 gives 4 and any other
     * value gives 1. titles and views must have at least that many entries. Buttons, titleWidgets
     * and contentLayouts are appended in the same order, so index i matches across all of them.
     */
    public void buildTabButtons(ArrayList<String> titles, ArrayList<View> views, int tabCount) {
        int tabSize = 1;
        if (tabCount == 1) {
            tabSize = 3;
        } else if (tabCount == 2) {
            tabSize = 2;
        } else if (tabCount == 3) {
            tabSize = 4;
        }

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Stored as given, so later changes to the caller's list also show up here.
        this.titles = titles;

        for (int i = 0; i < tabSize; i++) {
            LinearLayout buttonView = (LinearLayout) inflater.inflate(AppResources.layout.view_rent_sale_expand_tab_button_3, this, false);
            // The tag carries the tab index that the click handler reads into selectedIndex.
            buttonView.setTag(i);
            buttonView.setBackgroundColor(Color.WHITE);
            // Gravity 19 aligns the first button left, 17 centres buttons 1 and 3, and 21 aligns
            // button 2 right, each centred vertically.
            if (i == 0) {
                buttonView.setGravity(19);
            } else if (i == 1 || i == 3) {
                buttonView.setGravity(17);
            } else {
                buttonView.setGravity(21);
            }
            CustomerToggleWidget title = buttonView.findViewById(AppResources.id.btn);
            title.setCheckColors(getResources().getColor(AppResources.color.gray1), getResources().getColor(AppResources.color.theme));
            titleWidgets.add(title);
            title.setText(titles.get(i));
            title.setChecked(false);
            addView(buttonView);
            // Panel shown in the popup: the option view, a 1 px divider and a half-transparent
            // background.
            RelativeLayout contentLayout = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(views.get(i), contentParams);
            contentLayouts.add(contentLayout);
            contentLayout.setTag(0);
            View dividerView = new View(getContext());
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            dividerView.setBackgroundResource(AppResources.color.divider_color_l);
            contentLayout.addView(dividerView, dividerParams);
            // A tap on the panel outside the option view closes the popup with no pending flag, so
            // onDismissed is reported.
            contentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();
                }
            });
            contentLayout.setBackgroundColor(getContext().getResources().getColor(AppResources.color.transparent_half));
            // Three cases. Tapping a second tab while one is open checks it, unchecks the old one
            // and closes with refresh, so the popup reopens on the new tab. Tapping with no tab
            // open opens the popup unless shouldSelect(index) is true; then onContentSelected
            // fires and nothing opens. Tapping the open tab again unchecks it and closes with the
            // close flag, so onContentChanged fires.
            buttonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerToggleWidget selectedToggle = buttonView.findViewById(AppResources.id.btn);
                    selectedIndex = (Integer) v.getTag();
                    if (selectedToggle != selectedWidget) {
                        selectedToggle.setChecked(true);
                        if (selectedWidget != null) {
                            selectedWidget.setChecked(false);
                            selectedWidget = selectedToggle;
                            markPendingRefresh();
                            dismissPopup();
                        } else {
                            selectedWidget = selectedToggle;
                            tabSelected = true;
                            // Without a registered listener the tapped toggle stays checked but no
                            // popup opens.
                            if (popupListener != null) {
                                if (popupListener.shouldSelect(selectedIndex)) {
                                    popupListener.onContentSelected(selectedIndex);
                                    selectedWidget = null;
                                } else {
                                    showPopup(selectedIndex);
                                }
                            }
                        }
                    } else {
                        selectedToggle.setChecked(false);
                        selectedWidget = selectedToggle;
                        markPendingClose();
                        dismissPopup();
                    }
                }
            });
        }

        // Appended once; its presence is what makes five children for the four-tab layout.
        if ((tabCount == 2 || tabCount == 3) && spacer.getParent() == null) {
            addView(spacer);
        }
    }

    //设置类型
    public void setTabType(int type) {
        // Acts only with exactly five children, which is the four-tab layout plus the spacer.
        if (this.getChildCount() != 5) {
            return;
        }
        // Type 0 shows buttons 1 and 2 and hides button 3 and the spacer; any other type does the
        // reverse.
        if (type == 0) {
            this.getChildAt(1).setVisibility(View.VISIBLE);
            this.getChildAt(2).setVisibility(View.VISIBLE);
            this.getChildAt(3).setVisibility(View.GONE);
            this.getChildAt(4).setVisibility(View.GONE);
        } else {
            this.getChildAt(1).setVisibility(View.GONE);
            this.getChildAt(2).setVisibility(View.GONE);
            this.getChildAt(3).setVisibility(View.VISIBLE);
            this.getChildAt(4).setVisibility(View.VISIBLE);
        }
        tabType = type;
        if (popup != null && popup.isShowing()) {
            try {
                // If the popup is open it closes with the tab-type flag, so onTabTypeChanged
                // receives the new type.
                markPendingTabType();
                popup.dismiss();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Called by every option callback: it writes the chosen title onto the current tab, unchecks
     * it and closes the popup with the selection flag, so onSelectionChanged(selectedIndex, 0)
     * fires.
     */
    public void onItemSelected(String title) {
        if (selectedIndex >= 0) {
            setTitleAt(title, selectedIndex);
            titleWidgets.get(selectedIndex).setChecked(false);
        }
        markPendingSelection();
        dismissPopup();
    }

    /**
     * Callbacks for the popup's life cycle; shouldSelect is consulted before opening, and the rest
     * follow dismissal, opening or a direct selection.
     */
    public interface PopupListener {
        void onDismissed();

        void onTabTypeChanged(int type);

        void onSelectionChanged(int index, int flag);

        void onPopupClosed();

        void onItemRefreshed(int index);

        void onOpened();

        void onContentChanged(int index);

        void onContentSelected(int index);

        boolean shouldSelect(int index);
    }

    public boolean isTabSelected() {
        return tabSelected;
    }

    public void setPopDismissListener(PopupListener listener) {
        popupListener = listener;
    }
}
