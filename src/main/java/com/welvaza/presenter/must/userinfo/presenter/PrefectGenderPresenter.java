/*
 * Holds the gender picked during profile completion and fetches a completion result from the
 * server. The gender stays in this presenter, and getGender gives "1" until a non-empty one is
 * saved. submit sends a request that takes no input from here, stores the returned string as the
 * info-perfect reward and passes that string to the view.
 */
package com.welvaza.presenter.must.userinfo.presenter;

import android.text.TextUtils;

import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.owner.request.PrefectGenderRequestModel;
import com.welvaza.presenter.must.userinfo.constract.PrefectGenderContract;

public class PrefectGenderPresenter extends BasePresenter<PrefectGenderRequestModel, PrefectGenderContract.PrefectGenderView>
        implements PrefectGenderContract.PrefectGenderPresenterApi {

    public PrefectGenderPresenter(PrefectGenderContract.PrefectGenderView view) {
        super(view);
    }

    @Override
    protected PrefectGenderRequestModel createModel() {
        return new PrefectGenderRequestModel();
    }

    /**
     * Read once when the presenter is built; getUserInfo reads again if it was null.
     */
    private UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();

    @Override
    public UserInfo getUserInfo() {
        if (userInfo == null)
            userInfo = UserInfoPreferences.getInstance().getUserInfo();
        return userInfo;
    }

    private String gender;

    @Override
    public void saveGender(String gender) {
        this.gender = gender;
    }

    @Override
    public String getGender() {
        // An empty or null value is replaced by "1" and kept, so later reads also return "1" until
        // saveGender runs.
        if (TextUtils.isEmpty(gender))
            gender = "1";
        return gender;
    }

    @Override
    public void submit() {
        mModel.getCompleteInformation(new CollectionResultCallback() {
            @Override
            public void onDataResult(Object data) {
                // The result is cast to String. PrefectHeadAndNickNamePresenter.getHeadUrl later
                // reads the value stored here.
                String reward = (String) data;
                handleReward(reward);
            }

            public void handleReward(String reward) {
                UHomeCommonPreferences.getInstance().setInfoPerfectReward(reward);
                mView.showGender(reward);
            }

            @Override
            public void onResultError(int errorCode, String errorDesc) {
                // Errors, failures and plain messages only show a dialog; nothing is stored.
                mView.showMessageDialog(errorDesc);
            }

            @Override
            public void onMessageResult(String message) {
                mView.showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int resultCode, String resultDesc) {
                mView.showMessageDialog(resultDesc);
            }
        });
    }
}
