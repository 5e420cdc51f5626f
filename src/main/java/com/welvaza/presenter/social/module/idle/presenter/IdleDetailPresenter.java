/*
 * Builds the idle-item detail presenter with a new IdleDetailModelImp and passes a null view to
 * the base. Its constructor is protected, so it can only be created from this package or a
 * subclass.
 */
package com.welvaza.presenter.social.module.idle.presenter;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.model.social.module.idle.imp.IdleDetailModelImp;
import com.welvaza.presenter.social.module.idle.contract.IdleDetailViewContract;

/**
 * 闲置详情
 * 
 */
public class IdleDetailPresenter extends BasePresenter implements IdleDetailViewContract.IdleDetailPresenterApi{
	@Override
	protected BaseModel createModel() {
		return createIdleDetailModel();
	}
	
	protected IdleDetailModelImp createIdleDetailModel(){
		return new IdleDetailModelImp();
	}
	
	protected IdleDetailPresenter(){
		super(null);
	}
	
}
