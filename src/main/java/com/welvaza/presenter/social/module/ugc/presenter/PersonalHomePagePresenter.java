/*
 * Drives a user's personal home page by comparing the id given to setUserId with the stored login
 * user to tell the owner's page from someone else's. It then fills userInfo and a paged list of
 * posts from the model and tells the view which stage has finished. refreshHomePage is the entry
 * point. For the owner it shows the stored profile, refetches it and requests page "1" at once.
 * For another user the post list is requested only after that user's profile arrives. onResume
 * re-reads the owner's profile when a stored refresh flag is set. setUserId must come first:
 * refreshHomePage, onResume and loadOtherUser return early without it.
 */
package com.welvaza.presenter.social.module.ugc.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.social.module.ugc.imp.PersonalHomePageModelImp;
import com.welvaza.model.social.module.ugc.model.PersonalUgcInfo;
import com.welvaza.model.social.module.ugc.model.UGCModelInfo;
import com.welvaza.presenter.social.module.ugc.contract.PersonalHomePageViewContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人主页全部
 */
public class PersonalHomePagePresenter extends BasePresenter implements PersonalHomePageViewContract.PersonalHomePagePresenterApi {

    /**
     * Posts gathered across pages. The list is cleared only when a response reports page 1, and
     * getUgcList hands out this same list to the view.
     */
    private ArrayList<UGCModelInfo> ugcList = new ArrayList<>();
    /**
     * Rebuilt from each successful post response and null until the first one arrives, so callers
     * of getPageInfo must allow for null.
     */
    private PageInfo pageInfo;//分页
    private String userId;
    /**
     * Profile shown on the page: either the stored login user or the copy returned by the server,
     * whichever was set last.
     */
    private UserInfo userInfo;
    private boolean loaded = false;

    @Override
    protected BaseModel createModel() {
        // Delegates to createPageModel so a subclass can swap the model; the casts of mModel in
        // this class expect a PersonalHomePageModelImp.
        return createPageModel();
    }

    public PersonalHomePagePresenter(PersonalHomePageViewContract.PersonalHomeDefaultView view) {
        super(view);
    }

    protected PersonalHomePageModelImp createPageModel() {
        return new PersonalHomePageModelImp();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // Nothing happens until setUserId has supplied a user id. This guard also keeps the
        // equals call below from running on null.
        if (TextUtils.isEmpty(getUserId())) {
            return;
        }
        // The stored login user decides the branch: only the owner's own page reacts to the
        // refresh flag.
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        if (getUserId().equals(userInfo.userId)) {
            //登录者，且更新了个人信息刷新
            boolean isNeedRefresh = UHomeCommonPreferences.getInstance().getIsNeedRefreshUserInfo();
            // The flag is cleared right after it is used, so one profile edit updates the view
            // once rather than on every resume.
            if (isNeedRefresh) {
                this.userInfo = userInfo;
                ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).onOwnUserInfoLoaded();
                UHomeCommonPreferences.getInstance().setIsNeedRefreshUserInfo(false);
                // Only when profileFinishFlag is the string "0" is the profile also fetched from
                // the server; any other value, including null, keeps the stored copy.
                if ("0".equals(userInfo.profileFinishFlag)) {
                    loadOwnerInfo();
                }
            }
        }
    }

    /**
     * 刷新用户个人主页
     */
    @Override
    public void refreshHomePage() {
        if (TextUtils.isEmpty(getUserId())) {
            return;
        }
        // The loading state shown next is hidden by the onBeforeResult hooks. loadUgcPage always
        // hides it, and loadOtherUser hides it when the server returns a non-zero result code.
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).showLoading();
        if (getUserId().equals(userInfo.userId)) {
            //登录者
            this.userInfo = userInfo;
            ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).onOwnUserInfoLoaded();
            //请求接口，拿到最新的个人信息
            loadOwnerInfo();
            // Posts are requested without waiting for loadOwnerInfo, so the stored profile is on
            // screen first and is replaced when the server copy arrives.
            loadUgcPage("1");
        } else {
            //他人
            loadOtherUser();
        }
    }

    /**
     * 登录者获取最新个人用户信息
     */
    public void loadOwnerInfo() {
        ((PersonalHomePageModelImp) mModel).loadOwnerUserInfo(new CollectionResultCallback<UserInfo>() {

            @Override
            public void onDataResult(UserInfo data) {
                // The server copy replaces the stored profile. Errors and messages are ignored, so
                // a failed fetch keeps the stored profile on screen.
                userInfo = data;
                ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).onOwnUserInfoLoaded();
            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onResultError(int errorCode, String errorMessage) {

            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 加载他人用户信息
     */
    public void loadOtherUser() {
        if (TextUtils.isEmpty(getUserId())) {
            return;
        }
        //请求他人个人用户信息
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        ((PersonalHomePageModelImp) mModel).loadOtherUserInfo(params, new CollectionResultCallback<UserInfo>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                // A non-zero result code ends the loading state here. The code -999 goes to
                // onUserUnavailable and every other non-zero code goes to onUserInfoLoadFailed.
                if (response.getResultCode() != 0) {
                    ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).hideLoading();
                    if (-999 == response.getResultCode()) {
                        ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).onUserUnavailable();
                    } else {
                        ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).onUserInfoLoadFailed();
                    }
                }
            }

            @Override
            public void onDataResult(UserInfo data) {
                userInfo = data;
                ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).onOtherUserInfoLoaded();
                // Another user's posts are requested only after their profile succeeds, so a
                // failed profile request leaves the list untouched.
                loadUgcPage("1");
            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onResultError(int errorCode, String errorMessage) {
                ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).showMessageDialog(errorMessage);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage) {
                ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).showMessageDialog(errorMessage);
            }
        });

    }

    /**
     * 加载用户动态
     */
    @Override
    public void loadUgcPage(String pageNo) {
        //请求用户动态
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("pageNo", pageNo);
        // Page size is fixed at 10. pageNo is sent exactly as the caller passes it, and "1" is
        // treated as a fresh load.
        params.put("pageLimit", String.valueOf(10));
        ((PersonalHomePageModelImp) mModel).loadHomePageList(params, new CollectionResultCallback<PersonalUgcInfo>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).hideLoading();
                // Runs on every response before the result handlers: page "1" gets onReload and
                // any other page gets onEmptyData, whether or not data follows.
                if ("1".equals(pageNo)) {
                    ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).onReload();
                } else {
                    ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).onEmptyData();
                }
                if (response.getResultCode() != 0) {
                    // The failure view appears only when nothing is listed yet; with earlier pages
                    // in ugcList a failed response keeps them on screen.
                    if (ugcList.size() == 0) {
                        ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).onUgcListLoadFailed();
                    }
                }
            }

            @Override
            public void onDataResult(PersonalUgcInfo data) {
                // Clearing follows the page number in the response, not the request. E.g. with 20
                // items held, a response with pageNo 1 and 3 items leaves 3, while pageNo 2 would
                // append them for 23.
                pageInfo = new PageInfo();
                pageInfo.pageNo = data.pageNo;
                pageInfo.totalPage = data.totalPage;
                if (pageInfo.pageNo == 1) {
                    ugcList.clear();
                }
                ugcList.addAll(data.ugcList);
                if (ugcList.size() == 0) {
                    ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).onRefresh();//无数据
                } else {
                    ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).onSwipeBack();//有数据
                    ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).onUgcListChanged();
                }
            }

            // A message-only response is treated like an empty list.
            @Override
            public void onMessageResult(String message) {
                ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).onRefresh();//无数据
            }

            @Override
            public void onResultError(int errorCode, String errorMessage) {
                ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).showMessageDialog(errorMessage);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage) {
                ((PersonalHomePageViewContract.PersonalHomeDefaultView) mView).showMessageDialog(errorMessage);
            }
        });
    }

    @Override
    public void setUserId(String userId) {
        // Only stores the id; nothing reloads until refreshHomePage or onResume runs.
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public ArrayList<UGCModelInfo> getUgcList() {
        // Returns the live list, so the view and later page loads work on the same object.
        return ugcList;
    }


    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

}
