/*
 * Loads one page of share detail records and hands the single ShareAppDetailInfo result to the
 * view twice, first for the header and then for the list. The caller's page number drives paging,
 * and the presenter keeps no state between pages.
 */
package com.welvaza.presenter.integral.shareapp.presenter;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.integral.shareapp.imp.ShareAppDetailImp;
import com.welvaza.model.integral.shareapp.model.ShareAppDetailInfo;
import com.welvaza.presenter.integral.shareapp.contract.ShareAppDetailContract.ShareAppDetailIPresenter;
import com.welvaza.presenter.integral.shareapp.contract.ShareAppDetailContract.ShareAppDetailView;

import java.util.HashMap;
import java.util.Map;

public class ShareAppDetailPresenter extends BasePresenter implements
		ShareAppDetailIPresenter {

	@Override
	protected BaseModel createModel() {
		return createDetailModel();
	}
	
	public ShareAppDetailPresenter(ShareAppDetailView view) {
		super(view);
	}
	
	protected ShareAppDetailImp createDetailModel(){
		return new ShareAppDetailImp();
	}
	
	@Override
	public void loadDetailRecords(int pageNum) {
		Map<String, String> param = new HashMap<String, String>();
		// Page numbers are sent as strings, so pageNum 3 becomes pageNo "3", with a fixed page
		// size of "20".
		param.put("pageNo", Integer.toString(pageNum));
		param.put("pageSize", "20");
		((ShareAppDetailImp)mModel).loadRecordInfo(param, new CollectionResultCallback() {
			
			@Override
			public void onMessageResult(String message) {
			}
			
			@Override
			public void onDataResult(Object data) {
				// The result is cast directly from the raw Object data, and the header is filled
				// from it before the list.
				ShareAppDetailInfo shareAppDetailInfo = (ShareAppDetailInfo)data;
				((ShareAppDetailView)mView).showDetailHeader(shareAppDetailInfo);
				((ShareAppDetailView)mView).showDetailList(shareAppDetailInfo);
			}
			
			// The view's load-finished signal and hideLoading both come from this hook rather than
			// from onDataResult.
			@Override
			public void onBeforeResult(IRequest req, IResponse reps) {
				((ShareAppDetailView)mView).onDetailLoaded();
				((ShareAppDetailView)mView).hideLoading();
			}
			
			@Override
			public void onResultError(int errorCode, String errorMsg) {
				((ShareAppDetailView)mView).showMessageDialog(errorMsg);
			}

			@Override
			public void onRequestFailed(int failCode, String failMsg) {
				((ShareAppDetailView)mView).showMessageDialog(failMsg);
			}
		});
	}

}
