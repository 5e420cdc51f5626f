/*
 * Fetches pages of discount activities for the list screen and keeps them in one growing list.
 * loadDiscounts builds request parameters from the optional cursor and the stored merchant type
 * and passes them to BusinessCircleModelImp. Its callback then either replaces or extends
 * discountInfos, updates pageInfo and notifies the view. The getters hand the view the presenter's
 * live list and PageInfo objects, not copies.
 */
package com.welvaza.presenter.business.businesscircle.presenter;

import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.business.businesscircle.imp.BusinessCircleModelImp;
import com.welvaza.model.business.businesscircle.model.DiscountInfo;
import com.welvaza.model.business.businesscircle.model.DiscountInfoList;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.presenter.business.businesscircle.contract.DiscountBusinessListViewContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 优惠活动List页Presenter
 */
public class DiscountBusinessListPresenter extends BasePresenter implements DiscountBusinessListViewContract.DiscountBusinessListViewPresenterApi {
    //优惠活动List
    private ArrayList<DiscountInfo> discountInfos = new ArrayList<DiscountInfo>();
    /**
     * Only totalPage is ever written, copied from each successful response.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Starts empty, so a load before setMerchantType sends an empty merchantType value.
     */
    private String merchantType = "";

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    public DiscountBusinessListPresenter(DiscountBusinessListViewContract.DiscountBusinessListView view) {
        super(view);
    }

    /**
     * Protected model factory; its BusinessCircleModelImp return type keeps any override
     * compatible with the cast of mModel in loadDiscounts.
     */
    protected BusinessCircleModelImp newModel() {
        return new BusinessCircleModelImp();
    }

    /**
     * 获取优惠活动List数据
     */
    @Override
    public void loadDiscounts(String moreTime) {
        Map<String, String> param = new HashMap<String, String>();
        // An empty or null moreTime leaves the key out of the request entirely.
        if (!TextUtils.isEmpty(moreTime)) {
            param.put("moreTime", moreTime);
        }
        param.put("merchantType",getMerchantType());
        ((BusinessCircleModelImp) mModel).loadDiscountList(param, new CollectionResultCallback<DiscountInfoList>() {
            @Override
            public void onDataResult(DiscountInfoList datas) {
                // moreTime is captured from the enclosing call: when it is empty the response
                // replaces the list, otherwise it is appended. For example, loadDiscounts(null)
                // returning 10 items leaves 10, and a following call with a cursor that returns 10
                // more leaves 20.
                if (TextUtils.isEmpty(moreTime)) {
                    discountInfos.clear();
                }
                // datas.pageInfo is read without a null check, so every successful response must
                // carry page info.
                pageInfo.totalPage = datas.pageInfo.totalPage;
                if (datas.discountInfos != null) {
                    discountInfos.addAll(datas.discountInfos);
                }
                ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).onListLoaded();
                // discountInfos is assigned once and never set to null, so this test only checks
                // emptiness: a non-empty list leads to onSwipeBack, an empty one to onRefresh.
                if (discountInfos != null && discountInfos.size() > 0) {
                    ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).onSwipeBack();
                } else {
                    ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).onRefresh();
                }
            }

            @Override
            public void onResultError(int code, String msg) {
                ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).showMessageDialog(msg);
                ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).onRefresh();
            }

            @Override
            public void onMessageResult(String msg) {

            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).onReload();
                ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).onEmptyData();
            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {
                ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).showMessageDialog(msg);
                ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).onRefresh();
            }
        });
    }

    /**
     * 获取优惠活动List
     */
    @Override
    public ArrayList<DiscountInfo> getDiscountInfos() {
        return discountInfos;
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
