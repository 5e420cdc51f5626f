/*
 * Shows a list of rental and sale houses in a RecyclerView, with an advert header and a
 * fixed-height spacer header above the rows, and a filter bar (expandTabView inside filterLayout)
 * drawn over the list. The presenter is built with an anonymous view that forwards its callbacks
 * to the adapter and the filter bar. A scroll listener moves filterLayout's top margin so the bar
 * follows the bottom of the first header, then pins it at stickyTopMargin. Filter choices go to
 * the presenter, and opening or closing the popup pads or trims the list with filler and empty
 * rows. The view callbacks use rentAdapter, expandTabView and advertView, which restoreState
 * creates, so they must not run before it.
 */
package com.welvaza.business.module.rentsale.ui.rentsalelist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.resources.AppResources;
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
import com.welvaza.presenter.business.rentsale.rentsalelist.RentSaleListContract;
import com.welvaza.presenter.business.rentsale.rentsalelist.RentSaleListPresenterImpl;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 房产租售模块
 * <p>
 * 列表型
 */
public class HouseRentSaleListActivityV2 extends BaseActivity implements View.OnClickListener {

    /**
     * Adapter for the house rows and both header views; restoreState creates it, and the
     * presenter's view callbacks drive its load-more state.
     */
    private HouseRentAdapter rentAdapter;
    private RecyclerView recyclerView;
    /**
     * Container of the filter bar; the scroll and advert callbacks change its top margin, so its
     * layout params must be FrameLayout params.
     */
    private View filterLayout;
    private RentSaleExpandTabViewV3 expandTabView;
    private AdvertView advertView;
    /**
     * Pixel top margin at which the filter bar stays pinned once the first header has scrolled
     * away; read from a dimension in restoreState.
     */
    private int stickyTopMargin;

    @Override
    protected IBasePresenter createPresenter() {
        // Goes through the protected createPresenterImpl, so a subclass can supply a different
        // presenter.
        return createPresenterImpl();
    }

    protected RentSaleListContract.IRentSaleListPresenter createPresenterImpl() {
        // The anonymous view turns each presenter callback into a call on this activity's widgets.
        return new RentSaleListPresenterImpl(new RentSaleListContract.RentSaleListView(this) {
            @Override
            public void showLocationServiceDialog(ConfirmDialogListener viewer) {
                // Shows a confirm dialog built from four string resources and hands the
                // presenter's listener to it unchanged.
                HouseRentSaleListActivityV2.this.showConfirmDialog(getResources().getString(AppResources.string.request_locat_service_title), getResources().getString(AppResources.string.request_locat_service_content), getResources().getString(AppResources.string.not_now), getResources().getString(AppResources.string.go_setting), viewer);
            }

            @Override
            public void resetFilterOptions() {

                // Builds a filter list with one keyword and empty option and id lists under key 0,
                // so the left list shows a single entry with no sub-options.
                ArrayList<String> keywords = new ArrayList<>();
                SparseArray<LinkedList<String>> options = new SparseArray<>();
                SparseArray<LinkedList<String>> ids = new SparseArray<>();

                options.append(0, new LinkedList<>());
                ids.append(0, new LinkedList<>());

                keywords.add("全部");
                expandTabView.updateLeftList(keywords, options, ids);

            }

            @Override
            public void showFilterOptions(ArrayList<String> keywords, SparseArray<LinkedList<String>> options, SparseArray<LinkedList<String>> ids) {
                expandTabView.updateLeftList(keywords, options, ids);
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
            public void setTabTitle(int tabIndex, String title) {
                // Runs the base handling first, then writes the title onto the matching tab cell.
                super.setTabTitle(tabIndex, title);
                // tabIndex is used as a child index of expandTabView. That child must hold a
                // CustomerToggleWidget with id btn, or setText fails on null.
                CustomerToggleWidget cell = expandTabView.getChildAt(tabIndex).findViewById(AppResources.id.btn);
                cell.setText(title);
            }

            @Override
            public void updateAdvert() {
                super.updateAdvert();

                // The advert is hidden here only when it reports its data as ready.
                if (advertView.getDataOk()) {
                    advertView.hideView();
                }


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
            public void setCurrentTab(int tabType) {
                // The adapter receives the current tab type.
                rentAdapter.setTabType(tabType);
            }

            @Override
            public void loadMoreComplete() {
                rentAdapter.loadMoreComplete();

            }

            @Override
            public void setEnableLoadMore(boolean isLoading) {
                // The flag is passed to the adapter as its enable-load-more value.
                rentAdapter.setEnableLoadMore(isLoading);
            }

            @Override
            public void loadMoreEnd(boolean isEnd) {
                rentAdapter.loadMoreEnd(isEnd);
            }

            @Override
            public int getTabType() {
                // The tab type is always 0, matching loadMore(0) below.
                return 0;
            }

            @Override
            public void addEmptyItem() {
                rentAdapter.addEmptyItem();
            }

            @Override
            public void updateEmptyHeight() {
                // The empty row's height is the space left below the headers, e.g. a 1200 px list
                // with a 400 px header layout gives 800 px.
                rentAdapter.setEmptyHeight(getRemainingHeight());
            }

            @Override
            public void removeBottomItem() {
                rentAdapter.removeBottomItem();
            }
        });
    }

    @Override
    protected void setPortraitOrientation() {
        // Portrait is requested on every SDK level except 26, where the requested orientation is
        // left unchanged.
        if (26 != Build.VERSION.SDK_INT) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.act_house_main_v2;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

        // The pinned margin is taken before any scroll callback can use it.
        stickyTopMargin = getResources().getDimensionPixelSize(AppResources.dimen.x88);
        //初始化标题栏
        findViewById(AppResources.id.tool_bar).setVisibility(View.VISIBLE);
        TextView lbtn = findViewById(AppResources.id.LButton);
        // TextUtils.isEmpty is true for null or empty, so either case falls back to the default
        // title resource.
        lbtn.setText(TextUtils.isEmpty(title) ? getResources().getString(AppResources.string.house_rent_title) : title);
        lbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(AppResources.dimen.x32));
        lbtn.setOnClickListener(this);
        TextView rbtn = findViewById(AppResources.id.RButton);
        rbtn.setVisibility(View.VISIBLE);
        rbtn.setText("我发布的");
        rbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(AppResources.dimen.x26));
        rbtn.setOnClickListener(this);
        rbtn.setTextColor(getResources().getColor(AppResources.color.housev2_release_btn));


        // initExpandTab runs before rentAdapter exists; its listeners read rentAdapter and
        // recyclerView only when they fire.
        initExpandTab();

        filterLayout = findViewById(AppResources.id.filter_ll);

        recyclerView = findViewById(AppResources.id.recycle_view);
        //加载数据
        rentAdapter = new HouseRentAdapter(HouseRentSaleListActivityV2.this, ((RentSaleListContract.IRentSaleListPresenter) presenter).getHouseList());
        rentAdapter.setLoadMoreView(new LoadMoreFooterView());
        // The footer starts in its end state before any data arrives, until the presenter changes
        // load-more state.
        rentAdapter.loadMoreEnd(false);

        // Each load-more request asks the presenter for tab 0.
        rentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ((RentSaleListContract.IRentSaleListPresenter) presenter).loadMore(0);
            }
        }, recyclerView);

        // 添加Header
        setupAdvert(rentAdapter);

        // The spacer height uses the same dimension that getListVisibleHeight subtracts.
        addHeaderSpacer(rentAdapter, getResources().getDimensionPixelSize(AppResources.dimen.x80));
        rentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HouseListItem item = (HouseListItem) adapter.getItem(position);
                // Only rows of type 1 open the detail screen; rows of any other type do nothing on
                // click.
                if (item != null && item.getItemType() == 1) {
                    // An implicit intent by action string, carrying the row's rental type and id
                    // as extras.
                    Intent intent = new Intent("com.hdwy.uhome.action.HOUSE_DETAIL_V2");
                    intent.putExtra("type", item.getRentalType());
                    intent.putExtra("rentalId", item.getRentalId());
                    HouseRentSaleListActivityV2.this.startActivity(intent);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(HouseRentSaleListActivityV2.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(rentAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Vertical offset of the list, measured by the adapter.
                int scrolledY = rentAdapter.computeScrollOffset(recyclerView);


                // 获得内容头的高度
                int headerH = rentAdapter.getHeaderLayout().getChildAt(0).getHeight();

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterLayout.getLayoutParams();
                // While the header is partly visible, the margin tracks its bottom: with
                // stickyTopMargin 88, headerH 300 and scrolledY 100 the margin is 88 + 300 - 100 =
                // 288. Once scrolledY reaches 300 the margin is set to 88, and only if it is still
                // larger, so no layout is requested on every scroll frame.
                if (scrolledY >= headerH) {
                    if (params.topMargin > stickyTopMargin) {
                        params.topMargin = stickyTopMargin;
                        filterLayout.setLayoutParams(params);
                    }
                    // With the bar pinned, a selected tab asks the filter view to refresh.
                    if (expandTabView.isTabSelected()) {
                        expandTabView.requestRefresh();
                    }
                } else {
                    params.topMargin = stickyTopMargin + headerH - scrolledY;
                    filterLayout.setLayoutParams(params);
                }

            }
        });

        // Starts the advert load; its result arrives through the LoadListener set in setupAdvert.
        advertView.requestData();
    }

    private void setupAdvert(HouseRentAdapter rentAdapter) {
        // Side padding and a smaller bottom padding for the advert.
        int padding = getResources().getDimensionPixelSize(AppResources.dimen.x30);
        int bottomPadding = getResources().getDimensionPixelSize(AppResources.dimen.x10);
        advertView = new AdvertView(this, AdvertTypeEnums.HOUSE.value(),
                690, 230, 750, 0,
                AppResources.drawable.pic_default_750x374, new WidgetViewPadding(padding, padding, padding, bottomPadding));
        // The advert is set to hide itself when it has no data, and is hidden right after being
        // added until a load completes.
        advertView.setNoDataHideView(true);
        rentAdapter.addHeaderView(advertView);
        advertView.hideView();
        advertView.setLoadListener(new AdvertView.LoadListener() {
            @Override
            public void onDataLoaded() {
                // Runs only once the presenter reports its data loaded; the margin is then
                // recomputed with the advert's measured height, using the same formula as the
                // scroll listener.
                if (((RentSaleListContract.IRentSaleListPresenter) presenter).isDataLoaded()) {
                    advertView.hideView();
                    int scrolledY = rentAdapter.computeScrollOffset(recyclerView);
                    int advertH = advertView.getMeasuredHeight();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterLayout.getLayoutParams();
                    if (scrolledY >= advertH) {
                        if (params.topMargin > stickyTopMargin) {
                            params.topMargin = stickyTopMargin;
                            filterLayout.setLayoutParams(params);
                        }

                    } else {


                        params.topMargin = stickyTopMargin + advertH - scrolledY;
                        filterLayout.setLayoutParams(params);
                    }

                }

            }
        });

    }

    /**
     * 添加样式占位Header
     */
    private void addHeaderSpacer(HouseRentAdapter rentAdapter, int height) {
        // Giving the spacer a click listener makes it clickable, so taps on it are consumed.
        View spacer = new View(this);
        spacer.setOnClickListener(v -> {
            // 拦截占位Header的点击
        });
        rentAdapter.addHeaderView(spacer);
        // The layout params are set after the view joins the header layout: full width, fixed
        // height.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * 初始化筛选工具条及下拉菜单
     */
    private void initExpandTab() {
        expandTabView = findViewById(AppResources.id.expandtab_view);
        expandTabView.setPopDismissListener(new RentSaleExpandTabViewV3.PopupListener() {
            @Override
            public boolean shouldSelect(int position) {
                // Selecting a tab is allowed only while the first header is still partly visible,
                // i.e. scrolledY is below its height.
                int scrolledY = rentAdapter.computeScrollOffset(recyclerView);


                // 获得内容头的高度
                int headerH = rentAdapter.getHeaderLayout().getChildAt(0).getHeight();
                return scrolledY < headerH;
            }

            @Override
            public void onDismissed() {

            }

            @Override
            public void onItemRefreshed(int tabId) {
            }

            @Override
            public void onOpened() {
            }

            @Override
            public void onTabTypeChanged(int tabId) {
                // A change of tab type returns the list to its first position.
                recyclerView.scrollToPosition(0);

            }

            @Override
            public void onSelectionChanged(int tabId, int selectedItemId) {
                // A new selection returns the list to the top, makes the presenter select tab 0
                // and shows a loading dialog while it reloads.
                recyclerView.scrollToPosition(0);

                ((RentSaleListContract.IRentSaleListPresenter) presenter).selectTab(0);
                showLoadingDialog();
            }

            @Override
            public void onContentChanged(int tabId) {
            }

            @Override
            public void onPopupClosed() {
                // After the popup closes, the adapter gets the list height without the spacer as
                // its target.
                rentAdapter.setTargetHeight(getListVisibleHeight());
                // When the rows do not fill that height, the list returns to its top and the
                // filler row is dropped.
                if (!rentAdapter.isFilled()) {
                    // 回退
                    int scrolledY = rentAdapter.computeScrollOffset(recyclerView);
                    // Scrolling by -scrolledY brings the list back to its top before the filler
                    // row is dropped.
                    recyclerView.scrollBy(0, -scrolledY);
                    rentAdapter.removeBottomItem();
                    // The empty row is added only when the data count is zero. Otherwise only the
                    // filler row is dropped.
                    if (rentAdapter.countHouseItems() == 0) {
                        rentAdapter.addEmptyItem();
                    }


                    // A full rebind, since rows were removed and possibly added.
                    rentAdapter.notifyDataSetChanged();
                }


            }

            @Override
            public void onContentSelected(int tabId) {

                // Offset and header height are read before any rows change, so the scroll below
                // uses the values from before padding.
                int scrolledY = rentAdapter.computeScrollOffset(recyclerView);


                // 获得内容头的高度
                int headerH = rentAdapter.getHeaderLayout().getChildAt(0).getHeight();
                // getData() counts every adapter row, so padding is tried whenever any row is
                // present.
                if (rentAdapter.getData().size() > 0) {
                    rentAdapter.setTargetHeight(getListVisibleHeight());
                    if (!rentAdapter.isFilled()) {

                        // When the rows are too short, the empty row is swapped for a filler row
                        // sized to make the list long enough to scroll the header away.
                        rentAdapter.removeEmptyItem();
                        rentAdapter.updateBottomItemHeight();
                        rentAdapter.addBottomItem();
                        rentAdapter.notifyDataSetChanged();
                    }
                }
                // 滚动到内容头底部
                recyclerView.scrollBy(0, headerH - scrolledY);


            }
        });


        // The tabs are set up with the value 1 and a listener that sends each choice to the
        // presenter.
        expandTabView.setupHouseTabs(1, new RentSaleExpandTabViewV3.OnOptionSelectListener() {
            @Override
            public void onOptionSelected(int tabId, String tab, String content) {
                // Tab 1 sets the region, tab 2 the house type and tab 3 the rental type; any other
                // tab id is ignored.
                if (tabId == 1) {
                    ((RentSaleListContract.IRentSaleListPresenter) presenter).setRegionId(content);

                } else if (tabId == 2) {
                    ((RentSaleListContract.IRentSaleListPresenter) presenter).setHouseType(content);


                } else if (tabId == 3) {
                    ((RentSaleListContract.IRentSaleListPresenter) presenter).setHouseRentalType(content);


                }
            }

            @Override
            public String getTitle(int tabId) {
                // Every tab gets the presenter's city name as its title.
                return ((RentSaleListContract.IRentSaleListPresenter) presenter).getCityName();
            }
        });

    }

    /**
     * 获取列表可用高度
     */
    private int getListVisibleHeight() {
        // Height of the list without the spacer header, e.g. 1200 px minus an 80 px spacer gives
        // 1120 px.
        return recyclerView.getHeight() - getResources().getDimensionPixelSize(AppResources.dimen.x80);
    }

    /**
     * 计算列表去除Header后的剩余高度
     */
    private int getRemainingHeight() {
        // Unlike getListVisibleHeight, this subtracts the whole header layout, advert included.
        return recyclerView.getHeight() - rentAdapter.getHeaderLayout().getHeight();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

    }

    @Override
    protected void initData() {
        // After the base setup, the presenter loads the type dictionaries and then refreshes the
        // list.
        super.initData();
        ((RentSaleListContract.IRentSaleListPresenter) presenter).loadTypeDictionaries();
        ((RentSaleListContract.IRentSaleListPresenter) presenter).refresh();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent delivered to this running activity is passed to the presenter.
        super.onNewIntent(intent);
        ((RentSaleListContract.IRentSaleListPresenter) presenter).handleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from started screens are forwarded to the presenter after the base handling.
        super.onActivityResult(requestCode, resultCode, data);
        ((RentSaleListContract.IRentSaleListPresenter) presenter).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isImmersive() {
        // Tells the base activity not to use immersive mode.
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both buttons close the filter popup before leaving, back by finishing and publish by
        // opening the user's own listings with type 1.
        if (id == AppResources.id.LButton) {// 返回
            expandTabView.dismissPopup();
            finish();
        } else if (id == AppResources.id.RButton) {// 我发布的
            expandTabView.dismissPopup();
            Intent intent = new Intent(this, MyLeasedActivityV3.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-up that reaches the activity itself, i.e. no child view consumed it, closes the
        // filter popup and is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            expandTabView.dismissPopup();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
