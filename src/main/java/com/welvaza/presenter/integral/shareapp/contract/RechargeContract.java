/*
 * Pairs a recharge view with a presenter. The view's callbacks default to no-ops and cover showing
 * adverts, enabling or disabling recharge, and reporting success. The presenter loads the recharge
 * record and submits a phone number under a winId.
 */
package com.welvaza.presenter.integral.shareapp.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.must.advert.model.AdvertInfo;

import java.util.List;

public interface RechargeContract {
	public class RechargeView extends BaseViewDelegate{

		public RechargeView(BaseView view) {
			super(view);
		}

		public void showAdverts(List<AdvertInfo> reslultList){}

		public void setRechargeEnabled(boolean isEnable){}

		public void onRechargeSuccess(){}
	}

	public interface RechargeIPresenter extends IBasePresenter{
		
		public void loadRechargeRecord(String recordPhone);

		public void submitPhone(String winId,String phone);
	}
}
