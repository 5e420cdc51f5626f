/*
 * Defines the contract for a user's personal home page. The view delegate has empty hooks for own
 * versus other user info loaded, for user-info and list load failures, for an unavailable user and
 * for a changed content list. The presenter API refreshes the page, pages through that user's
 * content and exposes the list, paging state and user info.
 */
package com.welvaza.presenter.social.module.ugc.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.social.module.ugc.model.UGCModelInfo;

import java.util.ArrayList;

public interface PersonalHomePageViewContract {

    class PersonalHomeDefaultView extends BaseViewDelegate {
        public PersonalHomeDefaultView(BaseView view) {
            super(view);
        }

        public void onOwnUserInfoLoaded() {
        }

        public void onOtherUserInfoLoaded() {
        }

        public void onUserInfoLoadFailed() {
        }

        public void onUgcListLoadFailed() {
        }

        public void onUgcListChanged() {
        }

        public void onUserUnavailable() {
        }
    }

    interface PersonalHomePagePresenterApi extends IBasePresenter {

        void refreshHomePage();

        void setUserId(String userId);

        /**
         * Takes the page number directly, while the user comes from setUserId.
         */
        void loadUgcPage(String pageNo);

        ArrayList<UGCModelInfo> getUgcList();

        PageInfo getPageInfo();

        UserInfo getUserInfo();
    }

}
