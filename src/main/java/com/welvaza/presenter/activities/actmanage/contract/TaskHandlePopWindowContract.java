/*
 * Declares a task popup. The presenter loads sign-in info and a task's detail, holds the task
 * message and runs its action. The view shows the detail, sign status, messages and errors, and
 * closes the popup.
 */
package com.welvaza.presenter.activities.actmanage.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.activities.actmanage.model.IsSignInfo;
import com.welvaza.model.activities.actmanage.model.TaskDetailInfo;
import com.welvaza.model.base.notice.model.TaskMessageInfo;

public interface TaskHandlePopWindowContract {
    class TaskHandlePopWindowView extends BaseViewDelegate {
        public TaskHandlePopWindowView(BaseView baseView) {
            super(baseView);
        }

        public void showTaskDetail(TaskDetailInfo taskDetail) {

        }

        public void showSignStatus(IsSignInfo signStatus) {

        }

        public void showPopMessage(String message) {

        }

        public void dismissPopWindow() {

        }

        public void showPopError(String error) {

        }
    }

    interface TaskHandlePopWindowPresenter extends IBasePresenter {
        /**
         * 加载签到活动信息
         */
        void loadSignInfo();

        void loadTaskDetail(String exampleId);

        /**
         * A String goes in, but getTaskMessage returns a TaskMessageInfo.
         */
        void setTaskMessage(String messageInfo);

        /**
         * Takes no argument, so it acts on the task message the presenter holds.
         */
        void handleAction();

        TaskMessageInfo getTaskMessage();
    }
}
