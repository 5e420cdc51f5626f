/*
 * Holds the user's rental house list for its fragment and runs actions on single entries. Each
 * resume calls loadHouses, which shows the loading view, fetches the list through MyLeaseModel and
 * replaces items with the result; the view reads that same list through getItems. deleteHouse,
 * offShelfHouse and lightHouse each send the entry's rentalId and hide the loading view when the
 * reply comes. On result code 0 they notify the view and reload the whole list. openEdit starts
 * the release screen by intent action for the chosen entry.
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
 * 出租房屋管理列表
 */
public class MyLeaseHouseFragmentPresenter extends BasePresenter implements MyLeaseContract.IMyLeaseHouseFragmentPresenter {
    /**
     * 出租房屋列表
     */
    private List<HouseListItem> items = new ArrayList<>();

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected MyLeaseModel newModel() {
        return new MyLeaseModel();
    }

    public MyLeaseHouseFragmentPresenter(MyLeaseContract.MyLeaseHouseView baseView) {
        super(baseView);
    }

    @Override
    public void onResume(LifecycleOwner owner) {

        loadHouses();
    }

    /**
     * The loading view is hidden only in onBeforeResult, while the outcome callbacks just redraw
     * the list.
     */
    private void loadHouses() {
        ((MyLeaseContract.MyLeaseHouseView) mView).setLoadingText(true, "加载中");
        ((MyLeaseContract.MyLeaseHouseView) mView).showLoading();

        ((MyLeaseModel) mModel).getMyHouseRentList(new CollectionResultCallback<List<HouseListItem>>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseHouseView) mView).hideLoading();
            }

            @Override
            public void onDataResult(List<HouseListItem> result) {
                // Clearing and then adding replaces the contents in place instead of assigning a
                // new list, so the reference already returned by getItems stays current.
                items.clear();
                items.addAll(result);
                ((MyLeaseContract.MyLeaseHouseView) mView).refreshList();
            }

            // On an error, message or failed request, the previous items are kept and redrawn
            // unchanged.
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
        // Returns the field itself, so its contents change whenever a load delivers data.
        return items;
    }


    @Override
    public void deleteHouse(int index, HouseListItem item) {
        ((MyLeaseContract.MyLeaseHouseView) mView).showLoading();

        HashMap<String, String> param = new HashMap<>();
        // The entry is identified by rentalId alone. index goes to the model separately and comes
        // back with the reply.
        param.put("rentalId", item.getRentalId());

        ((MyLeaseModel) mModel).deleteHouse(param, index, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseHouseView) mView).hideLoading();

                // Only result code 0 counts as success. Any other code just hides the loading view
                // and leaves the list as it was.
                if (response.getResultCode() == 0) {
                    // This local index shadows the parameter. It is read from
                    // request.getOtherData() and cast to int.
                    int index = (int) request.getOtherData();
                    ((MyLeaseContract.MyLeaseHouseView) mView).onDeleted(index);
                    // Reloading after the view drops the row makes the list match the server
                    // again. loadHouses shows the loading view once more.
                    loadHouses();
                }

            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseHouseView) mView).hideLoading();
            }
        });
    }

    @Override
    public void offShelfHouse(int index, HouseListItem item) {
        ((MyLeaseContract.MyLeaseHouseView) mView).showLoading();

        HashMap<String, String> param = new HashMap<>();
        param.put("rentalId", item.getRentalId());
        // Off-shelf sends a fixed releaseType "5" along with the rentalId.
        param.put("releaseType", "5");


        ((MyLeaseModel) mModel).offShelfHouse(param, index, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseHouseView) mView).hideLoading();

                if (response.getResultCode() == 0) {
                    // As in deleteHouse, the row index comes back from the request rather than
                    // from the parameter.
                    int index = (int) request.getOtherData();
                    ((MyLeaseContract.MyLeaseHouseView) mView).onOffShelf(index);
                    loadHouses();
                }


            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseHouseView) mView).hideLoading();

            }
        });
    }

    @Override
    public void lightHouse(int index, HouseListItem item) {
        ((MyLeaseContract.MyLeaseHouseView) mView).showLoading();

        HashMap<String, String> param = new HashMap<>();
        param.put("rentalId", item.getRentalId());

        ((MyLeaseModel) mModel).lightHouse(param, index, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseHouseView) mView).hideLoading();
                // index is passed to the model but not read back here. Success shows a dialog and
                // then reloads.
                if (response.getResultCode() == 0) {
                    ((MyLeaseContract.MyLeaseHouseView) mView).showMessageDialog("已为您擦亮房源，提升了排名");
                    loadHouses();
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
        // The edit screen is reached by this action string, with the entry's rentalId and rental
        // type as extras. index plays no part.
        Intent intent = new Intent("com.hdwy.uhome.action.RELEASE_HOUSE_RENT_SALE");
        intent.putExtra("rentalId", item.getRentalId());
        intent.putExtra("type", item.getRentalType());
        ((MyLeaseContract.MyLeaseHouseView) mView).getActivity().startActivity(intent);
    }
}
