/*
 * Loads the comments of one topic a page at a time and keeps them for the view. setTopicId should
 * come before loadComments, since topicId starts at 0 and is sent as is. loadComments requests the
 * page held in pageNo, and loadNextPage moves pageNo forward using the page info from the last
 * response. Each non-null comment list in a response replaces what comments held, so the view sees
 * one page at a time rather than a growing list.
 */
package com.welvaza.presenter.social.module.ugc.presenter;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.social.module.ugc.imp.UgcRecommendCommentsListRequestModel;
import com.welvaza.model.social.module.ugc.model.UgcTopicComment;
import com.welvaza.model.social.module.ugc.model.UgcTopicCommentListInfo;
import com.welvaza.presenter.social.module.ugc.contract.UgcRecommendCommentsListContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *UGC话题评论列表presenter
 */
public class UgcRecommendCommentsListPresenter extends BasePresenter implements UgcRecommendCommentsListContract.UgcRecommendCommentsListPresenterApi {

    /**
     * Page sent by the next loadComments. It starts at 1 and only loadNextPage changes it.
     */
    private int pageNo = 1;
    /**
     * Changed in place by each response, so the object returned by getPageInfo stays current.
     */
    private PageInfo pageInfo = new PageInfo();
    private ArrayList<UgcTopicComment> comments = new ArrayList<>();
    private int topicId = 0;

    @Override
    protected BaseModel createModel() {
        return createRequestModel();
    }

    public UgcRecommendCommentsListPresenter(UgcRecommendCommentsListContract.CommentsListViewCallback viewCallback) {
        super(viewCallback);
    }

    protected UgcRecommendCommentsListRequestModel createRequestModel() {
        return new UgcRecommendCommentsListRequestModel();
    }

    @Override
    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /**
     * 加载评论列表数据
     */
    @Override
    public void loadComments() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageLimit", String.valueOf(10));
        params.put("topicId", String.valueOf(topicId));
        ((UgcRecommendCommentsListRequestModel) mModel).loadTopicCommentData(params, new CollectionResultCallback<UgcTopicCommentListInfo>() {
            @Override
            public void onMessageResult(String message) {
                ((UgcRecommendCommentsListContract.CommentsListViewCallback) mView).onCommentsEmpty();
            }

            @Override
            public void onDataResult(UgcTopicCommentListInfo data) {
                pageInfo.pageNo = data.pageNo;
                pageInfo.totalPage = data.totalPages;
                pageInfo.totalCount = data.totalCount;
                // A null list leaves the previous comments in place, while a non-null list, even
                // an empty one, replaces them. E.g. with 10 comments held, a page-2 response of 4
                // leaves exactly 4.
                if (null != data.ugcTopicCommentArrayList) {
                    comments.clear();
                    comments.addAll(data.ugcTopicCommentArrayList);
                }
                // onRefreshComplete follows both the empty and the loaded outcome, but the error
                // paths only call onCommentsError.
                if (comments.size() == 0) {
                    ((UgcRecommendCommentsListContract.CommentsListViewCallback) mView).onCommentsEmpty();
                } else {
                    ((UgcRecommendCommentsListContract.CommentsListViewCallback) mView).onCommentsLoaded();
                }
                ((UgcRecommendCommentsListContract.CommentsListViewCallback) mView).onRefreshComplete();
            }

            @Override
            public void onResultError(int errorCode, String errorMessage) {
                ((UgcRecommendCommentsListContract.CommentsListViewCallback) mView).onCommentsError();
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage) {
                ((UgcRecommendCommentsListContract.CommentsListViewCallback) mView).onCommentsError();
            }
        });
    }

    @Override
    public void loadNextPage() {
        // E.g. on page 2 of 3 this requests page 3, and on page 3 of 3 nothing happens.
        // onMoreLoaded is called right after the request starts, before its response.
        if (pageInfo.pageNo < pageInfo.totalPage) {
            pageNo = pageInfo.pageNo + 1;
            loadComments();
            ((UgcRecommendCommentsListContract.CommentsListViewCallback) mView).onMoreLoaded();
        }
    }

    @Override
    public List<UgcTopicComment> getComments() {
        return comments;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
