/*
 * Shows the doors whose ids are stored as common doors in CommonDoorPreferences. Their details are
 * read from the local AccessDbHelper database into doorList, and then the view is asked to
 * refresh. Opening goes through a DoorController that is created and initialised on the first
 * resume, started on every resume, stopped on pause, and destroyed and released on destroy.
 * loadDoorList sends the customer and community ids to NewCommonDoorDialogModelImp. Of the methods
 * here, only loadCommonDoors changes doorList.
 */
package com.welvaza.presenter.hardware.door.doorV2.doorlist;

import androidx.lifecycle.LifecycleOwner;

import com.raltero.door.status.OpenStatus;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.hardware.door.Imp.NewCommonDoorDialogModelImp;
import com.welvaza.model.hardware.door.db.AccessDbHelper;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.model.hardware.door.preferences.CommonDoorPreferences;
import com.welvaza.presenter.hardware.access.DoorController;
import com.welvaza.presenter.hardware.access.DoorView;
import com.welvaza.presenter.hardware.status.OpenStatusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCommonDoorListPresenter extends BasePresenter implements NewCommonDoorListContract.CommonDoorListPresenterApi {

    /**
     * Refilled in place by loadCommonDoors; getDoorList returns this same instance.
     */
    private List<AccessInfo> doorList = new ArrayList<>();
    private DoorController helper;

    @Override
    protected BaseModel createModel() {
        return createDialogModel();
    }

    public NewCommonDoorListPresenter(NewCommonDoorListContract.CommonDoorListView view) {
        super(view);
    }

    protected NewCommonDoorDialogModelImp createDialogModel() {
        return new NewCommonDoorDialogModelImp();
    }

    /**
     * The controller is created and initialised on the first resume before its own resume callback
     * runs.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        if (helper == null) {
            helper = new DoorController(((NewCommonDoorListContract.CommonDoorListView) mView).getActivity(), true, new OpenStatusListener() {
                @Override
                public void onStatusChanged(OpenStatus openStatus) {

                }
            }, (DoorView) mView);
            helper.initConnector();
        }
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
            helper.destroy();
            helper.releaseConnector();
        }
    }

    @Override
    public List<AccessInfo> getDoorList() {
        return doorList;
    }

    /**
     * 重新加载常用门禁
     */
    @Override
    public void loadCommonDoors() {
        // This local variable hides the controller field of the same name, so the DoorController
        // is not touched here.
        AccessDbHelper helper = AccessDbHelper.getInstance();
        ArrayList<String> openIds = CommonDoorPreferences.getInstance().getCommonDoorIds();
        // Cleared before the query runs, so if the query throws, the list is left empty.
        doorList.clear();
        doorList.addAll(helper.queryAccessByIds(openIds));
        //通知刷新
        ((NewCommonDoorListContract.CommonDoorListView) mView).refreshList();
    }

    @Override
    public void stopHelper() {
        if (helper != null) {
            helper.stopConnector();
        }
    }

    @Override
    public void openDoor(Object event) {
        if (helper != null) {
            // Null events and events other than AccessInfo are dropped, as are all events before
            // the first resume.
            if (event != null && event instanceof AccessInfo) {
                helper.openDoor(event);
            }
        }
    }

    @Override
    public void loadDoorList() {
        // Same pair of parameters as the door list presenters, taken from the stored user info.
        Map<String, String> params = new HashMap<>();
        params.put("custId", UserInfoPreferences.getInstance().getUserInfo().custId);
        params.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
        ((NewCommonDoorDialogModelImp) mModel).loadDoorList(params, new ResultCallback() {

            @Override
            public void onDataResult(Object result, String status) {
            }

            @Override
            public void onResultError(int code, String msg) {

            }

            @Override
            public void onRequestFailed(int code, String msg) {

            }
        });
    }
}
