/*
 * Declares the view delegate and presenter interface for the house member screen.
 * MemberManagePresenterImpl fills a member list and calls showMembers so the screen can read it
 * through getMembers.
 */
package com.welvaza.presenter.must.approve;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.must.numeric.model.HouseMemberInfo;

import java.util.List;

public interface MemberManageContract {

    class MemberManageView extends BaseViewDelegate {

        public MemberManageView(BaseView view) {
            super(view);
        }

        /**
         * Empty by default, so a screen must override it to draw the list from getMembers.
         */
        public void showMembers() {

        }
    }


    interface IMemberManagePresenter extends IBasePresenter {
        void loadMembers();

        void deleteMember(HouseMemberInfo houseMemberInfo);

        List<HouseMemberInfo> getMembers();
    }



}
