/*
 * Pairs the presenter operations for house-owner approval with a view delegate that receives their
 * results. The operations cover the dictionary, auth detail, house members, phone check, SMS code,
 * form submission, owner verification and resident info.
 */
package com.welvaza.presenter.must.bchapprove.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.must.bchapprove.model.CustInfo;
import com.welvaza.model.must.bchapprove.model.DictInfo;
import com.welvaza.model.must.bchapprove.model.HouseMemberInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface SubmitApproveContract {

    /**
     * Member lists are returned as ArrayList, and the dates in submitResidentInfo are plain
     * strings whose format this contract does not fix.
     */
    interface SubmitApproveIPresenter extends IBasePresenter {

        void loadDictList();

        void loadAuthDetail(String relId);

        void removeMember(HouseMemberInfo member);

        void setMembersEditable(boolean isEdit);

        void updateRemoveMemberVisible(boolean isShowRemoveMember);

        void submitOwnerApprove(CustInfo custInfo);

        void checkCustomerTel(CustInfo custInfo);

        void sendSmsCode(String changePhone, CustInfo custInfo);

        void submitForm(Map<String, String> params);

        void verifyOwner(String userName, String userCard);

        void submitResidentInfo(String name, String userType, String inTime, String endTime, String relId);

        void loadHouseMembers(String houseId);

        ArrayList<HouseMemberInfo> getSelectedMembers();

        ArrayList<HouseMemberInfo> getHouseMembers();
    }

    /**
     * Wraps a BaseView through BaseViewDelegate. Every callback here has an empty body, so a call
     * does nothing unless a subclass overrides it.
     */
    class SubmitApproveView extends BaseViewDelegate {

        public SubmitApproveView(BaseView view) {
            super(view);
        }

        /**
         * One flag covers both showing and hiding the remove-member button; onApproveSubmitted is a
         * separate method that takes no argument.
         */
        public void setRemoveMemberVisible(boolean visible) {
        }

        public void onApproveSubmitted() {
        }

        public void onMemberRemoved() {
        }

        public void onTelChecked() {
        }

        public void showCustInfo(CustInfo custInfo) {
        }

        public void showCustInfoDetail(CustInfo custInfo) {
        }

        public void onMembersLoaded() {
        }

        /**
         * The dictionary entries arrive as DictInfo items; this is the delegate's counterpart to
         * loadDictList.
         */
        public void showDictList(List<DictInfo> dictList) {
        }
    }
}
