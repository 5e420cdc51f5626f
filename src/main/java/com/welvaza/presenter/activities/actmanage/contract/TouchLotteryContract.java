package com.welvaza.presenter.activities.actmanage.contract;

import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;

public interface TouchLotteryContract {
    /**
     * 触摸抽奖操作
     */
    interface TouchLotteryIPresenter extends IBasePresenter {
        /**
         * None of the three calls takes an argument, so the presenter keeps the lottery state
         * between them.
         */
        void removeFirstLottery();

        void loadLotteryInfo();

        void drawLottery();
    }

    class TouchLotteryView extends BaseViewDelegate {
        public TouchLotteryView(BaseView baseView) {
            super(baseView);
        }

        /**
         * Both hooks get the raw IResponse, so the view reads the result code and data itself.
         */
        public void showLotteryInfo(IResponse response) {

        }

        public void showDrawResult(IResponse response) {

        }
    }
}
