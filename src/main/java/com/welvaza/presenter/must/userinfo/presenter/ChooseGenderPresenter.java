/*
 * Sends a chosen gender to the server with the stored nickname and, once the server accepts it,
 * writes the gender into the locally stored user and shows it on the view. The stored user is read
 * when the presenter is built and cached in a field, and saveGender relies on that field being
 * filled before either success callback runs. The loading state set at the start is cleared in
 * onBeforeResult, so the other callbacks never hide it themselves.
 */
package com.welvaza.presenter.must.userinfo.presenter;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.owner.request.SetUserSexRequestModel;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.must.userinfo.constract.ChooseGenderContract;

import java.util.HashMap;

/**
 * 选择性别presenter
 */
public class ChooseGenderPresenter extends BasePresenter<SetUserSexRequestModel, ChooseGenderContract.ChooseGenderView>
        implements ChooseGenderContract.ChooseGenderPresenterApi {

    public ChooseGenderPresenter(ChooseGenderContract.ChooseGenderView view) {
        super(view);
    }

    @Override
    protected SetUserSexRequestModel createModel() {
        return new SetUserSexRequestModel();
    }

    /**
     * Read once when the presenter is built; it can be null when no user is stored, and
     * getUserInfo then reads again.
     */
    private UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();

    @Override
    public UserInfo getUserInfo() {
        // The read is retried only while the cache is empty; once a user is found it is kept and
        // not read again.
        if (userInfo == null)
            userInfo = UserInfoPreferences.getInstance().getUserInfo();
        return userInfo;
    }

    @Override
    public void saveGender(final String gender) {
        mView.setLoadingState(false, ResourceIds.StringIds.creating);
        HashMap<String, String> idMap = new HashMap<>();
        idMap.put("sex", gender);
        // This needs a stored user: getUserInfo also fills the userInfo field that both success
        // callbacks below write to.
        idMap.put("nickname", getUserInfo().nickName);
        mModel.updateUserSex(idMap, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object data) {
                // Local state changes only on success: the cached user gets the new sex and is
                // persisted before the view is told, so a failed request leaves the stored sex
                // untouched.
                userInfo.sex = gender;
                UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                mView.showGender(gender);
            }

            @Override
            public void onResultError(int errorCode, String errorDesc) {
                mView.showMessageDialog(errorDesc);
            }

            @Override
            public void onMessageResult(String message) {
                // Same update as onDataResult, with the server's message shown before the gender.
                userInfo.sex = gender;
                UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                mView.showMessageDialog(message);
                mView.showGender(gender);
            }

            @Override
            public void onRequestFailed(int resultCode, String resultDesc) {
                mView.showMessageDialog(resultDesc);
            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                mView.hideLoading();
            }
        });
    }
}
