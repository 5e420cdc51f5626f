/*
 * Loads the door list for the current customer and community. If the request errors or fails, it
 * reads the locally stored list instead. Either result is reordered so that doors whose ids are
 * saved in CommonDoorPreferences come first. After a successful request the resulting id order is
 * written back, so the next load keeps it. The DoorController is created lazily on the first
 * resume, started on each resume, stopped on pause, and destroyed and released on destroy.
 */
package com.welvaza.presenter.hardware.door.doorV2.doorlist;

import androidx.lifecycle.LifecycleOwner;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.raltero.door.status.OpenStatus;
import com.welvaza.baselib.message.UpdateForbiddenMessage;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.hardware.door.Imp.DoorListModelImp;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.model.hardware.door.preferences.CommonDoorPreferences;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.hardware.access.DoorController;
import com.welvaza.presenter.hardware.access.DoorView;
import com.welvaza.presenter.hardware.status.OpenStatusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoorListPresenter extends BasePresenter implements DoorListContract.DoorListPresenterApi {

    /**
     * Refilled in place by sortDoorList; getDoorList hands out this same instance.
     */
    private ArrayList<AccessInfo> doorList = new ArrayList<>();
    /**
     * Created in onResume, so openDoor and stopHelper do nothing before the first resume.
     */
    private DoorController helper;

    @Override
    protected BaseModel createModel() {
        return createDoorListModel();
    }

    public DoorListPresenter(DoorListContract.DoorListView baseView) {
        super(baseView);
    }

    protected DoorListModelImp createDoorListModel() {
        return new DoorListModelImp();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // Built and initialised only once, so the same controller survives pause and resume
        // cycles.
        if (helper == null) {
            helper = new DoorController(((DoorListContract.DoorListView) mView).getActivity(), true, new OpenStatusListener() {
                @Override
                public void onStatusChanged(OpenStatus openStatus) {

                }
            }, (DoorView) mView);
            helper.initConnector();
        }
        // Started on every resume, including the first, right after initConnector.
        if (helper != null) {
            helper.startConnector();
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        if (helper != null) {
            helper.stopConnector();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (helper != null) {
            // Both teardown calls run, destroy first.
            helper.destroy();
            helper.releaseConnector();
        }
    }

    @Override
    public void loadDoorList() {
        ((DoorListContract.DoorListView) mView).setLoadingState(false, ResourceIds.StringIds.loading);
        Map<String, String> params = new HashMap<>();
        params.put("custId", UserInfoPreferences.getInstance().getUserInfo().custId);
        params.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
        ((DoorListModelImp) mModel).loadDoorList(params, new CollectionResultCallback<List<AccessInfo>>() {

            @Override
            public void onDataResult(List<AccessInfo> result) {
                // The list is sorted before the view refreshes and before saveDoorIds, so both see
                // the saved-first order.
                sortDoorList(result);
                ((DoorListContract.DoorListView) mView).refreshList();
                // Only this path saves ids; the local fallback sorts the list but leaves the
                // stored order as it was.
                saveDoorIds();
                ((DoorListContract.DoorListView) mView).hideLoading();
            }

            @Override
            public void onResultError(int code, String msg) {
                // Falls back to the locally stored doors.
                loadLocalDoors();
            }

            @Override
            public void onMessageResult(String message) {
                ((DoorListContract.DoorListView) mView).onRefresh();
                ((DoorListContract.DoorListView) mView).hideLoading();
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                loadLocalDoors();
            }
        });

    }

    /**
     * 加载本地门禁
     */
    private void loadLocalDoors() {
        ((DoorListModelImp) mModel).loadLocalDoorList(new CollectionResultCallback<List<AccessInfo>>() {
            // Local results are sorted the same way but are not saved back.
            @Override
            public void onDataResult(List<AccessInfo> result) {
                sortDoorList(result);
                ((DoorListContract.DoorListView) mView).refreshList();
            }

            // Errors from the local read only refresh the view; no message is shown.
            @Override
            public void onResultError(int code, String msg) {
                ((DoorListContract.DoorListView) mView).onRefresh();
            }

            // Loading is hidden here, once, rather than in each result method.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((DoorListContract.DoorListView) mView).hideLoading();
            }

            @Override
            public void onMessageResult(String message) {
                ((DoorListContract.DoorListView) mView).onRefresh();
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                ((DoorListContract.DoorListView) mView).onRefresh();
            }
        });
    }

    /**
     * 保存门禁列表，并把常用门禁排到前面
     */
    private void sortDoorList(List<AccessInfo> result) {
        // Starts from the fetched order; matching doors are then pulled out and put back at the
        // front.
        doorList.clear();
        doorList.addAll(result);
        //处理门禁数据
        ArrayList<String> sortedList = CommonDoorPreferences.getInstance().getDoorIds();
        ArrayList<AccessInfo> newDoorLIst = new ArrayList<>();
        // With no saved ids, the fetched order is kept unchanged.
        if (sortedList != null && sortedList.size() > 0) {
            // The outer loop follows the saved order, so the front block comes out in that order.
            // Example: saved ["7","3"] and fetched doors 3, 5, 7 give newDoorLIst 7, 3 with 5 left
            // over, so the final list is 7, 3, 5. Saved ids missing from the fetch are skipped.
            for (int i = 0; i < sortedList.size(); i++) {
                String id = sortedList.get(i);
                //通过门禁列表对常用门禁的部分进行重新排序
                for (int j = 0; j < doorList.size(); j++) {
                    AccessInfo info = doorList.get(j);
                    if (id.equals(info.doorId + "")) {
                        //移动到前面并删除，然后移动到列表前面
                        newDoorLIst.add(info);
                        doorList.remove(info);
                        // Removing shifts later elements left, so j is stepped back to check the
                        // element that now sits at this index.
                        j--;
                    }
                }
            }
            // Puts the matched doors back ahead of the rest.
            doorList.addAll(0, newDoorLIst);
        }
    }

    /**
     * 存储门禁的id
     */
    private void saveDoorIds() {
        // Records every id in the current order, front block included, so the next sortDoorList
        // reproduces this order.
        ArrayList<String> doorIds = new ArrayList<>();
        for (int i = 0; i < doorList.size(); i++) {
            doorIds.add(doorList.get(i).doorId + "");
        }
        CommonDoorPreferences.getInstance().putCommonDoorInfo(doorIds);
    }

    @Override
    public void saveDoorOrder() {
        // Stores doorList in its current order, including any reordering made through the instance
        // that getDoorList returns.
        CommonDoorPreferences.getInstance().updateDoorListIds(doorList);
    }

    @Override
    public void postRefreshEvent() {
        // Posted on the default EventBus; subscribers to UpdateForbiddenMessage do the refresh.
        org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateForbiddenMessage());
    }

    @Override
    public ArrayList<AccessInfo> getDoorList() {
        if (doorList == null) {
            doorList = new ArrayList<>();
        }
        return doorList;
    }

    @Override
    public void openDoor(Object event) {
        if (helper != null) {
            // Null events and events of any other type are dropped without notice.
            if (event != null && event instanceof AccessInfo) {
                helper.openDoor(event);
            }
        }
    }

    @Override
    public void stopHelper() {
        if (helper != null) {
            helper.stopConnector();
        }
    }
}
