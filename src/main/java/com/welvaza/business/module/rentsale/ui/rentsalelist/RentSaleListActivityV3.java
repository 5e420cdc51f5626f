/*
 * Shows a scrollable list of house or parking rental and sale entries. Above the list sit an
 * advert header and a blank spacer, and a floating filter bar whose top margin follows the scroll:
 * it stays just below the headers until they scroll away, then pins at headerTopMargin. A
 * RentSaleListPresenterImpl loads the data and calls back through an anonymous RentSaleListView,
 * which forwards to the filter view, the advert view and the adapter. tabType (0 house, 1 parking)
 * is shared by the tab click handlers, the presenter callbacks and load-more. The callbacks use
 * fields assigned in restoreState, so they must not fire before it runs.
 */
package com.welvaza.business.module.rentsale.ui.rentsalelist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.config.AdvertTypeEnums;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.view.layout.CustomerToggleWidget;
import com.welvaza.business.module.rentsale.adapter.HouseRentAdapter;
import com.welvaza.business.module.rentsale.ui.mylease.MyLeasedActivityV3;
import com.welvaza.business.module.rentsale.view.RentSaleExpandTabViewV3;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.LoadMoreFooterView;
import com.welvaza.common.view.menu.AdvertView;
import com.welvaza.common.view.menu.WidgetViewPadding;
import com.welvaza.model.business.rentsale.model.HouseListItem;
import com.welvaza.model.common.model.ViewDataInfo;
import com.welvaza.presenter.business.rentsale.rentsalelist.RentSaleListContract;
import com.welvaza.presenter.business.rentsale.rentsalelist.RentSaleListContract.IRentSaleListPresenter;
import com.welvaza.presenter.business.rentsale.rentsalelist.RentSaleListPresenterImpl;
import com.welvaza.res.R;

import java.util.ArrayList;
import java.util.LinkedList;

/***
 * 房产列表
 */
public class RentSaleListActivityV3 extends BaseActivity implements View.OnClickListener {

    /******************************    view     ****************************************/
    private RecyclerView recyclerView;
    /**
     * Built in restoreState from the presenter's house list. The view callbacks below drive its
     * load-more state and its empty and bottom filler items.
     */
    private HouseRentAdapter adapter;
    private RentSaleExpandTabViewV3 expandTabView;
    private AdvertView advertView;

    /**
     * Its top margin is rewritten on scroll and after adverts load, and is cast to
     * FrameLayout.LayoutParams there, so this view must sit directly inside a FrameLayout.
     */
    private View filterLayout; // 筛选 上面的 filter Layout
    private TextView houseTab, parkingTab;
    /**
     * Read from R.dimen.x88 in restoreState. It is the smallest top margin filterLayout is given,
     * and is used once the headers are scrolled past.
     */
    private int headerTopMargin; // 指示器距离 headerview底部距离

    /**
     * Changed only by onHouseTabClick and onParkingTabClick. It is passed to the presenter in
     * selectTab and loadMore.
     */
    private int tabType = 0;// 0  房屋 1  车位
    /**
     * Becomes true on the first switch between tabs and is never set back to false.
     */
    private boolean hasSwitchedTab = false;


    /**
     * Every other use casts presenter to IRentSaleListPresenter, so an override of
     * createRentSaleListPresenter must keep returning that type.
     */
    @Override
    protected IBasePresenter createPresenter() {
        return createRentSaleListPresenter();
    }


    /**
     * Requests portrait on every API level except Build.VERSION_CODES.O, where the orientation is
     * left unchanged.
     */
    @Override
    protected void setPortraitOrientation() {
        if (Build.VERSION_CODES.O != android.os.Build.VERSION.SDK_INT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The anonymous view maps each presenter callback onto expandTabView, advertView or adapter,
     * all of which are assigned in restoreState.
     */
    protected IRentSaleListPresenter createRentSaleListPresenter() {
        return new RentSaleListPresenterImpl(new RentSaleListContract.RentSaleListView(this) {
            @Override
            public void showLocationServiceDialog(ConfirmDialogListener listener) {
                RentSaleListActivityV3.this.showConfirmDialog(
                        RentSaleListActivityV3.this.getResources().getString(R.string.request_locat_service_title),
                        RentSaleListActivityV3.this.getResources().getString(R.string.request_locat_service_content),
                        RentSaleListActivityV3.this.getResources().getString(R.string.not_now),
                        RentSaleListActivityV3.this.getResources().getString(R.string.go_setting),
                        listener);
            }


            // Leaves the left filter list with a single "全部" row, whose first and second sub-lists
            // are empty lists stored under key 0.
            @Override
            public void resetFilterOptions() {
                ArrayList<String> titles = new ArrayList<String>();
                SparseArray<LinkedList<String>> firstSubItems = new SparseArray<>();
                SparseArray<LinkedList<String>> secondSubItems = new SparseArray<>();
                firstSubItems.append(0, new LinkedList<String>());
                secondSubItems.append(0, new LinkedList<String>());

                titles.add("全部");
                expandTabView.updateLeftList(titles, firstSubItems, secondSubItems);

            }

            @Override
            public void showFilterOptions(ArrayList<String> menu0, SparseArray<LinkedList<String>> subMenu0, SparseArray<LinkedList<String>> subMenu1) {
                expandTabView.updateLeftList(menu0, subMenu0, subMenu1);

            }

            @Override
            public void showHouseTypes(ArrayList<String> names, ArrayList<String> value) { // 显示  labels

                expandTabView.updateHouseTypes(names, value);
            }

            @Override
            public void showRentalTypes(ArrayList<String> names, ArrayList<String> value) {
                expandTabView.updateRentalTypes(names, value);
            }

            @Override
            public void setTabTitle(int tabIndex, String title) {
                // The base view runs first; the matching toggle button on the tab view is then
                // relabelled.
                super.setTabTitle(tabIndex, title);

                // tabIndex is used as a child index of the tab view. An index with no child makes
                // getChildAt return null, and this line then throws.
                CustomerToggleWidget toggleWidget = expandTabView.getChildAt(tabIndex).findViewById(R.id.btn);
                toggleWidget.setText(title);
            }

            @Override
            public void updateAdvert() {  // 显示广告
                // initView runs only once the advert data is ready; until then the header stays
                // hidden.
                if (advertView.getDataOk()) {
                    advertView.initView();
                }

            }

            @Override
            public void loadMoreFail() {
                adapter.loadMoreFail();
            }


            @Override
            public void refreshList() {
                adapter.notifyDataSetChanged();

            }

            @Override
            public void setCurrentTab(int tab) {
                adapter.setTabType(tab);
            }

            @Override
            public void loadMoreComplete() {
                adapter.loadMoreComplete();


            }

            @Override
            public void setEnableLoadMore(boolean loading) {

                adapter.setEnableLoadMore(loading);
            }

            @Override
            public void loadMoreEnd(boolean isRefreshing) {

                adapter.loadMoreEnd(isRefreshing);
            }

            @Override
            public void addEmptyItem() {
                adapter.addEmptyItem();
            }

            // The empty item fills the space left under the headers, e.g. a 1600 px list with 600
            // px of headers gives a 1000 px empty item.
            @Override
            public void updateEmptyHeight() {

                adapter.setEmptyHeight(getAdvertListOffset());
            }

            @Override
            public void removeBottomItem() {

                adapter.removeBottomItem();
            }

            @Override
            public int getTabType() {
                // The presenter reads the current tab as the tab type: 0 house, 1 parking.
                return tabType;
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_rent_sale_list_v3;
    }


    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Must be read before the scroll listener added at the end of this method can run.
        headerTopMargin = getResources().getDimensionPixelSize(R.dimen.x88);


        findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        final TextView mLButton = findViewById(R.id.LButton);
        // getStringExtra returns null when the caller gave no "common_title", and the button then
        // shows no text.
        String title = getIntent().getStringExtra("common_title");
        mLButton.setText(title);
        mLButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x32));

        mLButton.setOnClickListener(this);

        final TextView mRButton = findViewById(R.id.RButton);
        mRButton.setVisibility(View.VISIBLE);
        mRButton.setText("我发布的");
        mRButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x26));

        mRButton.setOnClickListener(this);
        mRButton.setTextColor(getResources().getColor(R.color.housev2_release_btn));

        filterLayout = findViewById(R.id.filter_ll);

        recyclerView = findViewById(R.id.recycle_view);

        // The adapter needs the presenter already created, because it takes the presenter's house
        // list.
        adapter = new HouseRentAdapter(this, ((IRentSaleListPresenter) presenter).getHouseList());

        adapter.setLoadMoreView(new LoadMoreFooterView());
        // Load more starts in the ended state until the presenter changes it through setEnableLoadMore or
        // loadMoreEnd.
        adapter.loadMoreEnd(false);

        adapter.setOnLoadMoreListener(this::loadMoreData, recyclerView);
        // The advert header is added before the spacer. The scroll code reads child 0 of the
        // header layout as the header height.
        addAdvertHeader(adapter);

        // Same x170 height that getTabListHeight subtracts from the list height.
        addTopSpacer(adapter, getResources().getDimensionPixelSize(R.dimen.x170));
        initFilterTabs();

        adapter.setOnItemClickListener(this::openHouseDetail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Keeps filterLayout aligned with the bottom of the first header as the list scrolls.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalScroll = adapter.computeScrollOffset(recyclerView);
                int totalHeader = adapter.getHeaderLayout().getChildAt(0).getHeight();
                FrameLayout.LayoutParams par = (FrameLayout.LayoutParams) filterLayout.getLayoutParams();
                // Once the first header is fully scrolled past, the margin is lowered to
                // headerTopMargin only if it is still above it. Any open filter tab is also
                // refreshed.
                if (totalScroll >= totalHeader) {
                    if (par.topMargin > headerTopMargin) {

                        par.topMargin = headerTopMargin;
                        filterLayout.setLayoutParams(par);

                    }
                    if (expandTabView.isTabSelected()) {

                        expandTabView.requestRefresh();
                    }

                } else {
                    // Follows the header's bottom edge. With headerTopMargin 88, header 230 and
                    // scroll 100, the margin becomes 88 + 230 - 100 = 218; at scroll 0 it is 318.
                    par.topMargin = headerTopMargin + totalHeader - totalScroll;
                    filterLayout.setLayoutParams(par);

                }


            }
        });

    }

    /**
     * Called by the adapter's load-more trigger; asks for the next page of the current tab.
     */
    private void loadMoreData() {
        ((IRentSaleListPresenter) presenter).loadMore(tabType);
    }

    /**
     * Null items and items whose itemType is not 1 are ignored. Rental types 5 and 6, the parking
     * values listed in loadParkingFilterItems, open the parking-space detail action. Every other
     * type opens the house detail action. Both intents carry "type" and "rentalId".
     */
    private void openHouseDetail(BaseQuickAdapter adapter, View view, int position) {
        HouseListItem item = (HouseListItem) adapter.getItem(position);

        if (item == null) return;
        if (item.getItemType() == 1) {
            if (item.getRentalType() == 5 || item.getRentalType() == 6) {
                Intent intent = new Intent("com.hdwy.uhome.action.PARKING_SPACE_DETAIL");
                intent.putExtra("type", item.getRentalType());
                intent.putExtra("rentalId", item.getRentalId());
                startActivity(intent);
            } else {
                Intent intent = new Intent("com.hdwy.uhome.action.HOUSE_DETAIL_V2");
                intent.putExtra("type", item.getRentalType());
                intent.putExtra("rentalId", item.getRentalId());
                startActivity(intent);
            }
        }
    }


    @Override
    protected void initListeners() {
        super.initListeners();
    }


    /**
     * The type dictionaries are requested before the first refresh.
     */
    @Override
    protected void initData() {
        super.initData();
        ((IRentSaleListPresenter) presenter).loadTypeDictionaries();
        ((IRentSaleListPresenter) presenter).refresh();
    }

    /**
     * Intents that reach an already running instance are handed to the presenter rather than
     * rebuilding the screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        ((IRentSaleListPresenter) presenter).handleIntent(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((IRentSaleListPresenter) presenter).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both toolbar buttons close any open filter popup first. The right one opens
     * MyLeasedActivityV3 with type 3.
     */
    @Override
    public void onClick(View view) {


        int id = view.getId();
        if (id == R.id.LButton) {
            expandTabView.dismissPopup();
            finish();
        } else if (id == R.id.RButton) {
            expandTabView.dismissPopup();

            Intent intent = new Intent(this, MyLeasedActivityV3.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        }
    }


    /**
     * Any finger lift that reaches the activity closes the filter popup and is consumed there.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            expandTabView.dismissPopup();
            return true;
        }


        return super.onTouchEvent(motionEvent);
    }


    /**
     * Adds a blank header of height spacer. Setting a click listener makes the view clickable, so
     * taps on it are consumed even though the handler does nothing.
     */
    private void addTopSpacer(HouseRentAdapter adapter, int spacer) {
        final View spacerView = new View(this);
        spacerView.setOnClickListener(RentSaleListActivityV3::onSpacerClick);
        adapter.addHeaderView(spacerView);
        final LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spacer);
        spacerView.setLayoutParams(par);
    }

    /**
     * Intentionally empty; it only gives the spacer a click target.
     */
    private static void onSpacerClick(View view) {
    }


    private void addAdvertHeader(HouseRentAdapter adapter) {
        int padding30 = this.getResources().getDimensionPixelSize(R.dimen.x30);
        int padding10 = this.getResources().getDimensionPixelSize(R.dimen.x10);
        advertView = new AdvertView(this,
                AdvertTypeEnums.HOUSE.value(),
                690, 230, 750, 0,
                R.drawable.pic_default_750x374,
                new WidgetViewPadding(padding30, padding30, padding30, padding10));
        // The advert header is added to the adapter before its data arrives.
        advertView.setNoDataHideView(true);
        adapter.addHeaderView(advertView);

        // Starts hidden; it is shown only from onDataLoaded or updateAdvert.
        advertView.hideView();

        // When advert data arrives, the same margin rule as the scroll listener runs, but it uses
        // the advert's measured height and does not refresh the filter popup.
        advertView.setLoadListener(new AdvertView.LoadListener() {
            @Override
            public void onDataLoaded() {

                // Nothing happens until the presenter reports its data loaded.
                if (((IRentSaleListPresenter) presenter).isDataLoaded()) {

                    advertView.initView();

                    int totalScroll = adapter.computeScrollOffset(recyclerView);
                    int totalHeader = advertView.getMeasuredHeight();
                    FrameLayout.LayoutParams par = (FrameLayout.LayoutParams) filterLayout.getLayoutParams();
                    if (totalScroll >= totalHeader) {
                        if (par.topMargin > headerTopMargin) {

                            par.topMargin = headerTopMargin;
                            filterLayout.setLayoutParams(par);

                        }

                    } else {
                        // Example: headerTopMargin 88, advert height 230 and scroll 0 give a
                        // margin of 318.
                        par.topMargin = headerTopMargin + totalHeader - totalScroll;
                        filterLayout.setLayoutParams(par);

                    }
                }


            }
        });
    }

    /**
     * Wires the house and parking tabs and the filter popup. Tab 0 is selected first, and the
     * fixed parking options are loaded last.
     */
    private void initFilterTabs() {
        findViewById(R.id.tab_parent1).setOnClickListener(this::onFilterParentClick);
        houseTab = findViewById(R.id.house);
        parkingTab = findViewById(R.id.ps);
        expandTabView = findViewById(R.id.expandtab_view); // 自定义 popup


        houseTab.setOnClickListener(this::onHouseTabClick);
        parkingTab.setOnClickListener(this::onParkingTabClick);


        expandTabView
                .setPopDismissListener(new RentSaleExpandTabViewV3.PopupListener() {

                    @Override
                    public void onTabTypeChanged(int tabType) {
                        // Switching the popup's tab type returns the list to its top.
                        recyclerView.scrollToPosition(0);


                    }

                    // Selection is allowed only while part of the first header is still visible.
                    // For example, scroll 100 against a header of 230 returns true; scroll 230 or
                    // more returns false.
                    @Override
                    public boolean shouldSelect(int pos) {
                        int totalScroll = adapter.computeScrollOffset(recyclerView);
                        int totalHeader = adapter.getHeaderLayout().getChildAt(0).getHeight();
                        if (totalScroll < totalHeader) {

                            return true;
                        }

                        return false;

                    }

                    @Override
                    public void onItemRefreshed(int pos) {

                    }

                    @Override
                    public void onOpened() {

                    }

                    @Override
                    public void onDismissed() {
                    }

                    @Override
                    public void onContentChanged(int pos) {

                    }

                    // Before the list scrolls, the target height is set to the space under the
                    // spacer. If the rows don't fill it, the empty item is replaced by a bottom
                    // filler so the list can scroll far enough. The list then scrolls by header
                    // minus scroll, e.g. 230 - 100 = 130 px, so the filter bar reaches its pinned
                    // spot.
                    @Override
                    public void onContentSelected(int pos) {
                        // 设置 item 显示高度
                        int totalScroll = adapter.computeScrollOffset(recyclerView);
                        int totalHeader = adapter.getHeaderLayout().getChildAt(0).getHeight();
                        if (adapter.getData().size() > 0) {
                            adapter.setTargetHeight(getTabListHeight());
                            if (!adapter.isFilled()) {
                                adapter.removeEmptyItem();
                                adapter.addBottomItem();
                                adapter.updateBottomItemHeight();
                                adapter.notifyDataSetChanged();

                            }
                        }
                        recyclerView.scrollBy(0, totalHeader - totalScroll);
                    }

                    // This reverses onContentSelected. If the rows don't fill the list, it scrolls
                    // back by the current offset, removes the filler and, when no house rows
                    // remain, restores the empty item.
                    @Override
                    public void onPopupClosed() {// 弹窗关闭
// 设置 item 显示高度
                        adapter.setTargetHeight(getTabListHeight());
                        if (!adapter.isFilled()) {
                            int offset = adapter.computeScrollOffset(recyclerView);
                            recyclerView.scrollBy(0, -offset);
                            adapter.removeBottomItem();

                            if (adapter.countHouseItems() == 0) {
                                adapter.addEmptyItem();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onSelectionChanged(int position, int selection) {
                        // The presenter reloads the current tab; a loading dialog is shown while
                        // it does.
                        recyclerView.scrollToPosition(0);
                        ((IRentSaleListPresenter) presenter).selectTab(tabType);
                        showLoadingDialog();

                    }

                });


        // Tab ids map to presenter setters: 1 region, 2 house type, 3 house rental type, 4 parking
        // rental type. Any other id is ignored.
        expandTabView.setupCombinedTabs(3, new RentSaleExpandTabViewV3.OnOptionSelectListener() {

            @Override
            public String getTitle(int tabId) {
                // Every tabId gets the same title, the presenter city name.
                return ((IRentSaleListPresenter) presenter).getCityName();
            }

            @Override
            public void onOptionSelected(int tabId, String label,
                                         String value) { //筛选   下拉选项
                if (tabId == 1) {
                    ((IRentSaleListPresenter) presenter).setRegionId(value);
                } else if (tabId == 2) {
                    ((IRentSaleListPresenter) presenter).setHouseType(value);

                } else if (tabId == 3) {
                    ((IRentSaleListPresenter) presenter).setHouseRentalType(value);
                } else if (tabId == 4) {
                    ((IRentSaleListPresenter) presenter).setPsRentalType(value);
                }
            }
        });
        // Matches the initial tabType of 0.
        expandTabView.setTabType(0);


        // Parking options are built locally rather than taken from the presenter.
        loadParkingFilterItems();

    }


    private void onFilterParentClick(View view) {

        expandTabView.dismissPopup();
    }


    /**
     * Bolds and enlarges the house tab and dims the parking tab on every click. The list reloads
     * only when switching from parking; a repeat click just closes the popup.
     */
    private void onHouseTabClick(View view) {

        houseTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x34));
        houseTab.setTextColor(this.getResources().getColor(R.color.gray1));
        houseTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


        parkingTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x30));
        parkingTab.setTextColor(this.getResources().getColor(R.color.gray2));
        parkingTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        if (tabType == 1) {
            tabType = 0;
            expandTabView.setTabType(0);
            if (!hasSwitchedTab) {
                hasSwitchedTab = true;
            }
            recyclerView.scrollToPosition(0);
            ((IRentSaleListPresenter) presenter).selectTab(tabType);
        } else {
            expandTabView.dismissPopup();
        }


    }


    /**
     * Mirrors onHouseTabClick: reloads only when switching from house to parking, otherwise it
     * closes the popup.
     */
    private void onParkingTabClick(View view) {

        parkingTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x34));
        parkingTab.setTextColor(this.getResources().getColor(R.color.gray1));
        parkingTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


        houseTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x30));
        houseTab.setTextColor(this.getResources().getColor(R.color.gray2));
        houseTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        if (tabType == 0) {

            tabType = 1;

            expandTabView.setTabType(1);
            if (!hasSwitchedTab) {
                hasSwitchedTab = true;
            }
            recyclerView.scrollToPosition(0);
            ((IRentSaleListPresenter) presenter).selectTab(tabType);
        } else {
            expandTabView.dismissPopup();
        }


    }


    /**
     * Produces parallel lists. Index 0 is "全部车位" with an empty value, followed by rental types "5"
     * and "6", the same codes openHouseDetail routes to parking detail.
     */
    private void loadParkingFilterItems() {// 车位

        ArrayList<ViewDataInfo> items = new ArrayList();

        items.add(new ViewDataInfo("5", "车位出租"));
        items.add(new ViewDataInfo("6", "车位出售"));


        if (items.size() > 0) {
            final ArrayList<String> labels = new ArrayList<String>();
            final ArrayList<String> values = new ArrayList<String>();

            labels.add("全部车位");
            values.add("");
            for (ViewDataInfo item : items) {
                labels.add(item.name);
                values.add(item.id);

            }
            expandTabView.updatePsRentalTypes(labels, values);
        }
    }

    /**
     * List height below the x170 spacer, e.g. 1600 - 170 = 1430 px. It is used as the adapter's
     * target height.
     */
    private int getTabListHeight() {
        return recyclerView.getHeight() - getResources().getDimensionPixelSize(R.dimen.x170);
    }

    /**
     * List height left below all headers, used as the empty item height.
     */
    private int getAdvertListOffset() {
        return recyclerView.getHeight() - adapter.getHeaderLayout().getHeight();
    }

}
