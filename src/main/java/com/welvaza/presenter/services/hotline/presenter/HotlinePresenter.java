/*
 * Drives the hotline screen by sending three independent requests through a HotlineImp model and
 * routing each outcome to the HotlineView delegate. The three requests cover housekeepers,
 * property text and supervise dictionary entries, and none depends on another, so they can run in
 * any order. mView and mModel are inherited from BasePresenter. Every cast below assumes the
 * constructor received a HotlineView and that createModel returned a HotlineImp.
 */
package com.welvaza.presenter.services.hotline.presenter;

import android.text.TextUtils;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.services.hotline.imp.HotlineImp;
import com.welvaza.model.services.hotline.model.HotLineDictionary;
import com.welvaza.model.services.hotline.model.HouseKeeperInfo;
import com.welvaza.presenter.services.hotline.contract.HotlineContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each load method follows one pattern. It toggles the loading indicator before the request and
 * toggles it back in every callback. It then shows the data or hides the section for that
 * request.
 */
public class HotlinePresenter extends BasePresenter implements HotlineContract.HotlineIPresenter {
    public HotlinePresenter(HotlineContract.HotlineView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        // Every load method casts mModel to HotlineImp, so this must return that type.
        return createHotlineModel();
    }

    /**
     * Protected factory, so a subclass can supply another HotlineImp without breaking those casts.
     */
    protected HotlineImp createHotlineModel() {
        return new HotlineImp();
    }

    @Override
    public void loadHotline() {
        ((HotlineContract.HotlineView) mView).showLoading();
        // The result is dereferenced with no null check, so a user must already be stored before
        // this runs.
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        Map<String, String> dataMap = new HashMap<>();
        // String.valueOf turns the stored ids into map values; for example, a houseId of 12 is
        // sent as "12".
        dataMap.put("houseId", String.valueOf(userInfo.houseId));
        dataMap.put("communityId", String.valueOf(userInfo.communityId));
        ((HotlineImp) mModel).refreshHotline(dataMap, new CollectionResultCallback<ArrayList<HouseKeeperInfo>>() {
            // The list goes to the view unfiltered; this code does not handle an empty list
            // specially.
            @Override
            public void onDataResult(ArrayList<HouseKeeperInfo> infos) {
                ((HotlineContract.HotlineView) mView).hideLoading();
                ((HotlineContract.HotlineView) mView).showHouseKeepers(infos);
            }

            // Server-side error: hide the housekeeper section, then show the message, or the fixed
            // fallback text when the message is null or empty.
            @Override
            public void onResultError(int status, String message) {
                ((HotlineContract.HotlineView) mView).hideLoading();
                ((HotlineContract.HotlineView) mView).hideSection(0);
                ((HotlineContract.HotlineView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }

            // A message-only result hides the section but opens no dialog, unlike the two error
            // paths.
            @Override
            public void onMessageResult(String message) {
                ((HotlineContract.HotlineView) mView).hideLoading();
                ((HotlineContract.HotlineView) mView).hideSection(0);
            }

            // Transport failure is treated exactly like a server error.
            @Override
            public void onRequestFailed(int status, String message) {
                ((HotlineContract.HotlineView) mView).hideLoading();
                ((HotlineContract.HotlineView) mView).hideSection(0);
                ((HotlineContract.HotlineView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }
        });
    }

    /**
     * Sends no parameters and uses a raw callback, so the result arrives as a plain Object.
     */
    @Override
    public void loadProperty() {
        ((HotlineContract.HotlineView) mView).showLoading();
        ((HotlineImp) mModel).refreshProperty(new CollectionResultCallback() {
            @Override
            public void onDataResult(Object object) {
                ((HotlineContract.HotlineView) mView).hideLoading();
                // Only a String is displayed. Any other value, including null, still clears
                // loading but neither shows nor hides section 1.
                if (object instanceof String) ((HotlineContract.HotlineView) mView).showProperty((String) object);
            }

            // Same error handling as loadHotline, but it targets section 1.
            @Override
            public void onResultError(int status, String message) {
                ((HotlineContract.HotlineView) mView).hideLoading();
                ((HotlineContract.HotlineView) mView).hideSection(1);
                ((HotlineContract.HotlineView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }

            // Hides section 1 silently, without a dialog.
            @Override
            public void onMessageResult(String message) {
                ((HotlineContract.HotlineView) mView).hideLoading();
                ((HotlineContract.HotlineView) mView).hideSection(1);
            }

            // A transport failure is handled the same as a server error for section 1.
            @Override
            public void onRequestFailed(int status, String message) {
                ((HotlineContract.HotlineView) mView).hideLoading();
                ((HotlineContract.HotlineView) mView).hideSection(1);
                ((HotlineContract.HotlineView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }
        });
    }

    @Override
    public void loadSupervise() {
        ((HotlineContract.HotlineView) mView).showLoading();
        // Unlike loadHotline, this request carries no user or house ids.
        Map<String, String> dataMap = new HashMap<>();
        // The only parameter is this fixed code, so every user gets the same request.
        dataMap.put("code", "ahhdwy_service_tel");
        ((HotlineImp) mModel).refreshSupervise(dataMap, new CollectionResultCallback<List<HotLineDictionary>>() {
            // Entries go to the view unfiltered.
            @Override
            public void onDataResult(List<HotLineDictionary> infos) {
                ((HotlineContract.HotlineView) mView).hideLoading();
                ((HotlineContract.HotlineView) mView).showDictionaries(infos);
            }

            // The supervise outcomes mirror the other loads but target section 2.
            @Override
            public void onResultError(int status, String message) {
                ((HotlineContract.HotlineView) mView).hideLoading();
                ((HotlineContract.HotlineView) mView).hideSection(2);
                ((HotlineContract.HotlineView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }

            // Hides section 2 silently, without a dialog.
            @Override
            public void onMessageResult(String message) {
                ((HotlineContract.HotlineView) mView).hideLoading();
                ((HotlineContract.HotlineView) mView).hideSection(2);
            }

            // Transport failure is handled the same as a server error.
            @Override
            public void onRequestFailed(int status, String message) {
                ((HotlineContract.HotlineView) mView).hideLoading();
                ((HotlineContract.HotlineView) mView).hideSection(2);
                ((HotlineContract.HotlineView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }
        });
    }
}
