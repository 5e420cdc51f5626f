/*
 * Declares what a basic door list screen needs: presenter operations to load, open and keep the
 * door list, and a view base on top of DoorView.
 */
package com.welvaza.presenter.hardware.door.doorV1.basiccontrol;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.presenter.hardware.access.DoorView;

import java.util.ArrayList;

public interface OldDoorListContract {

    interface OldDoorListPresenterApi extends IBasePresenter {

        void loadDoorList();

        void loadLocalDoorList();

        void initHelper();

        void openDoor(AccessInfo info);

        ArrayList<AccessInfo> getDoorList();

        void stopHelper();
    }

    abstract class OldDoorListView extends DoorView {

        public OldDoorListView(BaseView baseView) {
            super(baseView);
        }

        /**
         * Empty by default, so a subclass overrides it only if it renders the list the presenter
         * passes in.
         */
        public void showDoorList(ArrayList<AccessInfo> list) {

        }
    }
}
