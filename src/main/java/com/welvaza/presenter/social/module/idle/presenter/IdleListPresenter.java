/*
 * Drives a paged list of idle items: it loads the category types, pages of items filtered by the
 * selected type, a stored scope tag and the user's city, the types offered when adding an item,
 * and status updates for one item. Each request shows the view's loading state and hides it in
 * onBeforeResult, which runs before the data or error callback, and then reports through
 * IdleListView callbacks cast from mView. Paging state lives in idleList and pageInfo, which
 * getIdleList and getPageInfo return as the same instances, so loadIdlePage and loadNextPage
 * change what the view reads. selectType should come before loading a page, because the type is
 * read when the request is built.
 */
package com.welvaza.presenter.social.module.idle.presenter;

import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.common.model.PushScopeInfo;
import com.welvaza.model.social.base.model.AddTypeDialogInfo;
import com.welvaza.model.social.module.idle.imp.IdleListModelImp;
import com.welvaza.model.social.module.idle.model.IdleTypeInfo;
import com.welvaza.model.social.module.idle.model.IdleVo;
import com.welvaza.model.social.module.idle.model.IdleVoListInfo;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;
import com.welvaza.presenter.social.module.idle.contract.IdleListViewContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdleListPresenter extends BasePresenter implements IdleListViewContract.IdleListPresenterApi {
    /**
     * Null until selectType runs; getTypeId turns null or empty into "" when the request is built.
     */
    private String typeId;
    /**
     * Grows by appending each page and is cleared only when a response reports page 1.
     */
    private List<IdleVo> idleList = new ArrayList<>();
    /**
     * pageNo and totalPage are overwritten from each successful list response and compared in
     * loadNextPage.
     */
    private PageInfo pageInfo = new PageInfo();
    private String searchKeyword;
    private ArrayList<PushScopeInfo> pushScopeList = new ArrayList<>();
    private int selectedPosition = -1;

    @Override
    protected BaseModel createModel() {
        // Returns the model from createIdleListModel; every request method here casts mModel to
        // IdleListModelImp, so an override has to keep that type.
        return createIdleListModel();
    }

    public IdleListPresenter(IdleListViewContract.IdleListView view) {
        super(view);
    }

    protected IdleListModelImp createIdleListModel() {
        return new IdleListModelImp();
    }

    /**
     * Fetches the type categories; a message result, a result error and a request failure all lead
     * to onIdleTypesLoadFailed, and the loading indicator is cleared in onBeforeResult whatever
     * the outcome.
     */
    @Override
    public void loadIdleTypes() {
        ((IdleListViewContract.IdleListView) mView).showLoading();
        ((IdleListModelImp) mModel).loadIdleTypeList(new CollectionResultCallback<ArrayList<IdleTypeInfo>>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((IdleListViewContract.IdleListView) mView).hideLoading();
            }

            @Override
            public void onDataResult(ArrayList<IdleTypeInfo> infos) {
                ((IdleListViewContract.IdleListView) mView).onIdleTypesLoaded(infos);
            }

            @Override
            public void onMessageResult(String message) {
                ((IdleListViewContract.IdleListView) mView).onIdleTypesLoadFailed();
            }

            @Override
            public void onResultError(int errorCode, String msg) {
                ((IdleListViewContract.IdleListView) mView).onIdleTypesLoadFailed();
            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {
                ((IdleListViewContract.IdleListView) mView).onIdleTypesLoadFailed();
            }
        });
    }

    /**
     * pageNo is sent as given and also chooses which view calls run before the data arrives; the
     * page size is fixed at 20.
     */
    @Override
    public void loadIdlePage(String pageNo) {
        // showLoading runs before the request only when pageNo is "1".
        if ("1".equals(pageNo)){
            ((IdleListViewContract.IdleListView) mView).showLoading();
        }
        Map<String, String> params = new HashMap<>();
        params.put("typeId", getTypeId());
        // scopeId is read from common preferences on each request, so a changed tag applies from
        // the next page loaded.
        params.put("scopeId", getIdleListTag());
        params.put("pageNo", pageNo);
        params.put("pageLimit", "20");
        // The city is read from the stored user info at request time rather than cached in this
        // presenter.
        params.put("cityId", UserInfoPreferences.getInstance().getUserInfo().cityId);
        ((IdleListModelImp) mModel).loadIdleList(params, new CollectionResultCallback<IdleVoListInfo>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((IdleListViewContract.IdleListView) mView).hideLoading();
                // For page "1" the view is told to reload before the result is handled; for any
                // other page onEmptyData is called here, ahead of onDataResult.
                if ("1".equals(pageNo)){
                    ((IdleListViewContract.IdleListView) mView).onReload();
                }else {
                    ((IdleListViewContract.IdleListView) mView).onEmptyData();
                }
            }

            @Override
            public void onDataResult(IdleVoListInfo result) {
                // Paging follows what the server reports, not the pageNo argument, and loadNextPage
                // derives the next page from these values.
                pageInfo.pageNo = result.pageNo;
                pageInfo.totalPage = result.totalPage;
                // Example: a response with pageNo 1 and totalPage 4 clears the old rows so a
                // reload replaces them; a later response with pageNo 2 appends its rows.
                if (1 == pageInfo.pageNo) {
                    idleList.clear();
                }
                idleList.addAll(result.idleList);
                ((IdleListViewContract.IdleListView) mView).onIdleListLoaded();
            }

            @Override
            public void onMessageResult(String message) {
                ((IdleListViewContract.IdleListView) mView).onRefresh();
            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {
                ((IdleListViewContract.IdleListView) mView).onIdleListLoadFailed();
                ((IdleListViewContract.IdleListView) mView).showMessageDialog(msg);
            }

            @Override
            public void onResultError(int errorCode, String msg) {
                ((IdleListViewContract.IdleListView) mView).onIdleListLoadFailed();
                ((IdleListViewContract.IdleListView) mView).showMessageDialog(msg);
            }
        });
    }

    private String getIdleListTag() {
        return UHomeCommonPreferences.getInstance().getIdleListTag();
    }

    @Override
    public void loadAddIdleTypes() {
        ((IdleListViewContract.IdleListView) mView).showLoading();
        Map<String, String> params = new HashMap<>();
        // Asks for the types offered when adding an item, using the fixed code market_type; a
        // message result is ignored, so only errors give feedback.
        params.put("code", "market_type");
        ((IdleListModelImp) mModel).loadAddIdleTypeList(params, new CollectionResultCallback<List<AddTypeDialogInfo>>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((IdleListViewContract.IdleListView) mView).hideLoading();
            }

            @Override
            public void onDataResult(List<AddTypeDialogInfo> result) {
                ((IdleListViewContract.IdleListView) mView).onDialogTypesLoaded(result);
            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {
                ((IdleListViewContract.IdleListView) mView).showMessageDialog(msg);
            }

            @Override
            public void onResultError(int errorCode, String msg) {
                ((IdleListViewContract.IdleListView) mView).showMessageDialog(msg);
            }
        });
    }

    /**
     * @summary 更新闲置信息交易状态
     */
    @Override
    public void updateIdleStatus(String goodsId, final String status, String reason) {
        ((IdleListViewContract.IdleListView) mView).showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        params.put("status", status);
        ((IdleListModelImp) mModel).updateIdleStatus(params, reason, new BbsGrowthCallback<Object>(mView) {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((IdleListViewContract.IdleListView) mView).hideLoading();

                // With result code 0 and a non-empty status other than "3", the server's result
                // description is shown; status "3" shows nothing on success.
                if (response.getResultCode() == 0) {
                    if (status != null && !TextUtils.isEmpty(status) && !"3".equals(status)) {
                        ((IdleListViewContract.IdleListView) mView).showMessageDialog(response.getResultDesc());
                    }
                }
            }

            @Override
            public void onDataResult(Object result) {
                // Under the same status test a fixed success message is shown once data arrives.
                if (status != null && !TextUtils.isEmpty(status) && !"3".equals(status)) {
                    ((IdleListViewContract.IdleListView) mView).showMessageDialog("操作成功!");
                }
            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {
                ((IdleListViewContract.IdleListView) mView).showMessageDialog(msg);
            }

            @Override
            public void onResultError(int errorCode, String msg) {
                ((IdleListViewContract.IdleListView) mView).showMessageDialog(msg);
            }
        });
    }

    @Override
    public List<IdleVo> getIdleList() {
        // Returns the live list, not a copy; the view reads rows from it after onIdleListLoaded.
        return idleList;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public void selectType(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeId() {
        // Maps null or empty to "" so the typeId parameter is always present in the request.
        return !TextUtils.isEmpty(typeId) ? typeId : "";
    }

    @Override
    public void loadNextPage() {
        // Example: pageNo 2 of totalPage 5 requests page "3"; pageNo 5 of 5 shows the no-more-data
        // message and calls onEmptyData without sending a request.
        PageInfo currentPage = getPageInfo();
        if (currentPage.pageNo < currentPage.totalPage) {
            loadIdlePage(String.valueOf(currentPage.pageNo+1));
        } else {
            ((IdleListViewContract.IdleListView) mView).showMessageRes(ResourceIds.StringIds.no_more_data);
            ((IdleListViewContract.IdleListView) mView).onEmptyData();
        }
    }
}
