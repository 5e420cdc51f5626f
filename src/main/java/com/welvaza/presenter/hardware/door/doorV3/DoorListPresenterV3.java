/*
 * Drives the V3 door list. It fetches doors from the server and falls back to a locally stored
 * list on failure. The list is reordered by saved ids, and doors with doorType 3 and deviceType
 * "8" are split into a common list whose first entry is used to request a QR code. A
 * DoorController is built on the first resume; its connector starts on each resume and stops on
 * each pause. Opening and resetting doors go through the controller and do nothing until it
 * exists.
 */
package com.welvaza.presenter.hardware.door.doorV3;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.raltero.door.status.OpenStatus;
import com.welvaza.baselib.message.UpdateForbiddenMessage;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.hardware.door.Imp.DoorListModelImp;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.model.hardware.door.preferences.CommonDoorPreferences;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.hardware.access.DoorController;
import com.welvaza.presenter.hardware.access.DoorView;
import com.welvaza.presenter.hardware.status.OpenStatusListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoorListPresenterV3 extends BasePresenter implements DoorListContractV3.DoorListPresenterApi {
    /**
     * Holds the ordinary doors: saved-order doors first, then the rest in load order, with the
     * type 3 / "8" doors removed. It is refilled in place, so the list returned by getDoorList
     * stays current.
     */
    private ArrayList<AccessInfo> doorList = new ArrayList<>();
    /**
     * Holds the doors moved out by splitDoorList. Its first entry is the device used by
     * requestQrCode.
     */
    private ArrayList<AccessInfo> commonDoorList = new ArrayList<>();
    /**
     * Stays null until the first onResume. Every method that uses it checks for null first.
     */
    private DoorController doorController;

    public DoorListPresenterV3(DoorListContractV3.DoorListView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createDoorListModel();
    }

    /**
     * mModel is cast to DoorListModelImp throughout, so an override of this factory must return
     * that type or a subclass.
     */
    protected DoorListModelImp createDoorListModel() {
        return new DoorListModelImp();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // The controller is created on the first resume, bound to the current activity and to the
        // view as a DoorView. Status changes are ignored.
        if (doorController == null) {
            doorController = new DoorController(((DoorListContractV3.DoorListView) mView).getActivity(), true, new OpenStatusListener() {
                @Override
                public void onStatusChanged(OpenStatus status) {

                }
            }, (DoorView)mView);
            // initConnector runs once, when the controller is created. startConnector runs on
            // every resume and is undone by stopConnector in onPause.
            doorController.initConnector();
        }
        if (doorController != null) {
            doorController.startConnector();
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        if (doorController != null) {
            doorController.stopConnector();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (doorController != null) {
            doorController.destroy();
            doorController.releaseConnector();
        }
    }

    @Override
    public void loadDoors() {
        ((DoorListContractV3.DoorListView) mView).setLoadingState(false, ResourceIds.StringIds.loading);
        Map<String, String> params = new HashMap<>();
        params.put("custId", UserInfoPreferences.getInstance().getUserInfo().custId);
        params.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
        ((DoorListModelImp) mModel).loadDoorList(params,
                new CollectionResultCallback<List<AccessInfo>>() {
                    @Override
                    public void onDataResult(List<AccessInfo> accessInfos) {
                        ((DoorListContractV3.DoorListView) mView).hideLoading();
                        // The split happens before saving, so the stored ids cover doorList only
                        // after the type 3 / "8" doors have moved out.
                        splitDoorList(accessInfos);
                        saveCommonDoorInfo();
                        ((DoorListContractV3.DoorListView) mView).refreshDoorList();
                    }

                    @Override
                    public void onResultError(int code, String message) {
                        // A server-side error and a request failure both fall back to the stored
                        // list. loadLocalDoors hides the loading state in its onBeforeResult.
                        loadLocalDoors();
                    }

                    // A message result leaves both lists unchanged and only asks the view to
                    // refresh.
                    @Override
                    public void onMessageResult(String message) {
                        ((DoorListContractV3.DoorListView) mView).onRefresh();
                        ((DoorListContractV3.DoorListView) mView).hideLoading();
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String errorMsg) {
                        loadLocalDoors();
                    }

                });
    }

    @Override
    public void requestQrCode() {
        // With no common door there is no device to ask for. Nothing is requested, and the view
        // gets no showQrCode call.
        if (commonDoorList == null || commonDoorList.size() <= 0) {
            return;
        }
        AccessInfo accessInfo = commonDoorList.get(0);
        ((DoorListContractV3.DoorListView) mView).setLoadingState(false, ResourceIds.StringIds.loading);
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        Map<String, String> params = new HashMap<>();
        params.put("deviceType", accessInfo.deviceType);
        params.put("communityId", userInfo.communityId);
        params.put("tel", userInfo.accountName);
        params.put("deviceId", accessInfo.deviceId);

        ((DoorListModelImp) mModel).loadTwoDCodeInfo(params, new CollectionResultCallback() {

            @Override
            public void onDataResult(Object data) {
                // The callback is untyped, so the payload is cast to String. A non-String payload
                // throws ClassCastException here.
                handleQrCode((String) data);
            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((DoorListContractV3.DoorListView) mView).hideLoading();
            }

            public void handleQrCode(String qrCode) {
                // Null and empty codes both become type 2 with an empty string. Only a non-empty
                // code is shown as type 1.
                if (qrCode != null && !TextUtils.isEmpty(qrCode)) {
                    ((DoorListContractV3.DoorListView) mView).showQrCode(qrCode, 1);
                } else {
                    ((DoorListContractV3.DoorListView) mView).showQrCode("", 2);
                }
            }

            @Override
            public void onMessageResult(String error) {
                ((DoorListContractV3.DoorListView) mView).showMessageDialog(error);
                ((DoorListContractV3.DoorListView) mView).showQrCode("", 2);
            }

            @Override
            public void onResultError(int code, String errorStr) {
                ((DoorListContractV3.DoorListView) mView).showMessageDialog(errorStr);
                // The error text is shown in a dialog first. Result code 2 is then reported as
                // type 3, and every other code as type 2.
                if (2 == code) {
                    ((DoorListContractV3.DoorListView) mView).showQrCode("", 3);
                } else {
                    ((DoorListContractV3.DoorListView) mView).showQrCode("", 2);
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                ((DoorListContractV3.DoorListView) mView).showQrCode("", 2);
            }
        });
    }

    private void loadLocalDoors() {
        ((DoorListModelImp) mModel).loadLocalDoorList(
                new CollectionResultCallback<List<AccessInfo>>() {
                    @Override
                    public void onDataResult(List<AccessInfo> accessInfos) {
                        // The local list is not passed to saveCommonDoorInfo, so the stored ids
                        // stay unchanged on this path.
                        splitDoorList(accessInfos);
                        ((DoorListContractV3.DoorListView) mView).refreshDoorList();
                    }

                    @Override
                    public void onResultError(int code, String message) {
                        ((DoorListContractV3.DoorListView) mView).onRefresh();
                    }

                    @Override
                    public void onMessageResult(String message) {
                        ((DoorListContractV3.DoorListView) mView).onRefresh();
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String errorMsg) {
                        ((DoorListContractV3.DoorListView) mView).onRefresh();
                    }

                    @Override
                    public void onBeforeResult(IRequest request, IResponse response) {
                        ((DoorListContractV3.DoorListView) mView).hideLoading();
                    }
                });
    }

    /**
     * Rebuilds both lists in two passes. First, doors whose id is saved are pulled out in saved-id
     * order and placed at the front, and the rest keep load order: loaded [1,2,3,4] with saved
     * ["3","1"] gives [3,1,2,4]. Second, doors with doorType 3 and deviceType "8" move in order to
     * commonDoorList: if door 1 is such a door, doorList becomes [3,2,4] and commonDoorList
     * becomes [1].
     */
    private void splitDoorList(List<AccessInfo> accessInfos) {
        doorList.clear();
        commonDoorList.clear();
        doorList.addAll(accessInfos);
        ArrayList<String> commonDoorIds = CommonDoorPreferences.getInstance().getDoorIds();
        ArrayList<AccessInfo> temps = new ArrayList<>();
        if (commonDoorIds != null && commonDoorIds.size() > 0) {
            for (int i = 0; i < commonDoorIds.size(); i++) {
                String commonDoor = commonDoorIds.get(i);
                for (int j = 0; j < doorList.size(); j++) {
                    AccessInfo temp = doorList.get(j);
                    if (commonDoor.equals("" + temp.doorId)) {
                        temps.add(temp);
                        // Removing a door shifts the next door down into index j, so j is stepped
                        // back to check that index again.
                        doorList.remove(temp);
                        j--;
                    }
                }
            }

            doorList.addAll(0, temps);
        }

        if (doorList != null && doorList.size() > 0) {
            for (int i = 0; i < doorList.size(); i++) {
                AccessInfo temp = doorList.get(i);
                // doorType is compared as text via String.valueOf. A null deviceType does not
                // match "8".
                if ("3".equals(String.valueOf(temp.doorType)) && "8".equals(temp.deviceType)) {
                    commonDoorList.add(temp);
                    doorList.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Stores the doorId of each door left in doorList, in its current order: [3,2,4] becomes
     * ["3","2","4"]. Doors in commonDoorList are left out.
     */
    private void saveCommonDoorInfo() {
        ArrayList<String> tempDoorId = new ArrayList<>();
        for (int i = 0; i < doorList.size(); i++) {
            tempDoorId.add(doorList.get(i).doorId + "");
        }
        CommonDoorPreferences.getInstance().putCommonDoorInfo(tempDoorId);
    }

    @Override
    public void saveDoorOrder() {
        // The live doorList is passed, so any reordering made through the list returned by
        // getDoorList is what gets stored.
        CommonDoorPreferences.getInstance().updateDoorListIds(doorList);
    }

    @Override
    public void postUpdateForbidden() {
        EventBus.getDefault().post(new UpdateForbiddenMessage());
    }

    @Override
    public ArrayList<AccessInfo> getDoorList() {
        if (doorList == null) doorList = new ArrayList<>();
        return doorList;
    }

    @Override
    public ArrayList<AccessInfo> getCommonDoorList() {
        return commonDoorList;
    }

    @Override
    public void openDoor(Object doorInfo) {
        // The instanceof test also rejects null. Before the first onResume, or for an argument
        // that is not an AccessInfo, the call does nothing.
        if (doorController != null && doorInfo != null && doorInfo instanceof AccessInfo) {
            doorController.openDoor(doorInfo);
        }
    }

    @Override
    public void resetDoorController() {
        if(doorController != null) {
            // Only the connector is cancelled. The controller object is kept, and the next
            // onResume starts its connector again.
            doorController.cancelConnector();
        }
    }
}
