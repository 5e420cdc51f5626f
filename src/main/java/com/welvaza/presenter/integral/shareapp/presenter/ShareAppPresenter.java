/*
 * Fetches the share entry, caches it in shareEntry and shows it. getShareEntry returns that cache,
 * which is null until a data result arrives. Share status is switched on in onBeforeResult and
 * switched off by a message result or a server error, while a failed request only shows its
 * message.
 */
package com.welvaza.presenter.integral.shareapp.presenter;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.integral.shareapp.imp.ShareAppImp;
import com.welvaza.model.integral.shareapp.model.ShareEntryInfo;
import com.welvaza.presenter.integral.shareapp.contract.ShareAppContract.ShareAppIPresenter;
import com.welvaza.presenter.integral.shareapp.contract.ShareAppContract.ShareAppView;

public class ShareAppPresenter extends BasePresenter implements
		ShareAppIPresenter {

	/**
	 * Holds the last entry received. It is never cleared, so a later load that fails keeps the
	 * earlier entry.
	 */
	private ShareEntryInfo shareEntry = null;
	
	@Override
	protected BaseModel createModel() {
		return createShareModel();
	}
	
	public ShareAppPresenter(ShareAppView view) {
		super(view);
	}
	
	protected ShareAppImp createShareModel(){
		return new ShareAppImp();
	}
	
	@Override
	public void loadShareEntry() {
		// Delegates directly; requestShareEntry is public and can also be called on its own.
		requestShareEntry();
	}
	
	public void requestShareEntry(){
		((ShareAppImp)mModel).getShareEntryInfo(null, new CollectionResultCallback() {
			
			@Override
			public void onMessageResult(String message) {
				((ShareAppView)mView).showShareStatus(false);
			}

			@Override
			public void onDataResult(Object data) {
				// Cast from the raw Object data; each successful load replaces the cached entry.
				shareEntry = (ShareEntryInfo)data;
				((ShareAppView)mView).showShareEntry(shareEntry);
			}
			
			@Override
			public void onBeforeResult(IRequest req, IResponse reps) {
				((ShareAppView)mView).hideLoading();
				((ShareAppView)mView).showShareStatus(true);
			}
			
			@Override
			public void onResultError(int errorCode, String errorMsg) {
				((ShareAppView)mView).showShareStatus(false);
				((ShareAppView)mView).showMessageDialog(errorMsg);
			}

			@Override
			public void onRequestFailed(int failCode, String failMsg) {
				((ShareAppView)mView).showMessageDialog(failMsg);
			}
		});
	}

	@Override
	public ShareEntryInfo getShareEntry() {
		return shareEntry;
	}

}
