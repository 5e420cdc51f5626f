/*
 * Pairs the discount list page's view delegate with the operations its presenter exposes. The view
 * requests a page through loadDiscounts, the presenter keeps the accumulated list and page info,
 * and it calls onListLoaded on the delegate once results are merged.
 */
package com.welvaza.presenter.business.businesscircle.contract;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.business.businesscircle.model.DiscountInfo;
import com.welvaza.model.common.model.PageInfo;

import java.util.ArrayList;

/**
 * 优惠活动List页contract
 */
public interface DiscountBusinessListViewContract {
    /**
     * 优惠活动List页面接口
     */
    class DiscountBusinessListView extends BaseViewDelegate {
        public DiscountBusinessListView(BaseView view) {
            super(view);
        }

        /**
         * 数据加载完成显示
         */
        public void onListLoaded() {
        }
    }

    /**
     * 优惠活动List页Presenter接口
     */
    interface DiscountBusinessListViewPresenterApi extends IBasePresenter {
        /**
         * 获取优惠活动数据
         */
        void loadDiscounts(String moreTime);

        /**
         * 获取优惠活动List数据
         */
        ArrayList<DiscountInfo> getDiscountInfos();

        /**
         * In DiscountBusinessListPresenter this returns the presenter's own PageInfo, and each
         * successful load overwrites its totalPage.
         */
        PageInfo getPageInfo();

        void setMerchantType(String merchantType);
        String getMerchantType();
    }
}
