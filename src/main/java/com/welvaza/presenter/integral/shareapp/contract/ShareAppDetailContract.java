/*
 * Pairs a share detail view with a presenter that loads detail records one page at a time by page
 * number. The view receives one ShareAppDetailInfo for both its header and its list, plus a signal
 * that a load finished.
 */
package com.welvaza.presenter.integral.shareapp.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.integral.shareapp.model.ShareAppDetailInfo;

public interface ShareAppDetailContract {
	public class ShareAppDetailView extends BaseViewDelegate{
		
		public ShareAppDetailView(BaseView view) {
			super(view);
		}
		
		public void showDetailHeader(ShareAppDetailInfo shareAppDetailInfo){}
		
		public void onDetailLoaded(){}
		
		public void showDetailList(ShareAppDetailInfo shareAppDetailInfo){}
	}
	
	public interface ShareAppDetailIPresenter extends IBasePresenter{
		
		public void loadDetailRecords(int pageNum);
	}
}
