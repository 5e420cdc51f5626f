/*
 * Defines what the activity detail screen's presenter and view exchange: the presenter loads an
 * activity by service id, from the remote call or from local storage, joins or signs up for it and
 * exposes the loaded record, while the view delegate's callbacks have empty bodies until
 * overridden.
 */
package com.welvaza.presenter.activities.act.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.activities.act.model.ActivityInfo;
import com.welvaza.model.must.im.model.ContactInfo;

import java.util.ArrayList;

/**
 * 活动详情
 */
public interface ActDetailContract {

    interface ActDetailIPresenter extends IBasePresenter {

        void loadActDetail(int serviceId);

        void joinActivity();

        void reloadActDetail();

        void loadLocalActDetail(int serviceId);

        void loadUserGroups(int serviceId);

        void signUp(String personNum);

        /**
         * In ActDetailPresenter this returns whatever the last successful detail load stored, and
         * null before any load has succeeded.
         */
        ActivityInfo getCurrentActivity();

    }

    class ActDetailView extends BaseViewDelegate {
        public ActDetailView(BaseView baseView) {
            super(baseView);
        }

        public void showActivity(ActivityInfo activityInfo) {

        }

        public void showUserGroups(ArrayList<ContactInfo> arrayList) {

        }

        public void onJoined() {
        }

        public void onSaved() {
        }

        public void showMessage(String message) {
        }

        public void setSubmitEnabled(boolean enabled) {
        }

    }

}
