/*
 * Declares the gender-choice screen's contract: a presenter that saves a gender and exposes the
 * user's info, and a view delegate whose empty showGender hook screens override.
 */
package com.welvaza.presenter.must.userinfo.constract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.common.model.UserInfo;

public interface ChooseGenderContract {

    interface ChooseGenderPresenterApi extends IBasePresenter {

        void saveGender(String gender);

        UserInfo getUserInfo();
    }

    abstract class ChooseGenderView extends BaseViewDelegate {
        public ChooseGenderView(BaseView baseView) {
            super(baseView);
        }

        public void showGender(String gender) {

        }
    }
}
