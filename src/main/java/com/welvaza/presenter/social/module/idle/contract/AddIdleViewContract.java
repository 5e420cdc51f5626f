/*
 * Defines the contract between the idle-item publish screen and its presenter. The presenter keeps
 * the item being edited, its goods type, the rent-unit list and a status. It uploads pictures and
 * publishes one of four listing kinds, then reports back through the view's empty callbacks, which
 * a screen overrides as needed.
 */
package com.welvaza.presenter.social.module.idle.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.social.module.idle.model.IdleGoodsTypeVo;
import com.welvaza.model.social.module.idle.model.IdleRentUnit;
import com.welvaza.model.social.module.idle.model.IdleVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 闲置发布
 * 
 */
public interface AddIdleViewContract {
	
	interface AddIdlePresenterApi extends IBasePresenter{

		void setIdleVo(IdleVo idleVo);
		
		IdleVo getIdleVo();
		
		void setSourceTag(String sourceTag);
		
		String getSourceTag();
		
		void setExtra(String extra);
		
		String getExtra();
		
		IdleRentUnit getRentUnit();
		
		void setGoodsType(IdleGoodsTypeVo goodsType);
		
		IdleGoodsTypeVo getGoodsType();
		
		void loadRentUnits();
		
		ArrayList<IdleRentUnit> getRentUnits();
		
		void setStatus(String status);
		
		void uploadPics(List<String> pics);
		
		void publishGift(String title, final String desc, String img, String price);
		
		void publishSmallBus(String title, String desc, String img, String price);
		
		void publishLend(String title, String desc, String img, String depositSign, String deposit, String rent, String rentUnit, String unitName);
		
		void publishSecondHand(String title, String desc, String img, String salePrice, String marketPrice, String changeCode);
	}
	
	/**
	 * The callback bodies are empty, so a screen overrides only the events it cares about. The
	 * presenter calls onRentUnitsLoaded after refilling its rent-unit list, onPicUploaded with the
	 * upload result string, and onPublished after a publish succeeds.
	 */
	public static class AddIdleView extends BaseViewDelegate {
		protected AddIdleView(BaseView activity) { super(activity); }
		
		public void onRentUnitsLoaded(){}
		
		public void onPicUploaded(String imgUrls){}
		
		public void onPublished(){}
	}
	
}
