/*
 * Drives the activity detail screen and keeps the last loaded record in the activity field, which
 * joining, signing up and reloading all read. A detail load, remote by service id or local through
 * a serviceId parameter map, stores the result and shows it. joinActivity sends an update with
 * status 2, and signUp first checks the requested head count, after which saveSignUp saves it and
 * loads the detail again. Detail-load errors appear as message dialogs, and the submit control is
 * re-enabled whenever a sign-up request fails.
 */
package com.welvaza.presenter.activities.act.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.activities.act.imp.ActDetailImp;
import com.welvaza.model.activities.act.model.ActivityInfo;
import com.welvaza.model.must.im.model.ContactInfo;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.activities.act.contract.ActDetailContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 详情
 */
public class ActDetailPresenter extends BasePresenter implements ActDetailContract.ActDetailIPresenter {

    /**
     * Null until a detail load succeeds; each later successful load, remote or local, replaces it.
     */
    private ActivityInfo activity = null;

    //model
    @Override
    protected BaseModel createModel() {
        return createActDetailModel();
    }

    /**
     * Factory behind createModel; every cast of mModel in this class expects an ActDetailImp, so
     * an override must return that type.
     */
    protected ActDetailImp createActDetailModel() {
        return new ActDetailImp();
    }

    public ActDetailPresenter(ActDetailContract.ActDetailView view) {
        super(view);
    }

    /**
     * Adds nothing to the base lifecycle handling, so no load starts on resume; loads happen only
     * when one of this presenter's methods is called.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
    }

    @Override
    public void loadActDetail(int serviceId) {
        ((ActDetailImp) mModel).requestActDetail(String.valueOf(serviceId), new CollectionResultCallback<ActivityInfo>() {
            // The loading indicator is hidden in onBeforeResult, and none of the outcome callbacks
            // below touch it.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((ActDetailContract.ActDetailView) mView).hideLoading();
            }

            @Override
            public void onDataResult(ActivityInfo activityInfo) {
                // Storing the record here is what lets joinActivity, signUp, saveSignUp and
                // reloadActDetail work, since they all read the activity field.
                activity = activityInfo;
                ((ActDetailContract.ActDetailView) mView).showActivity(activityInfo);
            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onResultError(int resultCode, String resultDesc) {
                ((ActDetailContract.ActDetailView) mView).showMessageDialog(resultDesc);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                ((ActDetailContract.ActDetailView) mView).showMessageDialog(errorDesc);
            }
        });
    }

    @Override
    public void loadLocalActDetail(int serviceId) {
        // The local query takes its id in a parameter map under the key serviceId, while the
        // remote load takes the bare string.
        Map<String, String> params = new HashMap<>();
        params.put("serviceId", String.valueOf(serviceId));
        ((ActDetailImp) mModel).requestActDetailDB(params, new CollectionResultCallback<ActivityInfo>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((ActDetailContract.ActDetailView) mView).hideLoading();
            }

            @Override
            public void onDataResult(ActivityInfo activityInfo) {
                activity = activityInfo;
                ((ActDetailContract.ActDetailView) mView).showActivity(activityInfo);
            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onResultError(int resultCode, String resultDesc) {
                ((ActDetailContract.ActDetailView) mView).showMessageDialog(resultDesc);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                ((ActDetailContract.ActDetailView) mView).showMessageDialog(errorDesc);
            }
        });
    }

    @Override
    public void joinActivity() {
        // Without a loaded activity the call does nothing and gives the view no feedback.
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("serviceId", Integer.toString(activity.serviceId));
            // The fixed status value 2 goes out with every join; only serviceId and activityGroup
            // come from the loaded record.
            headers.put("status", "2");
            headers.put("activityGroup", activity.activityGroup);
            ((ActDetailImp) mModel).updateMy(headers, new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    // onJoined fires only for result code 0, but the server's result description
                    // is shown as a dialog in every case, success included.
                    if (response.getResultCode() == 0) {
                        ((ActDetailContract.ActDetailView) mView).onJoined();
                    }
                    ((ActDetailContract.ActDetailView) mView).showMessageDialog(response.getResultDesc());
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {

                }
            });
        }
    }

    @Override
    public void loadUserGroups(int serviceId) {
        ((ActDetailImp) mModel).queryUserGroup(Integer.toString(serviceId), new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                if (response.getResultCode() == 0) {
                    // The result data must be an ArrayList of ContactInfo for this cast; a
                    // non-zero code shows nothing.
                    ArrayList<ContactInfo> userGroups = (ArrayList<ContactInfo>) response.getResultData();
                    ((ActDetailContract.ActDetailView) mView).showUserGroups(userGroups);
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {

            }
        });
    }

    @Override
    public void signUp(String personNum) {
        // Sign-up goes ahead only when the current activity has a non-empty group; a null or empty
        // group shows the failure tip and sends nothing. This reads the activity field, so a
        // detail load must have succeeded first.
        if (!TextUtils.isEmpty(activity.activityGroup)) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("serviceId", Integer.toString(activity.serviceId));
            headers.put("personNum", personNum);
            ((ActDetailImp) mModel).checkActivityPersonnum(headers, new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    // A zero code from the head-count check chains into saveSignUp, which
                    // completes the sign-up; any other code re-enables submit and shows the
                    // server's description.
                    if (response.getResultCode() == 0) {
                        saveSignUp(personNum);
                    } else {
                        ((ActDetailContract.ActDetailView) mView).setSubmitEnabled(true);
                        ((ActDetailContract.ActDetailView) mView).hideLoading();
                        ((ActDetailContract.ActDetailView) mView).showMessage(response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((ActDetailContract.ActDetailView) mView).setSubmitEnabled(true);
                    ((ActDetailContract.ActDetailView) mView).showMessageRes(ResourceIds.StringIds.actdetail_resulttip_fail);
                }
            });
            ((ActDetailContract.ActDetailView) mView).setSubmitEnabled(false);
            ((ActDetailContract.ActDetailView) mView).setLoadingText(true,
                    ((ActDetailContract.ActDetailView) mView).getActivity().getString(ResourceIds.StringIds.creating));
            ((ActDetailContract.ActDetailView) mView).hideLoading();
        } else {
            ((ActDetailContract.ActDetailView) mView).showMessageRes(ResourceIds.StringIds.actdetail_resulttip_fail);
        }
    }

    /**
     * Second step of sign-up, sending the same serviceId and personNum pair that passed the check.
     * On code 0 it calls onSaved and loads the detail again; otherwise it re-enables submit. The
     * server's message and hideLoading follow in both cases.
     */
    public void saveSignUp(String personNum) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("serviceId", Integer.toString(activity.serviceId));
        headers.put("personNum", personNum);
        ((ActDetailImp) mModel).save(headers, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                if (response.getResultCode() == 0) {
                    ((ActDetailContract.ActDetailView) mView).onSaved();
                    if (activity != null) {
                        loadActDetail(activity.serviceId);
                    }
                } else {
                    ((ActDetailContract.ActDetailView) mView).setSubmitEnabled(true);
                }
                ((ActDetailContract.ActDetailView) mView).showMessage(response.getResultDesc());
                ((ActDetailContract.ActDetailView) mView).hideLoading();
            }

            // A transport failure re-enables submit and shows the generic failure string resource.
            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ActDetailContract.ActDetailView) mView).setSubmitEnabled(true);
                ((ActDetailContract.ActDetailView) mView).showMessageRes(ResourceIds.StringIds.actdetail_resulttip_fail);
            }
        });
    }

    @Override
    public void reloadActDetail() {
        // Repeats the remote load for the current service id and does nothing before the first
        // successful load.
        if (activity != null) {
            loadActDetail(activity.serviceId);
        }
    }

    @Override
    public ActivityInfo getCurrentActivity() {
        return activity;
    }
}
