/*
 * Declares the presenter and view sides of a sign-in detail page. The presenter loads sign-in
 * details and a task list, completes a single task and refreshes. The view shows adverts, tasks,
 * balance, sign-in results and the related activity, and each of its hooks is an empty default.
 * Integral records and ad data stay with the presenter and are read through getters rather than
 * passed to the view.
 */
package com.welvaza.presenter.activities.actmanage.contract;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.activities.actmanage.model.ActManageDetailInfo;
import com.welvaza.model.activities.actmanage.model.SignInfo;
import com.welvaza.model.activities.actmanage.model.TaskListInfo;
import com.welvaza.model.integral.wallet.model.IntegralRecordInfo;
import com.welvaza.model.must.advert.model.AdvertInfo;

import java.util.List;

/**
 * 活动管理活动详情签到页面
 */
public interface ActManageSignDetailContract {
    /**
     * 页面数据操作
     */
    interface ActManageSignDetailIPresenter extends IBasePresenter {
        /**
         * 加载签到详情信息
         */
        void loadSignDetail();

        /**
         * 完成指定任务
         */
        void completeTask(TaskListInfo.MainTaskListBean bean);

        /**
         * 加载签到任务列表
         */
        void loadSignTasks();

        /**
         * showIntegralRecords takes no argument, so a view that shows records reads them from
         * here.
         */
        List<IntegralRecordInfo> getIntegralRecords();

        /**
         * Returns the ad object the presenter holds for the page; the view's showAdverts takes a
         * separate AdvertInfo list.
         */
        NativeUnifiedADData getAdData();

        /**
         * 刷新签到页面
         */
        void refreshSignDetail();
    }

    /**
     * 页面视图操作
     */
    class ActManageSignDetailView extends BaseViewDelegate {
        /**
         * All view methods are empty defaults. setSignEnabled, toggleAwards and showPurviewTips
         * only change state that an overriding view keeps.
         */
        public ActManageSignDetailView(BaseView baseView) {
            super(baseView);
        }

        /**
         * 显示广告
         */
        public void showAdverts(List<AdvertInfo> adList) {

        }

        /**
         * 设置签到按钮状态
         */
        public void setSignEnabled(boolean enabled) {

        }

        /**
         * 显示任务列表
         */
        public void showTaskList(List<TaskListInfo.MainTaskListBean> taskList) {

        }

        /**
         * 显示任务及进度
         */
        public void showTask(TaskListInfo.MainTaskListBean task) {

        }

        /**
         * 显示签到信息
         */
        public void showSignInfo(SignInfo detailInfo) {

        }

        public void showBalance(int balance) {

        }

        public void showPurviewTips() {

        }

        public void toggleAwards(boolean packUp) {

        }

        /**
         * A hook separate from showSignInfo, so a failed detail load is reported without any
         * sign-in data.
         */
        public void onDetailLoadFailed() {

        }

        public void showIntegralRecords() {

        }

        /**
         * 显示签到结果
         */
        public void showSignResult(String message, String signResult) {

        }

        /**
         * 显示签到提示
         */
        public void showSignMessage(String message) {

        }

        /**
         * Takes the full activity detail, apart from the sign-in data passed to showSignInfo.
         */
        public void showActivityDetail(ActManageDetailInfo detailInfo) {

        }

        /**
         * 没有广告
         */
        public void onAdvertsEmpty() {
        }

        /**
         * Counterpart to showTaskList for hiding the list, again empty by default.
         */
        public void hideTaskList() {

        }
    }
}
