/*
 * Keeps the nickname and head image picked during profile completion in memory for the view, with
 * no network model behind them. The user is read straight from preferences on each call, and
 * getHeadUrl returns the reward string that PrefectGenderPresenter.submit stored.
 */
package com.welvaza.presenter.must.userinfo.presenter;

import android.text.TextUtils;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.presenter.must.userinfo.constract.PrefectHeadAndNickNameContract;

import java.util.ArrayList;

/**
 * 完善头像昵称presenter
 */

public class PrefectHeadAndNickNamePresenter extends BasePresenter<BaseModel, PrefectHeadAndNickNameContract.PrefectHeadAndNickNameView>
        implements PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi {

    public PrefectHeadAndNickNamePresenter(PrefectHeadAndNickNameContract.PrefectHeadAndNickNameView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        // No model is created, and nothing in this presenter calls one.
        return null;
    }

    private String nickName = "";//保存昵称所用的名字

    @Override
    public void saveNickName(String name) {
        nickName = name;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public UserInfo getUserInfo() {
        return UserInfoPreferences.getInstance().getUserInfo();
    }

    @Override
    public String getHeadUrl() {
        return UHomeCommonPreferences.getInstance().getInfoPerfectReward();
    }

    private String headImageUrl = "";

    @Override
    public void saveHeadImage(ArrayList<ImageInfo> listTemp) {
        // Needs a non-empty list, because the first entry is read without a check. An empty url
        // still replaces the stored one but leaves the view unchanged.
        headImageUrl = listTemp.get(0).getUrl();
        if (!TextUtils.isEmpty(headImageUrl)) {
            mView.showNickName(headImageUrl);
        }
    }

    @Override
    public String getHeadImagePath() {
        return headImageUrl;
    }
}
