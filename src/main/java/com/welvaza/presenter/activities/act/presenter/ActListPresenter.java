/*
 * Loads activities matching a string value through the model's getActDB and passes them to the
 * list view when the result code is 0; other codes and transport failures leave the view
 * untouched.
 */
package com.welvaza.presenter.activities.act.presenter;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.model.activities.act.imp.ActListImp;
import com.welvaza.model.activities.act.model.ActivityInfo;
import com.welvaza.presenter.activities.act.contract.ActListContract;

import java.util.ArrayList;

public class ActListPresenter extends BasePresenter implements ActListContract.ActListIPresenter {

    //model
    @Override
    protected BaseModel createModel() {
        return createActListModel();
    }

    /**
     * Factory behind createModel; the cast of mModel below expects an ActListImp, so an override
     * must return that type.
     */
    protected ActListImp createActListModel() {
        return new ActListImp();
    }

    public ActListPresenter(ActListContract.ActListView view) {
        super(view);
    }

    @Override
    public void loadActivities(String value) {
        ((ActListImp) mModel).getActDB(value, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                // The cast runs before the code check, so even a failing response must carry data
                // that is null or an ArrayList of ActivityInfo.
                ArrayList<ActivityInfo> activities = (ArrayList<ActivityInfo>) response.getResultData();
                if (response.getResultCode() == 0) {
                    ((ActListContract.ActListView) mView).showActivities(activities);
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {

            }
        });
    }
}
