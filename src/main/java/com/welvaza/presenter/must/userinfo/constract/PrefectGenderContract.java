/*
 * Declares the gender step of profile completion: beyond the plain gender chooser's methods, its
 * presenter also submits and reports the chosen gender, while the view delegate keeps an empty
 * showGender hook.
 */
package com.welvaza.presenter.must.userinfo.constract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.common.model.UserInfo;

public interface PrefectGenderContract {

    interface PrefectGenderPresenterApi extends IBasePresenter {

        void submit();

        void saveGender(String gender);

        UserInfo getUserInfo();

        String getGender();
    }

    abstract class PrefectGenderView extends BaseViewDelegate {
        public PrefectGenderView(BaseView baseView) {
            super(baseView);
        }

        public void showGender(String gender) {

        }
    }
}
