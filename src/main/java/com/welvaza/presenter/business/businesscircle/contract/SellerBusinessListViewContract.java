/*
 * Pairs the seller list page's view delegate with its presenter. loadSellers fetches a page
 * filtered by the merchant type set through setMerchantType, and the presenter merges the results
 * into the list returned by getSellerInfos. onListLoaded then tells the view to redraw.
 */
package com.welvaza.presenter.business.businesscircle.contract;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.business.businesscircle.model.SellerInfo;
import com.welvaza.model.common.model.PageInfo;

import java.util.ArrayList;

/**
 * 商家List页contract
 */
public interface SellerBusinessListViewContract {
    /**
     * 商家List页面接口
     */
    class SellerBusinessListView extends BaseViewDelegate {
        public SellerBusinessListView(BaseView view) {
            super(view);
        }

        /**
         * 数据加载完成显示
         */
        public void onListLoaded() {
        }
    }

    /**
     * 商家List页Presenter接口
     */
    interface SellerBusinessListViewPresenterApi extends IBasePresenter {
        /**
         * 获取商家数据
         */
        void loadSellers(String moreTime);

        /**
         * 获取商家List数据
         */
        ArrayList<SellerInfo> getSellerInfos();

        PageInfo getPageInfo();

        /**
         * The value is sent as the merchantType request parameter on the next loadSellers call.
         */
        void setMerchantType(String merchantType);
        String getMerchantType();
    }
}
