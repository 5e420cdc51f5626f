/*
 * Drives a profession picker: it loads the profession tree, marks the parent group that holds the
 * user's current profession, and submits the choice through one of several server calls. The
 * constructor reads gender, nickname, head image path and a source code from the starting
 * activity's extras. In submit the source code decides whether only the profession is sent or sex
 * and nickname as well, with an avatar upload first when an image path was passed. The view sets
 * the chosen id and name through the setters before submitting. Each save path ends in
 * onSaveSuccess, which updates and persists the cached user and hands a result intent to the view.
 */
package com.welvaza.presenter.must.userinfo.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.owner.request.ChooseProfessionRequestModel;
import com.welvaza.model.must.userinfomanager.model.ProfessionChildInfo;
import com.welvaza.model.must.userinfomanager.model.ProfessionInfo;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.must.userinfo.constract.ChooseProfessionContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 选择职业presenter
 */

public class ChooseProfessionPresenter extends BasePresenter<ChooseProfessionRequestModel, ChooseProfessionContract.ChooseProfessionView>
        implements ChooseProfessionContract.ChooseProfessionPresenterApi {

    public ChooseProfessionPresenter(ChooseProfessionContract.ChooseProfessionView view) {
        super(view);
        // Without extras, gender, nickname and image path stay null and fromType is 0, so submit
        // takes the profession-only path. A missing image-path key gives an empty string, which
        // submit also treats as no avatar.
        Bundle bundle = mView.getActivity().getIntent().getExtras();
        if (bundle != null) {
            gender = bundle.getString("extra_data1");
            nickName = bundle.getString("extra_data2");
            headImagePath = bundle.getString("extra_data3", "");
            fromType = bundle.getInt("extra_from");
        }
    }

    @Override
    protected ChooseProfessionRequestModel createModel() {
        return new ChooseProfessionRequestModel();
    }

    /**
     * Kept as one instance: loadProfessions clears and refills it, and getProfessions hands out
     * this same list, so a view holding it sees each reload.
     */
    private ArrayList<ProfessionInfo> professionList = new ArrayList<>();

    /**
     * When set through setSubmitting, onSaveSuccess neither overwrites the cached profession nor
     * dismisses the dialog.
     */
    private AtomicBoolean skipProfessionUpdate = new AtomicBoolean(false); // 是否不更换职业

    /**
     * 加载职业接口（刷新页面）
     */
    @Override
    public void loadProfessions() {
        mModel.getProfessionInformation(new CollectionResultCallback<ArrayList<ProfessionInfo>>() {
            @Override
            public void onDataResult(ArrayList<ProfessionInfo> data) {
                professionList.clear();
                professionList.addAll(data);
                //loading完成标记
                mView.finishPage();
                // A missing or "0" profession id means the user has none yet, so the view shows
                // its empty state instead of a selection. This reads the cached user, which must
                // be present at this point.
                if (TextUtils.isEmpty(userInfo.professionId) || "0".equals(userInfo.professionId)) {
                    mView.showEmpty();
                } else {
                    String itemParentProId = userInfo.professionId;
                    // Every group's children are scanned without stopping, so the last parent
                    // whose children hold the id wins. For example, if id "12" sits under groups 1
                    // and 3, selectedPosition becomes 3. With no match, selectedPosition keeps its
                    // earlier value, 0 or whatever selectIndex set.
                    for (int i = 0; i < professionList.size(); i++) {
                        ArrayList<ProfessionChildInfo> proInfo = professionList.get(i).childList;
                        for (int j = 0; j < proInfo.size(); j++) {
                            if (proInfo.get(j).professionId.equals(itemParentProId)) {
                                selectedPosition = i;
                            }
                        }
                    }
                    mView.showSelectedIndex(selectedPosition);
                }
            }

            @Override
            public void onResultError(int errorCode, String errorDesc) {
                // Both failure callbacks end the page loading before showing the error. The
                // message callback has an empty body.
                mView.finishPage();
                mView.showMessageDialog(errorDesc);
            }

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onRequestFailed(int resultCode, String resultDesc) {
                mView.finishPage();
                mView.showMessageDialog(resultDesc);
            }
        });
    }

    /**
     * 保存用户信息
     */
    @Override
    public void submit() {
        //先显示正在创建
        mView.setLoadingState(true, ResourceIds.StringIds.creating);
        HashMap<String, String> idMap = new HashMap<>();
        // Source 8193 with an image path uploads the avatar first and submits the rest from the
        // upload's callback; without a path, sex, nickname and profession go out in one request.
        // Any other source sends only the profession. The upload path builds its own map, so the
        // empty one here is filled only by the other two paths.
        if (fromType == 8193) {
            if (!TextUtils.isEmpty(headImagePath)) {
                uploadHeadImage();
            } else {
                submitSexNicknameProfession(idMap);
            }
        } else {
            submitProfessionOnly(idMap);
        }
    }

    /**
     * Only onDataResult continues the flow. A failed upload submits nothing, clears the loading
     * state and shows the error.
     */
    private void uploadHeadImage() {
        ArrayList<String> filePatList = new ArrayList<>();
        filePatList.add(headImagePath);
        mModel.updateHeadImagePath(filePatList, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object data) {
                // The upload's result is cast to String and kept in avatarUrl, so both the next
                // request and onSaveSuccess can use it.
                avatarUrl = (String) data;
                submitHeadSexAndProfession();
            }

            @Override
            public void onResultError(int errorCode, String errorDesc) {
                mView.hideLoading();
                mView.showMessageDialog(errorDesc);
            }

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onRequestFailed(int resultCode, String resultDesc) {
                mView.hideLoading();
                mView.showMessageDialog(resultDesc);
            }
        });
    }

    private void submitProfessionOnly(HashMap<String, String> idMap) {
        // Sends the current profession id with the cached nickname. In this and the two submit
        // methods below, only onMessageResult continues to onSaveSuccess; onDataResult has an
        // empty body.
        idMap.put("job", professionId);
        idMap.put("nickname", userInfo.nickName);
        mModel.updateOnlyProfession(idMap, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object data) {
            }

            @Override
            public void onResultError(int errorCode, String errorDesc) {
                mView.hideLoading();
                mView.showMessageDialog(errorDesc);
            }

            @Override
            public void onMessageResult(String message) {
                onSaveSuccess(message);
            }

            @Override
            public void onRequestFailed(int resultCode, String resultDesc) {
                mView.hideLoading();
                mView.showMessageDialog(resultDesc);
            }
        });
    }

    private void submitSexNicknameProfession(HashMap<String, String> idMap) {
        idMap.put("sex", gender);
        // An empty nickname from the extras falls back to the cached one. Here job is put whatever
        // professionId holds, null included.
        idMap.put("nickname", TextUtils.isEmpty(nickName) ? userInfo.nickName : nickName);
        idMap.put("job", professionId);
        mModel.updateMyProfessionAndSex(idMap, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object data) {
            }

            @Override
            public void onResultError(int errorCode, String errorDesc) {
                mView.hideLoading();
                mView.showMessageDialog(errorDesc);
            }

            @Override
            public void onMessageResult(String message) {
                onSaveSuccess(message);
            }

            @Override
            public void onRequestFailed(int resultCode, String resultDesc) {
                mView.hideLoading();
                mView.showMessageDialog(resultDesc);
            }
        });
    }

    private void submitHeadSexAndProfession() {
        HashMap<String, String> idMap = new HashMap<>();
        idMap.put("ico", avatarUrl);
        idMap.put("sex", gender);
        idMap.put("nickname", TextUtils.isEmpty(nickName) ? userInfo.nickName : nickName);
        // Unlike submitSexNicknameProfession, job is sent only when a profession id has been set,
        // so this path also saves avatar and sex without a profession.
        if (!TextUtils.isEmpty(professionId)) {
            idMap.put("job", professionId);
        }
        mModel.updateHeadAndSexOrProfession(idMap, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object data) {
            }

            @Override
            public void onResultError(int errorCode, String errorDesc) {
                mView.hideLoading();
                mView.showMessageDialog(errorDesc);
            }

            @Override
            public void onMessageResult(String message) {
                onSaveSuccess(message);
            }

            @Override
            public void onRequestFailed(int resultCode, String resultDesc) {
                mView.hideLoading();
                mView.showMessageDialog(resultDesc);
            }
        });
    }

    @Override
    public ArrayList<ProfessionInfo> getProfessions() {
        return professionList;
    }

    private UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();

    @Override
    public UserInfo getUserInfo() {
        if (userInfo == null)
            userInfo = UserInfoPreferences.getInstance().getUserInfo();
        return userInfo;
    }

    private String professionName;//保存职业所用的名字
    private String professionId;//保存职业所用的id


    /**
     * Stores only the name; setProfessionName stores the id. onSaveSuccess reads both.
     */
    @Override
    public void saveProfession(String name) {
        professionName = name;
    }

    @Override
    public void setProfessionName(String id) {
        professionId = id;
    }

    @Override
    public String getProfessionName() {
        return professionId;
    }

    private int selectedPosition;//外职业项初始化

    @Override
    public void selectIndex(int index) {
        // Replaces the position found by loadProfessions; onSaveSuccess stores whichever value was
        // set last as parentProfessionPosition.
        selectedPosition = index;
    }


    @Override
    public int getSelectedIndex() {
        return fromType;
    }

    @Override
    public void setSubmitting(boolean isSubmitting) {
        skipProfessionUpdate.set(isSubmitting);
    }

    @Override
    public void restoreState() {
        // Resends the setup data. With an image path it repeats the avatar upload path, which
        // sends job only if an id is set; otherwise only sex and nickname go out. In this request
        // the error callbacks have empty bodies, so a failure shows nothing.
        HashMap<String, String> idMap = new HashMap<>();
        if (!TextUtils.isEmpty(headImagePath)) {
            uploadHeadImage();
        } else {
            idMap.put("sex", gender);
            idMap.put("nickname", TextUtils.isEmpty(nickName) ? userInfo.nickName : nickName);
            mModel.updateUserInfoOnlySex(idMap, new CollectionResultCallback() {
                @Override
                public void onDataResult(Object data) {
                }

                @Override
                public void onResultError(int errorCode, String errorDesc) {

                }

                @Override
                public void onMessageResult(String message) {
                    onSaveSuccess(message);
                }

                @Override
                public void onRequestFailed(int resultCode, String resultDesc) {

                }
            });

        }
    }

    /**
     * 保存成功回调
     */
    private void onSaveSuccess(String message) {
        // The cached user is updated field by field and persisted once before the view dismisses,
        // shows the message and receives the intent, so later reads from preferences see the new
        // values.
        mView.setLoading(true);
        Intent intent = new Intent();
        if (!skipProfessionUpdate.get()) {
            userInfo.professionId = professionId;
            userInfo.professionName = professionName;
        }
        // Source 8193 also copies sex, the fallback nickname and, only if an upload set avatarUrl,
        // the new icon, then marks the perfect-data dialog complete for this user id. Other
        // sources put just the profession name into the intent, under key "4100".
        if (fromType == 8193) {
            userInfo.sex = gender;
            userInfo.nickName = TextUtils.isEmpty(nickName) ? userInfo.nickName : nickName;
            if (!TextUtils.isEmpty(avatarUrl)) {
                userInfo.ico = avatarUrl;
            }
            //完善资料弹窗完
            UHomeCommonPreferences.getInstance().setPerfectDataDialogComplete(userInfo.userId, true);
        } else {
            intent.putExtra("4100", professionName);
        }
        // Stored as text: position 3 becomes "3".
        userInfo.parentProfessionPosition = String.valueOf(selectedPosition);
        UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
        if (!skipProfessionUpdate.get())
            mView.dismissDialog();
        mView.showMessageDialog(message);
        mView.handleIntent(intent);
    }

    private String gender;
    private String nickName;
    private String headImagePath;//头像文件路径
    private String avatarUrl;
    private int fromType;//来源，8193 为完善资料流程

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // Only source 8193 reacts on resume, by asking the view to reload professions; 4100 and
        // any other value do nothing.
        switch (fromType) {
            case 4100:

                break;
            case 8193:
                mView.refreshProfessions();
                break;
        }
    }
}
