/*
 * Loads a list of other groups' activities from a remote call and falls back to a local store when
 * the call fails. Both paths pass the list to showActivities only when the result code is 0 and
 * the list has at least one entry, so an empty or missing result leaves the view as it was.
 */
package com.welvaza.presenter.activities.act.presenter;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.model.activities.act.imp.OtherGroupImp;
import com.welvaza.presenter.activities.act.contract.OtherGroupContract;

import java.util.ArrayList;
import java.util.List;

public class OtherGroupPresenter extends BasePresenter implements OtherGroupContract.OtherGroupIPresenter {

    @Override
    protected BaseModel createModel() {
        return createOtherGroupImp();
    }

    public OtherGroupPresenter(OtherGroupContract.OtherGroupView myGroupView) {
        super(myGroupView);

    }

    protected OtherGroupImp createOtherGroupImp(){
        return new OtherGroupImp();
    }

    @Override
    public void loadOtherGroups() {
        ((OtherGroupImp) mModel).getListForPage(new Cancelable() {

            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                if(response.getResultCode() == 0){
                    // The data is cast to ArrayList, so a null result passes and any other List
                    // type throws ClassCastException.
                    List datas = (ArrayList)response.getResultData();
                    if(datas != null && datas.size()>0){
                        ((OtherGroupContract.OtherGroupView)mView).showActivities(datas);
                    }
                }
            }

            // Only a failed request reaches the local store; a non-zero result code or an empty
            // list does not.
            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                //查询本地库
                loadOtherGroupDb();
            }
        });
    }


    /**
     * Public, so it can also be called on its own; its failure is ignored, so the fallback never
     * repeats.
     */
    public void loadOtherGroupDb() {
        ((OtherGroupImp) mModel).getOtherGroupDB(new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                if(response.getResultCode() == 0){
                    List datas = (ArrayList)response.getResultData();
                    if(datas != null && datas.size()>0){
                        ((OtherGroupContract.OtherGroupView)mView).showActivities(datas);
                    }
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {

            }
        });
    }
}
