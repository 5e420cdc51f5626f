/*
 * Loads the door list for the current customer and community through DoorListModelImp, and reads
 * the locally stored list instead when the request returns an error or fails. Either way the
 * result is copied into accessList and passed to the view. A DoorController built by initHelper
 * does the actual opening. It is started on resume, stopped on pause or stopHelper, and destroyed
 * with the lifecycle. Every controller call checks for null, so openDoor and the lifecycle hooks
 * do nothing until initHelper has run.
 */
package com.welvaza.presenter.hardware.door.doorV1.basiccontrol;

import androidx.lifecycle.LifecycleOwner;

import com.raltero.door.status.OpenStatus;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.hardware.door.Imp.DoorListModelImp;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.hardware.access.DoorController;
import com.welvaza.presenter.hardware.access.DoorView;
import com.welvaza.presenter.hardware.status.OpenStatusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OldDoorListPresenter extends BasePresenter implements OldDoorListContract.OldDoorListPresenterApi {

    /**
     * Shared by both load paths and cleared and refilled in place, so getDoorList and showDoorList
     * hand out one list instance throughout.
     */
    private ArrayList<AccessInfo> accessList = new ArrayList<>();
    /**
     * Null until initHelper runs.
     */
    private DoorController doorHelper;

    @Override
    protected BaseModel createModel() {
        return createDoorListModel();
    }

    public OldDoorListPresenter(OldDoorListContract.OldDoorListView view) {
        super(view);
    }

    /**
     * Protected factory behind createModel, so a subclass can supply its own DoorListModelImp;
     * both load methods cast mModel to this type.
     */
    protected DoorListModelImp createDoorListModel() {
        return new DoorListModelImp();
    }

    @Override
    public void loadDoorList() {
        ((OldDoorListContract.OldDoorListView) mView).setLoadingState(true, ResourceIds.StringIds.loading);
        // Both ids come from the stored user info, so the request is scoped to that customer and
        // community.
        Map<String, String> params = new HashMap<>();
        params.put("custId", UserInfoPreferences.getInstance().getUserInfo().custId);
        params.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
        ((DoorListModelImp) mModel).loadDoorList(params, new CollectionResultCallback<List<AccessInfo>>() {

            @Override
            public void onDataResult(List<AccessInfo> result) {
                // Replace rather than append, so a reload does not list the same doors twice.
                accessList.clear();
                accessList.addAll(result);
                ((OldDoorListContract.OldDoorListView) mView).showDoorList(accessList);
                ((OldDoorListContract.OldDoorListView) mView).onSwipeBack();
                ((OldDoorListContract.OldDoorListView) mView).hideLoading();
            }

            @Override
            public void onResultError(int code, String msg) {
                // An error result falls back to the stored list instead of showing the message, so
                // the screen can still show doors.
                loadLocalDoorList();
            }

            @Override
            public void onMessageResult(String message) {
                ((OldDoorListContract.OldDoorListView) mView).onRefresh();
                ((OldDoorListContract.OldDoorListView) mView).hideLoading();
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                // A failed request takes the same fallback as an error result.
                loadLocalDoorList();
            }
        });
    }

    /**
     * Reads the list kept by the model without a request. Errors show the message in a dialog and
     * refresh the view. Loading is hidden as soon as the read has been started, not from inside
     * the callback.
     */
    @Override
    public void loadLocalDoorList() {
        ((DoorListModelImp) mModel).loadLocalDoorList(new CollectionResultCallback<List<AccessInfo>>() {
            @Override
            public void onDataResult(List<AccessInfo> result) {
                accessList.clear();
                accessList.addAll(result);
                ((OldDoorListContract.OldDoorListView) mView).showDoorList(accessList);
                ((OldDoorListContract.OldDoorListView) mView).onSwipeBack();
            }

            @Override
            public void onResultError(int code, String msg) {
                ((OldDoorListContract.OldDoorListView) mView).showMessageDialog(msg);
                ((OldDoorListContract.OldDoorListView) mView).onRefresh();
            }

            @Override
            public void onMessageResult(String message) {
                ((OldDoorListContract.OldDoorListView) mView).onRefresh();
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                ((OldDoorListContract.OldDoorListView) mView).showMessageDialog(msg);
                ((OldDoorListContract.OldDoorListView) mView).onRefresh();
            }
        });
        ((OldDoorListContract.OldDoorListView) mView).hideLoading();
    }

    @Override
    public void initHelper() {
        // The controller receives the view's activity, the flag true, a listener that ignores
        // status changes, and the view cast to DoorView for its callbacks.
        doorHelper = new DoorController(((OldDoorListContract.OldDoorListView) mView).getActivity(),
                true,
                new OpenStatusListener() {
                    @Override
                    public void onStatusChanged(OpenStatus openStatus) {
                    }
                },
                (DoorView) mView
        );
        // onResume only calls startConnector on a controller that already exists, so if initHelper
        // runs after the screen has resumed, the connector is not started until the next resume.
        doorHelper.initConnector();
    }

    @Override
    public void openDoor(AccessInfo event) {
        // Calls made before initHelper are dropped without notice.
        if (doorHelper != null) {
            doorHelper.openDoor(event);
        }
    }

    @Override
    public void stopHelper() {
        if (doorHelper != null) {
            doorHelper.stopConnector();
        }
    }

    @Override
    public ArrayList<AccessInfo> getDoorList() {
        // Returns the live list, not a copy, so callers see later reloads.
        return accessList;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // Restarts the connector each time the screen comes back to the foreground.
        if (doorHelper != null) {
            doorHelper.startConnector();
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        // Stops the connector while the screen is paused; the next onResume starts it again.
        if (doorHelper != null) {
            doorHelper.stopConnector();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (doorHelper != null) {
            doorHelper.destroy();
        }
    }
}
