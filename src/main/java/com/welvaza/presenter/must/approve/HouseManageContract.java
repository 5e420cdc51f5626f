/*
 * Declares the view delegate and presenter interface for the house list screen.
 * HouseManagePresenterImpl loads the houses, sets one as the default, and calls showHouses when a
 * non-empty list arrives.
 */
package com.welvaza.presenter.must.approve;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.must.numeric.model.ApproveHouseInfo;

import java.util.List;

public interface HouseManageContract {

    class HouseManageView extends BaseViewDelegate {

        public HouseManageView(BaseView view) {
            super(view);
        }

        /**
         * Empty by default, so a screen must override it to draw the list it reads from getHouses.
         */
        public void showHouses() {

        }
    }

    interface IHouseManagePresenter extends IBasePresenter {
        List<ApproveHouseInfo> getHouses();

        void setDefaultHouse(ApproveHouseInfo houseInfo);

        void loadMyHouses();
    }





}
