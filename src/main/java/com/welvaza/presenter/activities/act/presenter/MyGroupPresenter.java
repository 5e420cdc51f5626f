/*
 * Loads the user's group activity list, either from a remote call (loadMyGroups) or from a local
 * store (loadLocalMyGroups), and hands it to the view's showActivities. Both paths show data only
 * when the result code is 0 and the data is non-null, and both ignore failures.
 */
package com.welvaza.presenter.activities.act.presenter;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.model.activities.act.imp.MyGroupImp;
import com.welvaza.presenter.activities.act.contract.MyGroupContract;

import java.util.List;

public class MyGroupPresenter extends BasePresenter implements MyGroupContract.MyGroupIPresenter {
    @Override
    protected BaseModel createModel() {
        return createMyGroupImp();
    }

    public MyGroupPresenter(MyGroupContract.MyGroupView myGroupView) {
        super(myGroupView);

    }

    /**
     * Protected factory so a subclass can supply its own MyGroupImp; both loaders cast mModel to
     * MyGroupImp.
     */
    protected MyGroupImp createMyGroupImp(){
        return new MyGroupImp();
    }

    @Override
    public void loadMyGroups() {
        ((MyGroupImp) mModel).getMyList(new Cancelable() {

            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                // The data is passed on as a raw List without checking its element type; an empty
                // list is still shown.
                if(response.getResultCode() == 0 && response.getResultData() != null){
                    ((MyGroupContract.MyGroupView)mView).showActivities((List)response.getResultData());
                }
            }

            // Failure is ignored: no message and no fallback to the local store.
            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {

            }
        });
    }

    @Override
    public void loadLocalMyGroups() {
        ((MyGroupImp) mModel).getMygroupDB(new Cancelable() {

            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                if(response.getResultCode() == 0  && response.getResultData() != null){
                    ((MyGroupContract.MyGroupView)mView).showActivities((List)response.getResultData());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {

            }
        });
    }
}
