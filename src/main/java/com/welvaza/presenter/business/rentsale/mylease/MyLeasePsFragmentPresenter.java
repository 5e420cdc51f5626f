/*
 * Applies the house list flow to parking-space listings. On resume, loadPsList fetches through
 * getMyPsRentList and replaces items, which the view reads through getItems. deletePs, offShelfPs
 * and lightPs send one entry's rentalId, hide the loading view on reply, and reload on result code
 * 0. The presenter drives the same MyLeaseHouseView delegate as the house list. openEdit differs
 * in its extras: the id is sent under "id" instead of "rentalId", and the entry's release type is
 * sent as well.
 */
package com.welvaza.presenter.business.rentsale.mylease;

import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.business.rentsale.model.HouseListItem;
import com.welvaza.model.business.rentsale.request.MyLeaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 出租车位管理列表
 */
public class MyLeasePsFragmentPresenter extends BasePresenter implements MyLeaseContract.IMyLeasePsFragmentPresenter {

    /**
     * 出租车位列表
     */
    private List<HouseListItem> items = new ArrayList<>();

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected MyLeaseModel newModel() {
        return new MyLeaseModel();
    }

    /**
     * Takes the house view delegate type, since the contract declares no separate parking view.
     */
    public MyLeasePsFragmentPresenter(MyLeaseContract.MyLeaseHouseView baseView) {
        super(baseView);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        loadPsList();
    }

    /**
     * Shows the loading view before the request. Only onBeforeResult hides it again.
     */
    private void loadPsList() {
        ((MyLeaseContract.MyLeaseHouseView) mView).setLoadingText(true, "加载中");
        ((MyLeaseContract.MyLeaseHouseView) mView).showLoading();

        ((MyLeaseModel) mModel).getMyPsRentList(new CollectionResultCallback<List<HouseListItem>>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseHouseView) mView).hideLoading();
            }

            @Override
            public void onDataResult(List<HouseListItem> result) {
                // Replaces the contents in place, so the list returned earlier by getItems
                // reflects the new data.
                items.clear();
                items.addAll(result);
                ((MyLeaseContract.MyLeaseHouseView) mView).refreshList();
            }

            // Failure paths leave items untouched, so the previous entries are shown again.
            @Override
            public void onResultError(int code, String info) {
                ((MyLeaseContract.MyLeaseHouseView) mView).refreshList();
            }

            @Override
            public void onMessageResult(String msg) {
                ((MyLeaseContract.MyLeaseHouseView) mView).refreshList();
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                ((MyLeaseContract.MyLeaseHouseView) mView).refreshList();
            }
        });
    }

    @Override
    public List<HouseListItem> getItems() {
        // The field itself, not a copy; each successful load changes what callers see.
        return items;
    }


    @Override
    public void deletePs(int index, HouseListItem item) {
        ((MyLeaseContract.MyLeaseHouseView) mView).showLoading();

        HashMap<String, String> param = new HashMap<>();
        // Only rentalId identifies the space to the server. index travels alongside it to the
        // model.
        param.put("rentalId", item.getRentalId());

        ((MyLeaseModel) mModel).deletePs(param, index, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseHouseView) mView).hideLoading();

                // Result code 0 is the only success case. Other codes only clear the loading view.
                if (response.getResultCode() == 0) {
                    // Shadows the parameter with the index read from request.getOtherData() and
                    // cast to int.
                    int index = (int) request.getOtherData();
                    ((MyLeaseContract.MyLeaseHouseView) mView).onDeleted(index);
                    // The view removes the row first, then the full reload replaces items with the
                    // server's list.
                    loadPsList();
                }

            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseHouseView) mView).hideLoading();

            }
        });
    }

    @Override
    public void offShelfPs(int index, HouseListItem item) {
        ((MyLeaseContract.MyLeaseHouseView) mView).showLoading();

        HashMap<String, String> param = new HashMap<>();
        param.put("rentalId", item.getRentalId());
        // Uses the same fixed releaseType "5" as the house off-shelf call.
        param.put("releaseType", "5");

        ((MyLeaseModel) mModel).offShelfPs(param, index, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseHouseView) mView).hideLoading();

                if (response.getResultCode() == 0) {
                    int index = (int) request.getOtherData();
                    ((MyLeaseContract.MyLeaseHouseView) mView).onOffShelf(index);
                    // Reload after the view's off-shelf update so the entry's new state comes from
                    // the server.
                    loadPsList();
                }


            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseHouseView) mView).hideLoading();

            }
        });
    }

    @Override
    public void lightPs(int index, HouseListItem item) {
        ((MyLeaseContract.MyLeaseHouseView) mView).showLoading();

        HashMap<String, String> param = new HashMap<>();
        param.put("rentalId", item.getRentalId());

        ((MyLeaseModel) mModel).lightPs(param, index, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseHouseView) mView).hideLoading();
                // On success a dialog confirms the lighting, then the list reloads. index is not
                // read back.
                if (response.getResultCode() == 0) {
                    ((MyLeaseContract.MyLeaseHouseView) mView).showMessageDialog("已为您擦亮车位，提升了排名");
                    loadPsList();
                }

            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseHouseView) mView).hideLoading();
            }
        });
    }


    @Override
    public void openEdit(int index, HouseListItem item) {
        // The action string alone selects the parking release screen. Note the id key is "id",
        // unlike "rentalId" for houses, and releaseType is added from the entry.
        Intent intent = new Intent();
        intent.setAction("com.hdwy.uhome.action.RELEASE_PS_RENT_SALE");
        intent.putExtra("id", item.getRentalId());
        intent.putExtra("type", item.getRentalType());
        intent.putExtra("releaseType", item.getReleaseType());
        ((MyLeaseContract.MyLeaseHouseView) mView).getActivity().startActivity(intent);
    }
}
