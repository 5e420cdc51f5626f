/*
 * Fetches pages of sellers for the list screen and accumulates them in sellerInfos. loadSellers
 * sends the optional moreTime cursor and the stored merchant type to BusinessCircleModelImp. The
 * callback clears or extends the list, copies totalPage into pageInfo and notifies the view. The
 * getters expose the presenter's own list and PageInfo, so changes made through them affect later
 * loads.
 */
package com.welvaza.presenter.business.businesscircle.presenter;

import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.business.businesscircle.imp.BusinessCircleModelImp;
import com.welvaza.model.business.businesscircle.model.SellerInfo;
import com.welvaza.model.business.businesscircle.model.SellerInfoList;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.presenter.business.businesscircle.contract.SellerBusinessListViewContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商家List页Presenter
 */
public class SellerBusinessListPresenter extends BasePresenter implements SellerBusinessListViewContract.SellerBusinessListViewPresenterApi {
    //商家List
    private ArrayList<SellerInfo> sellerInfos = new ArrayList<SellerInfo>();
    /**
     * Only totalPage is written, taken from each successful response.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Empty until setMerchantType is called, and that empty value is still sent as merchantType.
     */
    private String merchantType = "";

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    public SellerBusinessListPresenter(SellerBusinessListViewContract.SellerBusinessListView view) {
        super(view);
    }

    /**
     * Protected model factory; its BusinessCircleModelImp return type keeps overrides valid for
     * the cast of mModel in loadSellers.
     */
    protected BusinessCircleModelImp newModel() {
        return new BusinessCircleModelImp();
    }

    /**
     * 获取商家List数据
     */
    @Override
    public void loadSellers(String moreTime) {
        Map<String, String> param = new HashMap<String, String>();
        // The moreTime key is sent only when a non-empty cursor is passed.
        if (!TextUtils.isEmpty(moreTime)) {
            param.put("moreTime", moreTime);
        }
        param.put("merchantType", getMerchantType());
        ((BusinessCircleModelImp) mModel).loadSellerList(param, new CollectionResultCallback<SellerInfoList>() {
            @Override
            public void onDataResult(SellerInfoList datas) {
                // An empty or null moreTime marks a fresh load, so earlier sellers are discarded
                // before the new page is added. Otherwise the page is appended, and two pages of
                // 15 give 30 entries.
                if (TextUtils.isEmpty(moreTime)) {
                    sellerInfos.clear();
                }
                // Reads datas.pageInfo without a null check, so a successful response must include
                // page info.
                pageInfo.totalPage = datas.pageInfo.totalPage;
                if (datas.sellerInfos != null) {
                    sellerInfos.addAll(datas.sellerInfos);
                }
                ((SellerBusinessListViewContract.SellerBusinessListView) mView).onListLoaded();
                // sellerInfos is never reassigned, so only its size decides the call: more than
                // zero items leads to onSwipeBack, zero to onRefresh.
                if (sellerInfos != null && sellerInfos.size() > 0) {
                    ((SellerBusinessListViewContract.SellerBusinessListView) mView).onSwipeBack();
                } else {
                    ((SellerBusinessListViewContract.SellerBusinessListView) mView).onRefresh();
                }
            }

            @Override
            public void onResultError(int code, String msg) {
                ((SellerBusinessListViewContract.SellerBusinessListView) mView).showMessageDialog(msg);
                ((SellerBusinessListViewContract.SellerBusinessListView) mView).onRefresh();
            }

            @Override
            public void onMessageResult(String msg) {

            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((SellerBusinessListViewContract.SellerBusinessListView) mView).onReload();
                ((SellerBusinessListViewContract.SellerBusinessListView) mView).onEmptyData();
            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {
                ((SellerBusinessListViewContract.SellerBusinessListView) mView).showMessageDialog(msg);
                ((SellerBusinessListViewContract.SellerBusinessListView) mView).onRefresh();
            }
        });
    }

    /**
     * 获取商家List
     */
    @Override
    public ArrayList<SellerInfo> getSellerInfos() {
        return sellerInfos;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    @Override
    public String getMerchantType() {
        return merchantType;
    }
}
