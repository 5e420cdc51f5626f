/*
 * Fetches one page of the uploads tied to an object and keeps the latest page for the view.
 * loadUploadList shows loading and sends objId with a fixed objType and a page size of 15 through
 * MineUploadImp. On data it stores the page and calls showUploadList. Each of the three failure
 * callbacks hides loading, ends pull refresh and shows the message.
 */
package com.welvaza.presenter.activities.actmanage.presenter;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.activities.actmanage.imp.MineUploadImp;
import com.welvaza.model.activities.actmanage.model.MineUploadListInfo;
import com.welvaza.presenter.activities.actmanage.contract.MineUploadContract;

import java.util.HashMap;
import java.util.Map;

public class MineUploadPresenter extends BasePresenter implements MineUploadContract.MineUploadIPresenter {

    /**
     * Holds only the most recent page, because each matching response replaces it. Earlier pages
     * are not kept here. The field is null before the first one arrives.
     */
    private MineUploadListInfo uploadList;

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    public MineUploadPresenter(MineUploadContract.MineUploadView view) {
        super(view);
    }

    protected MineUploadImp newModel() {
        return new MineUploadImp();
    }

    @Override
    public void loadUploadList(String objId, String page) {
        ((MineUploadContract.MineUploadView) mView).showLoading();
        Map<String, String> query = new HashMap<>();
        query.put("objId", objId);
        // objType is the same fixed string on every request; only objId and page vary.
        query.put("objType", "6");
        query.put("pageNo", page);
        // page is passed through exactly as the caller gives it. Each page holds 15 items.
        query.put("pageSize", "15");
        ((MineUploadImp) mModel).refreshMineUpload(query, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object data) {
                ((MineUploadContract.MineUploadView) mView).hideLoading();
                // A response of another type leaves the previous page in place, yet showUploadList
                // still runs. On this path only hideLoading is called before it.
                if (data instanceof MineUploadListInfo) {
                    uploadList = (MineUploadListInfo) data;
                }
                ((MineUploadContract.MineUploadView) mView).showUploadList();
            }

            // Every failure path also calls endPullRefresh before showing the message, so the
            // view gets the same completion call as on success.
            @Override
            public void onResultError(int code, String msg) {
                ((MineUploadContract.MineUploadView) mView).hideLoading();
                ((MineUploadContract.MineUploadView) mView).endPullRefresh();
                ((MineUploadContract.MineUploadView) mView).showMessageDialog(msg);
            }

            @Override
            public void onMessageResult(String msg) {
                ((MineUploadContract.MineUploadView) mView).hideLoading();
                ((MineUploadContract.MineUploadView) mView).endPullRefresh();
                ((MineUploadContract.MineUploadView) mView).showMessageDialog(msg);
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                ((MineUploadContract.MineUploadView) mView).hideLoading();
                ((MineUploadContract.MineUploadView) mView).endPullRefresh();
                ((MineUploadContract.MineUploadView) mView).showMessageDialog(msg);
            }
        });
    }

    @Override
    public MineUploadListInfo getUploadList() {
        // Returns the stored reference, which is null until a page of the expected type has
        // arrived.
        return uploadList;
    }
}
