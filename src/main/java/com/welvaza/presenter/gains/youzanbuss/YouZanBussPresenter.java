/*
 * Creates its model through an overridable factory. On loadShop it calls the model's login with a
 * null first argument and a callback that routes the outcome to the view: data goes to showResult,
 * while error messages and failed-request responses go to a message dialog. Each branch checks
 * mView for null first, so a view detached before the reply gets nothing. Because it extends raw
 * BasePresenter, mModel and mView are cast at each use.
 */
package com.welvaza.presenter.gains.youzanbuss;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.gains.youzanbuss.imp.YouZanBussModelImp;

/**
 * Description：有赞商城的Presenter。<br>
 */
public class YouZanBussPresenter extends BasePresenter implements YouZanBussContract.YouZanBussIPresenter {
    @Override
    protected BaseModel createModel() {
        return createYouZanModel();
    }

    public YouZanBussPresenter(YouZanBussContract.YouZanBussView view) {
        super(view);
    }

    /**
     * A subclass can supply a different YouZanBussModelImp here; loadShop casts mModel to this
     * type.
     */
    protected YouZanBussModelImp createYouZanModel() {
        return new YouZanBussModelImp();
    }

    /**
     * 登录有赞.
     */
    @Override
    public void loadShop() {

            ((YouZanBussModelImp) mModel).loginYouZan(null, new CollectionResultCallback() {
                @Override
                public void onDataResult(Object object) {
                    if (mView != null) {
                        ((YouZanBussContract.YouZanBussView) mView).showResult(object);
                    }
                }

                @Override
                public void onResultError(int errorCode, String errorMsg) {
                    if (mView != null) {
                        ((YouZanBussContract.YouZanBussView) mView).showMessageDialog(errorMsg);
                    }
                }

                @Override
                public void onRequestFailed(int statusCode, String responseString) {
                    if (mView != null) {
                        ((YouZanBussContract.YouZanBussView) mView).showMessageDialog(responseString);
                    }
                }

                @Override
                public void onMessageResult(String errorMsg) {

                }
            });
    }
}
