/*
 * Declares an empty presenter contract for the idle-item detail screen, adding nothing to the base
 * presenter.
 */
package com.welvaza.presenter.social.module.idle.contract;

import com.welvaza.baselib.mvp.IBasePresenter;

/**
 * 闲置详情
 * 
 */
public interface IdleDetailViewContract {
	
	interface IdleDetailPresenterApi extends IBasePresenter{}
	
}
