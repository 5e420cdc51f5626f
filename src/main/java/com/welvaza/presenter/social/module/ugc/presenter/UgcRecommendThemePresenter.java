/*
 * Loads recommended topics page by page into recommends, which grows across pages. loadThemes
 * shows a loading text, requests the page held in pageNo and hides the text in onBeforeResult. The
 * result then updates pageInfo and the list and tells the view. loadMoreIfNeeded takes the
 * position the view has reached, and at the last item, when more pages remain, it advances pageNo
 * and calls onMoreLoaded. The request for that page waits for the next loadThemes call.
 */
package com.welvaza.presenter.social.module.ugc.presenter;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.social.module.ugc.imp.UgcRecommendThemeRequestModel;
import com.welvaza.model.social.module.ugc.model.UgcRecommend;
import com.welvaza.model.social.module.ugc.model.UgcRecommendListInfo;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.social.module.ugc.contract.UgcRecommendThemeContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *UGC话题presenter
 */
public class UgcRecommendThemePresenter extends BasePresenter implements UgcRecommendThemeContract.UgcRecommendThemePresenterApi {

    /**
     * Only appended to and never cleared here, so calling loadThemes again for the same page adds
     * its items a second time.
     */
    private ArrayList<UgcRecommend> recommends = new ArrayList<>();
    private int pageNo = 1;
    private PageInfo pageInfo = new PageInfo();

    @Override
    protected BaseModel createModel() {
        return createRequestModel();
    }

    public UgcRecommendThemePresenter(UgcRecommendThemeContract.UgcRecommendThemeCallback viewCallback) {
        super(viewCallback);
    }

    protected UgcRecommendThemeRequestModel createRequestModel() {
        return new UgcRecommendThemeRequestModel();
    }

    /**
     * 加载话题数据
     */
    @Override
    public void loadThemes() {
        ((UgcRecommendThemeContract.UgcRecommendThemeCallback) mView).setLoadingText(false, mView.getActivity().getString(ResourceIds.StringIds.loading));
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageLimit", String.valueOf(10));
        ((UgcRecommendThemeRequestModel) mModel).loadRecommendThemeData(params, new CollectionResultCallback<UgcRecommendListInfo>() {
            // Hides the loading text for every response before any result handler runs.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((UgcRecommendThemeContract.UgcRecommendThemeCallback) mView).hideLoading();
            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onDataResult(UgcRecommendListInfo data) {
                pageInfo.pageNo = data.pageNo;
                pageInfo.totalPage = data.totalPages;
                pageInfo.totalCount = data.totalCount;
                // onThemesLoaded fires whenever the response carries a list, even an empty one.
                // onThemesEmpty then also fires if the accumulated list is still empty.
                if (null != data.ugcRecommendArrayList) {
                    recommends.addAll(data.ugcRecommendArrayList);
                    ((UgcRecommendThemeContract.UgcRecommendThemeCallback) mView).onThemesLoaded();
                }
                if (recommends.size() == 0) {
                    ((UgcRecommendThemeContract.UgcRecommendThemeCallback) mView).onThemesEmpty();
                }
                ((UgcRecommendThemeContract.UgcRecommendThemeCallback) mView).onRefreshComplete();
            }

            @Override
            public void onResultError(int errorCode, String errorMessage) {
                ((UgcRecommendThemeContract.UgcRecommendThemeCallback) mView).showMessageDialog(errorMessage);
                ((UgcRecommendThemeContract.UgcRecommendThemeCallback) mView).onThemesError();
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage) {
                ((UgcRecommendThemeContract.UgcRecommendThemeCallback) mView).showMessageDialog(errorMessage);
                ((UgcRecommendThemeContract.UgcRecommendThemeCallback) mView).onThemesError();
            }
        });
    }

    @Override
    public void loadMoreIfNeeded(int position) {
        // Only the last item triggers paging: with 10 items, position 9 does and 8 does not, and
        // an empty list never does. E.g. after page 1 of 3, pageNo becomes 2.
        if (recommends.size() > 0 && position == recommends.size() - 1) {
            if (pageInfo.pageNo < pageInfo.totalPage) {
                pageNo = pageInfo.pageNo + 1;
                ((UgcRecommendThemeContract.UgcRecommendThemeCallback) mView).onMoreLoaded();
            }
        }
    }

    @Override
    public List<UgcRecommend> getRecommends() {
        // Returns the live list, so the view sees items added by later pages without another call.
        return recommends != null ? recommends : new ArrayList<UgcRecommend>();
    }
}
