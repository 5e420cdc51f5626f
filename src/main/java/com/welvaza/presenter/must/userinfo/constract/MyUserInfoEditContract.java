/*
 * Declares the contract for editing one profile field: the presenter saves a value, optionally
 * with a second scanCode argument, and screens override the view delegate's empty onSaveSuccess
 * hook to react.
 */
package com.welvaza.presenter.must.userinfo.constract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;

public interface MyUserInfoEditContract {

    interface MyUserInfoEditPresenterApi extends IBasePresenter {
        void saveFieldValue(String value, String scanCode);

        void saveField(String value);
    }

    abstract class MyUserInfoEditView extends BaseViewDelegate {
        public MyUserInfoEditView(BaseView baseView) {
            super(baseView);
        }

        public void onSaveSuccess() {

        }
    }
}
