/*
 * Describes the edit-activity screen: its presenter loads an activity locally by name or remotely
 * by service id, exposes the record, its status and service id, takes edits, uploads images,
 * submits or cancels, and the view delegate's display and completion callbacks are empty until
 * overridden.
 */
package com.welvaza.presenter.activities.act.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.activities.act.model.ActivityInfo;

import java.util.List;

/**
 * 编辑活动
 */
public interface EditActContract {

    interface EditActIPersenter extends IBasePresenter {
        void loadLocalDetail(String name);

        void loadDetail(String serviceId);

        ActivityInfo getActivityInfo();

        int getStatus();

        int getServiceId();

        void setActivity(ActivityInfo activity);

        void submit();

        void uploadImages(List<String> images);

        void cancel();

    }

    class EditActView extends BaseViewDelegate {
        public EditActView(BaseView baseView) {
            super(baseView);
        }

        public void showActivity(ActivityInfo activityInfo) {

        }

        public void onEditDone() {
        }

    }

}
