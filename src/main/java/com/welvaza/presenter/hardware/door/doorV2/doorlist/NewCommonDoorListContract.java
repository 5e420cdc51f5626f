/*
 * Declares what the common doors list needs: presenter operations to reload common doors, fetch
 * the full list and open a door, and a view base that adds a refreshList hook to DoorView.
 */
package com.welvaza.presenter.hardware.door.doorV2.doorlist;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.presenter.hardware.access.DoorView;

import java.util.List;

public class NewCommonDoorListContract {

    public interface CommonDoorListPresenterApi extends IBasePresenter {

        List<AccessInfo> getDoorList();

        void openDoor(Object event);

        void stopHelper();

        void loadCommonDoors();

        void loadDoorList();

    }

    public abstract static class CommonDoorListView extends DoorView {

        public CommonDoorListView(BaseView baseView) {
            super(baseView);
        }

        /**
         * Does nothing unless a subclass overrides it.
         */
        public void refreshList() {

        }
    }
}
