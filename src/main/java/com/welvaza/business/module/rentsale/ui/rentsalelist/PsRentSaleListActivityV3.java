/*
 * A screen that lists rent-and-sale entries, with a filter tab bar that floats over the list and
 * tracks its headers. The presenter is built with a view object whose callbacks forward its
 * requests to the adapter and the expand-tab view, and restoreState must assign both before those
 * callbacks run. restoreState sets up the toolbar, the adapter with an advert header and a spacer
 * header, the filter tabs and a scroll listener; initData then asks the presenter for type
 * dictionaries and a refresh. Filter choices go back to the presenter, and the popup callbacks pad
 * the list with bottom or empty items so it can still scroll the filter bar to its resting place.
 */
package com.welvaza.business.module.rentsale.ui.rentsalelist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.welvaza.resource.AppResources;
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
import com.welvaza.presenter.business.rentsale.rentsalelist.RentSaleListPresenterImpl;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 租售
 */
public class PsRentSaleListActivityV3 extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private HouseRentAdapter rentAdapter;
    private RentSaleExpandTabViewV3 expandTabView;
    private AdvertView advertView;
    private View filterLayout;
    /**
     * Resting top margin in pixels (dimension x88) that the filter bar falls back to once the
     * advert header has scrolled away; every margin computed below is this value plus whatever
     * part of the advert is still showing.
     */
    private int filterTopMargin;
    private int currentPage = 1;
    public String selectedTypeId = "0";
    public String selectedAreaId = "0";


    @Override
    protected IBasePresenter createPresenter() {
        // Hands off to the protected factory so that a subclass can supply a different presenter
        // of the rent-sale contract type.
        return this.createRentSaleListPresenter();
    }

    /**
     * 关联Presenter
     */
    protected RentSaleListContract.IRentSaleListPresenter createRentSaleListPresenter() {
        // Each override here forwards one presenter request to expandTabView or rentAdapter. Both
        // fields are assigned in restoreState, so they must exist before the presenter calls back.
        return new RentSaleListPresenterImpl(new RentSaleListContract.RentSaleListView(this) {

            @Override
            public void setTabTitle(int tabIndex, String title) {
                // After the base handling, finds the toggle button inside the tab child at
                // tabIndex and sets its text.
                super.setTabTitle(tabIndex, title);
                ((CustomerToggleWidget) expandTabView.getChildAt(tabIndex).findViewById(AppResources.id.btn)).setText(title);
            }

            @Override
            public int getTabType() {
                // The tab type reported to the presenter is always 1.
                return 1;
            }

            @Override
            public void showLocationServiceDialog(ConfirmDialogListener confirmDialogListener) {
                showConfirmDialog(getResources().getString(AppResources.string.request_locat_service_title),
                    getResources().getString(AppResources.string.request_locat_service_content),
                    getResources().getString(AppResources.string.not_now),
                    getResources().getString(AppResources.string.go_setting), confirmDialogListener);
            }

            @Override
            public void showFilterOptions(ArrayList<String> options, SparseArray<LinkedList<String>> subOptions,
                SparseArray<LinkedList<String>> subIds) {
                expandTabView.updateLeftList(options, subOptions, subIds);
            }

            @Override
            public void resetFilterOptions() {
                // Rebuilds the left list with a single "全部" option. Empty sub-option and sub-id
                // lists are stored under key 0 so that index 0 lines up with that one option.
                ArrayList<String> options = new ArrayList<>();
                SparseArray<LinkedList<String>> subOptions = new SparseArray<>();
                SparseArray<LinkedList<String>> subIds = new SparseArray<>();
                subOptions.append(0, new LinkedList<String>());
                subIds.append(0, new LinkedList<String>());
                options.add("全部");
                expandTabView.updateLeftList(options, subOptions, subIds);
            }

            @Override
            public void showHouseTypes(ArrayList<String> names, ArrayList<String> codes) {
                expandTabView.updateHouseTypes(names, codes);
            }

            @Override
            public void showRentalTypes(ArrayList<String> names, ArrayList<String> codes) {
                expandTabView.updateRentalTypes(names, codes);
            }

            @Override
            public void loadMoreFail() {
                rentAdapter.loadMoreFail();
            }

            @Override
            public void refreshList() {
                rentAdapter.notifyDataSetChanged();
            }

            @Override
            public void setCurrentTab(int position) {
                rentAdapter.setTabType(position);

            }

            @Override
            public void loadMoreComplete() {
                rentAdapter.loadMoreComplete();
            }

            @Override
            public void setEnableLoadMore(boolean isLoading) {
                rentAdapter.setEnableLoadMore(isLoading);
            }


            @Override
            public void loadMoreEnd(boolean isRefreshing) {
                rentAdapter.loadMoreEnd(isRefreshing);
            }

            @Override
            public void addEmptyItem() {

                rentAdapter.addEmptyItem();
            }

            @Override
            public void removeBottomItem() {
                rentAdapter.removeBottomItem();
            }

            @Override
            public void updateAdvert() {
                // Reinitialises the advert only once its data is ready; otherwise nothing happens.
                if (advertView.getDataOk()) {
                    advertView.initView();
                }
            }

            @Override
            public void updateEmptyHeight() {
                // Empty-item height is the list height minus the header layout height, e.g. 1600 −
                // 500 = 1100 pixels.
                rentAdapter.setEmptyHeight(getContentHeight());
            }
        });
    }

    @Override
    protected void setPortraitOrientation() {
        // Forces portrait on every SDK level except exactly API 26 (O), where the requested
        // orientation is left unchanged.
        if (android.os.Build.VERSION_CODES.O != android.os.Build.VERSION.SDK_INT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.act_ps_rent_sale_list_v3;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        filterTopMargin = getResources().getDimensionPixelSize(AppResources.dimen.x88);

        View toolBar = findViewById(AppResources.id.tool_bar);
        toolBar.setVisibility(View.VISIBLE);
        TextView centerBtn = findViewById(AppResources.id.LButton);
        centerBtn.setText("租售");
        centerBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(AppResources.dimen.x32));
        centerBtn.setOnClickListener(this);

        TextView rightBtn = findViewById(AppResources.id.RButton);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("我发布的");
        rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(AppResources.dimen.x26));
        rightBtn.setOnClickListener(this);
        rightBtn.setTextColor(getResources().getColor(AppResources.color.housev2_release_btn));

        filterLayout = findViewById(AppResources.id.filter_ll);
        recyclerView = findViewById(AppResources.id.recycle_view);
        // The adapter is built on the list that the presenter returns, and refreshList later
        // redraws it with notifyDataSetChanged.
        rentAdapter = new HouseRentAdapter(this, ((RentSaleListContract.IRentSaleListPresenter) presenter).getHouseList());
        rentAdapter.setLoadMoreView(new LoadMoreFooterView());
        // Load-more starts in its ended state; the presenter changes it later through
        // setEnableLoadMore, loadMoreEnd and loadMoreComplete.
        rentAdapter.loadMoreEnd(false);
        rentAdapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        // Order matters: the advert is added first so it becomes header child 0, which the scroll
        // listener and the tab callbacks measure. The x80 spacer header comes second, and
        // getPopupListHeight subtracts that same x80.
        addAdvert(rentAdapter);
        addClickHeader(rentAdapter, getResources().getDimensionPixelSize(AppResources.dimen.x80));
        initExpandTab();
        rentAdapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(rentAdapter);

        // Keeps the filter bar just below the first header while the list scrolls
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dis is the list's scroll offset and headHeight is the height of the advert
                // header, which is child 0.
                int dis = rentAdapter.computeScrollOffset(recyclerView);
                int headHeight = rentAdapter.getHeaderLayout().getChildAt(0).getHeight();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) filterLayout.getLayoutParams();
                if (dis >= headHeight) {
                    // Writes the margin only when it is still larger than the resting value, so
                    // further scrolling past the header requests no more layouts.
                    if (layoutParams.topMargin > filterTopMargin) {
                        layoutParams.topMargin = filterTopMargin;
                        filterLayout.setLayoutParams(layoutParams);
                    }
                    // While a filter tab is open, asks the tab view to refresh once the bar has
                    // reached its resting position.
                    if (expandTabView.isTabSelected()) {
                        expandTabView.requestRefresh();
                    }
                } else {
                    // Example: filterTopMargin 88, headHeight 300, dis 100 gives a margin of 88 +
                    // 200 = 288, so the bar sits just under the visible part of the advert.
                    layoutParams.topMargin = filterTopMargin + (headHeight - dis);
                    filterLayout.setLayoutParams(layoutParams);
                }
            }
        });
        rentAdapter.notifyDataSetChanged();
    }

    /**
     * Always asks the presenter for the next page with argument 1, the same value that getTabType
     * reports.
     */
    private void onLoadMore() {
        ((RentSaleListContract.IRentSaleListPresenter) presenter).loadMore(1);
    }


    /**
     * Only items of item type 1 whose rental type is 5 or 6 (the ids loadParkingFilters uses for
     * its two parking options) open a detail screen, through an implicit action intent that
     * carries the type and rentalId. A null item or any other type does nothing.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        HouseListItem houseListItem = (HouseListItem) baseQuickAdapter.getItem(position);
        if (houseListItem != null && houseListItem.getItemType() == 1) {
            if (houseListItem.getRentalType() == 5 || houseListItem.getRentalType() == 6) {
                Intent intent = new Intent("com.hdwy.uhome.action.PARKING_SPACE_DETAIL");
                intent.putExtra("type", houseListItem.getRentalType());
                intent.putExtra("rentalId", houseListItem.getRentalId());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }


    @Override
    protected void initData() {
        super.initData();
        ((RentSaleListContract.IRentSaleListPresenter) presenter).loadTypeDictionaries();
        ((RentSaleListContract.IRentSaleListPresenter) presenter).refresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A fresh intent clears the region filter by passing an empty region id to the presenter.
        super.onNewIntent(intent);
        ((RentSaleListContract.IRentSaleListPresenter) presenter).setRegionId("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((RentSaleListContract.IRentSaleListPresenter) presenter).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Both toolbar buttons close any open filter popup first. The left (title) button finishes
        // the screen, and the right one opens MyLeasedActivityV3 with extra type 2.
        int id = v.getId();
        if (id == AppResources.id.LButton) {
            expandTabView.dismissPopup();
            finish();
        } else if (id == AppResources.id.RButton) {
            expandTabView.dismissPopup();
            Intent intent = new Intent(this, MyLeasedActivityV3.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A touch-up that no child consumed closes the filter popup and is consumed here; all
        // other actions go to the default handling.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            expandTabView.dismissPopup();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Adds a blank header headerHeight pixels tall. Giving it a click listener, even the empty
     * onHeaderClick, makes it clickable, so taps on it are consumed there. Layout params are set
     * after the view is added to the adapter.
     */
    private void addClickHeader(HouseRentAdapter rentAdapter, int headerHeight) {
        View headerView = new View(this);
        headerView.setOnClickListener(PsRentSaleListActivityV3::onHeaderClick);
        rentAdapter.addHeaderView(headerView);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
    }


    private void addAdvert(HouseRentAdapter rentAdapter) {
        // Horizontal and top padding use x30 and the bottom padding uses x10; the advert starts
        // hidden and hides itself when it has no data.
        int padding = getResources().getDimensionPixelSize(AppResources.dimen.x30);
        int bottomPadding = getResources().getDimensionPixelSize(AppResources.dimen.x10);
        advertView = new AdvertView(this, AdvertTypeEnums.HOUSE.value(), 690, 230, 750, 0, AppResources.drawable.pic_default_750x374, new WidgetViewPadding(padding, padding, padding, bottomPadding));
        advertView.setNoDataHideView(true);
        rentAdapter.addHeaderView(advertView);
        advertView.hideView();
        advertView.setLoadListener(new AdvertView.LoadListener() {
            @Override
            public void onDataLoaded() {
                // Acts only once the presenter reports that its data has loaded. It then shows the
                // advert and places the filter bar with the same rule as the scroll listener,
                // using the advert's measured height, since the advert's size has just changed.
                if (((RentSaleListContract.IRentSaleListPresenter) presenter).isDataLoaded()) {
                    advertView.initView();
                    int dis = rentAdapter.computeScrollOffset(recyclerView);
                    int advertHeight = advertView.getMeasuredHeight();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) filterLayout.getLayoutParams();
                    if (dis >= advertHeight) {
                        if (layoutParams.topMargin > filterTopMargin) {
                            layoutParams.topMargin = filterTopMargin;
                            filterLayout.setLayoutParams(layoutParams);
                        }
                    } else {
                        layoutParams.topMargin = filterTopMargin + (advertHeight - dis);
                        filterLayout.setLayoutParams(layoutParams);
                    }
                }
            }
        });

    }

    private void initExpandTab() {
        expandTabView = findViewById(AppResources.id.expandtab_view);
        // Only the selection, popup-closed, content-selected and should-select callbacks do any
        // work; the rest are left empty.
        expandTabView.setPopDismissListener(new RentSaleExpandTabViewV3.PopupListener() {
            @Override
            public void onOpened() {

            }

            @Override
            public void onDismissed() {

            }

            @Override
            public void onTabTypeChanged(int tabType) {

            }

            @Override
            public void onItemRefreshed(int tabType) {

            }

            @Override
            public void onSelectionChanged(int tabPosition, int leftPosition) {
                ((RentSaleListContract.IRentSaleListPresenter) presenter).selectTab(1);
                hideLoading();
            }

            @Override
            public void onContentChanged(int position) {

            }

            @Override
            public void onPopupClosed() {
                // If the items no longer fill the popup target height, the list is scrolled back
                // by its whole offset to the top. The padding bottom item is then removed, and an
                // empty placeholder is added when no house items remain.
                rentAdapter.setTargetHeight(getPopupListHeight());
                if (!rentAdapter.isFilled()) {
                    int top = rentAdapter.computeScrollOffset(recyclerView);
                    recyclerView.scrollBy(0, -top);
                    rentAdapter.removeBottomItem();
                    if (rentAdapter.countHouseItems() == 0) {
                        rentAdapter.addEmptyItem();
                    }
                    rentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onContentSelected(int position) {
                // top is the scroll offset and advertHeight is header child 0, the advert.
                int top = rentAdapter.computeScrollOffset(recyclerView);
                int advertHeight = rentAdapter.getHeaderLayout().getChildAt(0).getHeight();
                // When there is data that cannot fill the popup height, the empty item is swapped
                // for a bottom item sized to make up the gap, so the list has room to scroll.
                if (rentAdapter.getData().size() > 0) {
                    rentAdapter.setTargetHeight(getPopupListHeight());
                    if (!rentAdapter.isFilled()) {
                        rentAdapter.removeEmptyItem();
                        rentAdapter.addBottomItem();
                        rentAdapter.updateBottomItemHeight();
                        rentAdapter.notifyDataSetChanged();
                    }
                }
                // Scrolls by the difference so the offset lands exactly on the advert height and
                // the filter bar reaches its resting margin; e.g. top 100 and advert 300 scroll by
                // 200.
                recyclerView.scrollBy(0, advertHeight - top);
            }

            @Override
            public boolean shouldSelect(int tabPosition) {
                // A tab may open only while part of the advert is still showing, meaning the
                // scroll offset is less than the advert height.
                int top = rentAdapter.computeScrollOffset(recyclerView);
                int advertHeight = rentAdapter.getHeaderLayout().getChildAt(0).getHeight();
                return top < advertHeight;
            }
        });
        expandTabView.setupPsTabs(2, new RentSaleExpandTabViewV3.OnOptionSelectListener() {
            @Override
            public String getTitle(int tabPosition) {
                // Every tab position gets the presenter's city name as its title.
                return ((RentSaleListContract.IRentSaleListPresenter) presenter).getCityName();
            }

            @Override
            public void onOptionSelected(int position, String rightText, String rightId) {
                // Position 1 sets the region and position 4 the parking rental type. Every other
                // position is ignored.
                if (position == 1) {
                    ((RentSaleListContract.IRentSaleListPresenter) presenter).setRegionId(rightId);
                } else if (position == 4) {
                    ((RentSaleListContract.IRentSaleListPresenter) presenter).setPsRentalType(rightId);
                }
            }
        });

        loadParkingFilters();
    }

    /**
     * Height left for the popup list: the list height minus the x80 spacer header, e.g. 1600 − 80
     * = 1520 pixels.
     */
    private int getPopupListHeight() {
        return recyclerView.getHeight() - getResources().getDimensionPixelSize(AppResources.dimen.x80);
    }

    private int getContentHeight() {
        return recyclerView.getHeight() - rentAdapter.getHeaderLayout().getHeight();
    }

    private static void onHeaderClick(View view) {

    }


    private void loadParkingFilters() {
        // The two parking options use ids "5" and "6", the same rental types that onItemClick
        // opens.
        ArrayList<ViewDataInfo> viewDataInfos = new ArrayList<>();
        viewDataInfos.add(new ViewDataInfo("5", "车位出租"));
        viewDataInfos.add(new ViewDataInfo("6", "车位出售"));

        if (viewDataInfos.size() > 0) {
            ArrayList<String> rightList = new ArrayList<>();
            ArrayList<String> rightIds = new ArrayList<>();

            // A leading "全部车位" entry with an empty id comes first. Picking it sends "" to
            // setPsRentalType through position 4 of onOptionSelected.
            rightList.add("全部车位");
            rightIds.add("");
            for (ViewDataInfo typeInfo : viewDataInfos) {
                rightList.add(typeInfo.name);
                rightIds.add(typeInfo.id);
            }

            expandTabView.updatePsRentalTypes(rightList, rightIds);
        }
    }


}
