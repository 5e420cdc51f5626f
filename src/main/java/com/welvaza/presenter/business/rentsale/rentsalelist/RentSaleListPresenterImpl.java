/*
 * Drives a two-tab listing screen, houses at index 0 and parking spaces at any other index, by
 * combining the device location, a region lookup and paged list requests. refresh asks for the
 * location permission group, startLocating checks that a GPS or network provider is enabled, and
 * locationListener passes each fix to onLocationSuccess or onLocationFailure. A successful fix
 * stores the city, fetches its regions to build the filter columns, then calls selectTab, and
 * every failure path also ends in selectTab for the current tab. selectTab and loadMore build
 * request maps from the shared filter fields and pageNo, and every callback writes into the single
 * houseList and tells the view how to redraw it.
 */
package com.welvaza.presenter.business.rentsale.rentsalelist;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.permission.PermissionUtils;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.base.location.LocationService;
import com.welvaza.model.business.rentsale.model.DictModel;
import com.welvaza.model.business.rentsale.model.HouseListBean;
import com.welvaza.model.business.rentsale.model.HouseListItem;
import com.welvaza.model.business.rentsale.model.PSListBean;
import com.welvaza.model.business.rentsale.model.RegionBean;
import com.welvaza.model.business.rentsale.model.RegionBeanData;
import com.welvaza.model.business.rentsale.request.RentSaleListModel;
import com.welvaza.model.common.UHomeInitializer;
import com.welvaza.model.common.model.ViewDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 租售列表页-接口实现类
 *
 */
public class RentSaleListPresenterImpl extends BasePresenter implements RentSaleListContract.IRentSaleListPresenter {

    /**
     * Next page number for loadMore. A response sets it to the server's page plus one only while
     * more pages remain, e.g. page 1 of 3 gives 2, and it is left unchanged when the last page
     * arrives. First-page loads send "1" and do not read it.
     */
    private int pageNo = 1;
    /**
     * Taken from the last successful location fix. It stays null until a fix arrives, and every
     * list request reads it at call time.
     */
    private String cityCode;
    /**
     * Set together with cityCode in onLocationSuccess and only read back through getCityName.
     */
    private String cityName;
    /**
     * Empty by default, which equals the code that loadTypeDictionaries pairs with its leading 全部
     * entry. Only house requests send it, and handleIntent clears it.
     */
    private String houseType = "";
    /**
     * Default rental type for the house tab until setHouseRentalType changes it.
     */
    private String houseRentalType="0";
    /**
     * Default rental type for the parking tab until setPsRentalType changes it.
     */
    private String psRentalType = "0";
    //区域id
    private String regionId = "";
    /**
     * Holds the items of whichever tab loaded last. getHouseList hands out this same instance, so
     * the view sees each clear and addAll in place and redraws on refreshList.
     */
    private List<HouseListItem> houseList = new ArrayList<HouseListItem>();

    /**
     * Starts false and is only ever set to true, by the list callbacks; nothing in this class
     * resets it.
     */
    private boolean dataLoaded = false;

    /**
     * Applies the LocationService default option to the location client from UHomeInitializer.
     * startLocating later replaces it with its own option before each start.
     */
    public RentSaleListPresenterImpl(RentSaleListContract.RentSaleListView view) {
        super(view);
        UHomeInitializer.getLocationClient().setLocationOption(LocationService.getDefaultLocationClientOption());
    }

    @Override
    protected BaseModel createModel () {
        // Delegates to buildModel so a subclass can supply its own model. Every request method
        // casts mModel to RentSaleListModel, so an override must still return that type.
        return buildModel();
    }

    protected RentSaleListModel buildModel() {
        return new RentSaleListModel();
    }

    @Override
    public List<HouseListItem> getHouseList() {
        // Returns the live list rather than a copy; callers observe later clears and appends.
        return houseList;
    }


    @Override
    public void onDestroy(LifecycleOwner owner) {
        // The location client comes from UHomeInitializer and is not owned here, so the client is
        // stopped and this presenter's listener removed before the base class tears down.
        stopLocationClient();
        UHomeInitializer.getLocationClient().unregisterListener(locationListener);
        super.onDestroy(owner);
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        //设置定位参数
        LocationClientOption option = new LocationClientOption();
        // Address data is requested because onLocationSuccess reads the city code and city name
        // from the fix. This option replaces the default set in the constructor.
        option.setIsNeedAddress(true);
        UHomeInitializer.getLocationClient().setLocationOption(option);

        // When the location service cannot be obtained the method returns without starting the
        // client, showing a dialog or loading a list.
        LocationManager locationManager = (LocationManager) UHomeInitializer.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        // getProviders(true) returns only enabled providers, so the two contains checks test
        // whether GPS and network location are switched on.
        List<String> providers = locationManager.getProviders(true);
        boolean gpsEnable = providers.contains(LocationManager.GPS_PROVIDER);
        boolean networkEnable = providers.contains(LocationManager.NETWORK_PROVIDER);
        // With neither provider on, the user is offered the system location settings. Confirm
        // opens them with request code 1, which onActivityResult matches to call startLocating
        // again. Cancel gives up on location, shows a message and loads the current tab with the
        // filter options reset.
        if(!gpsEnable && !networkEnable){
            ((RentSaleListContract.RentSaleListView)mView).hideLoading();
            ConfirmDialogListener myDialogListener = new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    Intent locationIntent = new Intent();
                    locationIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    ((RentSaleListContract.RentSaleListView)mView).getActivity().startActivityForResult(locationIntent,1);
                }

                @Override
                public void onCancel() {
                    stopLocationClient();
                    ((RentSaleListContract.RentSaleListView)mView).showMessageDialog("定位失败，请检查是否打开定位服务");
                    RentSaleListPresenterImpl.this.selectTab(((RentSaleListContract.RentSaleListView)mView).getTabType());
                    ((RentSaleListContract.RentSaleListView)mView).resetFilterOptions();
                }

            };
            ((RentSaleListContract.RentSaleListView)mView).showLocationServiceDialog(myDialogListener);
        }else{
            // At least one provider is enabled, so the client is started and the result arrives
            // through locationListener.
            startLocationClient();
        }
    }

    /**
     * 启动百度定位SDK回调
     */
    private void startLocationClient() {
        // The listener is registered before start so the first fix reaches it. stopLocationClient
        // leaves it registered, and onDestroy removes it.
        UHomeInitializer.getLocationClient().registerListener(locationListener);
        UHomeInitializer.getLocationClient().start();
    }

    /**
     * 停止百度定位SDK回调
     */
    private void stopLocationClient() {
        // Stops delivery of fixes without unregistering locationListener.
        UHomeInitializer.getLocationClient().stop();
    }

    /**
     * Routes each fix by its location type. Any type other than the three listed counts as success
     * and goes to onLocationSuccess.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 167, 63 and 62 are treated as a failed location
            if (location.getLocType() != 167 && location.getLocType() != 63 && location.getLocType() != 62) {
                onLocationSuccess(location);
            } else {
                onLocationFailure(location);
            }
        }
    };

    @Override
    public boolean isDataLoaded() {
        return dataLoaded;
    }

    @Override
    public void setPsRentalType(String psRentalType) {
        // Only stored; the next parking-tab selectTab or loadMore reads it into the rentalType
        // parameter.
        this.psRentalType = psRentalType;
    }

    @Override
    public void setHouseRentalType(String houseRentalType) {
        // Only stored; the next house-tab selectTab or loadMore reads it into the rentalType
        // parameter.
        this.houseRentalType = houseRentalType;
    }

    @Override
    public void setHouseType(String houseType) {
        // Only stored; read by the next house-tab request. Parking requests do not send it.
        this.houseType = houseType;
    }

    @Override
    public void setRegionId(String regionId) {
        // Only stored; both tabs send it as regionId on their next request.
        this.regionId = regionId;
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    @Override
    public void selectTab(int index) {
        // Index 0 loads houses; every other value, not just 1, loads parking spaces.
        if (index == 0) {
            loadHouseList();
        } else {
            loadPsList();
        }
    }

    /**
     * 加载房源列表
     */
    private void loadHouseList() {
        // Builds the first-page house request from the current filters, with a fixed page size of
        // 20 and page "1". The pageNo field is not read here, but the response updates it for
        // loadMore.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cityCode", cityCode);
        params.put("rentalType", houseRentalType);
        params.put("houseType", houseType);
        params.put("regionId", regionId);
        params.put("pageLimit", "20");
        params.put("pageNo", "1");
        ((RentSaleListContract.RentSaleListView)mView).setLoadingText(false, "加载中..");

        ((RentSaleListModel)mModel).getHouseList(params, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                // Set on both success and failure. isDataLoaded therefore means a list request has
                // finished, not that it succeeded.
                dataLoaded = true;
                ((RentSaleListContract.RentSaleListView)mView).hideLoading();
                ((RentSaleListContract.RentSaleListView)mView).updateAdvert();
                ((RentSaleListContract.RentSaleListView)mView).setCurrentTab(0);
                ((RentSaleListContract.RentSaleListView)mView).loadMoreComplete();

                // Result code 0 means success. Any other code still ends the loading state and
                // marks data as loaded above before the message is shown.
                if (response.getResultCode() == 0) {
                    // Clearing first makes a fresh first page replace both earlier pages and any
                    // parking items left from the other tab.
                    houseList.clear();
                    HouseListBean houseListBean = (HouseListBean) response.getResultData();
                    // An empty first page gets an empty placeholder item and turns load-more off
                    // instead of adding nothing.
                    if(houseListBean.getHouseDetailList().size() > 0){
                        houseList.addAll(houseListBean.getHouseDetailList());
                        // Example: page 1 of 4 sets pageNo to 2 and keeps load-more on; page 4 of
                        // 4 ends load-more and leaves pageNo as it was.
                        if (houseListBean.getPaginator().pageNo < houseListBean.getPaginator().totalPages) {
                            pageNo = houseListBean.getPaginator().pageNo + 1;
                            ((RentSaleListContract.RentSaleListView)mView).setEnableLoadMore(true);
                        } else {
                            ((RentSaleListContract.RentSaleListView)mView).loadMoreEnd(false);
                            ((RentSaleListContract.RentSaleListView)mView).setEnableLoadMore(false);
                        }
                    }else{
                        ((RentSaleListContract.RentSaleListView)mView).addEmptyItem();
                        ((RentSaleListContract.RentSaleListView)mView).updateEmptyHeight();
                        ((RentSaleListContract.RentSaleListView)mView).loadMoreEnd(false);
                        ((RentSaleListContract.RentSaleListView)mView).setEnableLoadMore(false);
                    }

                    ((RentSaleListContract.RentSaleListView)mView).refreshList();
                } else {
                    // On a non-zero code the list is cleared and replaced by the empty item only
                    // when the view reports more data; otherwise the items already shown stay and
                    // only the message appears.
                    if(((RentSaleListContract.RentSaleListView)mView).hasMoreData()){
                        houseList.clear();
                        ((RentSaleListContract.RentSaleListView)mView).loadMoreComplete();
                        ((RentSaleListContract.RentSaleListView)mView).removeBottomItem();
                        ((RentSaleListContract.RentSaleListView)mView).addEmptyItem();
                        ((RentSaleListContract.RentSaleListView)mView).updateEmptyHeight();
                        ((RentSaleListContract.RentSaleListView)mView).setEnableLoadMore(false);
                        ((RentSaleListContract.RentSaleListView)mView).refreshList();
                    }
                    ((RentSaleListContract.RentSaleListView)mView).showMessageDialog(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                // A failed request clears the list and shows the empty item unconditionally,
                // unlike the non-zero result branch, which depends on hasMoreData.
                dataLoaded = true;
                ((RentSaleListContract.RentSaleListView)mView).hideLoading();
                ((RentSaleListContract.RentSaleListView)mView).updateAdvert();
                ((RentSaleListContract.RentSaleListView)mView).showMessageDialog("房源信息获取失败..");
                houseList.clear();
                ((RentSaleListContract.RentSaleListView)mView).loadMoreComplete();
                ((RentSaleListContract.RentSaleListView)mView).removeBottomItem();
                ((RentSaleListContract.RentSaleListView)mView).addEmptyItem();
                ((RentSaleListContract.RentSaleListView)mView).updateEmptyHeight();
                ((RentSaleListContract.RentSaleListView)mView).setEnableLoadMore(false);
                ((RentSaleListContract.RentSaleListView)mView).refreshList();
            }
        });
    }


    /**
     * 加载车位数据
     */
    private void loadPsList() {
        // Same flow as loadHouseList but with psRentalType and no houseType parameter.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cityCode", cityCode);
        params.put("rentalType", psRentalType);
        params.put("regionId", regionId);
        params.put("pageLimit", "20");
        params.put("pageNo", "1");
        ((RentSaleListContract.RentSaleListView)mView).setLoadingText(false, "加载中..");
        ((RentSaleListModel)mModel).getPsList(params, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                dataLoaded = true;
                ((RentSaleListContract.RentSaleListView)mView).hideLoading();
                ((RentSaleListContract.RentSaleListView)mView).updateAdvert();
                ((RentSaleListContract.RentSaleListView)mView).setCurrentTab(1);
                ((RentSaleListContract.RentSaleListView)mView).loadMoreComplete();

                // Here a non-zero code only shows the message, leaving the list and load-more
                // state untouched.
                if (response.getResultCode() == 0) {
                    houseList.clear();
                    PSListBean psListBean = (PSListBean) response.getResultData();
                    if(psListBean.getPSDetailList().size() > 0){
                        // Parking-space items share houseList with houses. Whichever tab loaded
                        // last owns its contents, and getHouseList returns that.
                        houseList.addAll(psListBean.getPSDetailList());
                        if (psListBean.getPaginator().pageNo < psListBean.getPaginator().totalPages) {
                            pageNo = psListBean.getPaginator().pageNo + 1;
                            ((RentSaleListContract.RentSaleListView)mView).setEnableLoadMore(true);
                        } else {
                            ((RentSaleListContract.RentSaleListView)mView).loadMoreEnd(false);
                            ((RentSaleListContract.RentSaleListView)mView).setEnableLoadMore(false);
                        }
                    }else{
                        ((RentSaleListContract.RentSaleListView)mView).addEmptyItem();
                        ((RentSaleListContract.RentSaleListView)mView).updateEmptyHeight();
                        ((RentSaleListContract.RentSaleListView)mView).loadMoreEnd(false);
                        ((RentSaleListContract.RentSaleListView)mView).setEnableLoadMore(false);
                    }

                    ((RentSaleListContract.RentSaleListView)mView).refreshList();
                } else {
                    ((RentSaleListContract.RentSaleListView)mView).showMessageDialog(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                // Same handling as a failed house request: the list is emptied, the empty item
                // added and load-more turned off.
                dataLoaded = true;
                ((RentSaleListContract.RentSaleListView)mView).hideLoading();
                ((RentSaleListContract.RentSaleListView)mView).showMessageDialog("车位信息获取失败..");
                ((RentSaleListContract.RentSaleListView)mView).updateAdvert();
                houseList.clear();
                ((RentSaleListContract.RentSaleListView)mView).loadMoreComplete();
                ((RentSaleListContract.RentSaleListView)mView).removeBottomItem();
                ((RentSaleListContract.RentSaleListView)mView).addEmptyItem();
                ((RentSaleListContract.RentSaleListView)mView).updateEmptyHeight();
                ((RentSaleListContract.RentSaleListView)mView).setEnableLoadMore(false);
                ((RentSaleListContract.RentSaleListView)mView).refreshList();
            }
        });

    }


    @Override
    public void loadMore(int tabIndex) {
        // Uses the same split as selectTab, but the caller supplies the tab index instead of it
        // being read from the view.
        if (tabIndex == 0) {
            loadMoreHouseList();
        } else {
            loadMorePsList();
        }
    }


    /**
     * 加载更多房源数据
     */
    private void loadMoreHouseList() {
        // Same filters as the first-page house request, read again at call time, so a setter
        // called between the first load and this call changes the filter of the appended page. The
        // page comes from the pageNo field, e.g. 3 becomes "3".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cityCode", cityCode);
        params.put("rentalType", houseRentalType);
        params.put("houseType", houseType);
        params.put("regionId", regionId);
        params.put("pageLimit", "20");
        params.put("pageNo", String.valueOf(pageNo));

        ((RentSaleListModel)mModel).getHouseListMore(params, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                dataLoaded = true;
                ((RentSaleListContract.RentSaleListView)mView).hideLoading();
                ((RentSaleListContract.RentSaleListView)mView).setCurrentTab(0);
                ((RentSaleListContract.RentSaleListView)mView).loadMoreComplete();
                ((RentSaleListContract.RentSaleListView)mView).updateAdvert();
                if (response.getResultCode() == 0) {
                    HouseListBean houseListBean = (HouseListBean) response.getResultData();
                    if(houseListBean.getHouseDetailList().size() > 0){
                        // Appends without clearing, so items accumulate across pages in the shared
                        // list.
                        houseList.addAll(houseListBean.getHouseDetailList());
                        if (houseListBean.getPaginator().pageNo < houseListBean.getPaginator().totalPages) {
                            pageNo = houseListBean.getPaginator().pageNo + 1;
                            ((RentSaleListContract.RentSaleListView)mView).setEnableLoadMore(true);
                        } else {
                            ((RentSaleListContract.RentSaleListView)mView).loadMoreEnd(false);
                            ((RentSaleListContract.RentSaleListView)mView).setEnableLoadMore(false);
                        }
                    }else{
                        ((RentSaleListContract.RentSaleListView)mView).addEmptyItem();
                        ((RentSaleListContract.RentSaleListView)mView).updateEmptyHeight();
                        ((RentSaleListContract.RentSaleListView)mView).loadMoreEnd(false);
                        ((RentSaleListContract.RentSaleListView)mView).setEnableLoadMore(false);
                    }

                    ((RentSaleListContract.RentSaleListView)mView).refreshList();
                } else {

                    // On a non-zero code with more data reported, the shown items are discarded,
                    // load-more is marked failed and the empty item replaces them; the message is
                    // shown either way.
                    if(((RentSaleListContract.RentSaleListView)mView).hasMoreData()){
                        houseList.clear();
                        ((RentSaleListContract.RentSaleListView)mView).loadMoreFail();
                        ((RentSaleListContract.RentSaleListView)mView).removeBottomItem();
                        ((RentSaleListContract.RentSaleListView)mView).addEmptyItem();
                        ((RentSaleListContract.RentSaleListView)mView).updateEmptyHeight();
                        ((RentSaleListContract.RentSaleListView)mView).setEnableLoadMore(false);
                        ((RentSaleListContract.RentSaleListView)mView).refreshList();
                    }
                    ((RentSaleListContract.RentSaleListView)mView).showMessageDialog(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                // A failed page keeps the items already loaded and marks load-more as failed.
                // pageNo is unchanged, so a retry asks for the same page again.
                dataLoaded = true;
                ((RentSaleListContract.RentSaleListView)mView).hideLoading();
                ((RentSaleListContract.RentSaleListView)mView).showMessageDialog("加载失败，请重试..");
                ((RentSaleListContract.RentSaleListView)mView).updateAdvert();
                ((RentSaleListContract.RentSaleListView)mView).loadMoreFail();
            }
        });
    }

    /**
     * 加载更多车位信息
     */
    private void loadMorePsList() {
        // Parking counterpart of loadMoreHouseList, sending psRentalType and no houseType.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cityCode", cityCode);
        params.put("rentalType", psRentalType);
        params.put("regionId", regionId);
        params.put("pageLimit", "20");
        params.put("pageNo", String.valueOf(pageNo));

        ((RentSaleListModel)mModel).getPsListMore(params, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                dataLoaded = true;
                ((RentSaleListContract.RentSaleListView)mView).hideLoading();
                ((RentSaleListContract.RentSaleListView)mView).setCurrentTab(1);
                ((RentSaleListContract.RentSaleListView)mView).loadMoreComplete();
                ((RentSaleListContract.RentSaleListView)mView).updateAdvert();
                if (response.getResultCode() == 0) {
                    PSListBean psListBean = (PSListBean) response.getResultData();
                    if(psListBean.getPSDetailList().size() > 0){
                        // Appends to the same shared list as the house tab, so the previous first
                        // load must have been the parking tab for the pages to match.
                        houseList.addAll(psListBean.getPSDetailList());
                        if (psListBean.getPaginator().pageNo < psListBean.getPaginator().totalPages) {
                            pageNo = psListBean.getPaginator().pageNo + 1;
                            ((RentSaleListContract.RentSaleListView)mView).setEnableLoadMore(true);
                        } else {
                            ((RentSaleListContract.RentSaleListView)mView).loadMoreEnd(false);
                            ((RentSaleListContract.RentSaleListView)mView).setEnableLoadMore(false);
                        }
                    }else{
                        ((RentSaleListContract.RentSaleListView)mView).addEmptyItem();
                        ((RentSaleListContract.RentSaleListView)mView).updateEmptyHeight();
                        ((RentSaleListContract.RentSaleListView)mView).loadMoreEnd(false);
                        ((RentSaleListContract.RentSaleListView)mView).setEnableLoadMore(false);
                    }

                    ((RentSaleListContract.RentSaleListView)mView).refreshList();
                } else {
                    ((RentSaleListContract.RentSaleListView)mView).showMessageDialog(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                // Same as a failed house page: existing items stay and pageNo is not advanced.
                dataLoaded = true;
                ((RentSaleListContract.RentSaleListView)mView).hideLoading();
                ((RentSaleListContract.RentSaleListView)mView).showMessageDialog("加载失败，请重试..");
                ((RentSaleListContract.RentSaleListView)mView).updateAdvert();
                ((RentSaleListContract.RentSaleListView)mView).loadMoreFail();

            }
        });
    }

    @Override
    public void refresh() {
        // refresh itself loads no list. A grant starts locating, and the list load follows from
        // onLocationSuccess or onLocationFailure; a denial loads the current tab straight away.
        PermissionUtils.permission(com.framework.lib.permission.PermissionConstants.getPermissions(com.framework.lib.permission.PermissionConstants.Group.LOCATION)).callback(new PermissionUtils.Callback(){
            @Override
            public void onGranted() {
                //开启定位，结果会有回调返回
                startLocating();
            }

            @Override
            public void onDenied() {
                ((RentSaleListContract.RentSaleListView)mView).showMessageDialog("定位失败，请检查是否打开定位权限");
                // Loads with whatever cityCode was stored earlier, which is null if no fix has
                // ever arrived.
                RentSaleListPresenterImpl.this.selectTab(((RentSaleListContract.RentSaleListView)mView).getTabType());
                ((RentSaleListContract.RentSaleListView)mView).resetFilterOptions();
            }
        }).request();
    }

    @Override
    public void handleIntent(Intent intent) {
        // The intent's contents are not read; only the region and house-type filters are cleared,
        // while rental types and city stay.
        regionId = "";
        houseType="";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one startLocating uses for the settings screen. The result code is
        // ignored because startLocating checks the providers again and shows the dialog again if
        // both are still off.
        if (requestCode == 1) {
            startLocating();
        }
    }

    /**
     * 定位成功回调
     *
     * @param location 正确返回的定位信息
     */
    protected void onLocationSuccess(BDLocation location) {
        // Stopping after the first accepted fix keeps the client from delivering further fixes and
        // triggering repeated region and list loads.
        stopLocationClient();
        //定位成功的情况下根据定位城市查询区域列表
        if (location != null) {
            // Stored before the region request so the selectTab call in its callback already sends
            // the new city.
            cityCode = location.getCityCode();
            cityName = location.getCity();
            ((RentSaleListContract.RentSaleListView)mView).setLoadingText(false, "加载中..");

            ((RentSaleListModel)mModel).getRegins(cityCode, new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {

                    // keywords holds one title per filter column, while options and ids are keyed
                    // by column index and hold parallel lists of labels and region ids for that
                    // column.
                    ArrayList<String> keywords = new ArrayList<String>();
                    SparseArray<LinkedList<String>> options = new SparseArray<LinkedList<String>>();
                    SparseArray<LinkedList<String>> ids = new SparseArray<LinkedList<String>>();
                    int firstIndex = 0;
                    int resultCode = response.getResultCode();
                    // A non-zero code skips region parsing, but the trailing empty column, the 全部
                    // title and the tab load below still run.
                    if (resultCode == 0) {
                        RegionBeanData regionBeanData = (RegionBeanData) response.getResultData();
                        if (regionBeanData.regionList != null) {
                            LinkedList<String> subOptions = new LinkedList<String>();
                            LinkedList<String> subIds = new LinkedList<String>();
                            // Each region adds exactly one label and one id, keeping options and
                            // ids aligned. Example: a level-1 city with id A and a district X with
                            // id B give keywords [city, 全部], options {0: [全城, X], 1: []} and ids
                            // {0: [A, B], 1: []}.
                            for (RegionBean regionBean : regionBeanData.regionList) {
                                if (regionBean.getLevel() == 1) {
                                    String region = regionBean.getName();
                                    if (region == null) {
                                        // The name falls back to the request's extra data and then
                                        // to an empty string, so the keyword and tab title are
                                        // never null.
                                        region = (String) request.getOtherData();
                                    }

                                    if (region == null) {
                                        region = "";
                                    }
                                    keywords.add(region);
                                    // The level-1 entry is listed as 全城 rather than by its own
                                    // name, but its id is still added below.
                                    subOptions.add("全城");
                                    ((RentSaleListContract.RentSaleListView)mView).setTabTitle(0, region);
                                } else {
                                    subOptions.add(regionBean.getName());
                                }
                                subIds.add(regionBean.getRegionId());
                            }
                            // All regions go into column 0; incrementing firstIndex puts the
                            // trailing empty column at 1. Without a region list the empty column
                            // lands at 0 instead.
                            options.append(firstIndex, subOptions);
                            ids.append(firstIndex, subIds);
                            firstIndex++;
                        }
                    }
                    options.append(firstIndex, new LinkedList<String>());
                    ids.append(firstIndex, new LinkedList<String>());

                    // Added last so the 全部 title lines up with the empty trailing column.
                    keywords.add("全部");

                    ((RentSaleListContract.RentSaleListView)mView).showFilterOptions(keywords, options, ids);
                    // The list is requested only after the filter options are shown, using the
                    // city stored above.
                    RentSaleListPresenterImpl.this.selectTab(((RentSaleListContract.RentSaleListView)mView).getTabType());
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((RentSaleListContract.RentSaleListView)mView).showMessageDialog(response.getResultDesc());
                    ((RentSaleListContract.RentSaleListView)mView).resetFilterOptions();
                    // A failed region request still loads the current tab, with the filter options
                    // reset and the new city already stored.
                    RentSaleListPresenterImpl.this.selectTab(((RentSaleListContract.RentSaleListView)mView).getTabType());
                }
            });
        }
    }

    /**
     * 定位失败回调
     *
     * @param location 失败错误信息
     */
    protected void onLocationFailure(BDLocation location) {
        // Every failure path ends the same way: stop the client, hide loading, reset the filters
        // and load the current tab with the previously stored city.
        stopLocationClient();
        ((RentSaleListContract.RentSaleListView)mView).hideLoading();
        ((RentSaleListContract.RentSaleListView)mView).showMessageDialog("定位失败，请检查是否打开定位定位服务");
        ((RentSaleListContract.RentSaleListView)mView).resetFilterOptions();
        RentSaleListPresenterImpl.this.selectTab(((RentSaleListContract.RentSaleListView)mView).getTabType());
    }



    @Override
    public void loadTypeDictionaries() {
        // One request fetches both dictionary types, named in a single comma-separated value.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "houseType,rentalType");

        ((RentSaleListModel)mModel).queryDictList(params, new CollectionResultCallback<List<DictModel>>() {
            @Override
            public void onDataResult(List<DictModel> dictModels) {
                // A null or empty result shows nothing, so the view keeps whatever type options it
                // had.
                if(dictModels != null && dictModels.size() > 0){

                    List<ViewDataInfo> houseTypeViewDataList = new ArrayList<ViewDataInfo>();
                    List<ViewDataInfo> rentalTypeViewDataList = new ArrayList<ViewDataInfo>();
                    // Entries of any other type are dropped.
                    for (DictModel dictModel : dictModels ) {
                        if ("houseType".equals(dictModel.type)) {
                            // The dictionary value becomes the ViewDataInfo id, which is read back
                            // below as the code sent in requests.
                            houseTypeViewDataList.add(new ViewDataInfo(dictModel.value, dictModel.name));
                        }
                        else if ("rentalType".equals(dictModel.type)) {
                            rentalTypeViewDataList.add(new ViewDataInfo(dictModel.value,dictModel.name));
                        }
                    }
                    // Names and codes are built in parallel with 全部 and "" at index 0. Example:
                    // two house types give names [全部, t1, t2] and codes ["", v1, v2], so position
                    // i of one list matches position i of the other.
                    if (houseTypeViewDataList.size() > 0) {
                        ArrayList<String> list = new ArrayList<String>();
                        ArrayList<String> code = new ArrayList<String>();
                        list.add("全部");
                        code.add("");
                        for(ViewDataInfo dictModel : houseTypeViewDataList){
                            list.add(dictModel.name);
                            code.add(dictModel.id);
                        }
                        ((RentSaleListContract.RentSaleListView)mView).showHouseTypes(list,code);
                    }
                    // Same construction for rental types, with 全部 mapped to the empty code.
                    if (rentalTypeViewDataList.size() > 0) {
                        ArrayList<String> list = new ArrayList<String>();
                        ArrayList<String> code = new ArrayList<String>();
                        list.add("全部");
                        code.add("");
                        for(ViewDataInfo dictModel : rentalTypeViewDataList){
                            list.add(dictModel.name);
                            code.add(dictModel.id);
                        }
                        ((RentSaleListContract.RentSaleListView)mView).showRentalTypes(list,code);
                    }
                }

            }

            // Errors, messages and request failures are ignored here; the type filters simply stay
            // as they were.
            @Override
            public void onResultError(int errorCode, String error) {

            }

            @Override
            public void onMessageResult(String tips) {
            }

            @Override
            public void onRequestFailed(int requestCode, String error) {

            }
        });
    }

}
