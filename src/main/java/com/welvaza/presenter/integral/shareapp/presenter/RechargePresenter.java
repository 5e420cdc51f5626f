/*
 * Loads the adverts shown on the recharge page and submits a phone number for a winId, both
 * through a RechargeImp model with raw CollectionResultCallbacks whose data arrives as Object. A
 * successful submission records the winId and the server's apply time in UserInfoPreferences under
 * the current user's id before it tells the view that it succeeded.
 */
package com.welvaza.presenter.integral.shareapp.presenter;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.integral.shareapp.imp.RechargeImp;
import com.welvaza.model.integral.shareapp.model.SubmitPhoneInfo;
import com.welvaza.presenter.integral.shareapp.contract.RechargeContract.RechargeIPresenter;
import com.welvaza.presenter.integral.shareapp.contract.RechargeContract.RechargeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargePresenter extends BasePresenter implements
		RechargeIPresenter {

	@Override
	protected BaseModel createModel() {
		return createRechargeModel();
	}

	public RechargePresenter(RechargeView view) {
		super(view);
	}

	protected RechargeImp createRechargeModel() {
		return new RechargeImp();
	}

	@Override
	public void loadRechargeRecord(String recordPhone) {
		((RechargeImp) mModel).loadRecordInfo(null,
				new CollectionResultCallback() {

					@Override
					public void onMessageResult(String message) {
					}

					@Override
					public void onDataResult(Object data) {
						// Only a List result reaches showAdverts; any other data type is dropped
						// without notice.
						if (data instanceof List) {

							((RechargeView) mView).showAdverts((List) data);
						}

					}

					@Override
					public void onBeforeResult(IRequest req, IResponse reps) {
						((RechargeView) mView).hideLoading();
					}

					// A server error turns recharging off in the view, while a failed request
					// leaves it as it was.
					@Override
					public void onResultError(int errorCode, String errorMsg) {
						((RechargeView) mView).setRechargeEnabled(false);
					}

					@Override
					public void onRequestFailed(int failCode, String failMsg) {
					}
				});
	}

	@Override
	public void submitPhone(final String winId, String phone) {
		// winId is final so that the success callback can store the same id that was submitted.
		Map<String, String> param = new HashMap<String, String>();
		param.put("winId", winId);
		param.put("phone", phone);
		((RechargeImp)mModel).SubmitPhoneByChange(param, new CollectionResultCallback() {
			
			@Override
			public void onDataResult(Object data) {
				// The user id is read when the result arrives, and both preference entries are
				// written under it before onRechargeSuccess, so the view can read them back at
				// that point.
				String userId = UserInfoPreferences.getInstance().getUserInfo().userId;
				// Data is cast straight to SubmitPhoneInfo, and only its applyTime is kept.
				SubmitPhoneInfo submitPhoneInfo = (SubmitPhoneInfo)data;
				UserInfoPreferences.getInstance().setWinId(userId,winId);
				UserInfoPreferences.getInstance().setSubmitRechargeTime(userId, submitPhoneInfo.applyTime);
				((RechargeView)mView).onRechargeSuccess();
			}
			
			@Override
			public void onBeforeResult(IRequest req, IResponse reps) {
				((RechargeView)mView).hideLoading();
			}

			@Override
			public void onMessageResult(String message) {
				
			}
			
			// Errors and failures both show the raw message text in a dialog, and nothing is
			// stored.
			@Override
			public void onResultError(int errorCode, String errorMsg) {
				((RechargeView)mView).showMessageDialog(errorMsg);
			}
			
			@Override
			public void onRequestFailed(int failCode, String failMsg) {
				((RechargeView)mView).showMessageDialog(failMsg);
			}
		});
		
	}
}
