/*
 * Declares the contract between the common-door presenter and its view: the presenter starts a
 * door connector, loads the common-door list and opens a chosen door, while the view, built on
 * DoorView around a BaseView, receives open-status updates.
 */
package com.welvaza.presenter.hardware.door.doorV1.BasicOpen;

import com.raltero.door.status.OpenStatus;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.presenter.hardware.access.DoorView;

import java.util.ArrayList;

/**
 * 这是一个基础开门组件
 */
public interface OldCommonDoorContract {

    interface OldCommonDoorPresenterApi extends IBasePresenter {

        public void startOpener();

        public void openDoor(AccessInfo item);

        public void loadCommonDoors();

        public ArrayList<AccessInfo> getAccessList();


    }

    abstract class OldCommonDoorView extends DoorView {
        public OldCommonDoorView(BaseView baseView) {
            super(baseView);
        }

        /**
         * Does nothing by default; the presenter forwards every status from its door controller
         * here.
         */
        public void onOpenStatus(OpenStatus openStatus) {

        }
    }
}
