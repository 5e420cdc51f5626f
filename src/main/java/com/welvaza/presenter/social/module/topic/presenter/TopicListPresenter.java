/*
 * Backs a topic list screen with two feeds. loadTopicList fetches the top topics and hands them
 * straight to the view without storing them. loadTopicPage fetches hot topics 15 per page and adds
 * them to topicList. pageInfo copies the page number and total page count from the last hot-list
 * response, and loadNextPage uses it either to request the following page or to tell the view
 * nothing is left.
 */
package com.welvaza.presenter.social.module.topic.presenter;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.social.module.topic.imp.TopicListModelImp;
import com.welvaza.model.social.module.topic.model.TalkSquareInfo;
import com.welvaza.model.social.module.topic.model.TalkSquareItemInfo;
import com.welvaza.presenter.social.module.topic.contract.TopicListViewContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：圈子话题列表
 */

public class TopicListPresenter extends BasePresenter implements TopicListViewContract.TopicListPresenterApi {
    /**
     * 热门和置顶话题列表
     */
    private ArrayList<TalkSquareItemInfo> topicList = new ArrayList<>();
    /**
     * UGC pageInfo
     */
    private PageInfo pageInfo = new PageInfo();

    /**
     * The casts of mModel in the requests below expect a TopicListModelImp, which
     * createListModel's return type matches.
     */
    @Override
    protected BaseModel createModel() {
        return createListModel();
    }

    /**
     * Instantiates a new Topic presenter.
     *
     * @param topicListView the topic view
     */
    public TopicListPresenter(TopicListViewContract.TopicListView topicListView) {
        super(topicListView);
    }

    /**
     * Creates the topic list model.
     *
     * @return the topic list model imp
     */
    protected TopicListModelImp createListModel() {
        return new TopicListModelImp();
    }

    /**
     * The top list is passed to showTopicList as received and is not kept in topicList.
     */
    @Override
    public void loadTopicList() {
        ((TopicListViewContract.TopicListView) mView).showLoading();
        ((TopicListModelImp) mModel).loadTopicTopList(new CollectionResultCallback<ArrayList<TalkSquareItemInfo>>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((TopicListViewContract.TopicListView) mView).hideLoading();
            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onDataResult(ArrayList<TalkSquareItemInfo> data) {
                ((TopicListViewContract.TopicListView) mView).showTopicList(data);
            }

            @Override
            public void onResultError(int resultCode, String message) {
                ((TopicListViewContract.TopicListView) mView).showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage) {
                ((TopicListViewContract.TopicListView) mView).showMessageDialog(errorMessage);
            }
        });
    }

    @Override
    public void loadTopicPage(final String pageNo) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageNo", pageNo);
        // Hot topics come 15 per page, and loadNextPage trusts the server's totalPage for this
        // size.
        paramsMap.put("pageSize", "15");
        ((TopicListModelImp) mModel).loadTopicHotList(paramsMap, new CollectionResultCallback<TalkSquareInfo>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                // The requested string decides the branch: "1" calls onReload, any later page
                // calls onEmptyData.
                if ("1".equals(pageNo)) {
                    ((TopicListViewContract.TopicListView) mView).onReload();
                } else {
                    ((TopicListViewContract.TopicListView) mView).onEmptyData();
                }
            }

            @Override
            public void onDataResult(TalkSquareInfo data) {
                pageInfo.totalPage = data.totalPage;
                pageInfo.pageNo = data.pageNo;
                // The server's pageNo decides the reset: a reply with pageNo 1 replaces topicList,
                // and later pages are appended.
                if (1 == pageInfo.pageNo) {
                    topicList.clear();
                }
                // showEmptyView is called after every successful page, whatever its size.
                topicList.addAll(data.mList);
                ((TopicListViewContract.TopicListView) mView).showEmptyView();
            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onResultError(int resultCode, String message) {
                ((TopicListViewContract.TopicListView) mView).showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage) {
                ((TopicListViewContract.TopicListView) mView).showMessageDialog(errorMessage);
            }
        });
    }

    @Override
    public ArrayList<TalkSquareItemInfo> getTopicList() {
        return topicList;
    }

    /**
     * Gets page info.
     *
     * @return the page info
     */
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public void loadNextPage() {
        final PageInfo pageInfo = getPageInfo();
        // With pageNo 1 and totalPage 2 this requests "2"; with pageNo 2 it calls onEmptyData and
        // sends nothing.
        if (pageInfo.pageNo < pageInfo.totalPage) {
            loadTopicPage(String.valueOf(pageInfo.pageNo + 1));
        } else {
            ((TopicListViewContract.TopicListView) mView).onEmptyData();
        }
    }
}
