/*
 * Publishes a new activity in two steps: setActivity stores the form data, uploadImages sends the
 * chosen images, and a successful upload writes the returned image reference into the activity and
 * calls submitActivity. That call sends the fields and closes the screen on success. Every failure
 * callback calls hideLoading and then setLoading(true), and a failed save shows the server's
 * description or a default save-failure text.
 */
package com.welvaza.presenter.activities.act.presenter;

import android.text.TextUtils;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.model.activities.act.imp.CreateActImp;
import com.welvaza.model.activities.act.model.ActivityInfo;
import com.welvaza.presenter.activities.act.contract.CreateActContract;

import java.util.HashMap;
import java.util.List;

/**
 * 创建活动
 */
public class CreateActPresenter extends BasePresenter implements CreateActContract.CreateActIPresenter {

    /**
     * Must be set through setActivity before an upload succeeds, because the upload callback
     * writes the image into it; submitActivity sends nothing while it is null.
     */
    private ActivityInfo activity;

    //model
    @Override
    protected BaseModel createModel() {
        return createCreateActModel();
    }

    protected CreateActImp createCreateActModel() {
        return new CreateActImp();
    }

    public CreateActPresenter(CreateActContract.CreateActView view) {
        super(view);
    }

    @Override
    public void uploadImages(List<String> images) {
        ((CreateActImp) mModel).upload(images, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                if (response.getResultCode() == 0) {
                    // The upload result is taken as a single String and overwrites any earlier
                    // image before the save request is built.
                    activity.image = (String) response.getResultData();
                    //提交信息
                    submitActivity();
                } else {
                    ((CreateActContract.CreateActView) mView).hideLoading();
                    ((CreateActContract.CreateActView) mView).setLoading(true);
                    ((CreateActContract.CreateActView) mView).showMessageDialog(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((CreateActContract.CreateActView) mView).hideLoading();
                ((CreateActContract.CreateActView) mView).setLoading(true);
            }
        });
    }

    @Override
    public void submitActivity() {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("name", activity.name);
            headers.put("description", activity.description);
            headers.put("startDate", activity.startDate);
            headers.put("endDate", activity.endDate);
            // The playTime field is sent under the key place.
            headers.put("place", activity.playTime);
            // The int head count goes out as its decimal string; 20, for example, becomes "20".
            headers.put("personNum", Integer.toString(activity.personNum));
            headers.put("activityGroup", activity.activityGroup);
            headers.put("pic1", activity.image);
            ((CreateActImp) mModel).saveMy(headers, new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((CreateActContract.CreateActView) mView).hideLoading();
                    ((CreateActContract.CreateActView) mView).setLoading(true);
                    // Code 0 finishes the hosting Activity and ends the flow; otherwise the server
                    // description is shown, or the fixed save-failure text when that description
                    // is null or empty.
                    if (response.getResultCode() == 0) {
                        ((CreateActContract.CreateActView) mView).getActivity().finish();
                    } else {
                        ((CreateActContract.CreateActView) mView).showMessageDialog(TextUtils.isEmpty(response.getResultDesc()) ? "保存失败" : response.getResultDesc());
                    }
                }

                // A transport failure only resets the loading state and shows no message.
                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((CreateActContract.CreateActView) mView).hideLoading();
                    ((CreateActContract.CreateActView) mView).setLoading(true);
                }
            });
        }
    }

    @Override
    public void setActivity(ActivityInfo activity) {
        // Replaces the stored activity; call it before uploadImages or submitActivity so they have
        // data to send.
        this.activity = activity;
    }


}
