/*
 * Pairs the preferred-seller page's view delegate with its presenter. The presenter loads seller
 * categories into a list that the view reads through getBusinessTypes. After selectBusinessType
 * marks one entry checked, it calls onSelectionChanged so the view can redraw.
 */
package com.welvaza.presenter.business.businesscircle.contract;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.business.businesscircle.model.BusinessTypeInfo;

import java.util.ArrayList;

/**
 * 优选商家页contract
 */
public interface PreferredBusinessViewContract {
    /**
     * 优选商家页面接口
     */
    class PreferredBusinessView extends BaseViewDelegate {
        public PreferredBusinessView(BaseView view) {
            super(view);
        }
        /**
         * Empty by default, so a selection change has no visible effect unless a subclass
         * overrides this hook.
         */
        public void onSelectionChanged() {

        }
    }

    /**
     * 优选商家页Presenter接口
     */
    interface PreferredBusinessPresenterApi extends IBasePresenter {
        /**
         * 加载商家分类数据
         */
        void loadBusinessTypes();

        /**
         * 获取商家分类数据
         */
        ArrayList<BusinessTypeInfo> getBusinessTypes();

        void selectBusinessType(String typeId);
    }
}
