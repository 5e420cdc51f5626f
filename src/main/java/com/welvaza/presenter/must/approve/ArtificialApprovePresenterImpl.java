/*
 * Drives a manual approval form. loadFormData reads the intent extras and prefetches the user-type
 * dictionary. onResume picks up the address and house id stored in
 * ApproveAddressSharedPreferences. requestUserTypes shows the cached types, or fetches them again
 * behind a loading state. submitApprove sends the house, name, optional relation id, account name
 * and type. Because houseId is set in onResume and oldRelId and formSource are set in
 * loadFormData, submitApprove relies on both having run first.
 */
package com.welvaza.presenter.must.approve;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.message.CloseAutoAuthMessage;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.bchapprove.model.DictInfo;
import com.welvaza.model.must.numeric.request.ApproveModel;
import com.welvaza.model.must.numeric.utils.ApproveAddressSharedPreferences;
import com.welvaza.presenter.ResourceIds;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtificialApprovePresenterImpl extends BasePresenter implements ApproveContract.IApprovePresenter {

    /**
     * Cache of user types. Both dictionary fetches assign it only when a non-empty list comes
     * back, so null means nothing has loaded yet.
     */
    private List<DictInfo> userTypes;
    /**
     * Reassigned on every onResume, so it reflects a house stored while another screen was open.
     * submitApprove sends it even if it is null or empty.
     */
    private String houseId;
    private String oldRelId;
    private String formSource;

    public ArtificialApprovePresenterImpl(ApproveContract.ApproveView view){
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        // newModel is protected, so a subclass can supply a different ApproveModel without
        // overriding createModel.
        return newModel();
    }

    protected ApproveModel newModel() {
        return new ApproveModel();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void loadFormData() {
        Intent intent = ((ApproveContract.ApproveView)mView).getActivity().getIntent();
        if (intent != null) {
            // Either extra is null when it is absent. Later code only uses them after an isEmpty
            // or equals check.
            formSource = intent.getStringExtra("form");
            oldRelId = intent.getStringExtra("old_rel_id");
            String editDataName = intent.getStringExtra("apply_edit_name");
            if(!TextUtils.isEmpty(editDataName)){
                ((ApproveContract.ApproveView) mView).showApplyName(editDataName);
            }
        }
        // Runs even when there is no intent. Once it succeeds, requestUserTypes can show the types
        // without a second request.
        loadUserTypes();
    }

    private void loadUserTypes(){
        Map<String, String> params = new HashMap<>();
        params.put("dictType", "userType");
        ((ApproveModel)mModel).getDictList(params, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                // A failure or an empty list leaves userTypes unset with no message.
                // requestUserTypes then fetches again when the user asks for the types.
                if(response.getResultCode() == 0 && response.getResultData() != null &&
                        ((List<DictInfo>)response.getResultData()).size() != 0) {
                    userTypes = (List<DictInfo>)response.getResultData();
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {

            }
        });
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        String address = ApproveAddressSharedPreferences.getInstance().getAddress();
        // houseId is assigned even when the address is empty, but the address is shown only when
        // both values are non-empty.
        houseId = ApproveAddressSharedPreferences.getInstance().getHouseId();
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(houseId)) {
            ((ApproveContract.ApproveView) mView).showAddress(address);
        }
    }

    @Override
    public void submitApprove(String name,String type){
        Map<String, String> params = new HashMap<>();
        params.put("houseId",houseId);
        params.put("name",name);
        // relId is sent only when a relation id came in through the intent. Otherwise the key is
        // left out entirely.
        if(!TextUtils.isEmpty(oldRelId)){
            params.put("relId",oldRelId);
        }
        // The phone field is filled from the account name of the stored user info, not from
        // anything typed on the form.
        params.put("tel", UserInfoPreferences.getInstance().getUserInfo().accountName);
        params.put("userType",type);
        ((ApproveContract.ApproveView) mView).setLoadingState(false, ResourceIds.StringIds.creating);
        ((ApproveModel)mModel).artificialSubmitApprove(params,  new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((ApproveContract.ApproveView) mView).hideLoading();
                // Result code 0 means success. Any other code keeps the activity open and shows
                // the server's description in a dialog.
                if (response.getResultCode() == 0) {
                    ((ApproveContract.ApproveView) mView).showMessageRes(ResourceIds.StringIds.manual_review_success);
                    // Only a form opened with source "ResidentApproveActivity" posts
                    // CloseAutoAuthMessage to the default EventBus. The activity finishes in both
                    // cases.
                    if (!TextUtils.isEmpty(formSource) && "ResidentApproveActivity".equals(formSource)) {
                        EventBus.getDefault().post(new CloseAutoAuthMessage());
                    }
                    ((ApproveContract.ApproveView) mView).getActivity().finish();
                } else {
                    ((ApproveContract.ApproveView) mView).showMessageDialog(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ApproveContract.ApproveView) mView).hideLoading();
            }
        });
    }

    @Override
    public void submitApproveExtra(String name, String code, String type) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void requestUserTypes() {
        // On a cache hit the list is shown at once and no request is made.
        if(userTypes != null && userTypes.size() != 0) {
            ((ApproveContract.ApproveView) mView).showUserTypes(userTypes);
        }
        else {
            ((ApproveContract.ApproveView) mView).setProgressVisible(false);
            ((ApproveModel)mModel).cancelRequest();
            ((ApproveContract.ApproveView) mView).setLoadingText(false, "加载中..");
            // Before this request, the progress view is hidden and any pending model request is
            // cancelled, which can include the prefetch from loadUserTypes.
            Map<String, String> params = new HashMap<>();
            params.put("dictType", "userType");
            ((ApproveModel)mModel).getDictList(params, new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((ApproveContract.ApproveView) mView).setProgressVisible(true);
                    if (response.getResultCode() == 0) {
                        // An empty or null list shows no_household_type and returns early with
                        // userTypes still unset, so the next call tries again.
                        if (response.getResultData() == null || ((List<DictInfo>)response.getResultData()).size() == 0) {
                            ((ApproveContract.ApproveView) mView).showMessageRes(ResourceIds.StringIds.no_household_type);
                            ((ApproveContract.ApproveView) mView).hideLoading();
                            return;
                        }
                        // Only a non-empty list reaches this point. It is cached so later calls
                        // take the fast path.
                        userTypes = (List<DictInfo>)response.getResultData();
                        ((ApproveContract.ApproveView) mView).showUserTypes(userTypes);
                    }
                    else {
                        ((ApproveContract.ApproveView) mView).showErrorMessage(ResourceIds.DrawableIds.icon_toast_fail, response.getResultDesc());
                    }
                    ((ApproveContract.ApproveView) mView).hideLoading();
                }
                // Restores the progress view and shows the failure description in a dialog,
                // leaving the cache unchanged.
                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((ApproveContract.ApproveView) mView).setProgressVisible(true);
                    ((ApproveContract.ApproveView) mView).hideLoading();
                    ((ApproveContract.ApproveView) mView).showMessageDialog(response.getResultDesc());
                }
            });
        }
    }
}
