/*
 * Defines the goods-type picker contract: the presenter loads types for a classify id and hands a
 * picked type back. The view receives a loaded list through onGoodsTypesLoaded, which the
 * presenter calls only for a non-empty list.
 */
package com.welvaza.presenter.social.module.idle.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.social.module.idle.model.IdleGoodsTypeVo;

import java.util.List;

/**
 * 商品分类
 * 
 */
public interface IdleGoodsTypeViewContract {
	
	interface IdleGoodsTypePresenterApi extends IBasePresenter{
		
		void loadGoodsTypes(String classifyId);
		
		void selectGoodsType(IdleGoodsTypeVo idleGoodsTypeVo);
		
		IdleGoodsTypeVo getSelectedGoodsType();
		
		void setSelectedGoodsType(IdleGoodsTypeVo selectedGoodsType);
	}
	
	public static class IdleGoodsTypeView extends BaseViewDelegate {
		protected IdleGoodsTypeView(BaseView activity) { super(activity); }
		
		public void onGoodsTypesLoaded(List<IdleGoodsTypeVo> goodsTypes){}
	}
	
}
