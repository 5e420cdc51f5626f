/*
 * Declares the contract between the winning-list notice screen and its presenter. The view
 * delegate receives the title and the loaded notice through empty hooks that a subclass overrides.
 * The presenter interface loads the notice and returns the title and notice it last stored.
 */
package com.welvaza.presenter.must.lottery.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.must.owner.model.WinningNoticeInfo;

/**
 *
 * Description : 中奖名单通知
 *
 */
public interface WinningNoticeContract {

    /**
     * 中奖名单通知 view
     */
    class WinningNoticeView extends BaseViewDelegate {

        /**
         * Wraps the given base view; showNotice and showTitle do nothing unless a subclass
         * overrides them.
         */
        public WinningNoticeView(BaseView baseView) {
            super(baseView);
        }

        /**
         * 展示通知
         * @param noticeInfo
         */
        public void showNotice(WinningNoticeInfo noticeInfo){}

        /**
         * 展示标题
         * @param title
         */
        public void showTitle(String title){}
    }

    /**
     * 中奖名单通知 presenter
     */
    interface WinningNoticeIPresenter extends IBasePresenter {

        /**
         * 加载中奖名单通知
         */
        void loadNotice();

        /**
         * 获取通知信息
         * @return noticeInfo
         */
        WinningNoticeInfo getNoticeInfo();

        /**
         * 标题
         * @return title
         */
        String getTitle();
    }

}
