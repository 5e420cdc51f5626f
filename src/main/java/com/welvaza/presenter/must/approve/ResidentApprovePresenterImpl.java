/*
 * Runs a manual house-approval screen: it reads launch extras, loads the user-type dictionary, and
 * sends one of two approval requests through ApproveModel, reporting each result to the view. The
 * form and oldRelId fields are set by loadFormData from the launching Intent. houseId is refreshed
 * from ApproveAddressSharedPreferences on every onResume. Both submit methods read these fields,
 * so they should run after loadFormData and onResume, or their maps carry null values. Every
 * network callback casts mView to ApproveView and, after a submit, hides the loading state before
 * branching on result code 0.
 */
package com.welvaza.presenter.must.approve;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.message.CloseAutoAuthMessage;
import com.welvaza.baselib.message.UpdateUserInfoMessage;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.EmptyResultListener;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.numeric.request.ApproveModel;
import com.welvaza.model.must.numeric.utils.ApproveAddressSharedPreferences;
import com.welvaza.presenter.ResourceIds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：业主审核提交
 */
public class ResidentApprovePresenterImpl extends BasePresenter implements ApproveContract.IApprovePresenter {

    //表单 页面
    private String form;
    //旧的房屋rel_id 关系id
    private String oldRelId;
    //房屋ID
    private String houseId;

    /**
     * Delegates to createApproveModel so a subclass can swap the model. Every other method casts
     * mModel to ApproveModel, so an override must return that type or a subclass of it.
     */
    @Override
    protected BaseModel createModel() {
        return createApproveModel();
    }

    public ResidentApprovePresenterImpl(ApproveContract.ApproveView view) {
        super(view);
    }

    /**
     * 创建房屋人工审核Model
     */
    protected ApproveModel createApproveModel() {
        return new ApproveModel();
    }

    @Override
    public void loadFormData() {

        // The view must be an ApproveView whose activity is available, because the Intent is read
        // from that activity.
        Intent intent = ((ApproveContract.ApproveView) mView).getActivity().getIntent();

        // With no Intent, form and oldRelId keep their previous values, which are null on first
        // use, and no applicant name is shown.
        if (null != intent) {
            form = intent.getStringExtra("form");

            // When oldRelId is non-empty, both submit methods send it as relId.
            oldRelId = intent.getStringExtra("old_rel_id");

            String apply_edit_name = intent.getStringExtra("apply_edit_name");

            if (!TextUtils.isEmpty(apply_edit_name)) {
                ((ApproveContract.ApproveView) mView).showApplyName(apply_edit_name);
            }
        }
    }

    /**
     * Reloads the user info and always finishes this activity afterwards. On result code 0 it
     * posts UpdateUserInfoMessage so other screens can refresh. On any other code, or on request
     * failure, it first launches the GOIN action in a cleared task.
     */
    @Override
    public void reset() {
        ((ApproveModel) mModel).getUserInfo(new EmptyResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                if (response.getResultCode() != 0) {
                    Intent intent = new Intent("com.hdwy.uhome.action.GOIN");
                    // NEW_TASK together with CLEAR_TASK removes the existing back stack, so the
                    // launched activity becomes the only one left.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ((ApproveContract.ApproveView) mView).getActivity().startActivity(intent);
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateUserInfoMessage());
                }

                ((ApproveContract.ApproveView) mView).getActivity().finish();
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                Intent intent = new Intent("com.hdwy.uhome.action.GOIN");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ((ApproveContract.ApproveView) mView).getActivity().startActivity(intent);
                ((ApproveContract.ApproveView) mView).getActivity().finish();
            }
        });
    }

    /**
     * Returns the old relation id stored by loadFormData; this is null until that method has read
     * an Intent carrying the extra.
     */
    @Override
    public String getTitle() {
        return oldRelId;
    }

    @Override
    public void requestUserTypes() {
        // The dictType value authType selects which dictionary the server returns.
        Map<String, String> map = new HashMap<>();
        map.put("dictType", "authType");

        ((ApproveModel) mModel).getDictList(map, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                if (response.getResultCode() == 0) {
                    // The null check runs first so the List cast and size call are never reached
                    // with null. A null list, an empty list and a nonzero code all show the same
                    // no-data tip.
                    if (null == response.getResultData() || ((List) response.getResultData()).size() == 0) {
                        ((ApproveContract.ApproveView) mView).showMessageRes(ResourceIds.StringIds.house_hold_type_no_data_tips);
                        return;
                    }
                    ((ApproveContract.ApproveView) mView).showUserTypes((List) response.getResultData());
                } else {
                    ((ApproveContract.ApproveView) mView).showMessageRes(ResourceIds.StringIds.house_hold_type_no_data_tips);
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ApproveContract.ApproveView) mView).showMessageDialog(response.getResultDesc());
            }
        }) ;

    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // The address and house id are read again on each resume, so a house chosen on another
        // screen shows up on return.
        String houseAddress = ApproveAddressSharedPreferences.getInstance().getAddress();
        houseId = ApproveAddressSharedPreferences.getInstance().getHouseId();

        // houseId has already been stored even when the address is empty, so a later submit still
        // uses whatever id is saved.
        if (TextUtils.isEmpty(houseAddress) || TextUtils.isEmpty(houseId)) {
            return;
        } else {
            ((ApproveContract.ApproveView) mView).showAddress(houseAddress);
        }
    }

    @Override
    public void submitApprove(String houseMemberName, String userType) {
        Map<String, String> map = new HashMap<>();
        // houseId is null if no stored id was found; HashMap accepts null values, so the request
        // is still built.
        map.put("houseId", houseId);
        map.put("name", houseMemberName);

        //绑定成员id
        if (!TextUtils.isEmpty(oldRelId)) {

            map.put("relId", oldRelId);
        }

        //绑定手机账号
        map.put("tel", UserInfoPreferences.getInstance().getUserInfo().accountName);
        map.put("userType", userType);

        ((ApproveContract.ApproveView) mView).setLoadingState(false, ResourceIds.StringIds.creating);
        ((ApproveModel) mModel).artificialSubmitApprove(map, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((ApproveContract.ApproveView) mView).hideLoading();
                // On code 0 the activity finishes. On any other code it stays open and shows the
                // server description in a dialog.
                if (response.getResultCode() == 0) {
                    ((ApproveContract.ApproveView) mView).showMessageRes(ResourceIds.StringIds.manual_review_success);
                    // CloseAutoAuthMessage is posted only when the form extra is exactly
                    // ResidentApproveActivity.
                    if (!TextUtils.isEmpty(form) && "ResidentApproveActivity".equals(form)) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new CloseAutoAuthMessage());
                    }
                    ((ApproveContract.ApproveView) mView).getActivity().finish();
                } else {
                    ((ApproveContract.ApproveView) mView).showMessageDialog(response.getResultDesc());
                }
            }

            // A transport failure only clears the loading state; no message is shown.
            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ApproveContract.ApproveView) mView).hideLoading();
            }
        });
    }

    @Override
    public void submitApproveExtra(String custName, String custTel, String residentName) {
        Map map = new HashMap<>();
        map.put("houseId", houseId);
        map.put("custName", custName);
        map.put("custTel", custTel);
        // Appends an asterisk before sending, so "abc" is sent as "abc*". A null name becomes
        // "null*" through Java string concatenation.
        residentName = residentName + "*";
        map.put("name", residentName);

        //绑定成员id
        if (!TextUtils.isEmpty(oldRelId)) {
            map.put("relId", oldRelId);
        }

        ((ApproveContract.ApproveView) mView).setLoadingState(false, ResourceIds.StringIds.creating);

        ((ApproveModel) mModel).submitResident(map, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((ApproveContract.ApproveView) mView).hideLoading();
                // Code 0 reports success and -1 reports a resident mismatch. Any other code shows
                // the description, or the fixed network-error text when the description is empty.
                if (response.getResultCode() == 0) {
                    ((ApproveContract.ApproveView) mView).onSubmitResidentSuccess();
                } else if (-1 == response.getResultCode()) {
                    ((ApproveContract.ApproveView) mView).onResidentNotMatched();
                } else {
                    ((ApproveContract.ApproveView) mView).showMessageDialog(TextUtils.isEmpty(response.getResultDesc()) ? "网络错误！" : response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ApproveContract.ApproveView) mView).hideLoading();
            }
        });

    }

}
