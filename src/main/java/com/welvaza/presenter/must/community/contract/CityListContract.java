package com.welvaza.presenter.must.community.contract;

import com.welvaza.baselib.mvp.IBasePresenter;

/**
 * 城市列表 MVP 协议
 */
public interface CityListContract {

    /** 城市列表 P 层接口 */
    interface CityListIPresenter extends IBasePresenter {
    }


}
