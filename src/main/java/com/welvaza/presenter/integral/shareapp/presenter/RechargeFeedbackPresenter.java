/*
 * Sends recharge feedback text and loads the QQ numbers shown on the feedback screen, both through
 * a RechargeFeedbackImp model. Submission uses a raw Cancelable and checks the result code itself.
 * The QQ list uses a CollectionResultCallback, which splits data, errors and failures into
 * separate methods.
 */
package com.welvaza.presenter.integral.shareapp.presenter;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.model.IdStringInfo;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.integral.shareapp.imp.RechargeFeedbackImp;
import com.welvaza.presenter.integral.shareapp.contract.RechargeFeedbackContract.RechargeFeedbackIPresenter;
import com.welvaza.presenter.integral.shareapp.contract.RechargeFeedbackContract.RechargeFeedbackView;

import java.util.HashMap;
import java.util.List;

public class RechargeFeedbackPresenter extends BasePresenter implements
		RechargeFeedbackIPresenter {

	@Override
	protected BaseModel createModel() {
		return createFeedbackModel();
	}
	
	public RechargeFeedbackPresenter(RechargeFeedbackView view) {
		super(view);
	}
	
	protected RechargeFeedbackImp createFeedbackModel(){
		return new RechargeFeedbackImp();
	}

	@Override
	public void submitFeedback(String feedbackInfo) {
		// The body carries the text under the key "context" together with a fixed sugType value.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("context", feedbackInfo);
		map.put("sugType", "1040");
		((RechargeFeedbackImp)mModel).submitFeedback(map, new Cancelable() {
			
			@Override
			public void onProcessSuccessResult(IRequest res, IResponse result) {
				((RechargeFeedbackView)mView).hideLoading();
				// Result code 0 counts as success: the server's description is shown and the
				// activity is closed. Any other code shows the same description but keeps the
				// screen open for another attempt.
				if(result.getResultCode() == 0){
					((RechargeFeedbackView)mView).showMessageDialog(result.getResultDesc());
					((RechargeFeedbackView)mView).getActivity().finish();
				}else{
					((RechargeFeedbackView)mView).showMessageDialog(result.getResultDesc());
				}
			}
			
			// The failure response's description is shown as it is, and the screen stays open.
			@Override
			public void onProcessFailResult(IRequest res, IResponse result) {
				((RechargeFeedbackView)mView).hideLoading();
				((RechargeFeedbackView)mView).showMessageDialog(result.getResultDesc());
			}
		});
	}

	/**
	 * Requests the numbers with no parameters. The list goes to showQqNumbers unchanged, and
	 * server errors and request failures show their message in a dialog.
	 */
	@Override
	public void loadQqNumbers() {
		((RechargeFeedbackImp)mModel).queryQQ(null, new CollectionResultCallback<List<IdStringInfo>>() {
			
			@Override
			public void onMessageResult(String message) {
			}
			@Override
			public void onDataResult(List<IdStringInfo> data) {
				((RechargeFeedbackView)mView).showQqNumbers(data);
				
			}
			// Loading is hidden from this hook rather than from each result method.
			@Override
			public void onBeforeResult(IRequest req, IResponse reps) {
				((RechargeFeedbackView)mView).hideLoading();
			}
			@Override
			public void onResultError(int errorCode, String errorMsg) {
				((RechargeFeedbackView)mView).showMessageDialog(errorMsg);
			}
			
			@Override
			public void onRequestFailed(int failCode, String failMsg) {
				((RechargeFeedbackView)mView).showMessageDialog(failMsg);
			}
		});
	}

}
