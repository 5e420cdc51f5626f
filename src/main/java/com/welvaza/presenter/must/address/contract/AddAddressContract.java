/*
 * Declares the contract for an add-or-edit address screen. The view base class gives empty default
 * bodies for returning an address, returning a result without address data and reporting a delete,
 * so a subclass overrides only the callbacks it needs. The presenter side exposes getting and
 * setting the current address, saving and deleting.
 */
package com.welvaza.presenter.must.address.contract;

import android.content.Intent;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.must.owner.model.AddressInfo;

public interface AddAddressContract {
    /**
     * 重定义的view
     */
    abstract class AddAddressView extends BaseViewDelegate {
        public AddAddressView(BaseView view){
            super(view);
        }

        /**
         * 返回地址信息
         * @param data
         */
        public void returnAddress(Intent data){};

        /**
         * 表示操作成功，但是没有地址数据返回
         */
        public void returnResult(Intent data){};
        /**
         * 删除成功时的回调
         */
        public void onDeleteSucceeded() {}
    }

    interface AddAddressPresenterApi extends IBasePresenter{
        /**
         * 获取地址详情对象
         * @return
         */
        AddressInfo getAddressInfo();

        /**
         * 设置地址详情对象
         * @param info
         */
        void setAddressInfo(AddressInfo info);

        /**
         * 保存地址
         */
        void save(String addr,String name,String tel,String defaultAddr,boolean isShown);

        /**
         * 删除地址
         */
        void delete();
    }
}
