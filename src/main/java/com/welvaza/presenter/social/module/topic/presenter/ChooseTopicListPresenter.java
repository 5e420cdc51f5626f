/*
 * Loads pages of topic items for the topic picker and merges them into one list that the view
 * reads through getTopicList. loadTopicPage sends the page number with a fixed page size to the
 * model, and the callback records the response's page and total-page counts in pageInfo.
 * loadNextPage then uses those counts to request the next page or to report that none remain. A
 * response for page one replaces the list, while later pages append to it.
 */
package com.welvaza.presenter.social.module.topic.presenter;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.social.module.topic.imp.ChooseTopicListModelImp;
import com.welvaza.model.social.module.topic.model.TalkSquareInfo;
import com.welvaza.model.social.module.topic.model.TalkSquareItemInfo;
import com.welvaza.presenter.social.module.topic.contract.ChooseTopicListViewContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择话题的 presenter
 */

public class ChooseTopicListPresenter extends BasePresenter implements ChooseTopicListViewContract.ChooseTopicListPresenterApi{

    @Override
    protected BaseModel createModel() {
        // Goes through the protected factory so a subclass can supply a different model;
        // loadTopicPage casts mModel to ChooseTopicListModelImp, so any replacement must still be
        // of that type.
        return newChooseModel();
    }

    public ChooseTopicListPresenter(ChooseTopicListViewContract.ChooseTopicListView view) {
        super(view);
    }

    protected ChooseTopicListModelImp newChooseModel(){
        return new ChooseTopicListModelImp();
    }

    /**
     * Shared by every page response and returned by reference from getTopicList, so the view sees
     * each merge without a copy.
     */
    private ArrayList<TalkSquareItemInfo> topics = new ArrayList<>();
    /**
     * Holds the page and total-page counts from the latest response; loadNextPage reads them to
     * decide what to request.
     */
    private PageInfo pageInfo = new PageInfo();

    @Override
    public void loadTopicPage(final String pageNo) {
        ((ChooseTopicListViewContract.ChooseTopicListView)mView).showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", "15");
        ((ChooseTopicListModelImp)mModel).loadTopicList(map, new CollectionResultCallback<TalkSquareInfo>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((ChooseTopicListViewContract.ChooseTopicListView)mView).hideLoading();
                // Hides the loading indicator, then calls onReload for the first page and
                // onEmptyData for any other; the match is on the string, so "01" counts as a later
                // page.
                if ("1".equals(pageNo)) {
                    ((ChooseTopicListViewContract.ChooseTopicListView)mView).onReload();
                } else {
                    ((ChooseTopicListViewContract.ChooseTopicListView)mView).onEmptyData();
                }
            }

            @Override
            public void onDataResult(TalkSquareInfo talkSquareInfo) {
                pageInfo.pageNo = talkSquareInfo.pageNo;
                pageInfo.totalPage = talkSquareInfo.totalPage;
                // Checks the page number reported by the response, not the requested string: a
                // page-one response empties the list first, so a reload replaces old items instead
                // of appending to them.
                if (1 == talkSquareInfo.pageNo) {
                    topics.clear();
                }
                topics.addAll(talkSquareInfo.mList);
                // If the merged list is still empty, for example when page one came back with no
                // items, the view gets onRefresh instead of showTopicList.
                if (topics.size() > 0) {
                    ((ChooseTopicListViewContract.ChooseTopicListView)mView).showTopicList();
                } else {
                    ((ChooseTopicListViewContract.ChooseTopicListView)mView).onRefresh();
                }
            }

            // Both error paths show the message text unchanged in a dialog and leave the list and
            // pageInfo as they were.
            @Override
            public void onResultError(int errorCode, String errorMessage) {
                ((ChooseTopicListViewContract.ChooseTopicListView)mView).showMessageDialog(errorMessage);
            }

            // A message-only result leaves the list untouched and only asks the view to refresh.
            @Override
            public void onMessageResult(String messageContent) {
                ((ChooseTopicListViewContract.ChooseTopicListView)mView).onRefresh();
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage) {
                ((ChooseTopicListViewContract.ChooseTopicListView)mView).showMessageDialog(errorMessage);
            }
        });
    }

    @Override
    public ArrayList<TalkSquareItemInfo> getTopicList() {
        return topics;
    }

    public PageInfo getPageInfo(){
        return pageInfo;
    }

    @Override
    public void loadNextPage() {
        final PageInfo pageInfo = getPageInfo();
        // Strict comparison: with pageNo 2 and totalPage 3 it requests "3"; with pageNo 3 and
        // totalPage 3 it makes no request and calls onEmptyData.
        if (pageInfo.pageNo < pageInfo.totalPage) {
            loadTopicPage(String.valueOf(pageInfo.pageNo + 1));
        } else {
            ((ChooseTopicListViewContract.ChooseTopicListView)mView).onEmptyData();
        }
    }
}
