/*
 * Loads one activity's line invitation for the current user and keeps it for the view.
 * loadInvitation shows a loading indicator and sends a JSON body through LineInvitImp. Each
 * outcome hides the indicator. On data it stores the result and calls onInvitationLoaded, after
 * which the view reads the result through getInvitation.
 */
package com.welvaza.presenter.activities.actmanage.presenter;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.activities.actmanage.imp.LineInvitImp;
import com.welvaza.model.activities.actmanage.model.LineInvitationInfo;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.presenter.activities.actmanage.contract.LineInvitContract;

import org.json.JSONException;
import org.json.JSONObject;

public class LineInvitPresenter extends BasePresenter implements LineInvitContract.LineInvitIPresenter {

    /**
     * Null until a response of type LineInvitationInfo arrives. A later response of another type
     * leaves the previous value in place.
     */
    private LineInvitationInfo lineInvitation;

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    public LineInvitPresenter(LineInvitContract.LineInvitView view) {
        super(view);
    }

    protected LineInvitImp newModel() {
        return new LineInvitImp();
    }

    @Override
    public void loadInvitation(String objId) {
        ((LineInvitContract.LineInvitView) mView).showLoading();
        JSONObject jb = new JSONObject();
        try {
            // The objId argument is sent under the key actId, together with the current user's id.
            jb.put("actId", objId);
            jb.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
        } catch (JSONException e) {
            // A failed put is only printed, and the request still goes out with whatever keys were
            // added before it.
            e.printStackTrace();
        }
        ((LineInvitImp) mModel).refreshLineInvit(jb.toString(), new CollectionResultCallback() {
            @Override
            public void onDataResult(Object data) {
                ((LineInvitContract.LineInvitView) mView).hideLoading();
                // onInvitationLoaded fires even when data is not a LineInvitationInfo, so
                // getInvitation may then return null or an earlier invitation.
                if (data instanceof LineInvitationInfo) {
                    lineInvitation = (LineInvitationInfo) data;
                }
                ((LineInvitContract.LineInvitView) mView).onInvitationLoaded();
            }

            @Override
            public void onResultError(int code, String msg) {
                ((LineInvitContract.LineInvitView) mView).hideLoading();
                ((LineInvitContract.LineInvitView) mView).showMessageDialog(msg);
            }

            @Override
            public void onMessageResult(String msg) {
                ((LineInvitContract.LineInvitView) mView).hideLoading();
                ((LineInvitContract.LineInvitView) mView).showMessageDialog(msg);
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                ((LineInvitContract.LineInvitView) mView).hideLoading();
                ((LineInvitContract.LineInvitView) mView).showMessageDialog(msg);
            }
        });
    }

    @Override
    public LineInvitationInfo getInvitation() {
        return lineInvitation;
    }
}
