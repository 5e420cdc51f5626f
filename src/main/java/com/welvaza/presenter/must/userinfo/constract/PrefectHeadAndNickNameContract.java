/*
 * Declares the head-image and nickname step of profile completion. The presenter takes a nickname
 * and picked head images and reports back the nickname, a head URL and a local head image path.
 * The view delegate's only hook, showNickName, does nothing unless overridden.
 */
package com.welvaza.presenter.must.userinfo.constract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.model.common.model.UserInfo;

import java.util.ArrayList;

public interface PrefectHeadAndNickNameContract {

    interface PrefectHeadAndNickNamePresenterApi extends IBasePresenter {


        void saveNickName(String nickname);

        void saveHeadImage(ArrayList<ImageInfo> result);

        UserInfo getUserInfo();

        String getHeadUrl();

        String getNickName();

        String getHeadImagePath();
    }

    abstract class PrefectHeadAndNickNameView extends BaseViewDelegate {
        public PrefectHeadAndNickNameView(BaseView baseView) {
            super(baseView);
        }

        public void showNickName(String text) {

        }
    }
}
