/*
 * Base for presenters that share one reply handler. After a LOAD_GIFT_URL request succeeds, it
 * opens the returned forward URL in an H5 web view screen titled for the lottery. Every other
 * success and every failure is ignored here, so subclasses override these callbacks to handle
 * their own actions.
 */
package com.welvaza.model.base;

import android.content.Intent;
import android.text.TextUtils;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.common.action.LotteryRequestSetting;
import com.welvaza.model.common.model.GiftEntity;

/**
 * 抽取presenter公用逻辑
 */
public abstract class AbstractUhomeBasePresenter<M extends BaseModel, V extends BaseView> extends
        BasePresenter<M, V> implements Cancelable {

    public AbstractUhomeBasePresenter(V view) {
        super(view);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Stops once the view is gone, since the intent is started through mView's activity.
        if (mView == null) {
            return;
        }

        // 抽奖Url跳转
        if (request.getActionId() == LotteryRequestSetting.LOAD_GIFT_URL) {
            if (response.getResultCode() == 0) {
                GiftEntity entity = (GiftEntity) response.getResultData();
                // Expects a GiftEntity result on success; an empty or null forwardUrl starts
                // nothing.
                if (!TextUtils.isEmpty(entity.forwardUrl)) {
                    Intent intent = new Intent("com.hdwy.uhome.action.WEBVIEW_H5");
                    intent.putExtra("params_title", "抽奖");
                    intent.putExtra("params_url", entity.forwardUrl);
                    mView.getActivity().startActivity(intent);
                }

            }
        }


    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {

    }
}
