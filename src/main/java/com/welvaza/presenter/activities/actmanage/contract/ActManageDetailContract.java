/*
 * Declares the presenter and view sides of an activity detail page that covers comments, likes, a
 * line-activity signup, a lottery and uploads. The view delegate gives every hook an empty body,
 * so a screen overrides only the ones it uses. Most presenter calls take no arguments, so the
 * current activity and its detail are state the presenter keeps and exposes through getActId and
 * getDetailInfo.
 */
package com.welvaza.presenter.activities.actmanage.contract;

import android.content.Intent;

import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.activities.actmanage.model.ActManageDetailInfo;
import com.welvaza.model.activities.actmanage.model.LineActInfo;
import com.welvaza.model.activities.actmanage.model.LotteryInfo;
import com.welvaza.model.activities.actmanage.model.LotteryPrizeInfo;
import com.welvaza.model.common.model.QuizDetailInfo;
import com.welvaza.model.common.model.QuizListInfo;

/**
 * 活动管理活动详情页面
 */
public interface ActManageDetailContract {
    /**
     * 页面视图操作
     */
    class ActManageDetailView extends BaseViewDelegate {
        /**
         * Passes the BaseView to BaseViewDelegate; none of the hooks below does anything by
         * default.
         */
        public ActManageDetailView(BaseView baseView) {
            super(baseView);
        }

        /**
         * 显示活动详情信息
         */
        public void showDetail(ActManageDetailInfo detailInfo) {

        }

        public void showLineAct(LineActInfo lineActInfo) {

        }

        public void showLottery(LotteryInfo lotteryInfo) {

        }

        public void showQuizList(QuizListInfo quizListInfo) {

        }

        public void showStatus(int status) {

        }

        /**
         * 显示Intent返回结果
         * @param data 结果
         * @param type 请求类型
         */
        public void showIntentResult(Intent data, String type) {

        }

        /**
         * 显示请求错误信息
         */
        public void showResponseError(IResponse reponse) {

        }

        public void onNoPurview() {

        }

        public void onQuizSaved(String message) {

        }

        /**
         * The three strings are positional: activity id, short URL, then tips text.
         */
        public void onUploadChecked(String actId, String shortUrl, String tips) {

        }

        public void onActDefect() {

        }

        public void endPullRefresh() {

        }

        public void setQuizPraised(boolean b) {

        }

        /**
         * Overrides the base delegate's reload hook with an empty body, so a reload request does
         * nothing here unless a subclass overrides it again.
         */
        @Override
        public void onReload() {

        }

        public void refreshAd() {

        }

        public void onSubmitSuccess() {

        }

        public void showPraiseCount(String praiseCount) {

        }

        public void openUpload(String actId) {

        }

        /**
         * The only hook that returns a value; it gives an empty title unless overridden.
         */
        public String getPageTitle(){
            return "";
        }
    }

    /**
     * 页面数据操作
     */
    interface ActManageDetailIPresenter extends IBasePresenter {
        /**
         * 加载活动详情信息
         */
        void loadDetail();

        /**
         * 加载评论列表
         */
        void loadQuizList(String pageNo);

        /**
         * 加载活动详情
         */
        void fetchDetail();

        void logShareEvent(String channelId);

        /**
         * 查看线下活动参加人数
         */
        void loadLineJoinCount();

        /**
         * 抽奖
         */
        void requestLottery();

        void checkUpload();

        /**
         * 发表活动评论
         * @param message 内容
         */
        void commentActivity(String message);

        /**
         * 获取抽奖信息
         */
        void loadLotteryInfo();

        /**
         * Takes the comment to praise, while the view's setQuizPraised gets back only a flag.
         */
        void toggleQuizPraise(QuizDetailInfo quizDetail);

        /**
         * 获取详情信息
         */
        ActManageDetailInfo getDetailInfo();

        String getLotteryPrice();

        /**
         * 提交线下活动报名
         */
        void joinLineActivity(String name, String mobile, String count, String remark);

        void startJoin();

        void startComment();

        void likeActivity();

        void openTriggerEvent();

        String getActId();

        void loadHomeSignAct();


        /**
         * Draws with a chosen prize entry, unlike requestLottery, which takes none.
         */
        void drawLottery(LotteryPrizeInfo bean);

        /**
         * Takes none of the four values that joinLineActivity needs, so the presenter has to
         * supply them itself.
         */
        void joinLineActivityWithDefaults();
    }
}
