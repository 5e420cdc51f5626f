/*
 * Pairs the seller detail page's view delegate with its presenter. setMerchantSid must be called
 * before loadDetail, and onDetailLoaded signals that getSellerInfo returns the fetched seller.
 */
package com.welvaza.presenter.business.businesscircle.contract;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.business.businesscircle.model.SellerInfo;

/**
 * 商家详情页contract
 */
public interface SellerDetailViewContract {
    /**
     * 商家详情页
     */
    class SellerDetailView extends BaseViewDelegate {
        public SellerDetailView(BaseView view) {
            super(view);
        }

        /**
         * 详情数据加载完成显示
         */
        public void onDetailLoaded() {
        }
    }

    /**
     * 商家详情页Presenter接口
     */
    interface SellerDetailPresenterApi extends IBasePresenter {
        /**
         * 获取商家详情
         */
        void loadDetail();

        /**
         * 设置商家ID
         *
         * @param merchantSid
         */
        void setMerchantSid(String merchantSid);

        /**
         * Stays null until a detail request succeeds.
         */
        SellerInfo getSellerInfo();
    }
}
