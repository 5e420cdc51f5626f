package com.welvaza.presenter.business.rentsale.helpfind;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.business.rentsale.request.HelpFindModel;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpFindPresenterImpl extends BasePresenter implements HelpFindContract.IHelpFindPresenter {

    public HelpFindPresenterImpl(HelpFindContract.HelpFindView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createHelpFindModel();
    }

    /**
     * Overridable factory that createModel delegates to. submit casts mModel back to
     * HelpFindModel, so an override must return that type.
     */
    protected HelpFindModel createHelpFindModel(){
        return new HelpFindModel();
    }

    @Override
    public void submit(String description, String name, String phone) {
        ((HelpFindContract.HelpFindView) mView).showLoading();
        // description is sent as findContent, name as contactName and phone as contactTel. A JSONException
        // is only printed, and the request still goes out with the fields put before it.
        JSONObject params = new JSONObject();
        try {
            params.put("findContent", description);
            params.put("contactName", name);
            params.put("contactTel", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((HelpFindModel) mModel).submit(params, new CollectionResultCallback() {
            @Override
            public void onBeforeResult(IRequest request, IResponse iResponse) {
                ((HelpFindContract.HelpFindView) mView).hideLoading();
            }

            // On success the message dialog is shown and the activity is then finished.
            @Override
            public void onDataResult(Object result) {
                ((HelpFindContract.HelpFindView) mView).showMessageDialog("提交成功，请等待工作人员处理");
                ((HelpFindContract.HelpFindView) mView).getActivity().finish();
            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onRequestFailed(int code, String message) {

            }

            @Override
            public void onResultError(int code, String message) {
                ((HelpFindContract.HelpFindView) mView).showMessageDialog(message);
            }
        });
    }
}
