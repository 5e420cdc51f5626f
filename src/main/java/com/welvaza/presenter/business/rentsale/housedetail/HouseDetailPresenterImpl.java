/*
 * Presents one rent or sale listing. The constructor reads the listing id and type from the
 * launching intent. loadDetail then fetches the detail from the sale or rent endpoint, stores it
 * in houseDetail and pushes its fields to the view. It then chains a similar-houses request and,
 * for rentals only, a facility dictionary request that buildHouseConfigs merges with the listing's
 * facility codes. callPhone and share read state filled by a successful detail load, so they have
 * nothing to work with before one.
 */
package com.welvaza.presenter.business.rentsale.housedetail;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.permission.PermissionUtils;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.business.rentsale.model.DetailHouseConfig;
import com.welvaza.model.business.rentsale.model.DictModel;
import com.welvaza.model.business.rentsale.model.HouseDetailBeanV2;
import com.welvaza.model.business.rentsale.model.HouseListItem;
import com.welvaza.model.business.rentsale.request.HouseDetailModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HouseDetailPresenterImpl extends BasePresenter implements HouseDetailContract.IHouseDetailV2Presenter {

    /**
     * A value of 4 selects the sale listing: it picks the sale endpoint, turns sale mode on and
     * skips the facility request. Any other value takes the rent path. The constructor replaces
     * this default with the intent's type extra, which also defaults to 4.
     */
    private int rentalType = 4;
    private String rentalId;
    /**
     * Filled from the loaded detail, and used in callPhone both as the dialog text and as the
     * number dialed; it keeps its initial value until a detail arrives.
     */
    private String advisoryTel = "";
    private int advisoryType = 1;
    /**
     * Facility dictionary entries appended by loadHouseConfig; buildHouseConfigs emits one config
     * per entry, in this order.
     */
    private List<DictModel> houseConfigs = new ArrayList<>();
    private HouseDetailBeanV2 houseDetail;

    public HouseDetailPresenterImpl(HouseDetailContract.HouseDetailView view) {
        super(view);
        // Both extras are read at construction, so the view's activity must already hold its
        // intent; a missing rentalId leaves the field null.
        Intent intent = ((HouseDetailContract.HouseDetailView) mView).getActivity().getIntent();
        rentalType = intent.getIntExtra("type", 4);
        rentalId = intent.getStringExtra("rentalId");
    }

    @Override
    protected BaseModel createModel() {
        return createHouseDetailModel();
    }

    protected HouseDetailModel createHouseDetailModel() {
        return new HouseDetailModel();
    }

    /**
     * canEdit always returns false, so the help-find entry is always hidden. Sale mode is on only when
     * rentalType is 4.
     */
    @Override
    public void initView() {
        ((HouseDetailContract.HouseDetailView) mView).setHelpFindVisible(canEdit());
        ((HouseDetailContract.HouseDetailView) mView).setSaleMode(rentalType == 4);
    }

    @Override
    public void loadDetail() {
        ((HouseDetailContract.HouseDetailView) mView).showLoading();
        HashMap<String, String> param = new HashMap<>();
        param.put("rentalId", rentalId);
        param.put("rentalType", String.valueOf(rentalType));
        // One callback serves both endpoints; onBeforeResult hides the loading indicator that
        // loadDetail showed.
        CollectionResultCallback callback = new CollectionResultCallback<HouseDetailBeanV2>() {
            @Override
            public void onBeforeResult(IRequest iRequest, IResponse iResponse) {
                ((HouseDetailContract.HouseDetailView) mView).hideLoading();
            }

            @Override
            public void onDataResult(HouseDetailBeanV2 houseDetailBean) {
                // This must be stored first: loadSimilarHouses reads houseDetail.cityId, and the
                // facility callback and share both check it.
                HouseDetailPresenterImpl.this.houseDetail = houseDetailBean;
                // The advisory type and number are kept for later use. The housePhoto string is
                // split on commas into photo URLs, and the owner flag compares the logged-in
                // user's id with the listing's userId.
                advisoryType = houseDetail.getAdvisoryType();
                advisoryTel = houseDetail.getAdvisoryTel();
                ((HouseDetailContract.HouseDetailView) mView).showPhotos(Arrays.asList(houseDetail.getHousePhoto().split(",")));
                ((HouseDetailContract.HouseDetailView) mView).setOwner(UserInfoPreferences.getInstance().getUserInfo().userId.equals(houseDetail.getUserId())); // 判断是不是自己的房源
                ((HouseDetailContract.HouseDetailView) mView).setAgentRelease("4".equals(houseDetail.releaseType));
                ((HouseDetailContract.HouseDetailView) mView).showDetailWithType(houseDetail, rentalType);
                // Similar houses are requested for both types, using the cityId just stored. The
                // facility dictionary is fetched only when rentalType is not 4, matching the sale
                // mode that initView sets.
                loadSimilarHouses();
                if (rentalType != 4) {
                    loadHouseConfig();
                }
                ((HouseDetailContract.HouseDetailView) mView).setDetailLoaded(true);
            }

            @Override
            public void onMessageResult(String message) {
                ((HouseDetailContract.HouseDetailView) mView).setDetailLoaded(false);
            }

            @Override
            public void onRequestFailed(int code, String message) {
                ((HouseDetailContract.HouseDetailView) mView).setDetailLoaded(false);
            }

            // Unlike the other failure paths, an error shows the server message, or a fixed
            // fallback text when that is empty, and then closes the screen.
            @Override
            public void onResultError(int code, String message) {
                ((HouseDetailContract.HouseDetailView) mView).setDetailLoaded(false);
                ((HouseDetailContract.HouseDetailView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "该数据已被发布者删除！" : message);
                ((HouseDetailContract.HouseDetailView) mView).getActivity().finish();
            }
        };
        // Type 4 goes to the sale detail endpoint; every other type goes to the rent detail
        // endpoint.
        if (rentalType == 4) {
            ((HouseDetailModel) mModel).getSaleHouseDetail(param, callback);
        } else {
            ((HouseDetailModel) mModel).getRentHouseDetail(param, callback);
        }
    }

    private void loadHouseConfig() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "houseFacility");
        ((HouseDetailModel) mModel).getHouseConfig(params, new CollectionResultCallback<List<DictModel>>() {
            @Override
            public void onDataResult(List<DictModel> dictModels) {
                houseConfigs.addAll(dictModels);
                // loadHouseConfig is only called from onDataResult after houseDetail is stored, so
                // this check passes on that path.
                if (houseDetail != null) {
                    ((HouseDetailContract.HouseDetailView) mView).showHouseConfigs(buildHouseConfigs(houseDetail));
                }
            }
            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onRequestFailed(int code, String message) {
            }

            @Override
            public void onResultError(int code, String message) {
            }
        });
    }

    /**
     * 获取推荐房源
     */
    private void loadSimilarHouses() {
        // Must run after houseDetail is set, or reading cityId throws a NullPointerException.
        HashMap<String, String> params = new HashMap<>();
        params.put("rentalType", String.valueOf(rentalType));
        params.put("cityId", houseDetail.cityId);
        ((HouseDetailModel) mModel).getSimilarHouse(params, new CollectionResultCallback<List<HouseListItem>>() {
            @Override
            public void onDataResult(List<HouseListItem> data) {
                ((HouseDetailContract.HouseDetailView) mView).setSimilarVisible(true);
                ((HouseDetailContract.HouseDetailView) mView).showSimilarHouses(data);
            }

            // Only a data result shows the similar section; message, failed and error outcomes all
            // hide it.
            @Override
            public void onMessageResult(String message) {
                ((HouseDetailContract.HouseDetailView) mView).setSimilarVisible(false);
            }

            @Override
            public void onRequestFailed(int code, String message) {
                ((HouseDetailContract.HouseDetailView) mView).setSimilarVisible(false);
            }

            @Override
            public void onResultError(int code, String message) {
                ((HouseDetailContract.HouseDetailView) mView).setSimilarVisible(false);
            }
        });
    }

    /**
     * Splits the listing's facility codes into a set, then marks each dictionary entry as selected
     * or not. For example, with facilities "a,c" and dictionary codes a, b, c, it gives a and c
     * their selected icon and true, and b its unselected icon and false.
     */
    private List<DetailHouseConfig> buildHouseConfigs(HouseDetailBeanV2 houseDetail) {
        List<DetailHouseConfig> detailHouseConfigs = new ArrayList<>();
        Set<String> flag = new HashSet<>();
        String[] fs = houseDetail.getHouseFacility().split(",");
        for (String s : fs) {
            flag.add(s);
        }
        if (fs.length > 0) {
            for (DictModel model : houseConfigs) {
                DetailHouseConfig config;
                if (flag.contains(model.code)) {
                    config = new DetailHouseConfig(model.code, model.name, model.selectedIcon, true);
                } else {
                    config = new DetailHouseConfig(model.code, model.name, model.unselectedIcon, false);
                }
                detailHouseConfigs.add(config);
            }
        }
        return detailHouseConfigs;
    }

    @Override
    public void callPhone() {
        ((HouseDetailContract.HouseDetailView) mView).showConfirmDialog("确认拨打电话", advisoryTel, null, "拨打", new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // The CALL_PHONE permission is requested only after the user confirms the dialog;
                // a denial does nothing, so no call is placed.
                PermissionUtils.permission(Manifest.permission.CALL_PHONE).callback(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + advisoryTel));
                        ((HouseDetailContract.HouseDetailView) mView).getActivity().startActivity(intent);
                    }

                    @Override
                    public void onDenied() {

                    }
                }).request();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private boolean canEdit(){
        return false;
    }

    @Override
    public void share() {
        // Nothing happens until a detail has loaded.
        if(houseDetail != null){
            ((HouseDetailContract.HouseDetailView) mView).showSharePopup(houseDetail);
        }
    }
}
