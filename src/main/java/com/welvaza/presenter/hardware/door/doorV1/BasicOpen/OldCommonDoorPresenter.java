/*
 * Drives the common-door screen. loadCommonDoors reads the saved common-door ids from
 * CommonDoorPreferences, fetches their records through AccessDbHelper and refills one list that
 * getAccessList hands out. startOpener builds a DoorController tied to the view's activity and
 * forwards each open status to the view. openDoor and the resume, pause and destroy hooks act on
 * that controller only after startOpener has run, and before that they do nothing.
 */
package com.welvaza.presenter.hardware.door.doorV1.BasicOpen;

import androidx.lifecycle.LifecycleOwner;

import com.raltero.door.status.OpenStatus;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.model.hardware.door.Imp.DoorListModelImp;
import com.welvaza.model.hardware.door.db.AccessDbHelper;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.model.hardware.door.preferences.CommonDoorPreferences;
import com.welvaza.presenter.hardware.access.DoorController;
import com.welvaza.presenter.hardware.access.DoorView;
import com.welvaza.presenter.hardware.status.OpenStatusListener;

import java.util.ArrayList;

/**
 * 常用门禁列表与开门的 Presenter
 */
public class OldCommonDoorPresenter extends BasePresenter implements OldCommonDoorContract.OldCommonDoorPresenterApi {
    private DoorController doorOpener;
    /**
     * getAccessList returns this same instance and reloads refill it in place, so a caller holding
     * it sees each reload.
     */
    private ArrayList<AccessInfo> accessList = new ArrayList<>();

    @Override
    protected BaseModel createModel() {
        return createDoorListModel();
    }

    public OldCommonDoorPresenter(OldCommonDoorContract.OldCommonDoorView view) {
        super(view);
    }

    @Override
    public void startOpener() {
        // Casting mView relies on the constructor having been given an OldCommonDoorView.
        doorOpener = new DoorController(((OldCommonDoorContract.OldCommonDoorView) mView).getActivity(), true, new OpenStatusListener() {
            @Override
            public void onStatusChanged(OpenStatus openStatus) {
                ((OldCommonDoorContract.OldCommonDoorView) mView).onOpenStatus(openStatus);
            }
        }, (DoorView) mView);
        // initConnector runs once here, while startConnector and stopConnector then follow
        // onResume and onPause.
        doorOpener.initConnector();
    }

    @Override
    public void openDoor(AccessInfo item) {
        if(doorOpener != null){
            doorOpener.openDoor(item);
        }
    }

    @Override
    public ArrayList<AccessInfo> getAccessList() {
        return accessList;
    }

    @Override
    public void loadCommonDoors() {
        AccessDbHelper dbHelper = AccessDbHelper.getInstance();
        ArrayList<String> commonDoorIds = CommonDoorPreferences.getInstance().getCommonDoorIds();
        // Clearing before addAll makes a reload replace the list instead of appending, so repeated
        // calls leave no duplicates.
        accessList.clear();
        accessList.addAll(dbHelper.queryAccessByIds(commonDoorIds));
    }


    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        if(doorOpener != null){
            doorOpener.startConnector();
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        if(doorOpener != null){
            doorOpener.stopConnector();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if(doorOpener != null){
            doorOpener.destroy();
        }
    }

    /**
     * Protected so a subclass can supply another model; createModel delegates here.
     */
    protected DoorListModelImp createDoorListModel() {
        return new DoorListModelImp();
    }

}
