/*
 * Declares the own-profile contract: the presenter loads the user's info and uploads a new head
 * image from picked images plus a cropped file path, while the view delegate has empty hooks for
 * showing the info and the avatar.
 */
package com.welvaza.presenter.must.userinfo.constract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.model.common.model.UserInfo;

import java.util.ArrayList;

public interface MyUserInfoContract {

    interface MyUserInfoPresenterApi extends IBasePresenter {
        void loadUserInfo();

        void uploadHeadImage(ArrayList<ImageInfo> result, String cropPath);

        UserInfo getUserInfo();
    }

    abstract class MyUserInfoView extends BaseViewDelegate {
        public MyUserInfoView(BaseView baseView) {
            super(baseView);
        }

        public void showUserInfo(UserInfo userInfo) {

        }

        public void showAvatar(String cropPath) {

        }
    }
}
