/*
 * Lists the members of one house and deletes members from it. loadMembers reads the house id from
 * the intent extra "params_house_id" and fills a held list that the view reads through getMembers
 * after showMembers. deleteMember sends the member's own house id and user id, and on success
 * shows a message and calls loadMembers again, so the list is fetched fresh from the same intent
 * extra.
 */
package com.welvaza.presenter.must.approve;

import android.text.TextUtils;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.model.must.numeric.model.HouseMemberInfo;
import com.welvaza.model.must.numeric.request.MemberManageModel;
import com.welvaza.presenter.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberManagePresenterImpl extends BasePresenter implements MemberManageContract.IMemberManagePresenter {

    /**
     * Replaced on each successful load and returned live by getMembers.
     */
    private List<HouseMemberInfo> members = new ArrayList<>();

    public MemberManagePresenterImpl(MemberManageContract.MemberManageView view){
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected MemberManageModel newModel() {
        return new MemberManageModel();
    }

    @Override
    public void loadMembers() {
        String houseId = ((MemberManageContract.MemberManageView)mView).getActivity().getIntent().getStringExtra("params_house_id");
        // With no house id the method returns before any loading state is shown and before any
        // request is sent.
        if(TextUtils.isEmpty(houseId)) return;
        ((MemberManageContract.MemberManageView)mView).setLoadingState(true, ResourceIds.StringIds.loading);
        Map<String, String> params = new HashMap<>();
        params.put("houseId",houseId);
        ((MemberManageModel)mModel).loadMemberList(params, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((MemberManageContract.MemberManageView)mView).hideLoading();
                if (response.getResultCode() == 0) {
                    // Null data keeps the previous members. Otherwise the list is cleared and
                    // refilled, so a reload after a delete drops the removed member.
                    if(response.getResultData() == null) return;
                    members.clear();
                    members.addAll((ArrayList<HouseMemberInfo>)response.getResultData());
                    ((MemberManageContract.MemberManageView)mView).showMembers();
                } else {
                    ((MemberManageContract.MemberManageView)mView).showMessageDialog(response.getResultDesc());
                }
            }
            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((MemberManageContract.MemberManageView)mView).hideLoading();

            }
        });
    }

    @Override
    public List<HouseMemberInfo> getMembers() {
        return members;
    }

    @Override
    public void deleteMember(HouseMemberInfo houseMemberInfo) {
        ((MemberManageContract.MemberManageView)mView).setLoadingState(true, ResourceIds.StringIds.creating);
        Map<String, String> params = new HashMap<>();
        // The ids come from the member object itself, not from the intent extra that loadMembers
        // uses.
        params.put("houseId",houseMemberInfo.houseId);
        params.put("userId",houseMemberInfo.userId);
        ((MemberManageModel)mModel).deleteMember(params, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((MemberManageContract.MemberManageView)mView).hideLoading();
                if (response.getResultCode() == 0) {
                    ((MemberManageContract.MemberManageView)mView).showMessageRes(ResourceIds.StringIds.member_delete_success);
                    // The reload reads the intent extra again. If that extra is empty, the list is
                    // not refreshed even though the delete succeeded.
                    loadMembers();
                } else {
                    ((MemberManageContract.MemberManageView)mView).showMessageDialog(response.getResultDesc());
                }
            }
            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((MemberManageContract.MemberManageView)mView).hideLoading();
            }
        });
    }
}
