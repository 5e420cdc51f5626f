/*
 * Pairs the discount detail page's view delegate with its presenter's operations. The item id must
 * be set through setItemSid before loadDetail, and onDetailLoaded tells the view that
 * getDiscountInfo now holds the fetched item.
 */
package com.welvaza.presenter.business.businesscircle.contract;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.business.businesscircle.model.DiscountInfo;

/**
 * 优惠活动详情页contract
 */
public interface DiscountDetailViewContract {
    /**
     * 优惠活动详情页
     */
    class DiscountDetailView extends BaseViewDelegate {
        public DiscountDetailView(BaseView view) {
            super(view);
        }

        /**
         * 详情数据加载完成显示
         */
        public void onDetailLoaded() {
        }
    }

    /**
     * 优惠活动详情页Presenter接口
     */
    interface DiscountDetailPresenterApi extends IBasePresenter {
        /**
         * 获取活动详情
         */
        void loadDetail();

        /**
         * 设置活动ID
         *
         * @param itemSid
         */
        void setItemSid(String itemSid);

        /**
         * Null until a detail request succeeds, so read it only after onDetailLoaded.
         */
        DiscountInfo getDiscountInfo();
    }
}
