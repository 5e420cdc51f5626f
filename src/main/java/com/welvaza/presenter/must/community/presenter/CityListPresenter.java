/*
 * Provides the city list presenter, whose model comes from an overridable factory method that
 * builds a CityListImp.
 */
package com.welvaza.presenter.must.community.presenter;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.model.must.community.CityListImp;
import com.welvaza.presenter.must.community.contract.CityListContract;

/**
 * 城市列表 P 层实现
 */
public class CityListPresenter extends BasePresenter implements CityListContract.CityListIPresenter {

    @Override
    protected BaseModel createModel() {
        return buildCityListModel();
    }

    /**
     * Subclasses can override this to supply another CityListImp, and createModel returns whatever
     * instance it builds.
     */
    protected CityListImp buildCityListModel() {
        return new CityListImp();
    }

    protected CityListPresenter() {
        super(null);
    }

}
