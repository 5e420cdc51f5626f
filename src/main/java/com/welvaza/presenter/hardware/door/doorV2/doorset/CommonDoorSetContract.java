/*
 * Defines the contract for the common-door settings screen. The presenter loads every door,
 * exposes the full list and the common list, and adds or removes common doors by list index. The
 * view offers two empty refresh hooks that a subclass overrides to redraw either list.
 */
package com.welvaza.presenter.hardware.door.doorV2.doorset;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.hardware.door.model.AccessInfo;

import java.util.ArrayList;

/**
 * 常用门禁设置
 */
public interface CommonDoorSetContract {
    interface CommonDoorSetPresenterApi extends IBasePresenter {
        /**
         * 加载门禁列表
         */
        void loadDoors();

        /**
         * 获取常用门禁
         * @return 常用门禁
         */
        ArrayList<AccessInfo> getCommonDoors();

        /**
         * 获取全部门禁
         */
        ArrayList<AccessInfo> getDoors();

        /**
         * 删除常用门禁
         */
        void removeCommonDoor(int index);

        /**
         * 添加常用门禁
         */
        void addCommonDoor(int index);
    }

    /**
     * Both hooks do nothing by default. The presenter calls refreshDoorList after a load and
     * refreshCommonDoorList after each add or remove.
     */
    abstract class CommonDoorSetView extends BaseViewDelegate {

        public CommonDoorSetView(BaseView baseView) {
            super(baseView);
        }

        public void refreshDoorList() {
        }

        public void refreshCommonDoorList() {
        }
    }
}
