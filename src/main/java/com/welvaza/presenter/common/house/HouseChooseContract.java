/*
 * Pairs a house-choosing view delegate, whose showSelectedHouse receives an address string and
 * does nothing unless overridden, with a presenter interface that loads houses and exposes the
 * loaded list.
 */
package com.welvaza.presenter.common.house;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.must.numeric.model.HouseInfo;

import java.util.List;

/**
 * Description: 房产选择契约类<br>
 */
public interface HouseChooseContract {

    class HouseChooseView extends BaseViewDelegate{

        public HouseChooseView(BaseView view) {
            super(view);
        }

        public void showSelectedHouse(String address){

        }
    }

    interface IHouseChoosePresenter extends IBasePresenter {

        List<HouseInfo> getHouseList();

        void loadHouses();
    }
}
