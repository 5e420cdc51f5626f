/*
 * Defines the paging contract for the points notice list. Each loadNoticeList call asks for one
 * page, identified by a page number passed as a string. The view delegate then receives the parsed
 * IntegralNoticeListInfo, plus a signal to stop its pull-to-refresh indicator.
 */
package com.welvaza.presenter.integral.wallet.contract;

import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.integral.wallet.model.IntegralNoticeListInfo;

/**
 * 积分中心
 */
public interface IntegralNoticeContract {
    interface IntegralNoticeIPresenter extends IBasePresenter{
        /**
         * 加载积分列表数据
         */
        void loadNoticeList(String pageNo);
    }

    class IntegralNoticeView extends BaseViewDelegate {

        public IntegralNoticeView(BaseView baseView) {
            super(baseView);
        }

        /**
         * 展示积分列表
         * @param integralNoticeListInfo 集合信息
         */
        public void showNoticeList(IntegralNoticeListInfo integralNoticeListInfo) {

        }

        public void endPullRefresh() {

        }
    }
}
