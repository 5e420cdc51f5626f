/*
 * Shows the activity list returned by the model's getActDB and keeps it current through an id
 * sync. On every resume it loads the list and starts the sync; the sync either fetches the changed
 * records by id or, when it reports only deletions, reloads the list, and a fetch that succeeds
 * triggers another load. Results go to the view delegate passed to the constructor, and load
 * errors appear as message dialogs.
 */
package com.welvaza.presenter.activities.act.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.activities.act.imp.ActClassifyListImp;
import com.welvaza.model.activities.act.model.ActivityInfo;
import com.welvaza.model.common.model.IdListResultInfo;
import com.welvaza.presenter.activities.act.contract.ActClassifyListContract;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 活动列表
 */
public class ActClassifyListPresenter extends BasePresenter implements ActClassifyListContract.ActClassifyListIPresenter {

    //model
    @Override
    protected BaseModel createModel() {
        return createActClassifyListModel();
    }

    /**
     * Factory behind createModel; the casts of mModel in this class expect an ActClassifyListImp,
     * so an override must return that type or a subclass of it.
     */
    protected ActClassifyListImp createActClassifyListModel() {
        return new ActClassifyListImp();
    }

    public ActClassifyListPresenter(ActClassifyListContract.ActClassifyListView view) {
        super(view);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // Both calls run on every resume: loadActivities shows the current list at once, and
        // syncIds may lead to a second loadActivities once changed records have been fetched.
        loadActivities();
        syncIds();
    }

    public void loadActivities() {
        ((ActClassifyListImp) mModel).getActDB(new CollectionResultCallback<ArrayList<ActivityInfo>>() {
            // Switches the view to its empty state through showEmpty; the list itself reaches the
            // view only through onDataResult.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((ActClassifyListContract.ActClassifyListView) mView).showEmpty();
            }

            @Override
            public void onDataResult(ArrayList<ActivityInfo> activities) {
                ((ActClassifyListContract.ActClassifyListView) mView).showActivities(activities);
            }

            @Override
            public void onResultError(int resultCode, String resultDesc) {
                ((ActClassifyListContract.ActClassifyListView) mView).showMessageDialog(resultDesc);
            }

            // A message result is reported through onLoadError rather than as a dialog, unlike the
            // two error callbacks beside it.
            @Override
            public void onMessageResult(String message) {
                ((ActClassifyListContract.ActClassifyListView) mView).onLoadError();
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                ((ActClassifyListContract.ActClassifyListView) mView).showMessageDialog(errorDesc);
            }
        });
    }


    public void syncIds() {
        ((ActClassifyListImp) mModel).getIdList(new CollectionResultCallback<IdListResultInfo>() {
            @Override
            public void onDataResult(IdListResultInfo dataList) {
                // A non-null ids string means changed records exist and they are fetched; with
                // null ids a reload happens only if hasDelData is set, so a result with neither
                // leaves the list as it is.
                if (dataList.ids != null) {
                    fetchNewList(dataList.ids);
                } else {
                    if (dataList.hasDelData)
                        loadActivities();
                }
            }

            // Sync failures are ignored, and the list loaded in onResume stays on screen.
            @Override
            public void onResultError(int resultCode, String resultDesc) {
            }

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
            }

        });
    }

    public void fetchNewList(String ids) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("ids", ids);
        ((ActClassifyListImp) mModel).getAllNewList(headers, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                // A reload happens only when the result code and the result data are both 0; code
                // 0 with data 1, for example, leaves the list unchanged. The result data must be
                // an Integer for this cast.
                if (response.getResultCode() == 0 && (int) response.getResultData() == 0) {
                    loadActivities();
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {

            }
        });
    }
}
