/*
 * Declares what the wallet screen requests and shows. The presenter fetches the red-packet list
 * and the coin balance in two separate calls. The view delegate receives the list, the summed
 * red-packet total, the balance as an untyped object, and content or empty states. Every show
 * method here has an empty body, so each does nothing until overridden.
 */
package com.welvaza.presenter.integral.wallet.contract;

import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.integral.wallet.model.RedBagInfo;

import java.util.ArrayList;

public interface WalletMainContract {

    interface WalletMainIPresenter extends IBasePresenter {
        /**
         * 获取红包数据
         */
        void loadRedBagList();

        /**
         * 获取新潮币数量
         */
        void loadXcMoney();
    }

    class WalletMainView  extends BaseViewDelegate{

        public WalletMainView(BaseView baseView) {
            super(baseView);
        }

        /**
         * 展示红包信息
         * @param adapterList  列表转换数据集合
         */
        public void showRedBagList(ArrayList<RedBagInfo> adapterList) {

        }

        /**
         * 展示新潮币数据数据
         * @param object 数值
         */
        public void showXcMoney(Object object) {

        }

        /**
         * 展示我的钱包界面数据
         */
        public void showContent() {}

        /**
         * 展示红包
         * @param amount 红包总金额
         */
        public void showRedBagAmount(double amount) {

        }

        /**
         * 展示空页面
         */
        public void showEmptyView() {}
    }
}
