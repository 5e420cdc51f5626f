/*
 * Pairs a feedback view, which receives the QQ numbers as IdStringInfo entries through a
 * no-op-by-default callback, with a presenter that submits feedback text and loads those numbers.
 */
package com.welvaza.presenter.integral.shareapp.contract;

import com.framework.view.dialog.model.IdStringInfo;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;

import java.util.List;

public interface RechargeFeedbackContract {
	
	public class RechargeFeedbackView extends BaseViewDelegate{

		public RechargeFeedbackView(BaseView view) {
			super(view);
		}

		public void showQqNumbers(List<com.framework.view.dialog.model.IdStringInfo> qqNumberList){}

	}

	public interface RechargeFeedbackIPresenter extends IBasePresenter{

		public void submitFeedback(String feedbackInfo);
		public void loadQqNumbers();
	}
}
