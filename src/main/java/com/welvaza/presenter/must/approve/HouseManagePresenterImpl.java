/*
 * Loads the current customer's houses into a held list and lets the user mark one as the default.
 * The view reads the list through getHouses after showHouses. After the default is set
 * successfully, the presenter reloads the houses and asks the model to refresh the stored user
 * info, so the list and the account data reflect the new default.
 */
package com.welvaza.presenter.must.approve;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.EmptyResultListener;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.numeric.model.ApproveHouseInfo;
import com.welvaza.model.must.numeric.request.HouseManageModel;
import com.welvaza.presenter.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HouseManagePresenterImpl extends BasePresenter implements HouseManageContract.IHouseManagePresenter {

    /**
     * Replaced on each successful list result and returned live by getHouses.
     */
    private ArrayList<ApproveHouseInfo> houses = new ArrayList<>();

    public HouseManagePresenterImpl(HouseManageContract.HouseManageView view){
        super(view);
    }


    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected HouseManageModel newModel() {
        return new HouseManageModel();
    }

    @Override
    public List<ApproveHouseInfo> getHouses() {
        return houses;
    }

    @Override
    public void loadMyHouses() {
        HashMap<String, String> params = new HashMap<>();
        // The houses are requested for the custId of the stored user info.
        params.put("custId",UserInfoPreferences.getInstance().getUserInfo().custId);
        ((HouseManageModel)mModel).loadMyHouse(params, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((HouseManageContract.HouseManageView)mView).hideLoading();
                if (response.getResultCode() == 0) {
                    Object data = response.getResultData();
                    // Any result that is not a List, including null (instanceof is false for
                    // null), triggers onRefresh and keeps the previous houses.
                    if(!(data instanceof List)){
                        ((HouseManageContract.HouseManageView)mView).onRefresh();
                        return;
                    }
                    // The list is cleared before refilling, so a reload replaces the houses rather
                    // than duplicating them.
                    houses.clear();
                    houses.addAll((ArrayList<ApproveHouseInfo>) data);
                    // A non-empty list calls showHouses and onSwipeBack. An empty list, such as a
                    // customer with no houses, calls onRefresh instead.
                    if(houses != null && houses.size() > 0){
                        ((HouseManageContract.HouseManageView) mView).showHouses();
                        ((HouseManageContract.HouseManageView)mView).onSwipeBack();
                    } else {
                        ((HouseManageContract.HouseManageView) mView).onRefresh();
                    }
                } else {
                    ((HouseManageContract.HouseManageView)mView).showMessageDialog(response.getResultDesc());
                }
            }
            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((HouseManageContract.HouseManageView)mView).hideLoading();
                ((HouseManageContract.HouseManageView)mView).onRefresh();
            }
        });
    }

    @Override
    public void setDefaultHouse(ApproveHouseInfo houseInfo) {
        ((HouseManageContract.HouseManageView)mView).setLoadingState(true, ResourceIds.StringIds.creating);
        HashMap<String, String> params = new HashMap<>();
        params.put("houseId",houseInfo.houseId);
        params.put("relId",houseInfo.relId);
        ((HouseManageModel)mModel).setDefaultHouse(params, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((HouseManageContract.HouseManageView)mView).hideLoading();
                if (response.getResultCode() == 0) {
                    // Reloading after success makes the list show the new default. The user-info
                    // result goes to an EmptyResultListener rather than to this presenter.
                    loadMyHouses();
                    if(mModel != null){
                        ((HouseManageModel)mModel).getUserInfo(new EmptyResultListener());
                    }
                } else {
                    ((HouseManageContract.HouseManageView)mView).hideLoading();
                    ((HouseManageContract.HouseManageView)mView).showMessageDialog(response.getResultDesc());
                }
            }
            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((HouseManageContract.HouseManageView)mView).hideLoading();
            }
        });
    }




}
