/*
 * Fetches page ids and page lists through a PageImp model and forwards each outcome to the
 * PageView delegate. loadPageIds delivers a single String to showPageIds. loadPages sends ids to
 * the model inside a map, while loadDbPages passes them straight to refreshDBPageList. None of
 * these methods calls showLoading or hideLoading. Each failure outcome calls showLoadFailed; the
 * error callbacks also show a dialog, but a message-only result does not.
 */
package com.welvaza.presenter.services.page.presenter;

import android.text.TextUtils;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.services.page.imp.PageImp;
import com.welvaza.model.services.page.model.PageBean;
import com.welvaza.presenter.services.page.contract.PageContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PagePresenter extends BasePresenter implements PageContract.PageIPresenter {

    public PagePresenter(PageContract.PageView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        // mModel is cast to PageImp in every load method, so this must return that type.
        return createPageImp();
    }

    /**
     * Protected factory, so a subclass can substitute another PageImp.
     */
    protected PageImp createPageImp() {
        return new PageImp();
    }

    @Override
    public void loadPageIds() {
        ((PageImp) mModel).refreshPageIDList(new CollectionResultCallback() {
            @Override
            public void onDataResult(Object object) {
                // Only a String reaches the view. Any other value, including null, is dropped with
                // no failure shown.
                if (object instanceof String) ((PageContract.PageView) mView).showPageIds((String) object);
            }

            // Show the failure state, then the message, or the fallback text when the message is
            // null or empty.
            @Override
            public void onResultError(int status, String message) {
                ((PageContract.PageView) mView).showLoadFailed();
                ((PageContract.PageView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }

            // Marks the load as failed without a dialog.
            @Override
            public void onMessageResult(String message) {
                ((PageContract.PageView) mView).showLoadFailed();
            }

            // Transport failure is handled like a server error.
            @Override
            public void onRequestFailed(int status, String message) {
                ((PageContract.PageView) mView).showLoadFailed();
                ((PageContract.PageView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }
        });
    }

    @Override
    public void loadPages(String ids) {
        Map<String, String> dataMap = new HashMap<>();
        // ids is stored as given; a null here is put into the map as a null value.
        dataMap.put("ids", ids);
        ((PageImp) mModel).refreshPageList(dataMap, new CollectionResultCallback<ArrayList<PageBean>>() {
            @Override
            public void onDataResult(ArrayList<PageBean> beans) {
                ((PageContract.PageView) mView).showPages(beans);
            }

            // Same failure handling as loadPageIds.
            @Override
            public void onResultError(int status, String message) {
                ((PageContract.PageView) mView).showLoadFailed();
                ((PageContract.PageView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }

            @Override
            public void onMessageResult(String message) {
                ((PageContract.PageView) mView).showLoadFailed();
            }

            @Override
            public void onRequestFailed(int status, String message) {
                ((PageContract.PageView) mView).showLoadFailed();
                ((PageContract.PageView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }
        });
    }

    @Override
    public void loadDbPages(String ids) {
        ((PageImp) mModel).refreshDBPageList(ids,new CollectionResultCallback<ArrayList<PageBean>>() {
            @Override
            public void onDataResult(ArrayList<PageBean> beans) {
                ((PageContract.PageView) mView).showDbPages(beans);
            }

            // Same failure handling as the other two loads.
            @Override
            public void onResultError(int status, String message) {
                ((PageContract.PageView) mView).showLoadFailed();
                ((PageContract.PageView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }

            // No dialog for a message-only result.
            @Override
            public void onMessageResult(String message) {
                ((PageContract.PageView) mView).showLoadFailed();
            }

            @Override
            public void onRequestFailed(int status, String message) {
                ((PageContract.PageView) mView).showLoadFailed();
                ((PageContract.PageView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "请求失败" : message);
            }
        });
    }
}
