/*
 * Defines the contract for the idle-item list screen: the presenter loads the type tabs, the
 * dialog types for adding a listing and pages of items, and changes an item's status. The view
 * learns of each load's success or failure through empty callbacks it may override.
 * onIdleListLoaded carries no data; the list and paging state are exposed through getIdleList and
 * getPageInfo.
 */
package com.welvaza.presenter.social.module.idle.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.social.base.model.AddTypeDialogInfo;
import com.welvaza.model.social.module.idle.model.IdleTypeInfo;
import com.welvaza.model.social.module.idle.model.IdleVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 闲置列表
 * 
 */
public interface IdleListViewContract {
	
	interface IdleListPresenterApi extends IBasePresenter{
		
		void loadIdleTypes();
		
		void loadIdlePage(String pageNo);
		
		void updateIdleStatus(String goodsId, String status, String reason);
		
		void loadAddIdleTypes();
		
		void selectType(String typeId);
		
		List<IdleVo> getIdleList();
		
		PageInfo getPageInfo();
		
		void loadNextPage();
	}
	
	public static class IdleListView extends BaseViewDelegate {
		protected IdleListView(BaseView activity) { super(activity); }
		
		public void onIdleTypesLoaded(ArrayList<IdleTypeInfo> typeInfos) {}
		
		public void onDialogTypesLoaded(List<AddTypeDialogInfo> addTypeDialogs){}
		
		public void onIdleTypesLoadFailed(){}
		
		public void onIdleListLoaded(){}
		
		public void onIdleListLoadFailed(){}
	}
	
}
