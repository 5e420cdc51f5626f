/*
 * Loads the door list from the server, or from local storage when the request fails, and rebuilds
 * the common-door subset from ids stored in CommonDoorPreferences. Every successful load replaces
 * doorList and then rebuilds commonDoorList from it. Adding or removing a common door edits
 * commonDoorList, asks the view to redraw it and writes the list back to the preferences.
 */
package com.welvaza.presenter.hardware.door.doorV2.doorset;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.hardware.door.Imp.DoorListModelImp;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.model.hardware.door.preferences.CommonDoorPreferences;
import com.welvaza.presenter.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonDoorSetPresenter extends BasePresenter implements CommonDoorSetContract.CommonDoorSetPresenterApi {
    /**
     * Holds all doors from the latest load. It is cleared and refilled in place, so the list
     * returned by getDoors stays the same instance.
     */
    private ArrayList<AccessInfo> doorList = new ArrayList<>();
    /**
     * Holds the common doors in stored-id order. updateCommonDoors rebuilds it, and each add or
     * remove saves it back.
     */
    private ArrayList<AccessInfo> commonDoorList = new ArrayList<>();

    public CommonDoorSetPresenter(CommonDoorSetContract.CommonDoorSetView view) {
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
    public void loadDoors() {
        ((CommonDoorSetContract.CommonDoorSetView) mView).setLoadingState(false, ResourceIds.StringIds.loading);
        Map<String, String> params = new HashMap<>();
        params.put("custId", UserInfoPreferences.getInstance().getUserInfo().custId);
        params.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
        ((DoorListModelImp) mModel).loadDoorList(params,
                new CollectionResultCallback<List<AccessInfo>>(){
                    @Override
                    public void onDataResult(List<AccessInfo> accessInfos) {
                        // Remote data replaces the full list, and the common list is rebuilt
                        // against it before the view redraws.
                        doorList.clear();
                        doorList.addAll(accessInfos);
                        updateCommonDoors();
                        ((CommonDoorSetContract.CommonDoorSetView)mView).refreshDoorList();
                        ((CommonDoorSetContract.CommonDoorSetView) mView).hideLoading();
                    }

                    @Override
                    public void onResultError(int code, String message) {
                        // A server-side error and a request failure both fall back to the locally
                        // stored list.
                        loadLocalDoorList();
                    }

                    // A message result only hides the loading state; both lists keep their
                    // previous contents.
                    @Override
                    public void onMessageResult(String message) {
                        ((CommonDoorSetContract.CommonDoorSetView)mView).hideLoading();
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String errorMsg) {
                        loadLocalDoorList();
                    }
                });
    }

    private void loadLocalDoorList() {
        ((DoorListModelImp) mModel).loadLocalDoorList(
                new CollectionResultCallback<List<AccessInfo>>(){
                    @Override
                    public void onDataResult(List<AccessInfo> accessInfos) {
                        doorList.clear();
                        doorList.addAll(accessInfos);
                        // This repeats the rebuild from the remote path. On this path the loading
                        // state is hidden in onBeforeResult instead.
                        updateCommonDoors();
                        ((CommonDoorSetContract.CommonDoorSetView)mView).refreshDoorList();
                    }

                    @Override
                    public void onResultError(int code, String message) {
                        ((CommonDoorSetContract.CommonDoorSetView)mView).onRefresh();
                    }

                    @Override
                    public void onMessageResult(String message) {
                        ((CommonDoorSetContract.CommonDoorSetView)mView).onRefresh();
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String errorMsg) {
                        ((CommonDoorSetContract.CommonDoorSetView)mView).onRefresh();
                    }

                    @Override
                    public void onBeforeResult(IRequest request, IResponse response) {
                        ((CommonDoorSetContract.CommonDoorSetView)mView).hideLoading();
                    }
                });
    }

    /**
     * 获取常用门禁
     */
    @Override
    public ArrayList<AccessInfo>  getCommonDoors(){

        return commonDoorList;
    }

    /**
     * 获取门禁列表
     */
    @Override
    public ArrayList<AccessInfo> getDoors() {
        return doorList;
    }

    /**
     * 更新常用门禁列表
     */
    public void updateCommonDoors() {
        // 获取存储在本地的常用门禁列表
        ArrayList<String> commonDoorIds = CommonDoorPreferences.getInstance().getCommonDoorIds();
        commonDoorList.clear();
        // Each stored id, in stored order, appends every door in doorList whose id text matches
        // it. Stored ["7","3"] against doors [3,5,7] gives [door 7, door 3]. Ids with no matching
        // door are dropped, and an empty id list leaves the common list empty.
        if (commonDoorIds.size()!=0) {
            for (String commonDoorId : commonDoorIds) {
                for (int i = 0; i < doorList.size(); i++) {
                    AccessInfo temp = doorList.get(i);
                    if (commonDoorId.equals("" + temp.doorId)) {
                        commonDoorList.add(temp);
                    }
                }
            }
        }
    }

    /**
     * 删除常用门禁并存储到本地
     */
    @Override
    public void removeCommonDoor(int index) {

        // remove(Object) drops the first entry equal to the one at index. An index outside the
        // list throws IndexOutOfBoundsException.
        commonDoorList.remove(commonDoorList.get(index));
        ((CommonDoorSetContract.CommonDoorSetView) mView).refreshCommonDoorList();
        saveCommonDoors();
    }

    /**
     * 添加常用门禁并存储到本地
     */
    @Override
    public void addCommonDoor(int index) {
        // The index refers to doorList, not the common list. The door is appended without checking
        // for an existing entry, so the same door can be added twice.
        commonDoorList.add(doorList.get(index));
        ((CommonDoorSetContract.CommonDoorSetView) mView).refreshCommonDoorList();
        saveCommonDoors();
    }

    /**
     * 更改常用门禁后存储到本地sp文件里
     */
    private void saveCommonDoors() {
        ArrayList<AccessInfo> tempList = commonDoorList;
        ArrayList<String> temp = new ArrayList<>();
        for (int i = 0; i < tempList.size(); i++) {
            // Each entry has the form "doorId,name", so door 12 named Gate gives "12,Gate".
            // Entries keep commonDoorList order.
            temp.add(tempList.get(i).doorId +","+tempList.get(i).name);
        }
        CommonDoorPreferences.getInstance().putCommonDoorInfo(temp);
    }
}
