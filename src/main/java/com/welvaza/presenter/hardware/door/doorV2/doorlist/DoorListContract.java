/*
 * Defines the presenter operations for the reorderable door list: load, open, save order and
 * broadcast a refresh. It also defines a view base whose DoorView callbacks are all empty, so a
 * screen overrides only the events it reacts to.
 */
package com.welvaza.presenter.hardware.door.doorV2.doorlist;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.presenter.hardware.access.DoorView;

import java.util.ArrayList;

public interface DoorListContract {

    interface DoorListPresenterApi extends IBasePresenter {

        void loadDoorList();

        ArrayList<AccessInfo> getDoorList();

        void openDoor(Object event);

        void saveDoorOrder();

        void postRefreshEvent();

        void stopHelper();
    }

    abstract class DoorListView extends DoorView {

        public DoorListView(BaseView baseView) {
            super(baseView);
        }

        /**
         * Takes no data; the view reads the updated list through the presenter's getDoorList.
         */
        public void refreshList() {

        }

        @Override
        public void onConnected() {

        }

        @Override
        public void showMessage(String message) {

        }

        @Override
        public void showDialog(String title, String msg) {

        }

        @Override
        public void setButtonEnabled(String door, boolean enabled) {

        }

        @Override
        public void showDoorError(String tips, String msg) {

        }

        @Override
        public void onOpenSuccess() {

        }

        @Override
        public void hideProgress() {

        }

    }
}
