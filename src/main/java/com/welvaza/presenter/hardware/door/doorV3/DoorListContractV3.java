/*
 * Declares the V3 door list contract. The presenter loads and orders doors, keeps a separate
 * common list, requests a QR code, posts an update event, and opens doors or resets the door
 * controller. The view extends DoorView and supplies callbacks with empty bodies.
 */
package com.welvaza.presenter.hardware.door.doorV3;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.presenter.hardware.access.DoorView;

import java.util.ArrayList;

public interface DoorListContractV3 {
    interface DoorListPresenterApi extends IBasePresenter {
        /**
         * 加载二维码
         */
        void requestQrCode();

        /**
         * 获取门禁列表
         */
        void loadDoors();

        /**
         * 保存门禁顺序
         */
        void saveDoorOrder();

        /**
         * 发送门禁更新事件
         */
        void postUpdateForbidden();

        /**
         * 获取门禁列表
         */
        ArrayList<AccessInfo> getDoorList();

        /**
         * 获取常用(公共)门禁列表
         */
        ArrayList<AccessInfo> getCommonDoorList();

        /**
         * 开启门禁
         */
        void openDoor(Object object);

        /**
         * 重置门禁
         */
        void resetDoorController();
    }

    /**
     * Every callback here has an empty body, so a concrete screen overrides only the ones it uses.
     * The presenter calls showQrCode with type 1 and a non-empty code, or with type 2 or 3 and an
     * empty string; type 3 comes only from result code 2.
     */
    abstract class DoorListView extends DoorView {

        public DoorListView(BaseView baseView) {
            super(baseView);
        }

        /**
         * @param qrCode 二维码
         * @param type   1 获取成功，2、3 获取失败
         */
        public void showQrCode(String qrCode, int type) {
        }

        /**
         * 刷新门禁列表
         */
        public void refreshDoorList() {
        }

        @Override
        public void showMessage(String message) {
        }

        @Override
        public void showDialog(String title, String message) {
        }

        @Override
        public void setButtonEnabled(String buttonName, boolean enable) {
        }

        @Override
        public void onConnected() {

        }

        @Override
        public void onOpenSuccess() {
        }

        @Override
        public void showDoorError(String doorId, String message) {

        }

        @Override
        public void hideProgress() {

        }
    }
}
