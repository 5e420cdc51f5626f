/*
 * Pairs a share view, which shows the share entry and whether sharing is enabled, with a presenter
 * that loads the entry and returns the one loaded last.
 */
package com.welvaza.presenter.integral.shareapp.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.integral.shareapp.model.ShareEntryInfo;

public interface ShareAppContract {
	public class ShareAppView extends BaseViewDelegate{

		public ShareAppView(BaseView view) {
			super(view);
		}

		public void showShareEntry(ShareEntryInfo shareEntryInfo){}

		public void showShareStatus(boolean isShareEnable){}
	}

	public interface ShareAppIPresenter extends IBasePresenter{
		public void loadShareEntry();
		
		public ShareEntryInfo getShareEntry();
	}
}
