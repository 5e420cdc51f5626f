/*
 * Defines the contract for the recommended-topic list: the presenter loads a first or numbered
 * page and keeps the merged item list, and the delegate gets either that list or an empty-state
 * call.
 */
package com.welvaza.presenter.social.module.topic.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.social.module.topic.model.TalkSquareItemInfo;

import java.util.ArrayList;

/**
 * 圈子主页查看话题推荐列表的View + Presenter
 */

public interface TopicListViewContract {

    interface TopicListPresenterApi extends IBasePresenter{
        void loadTopicList();
        void loadTopicPage(String pageNo);
        ArrayList<TalkSquareItemInfo> getTopicList();
        void loadNextPage();
    }

    class TopicListView extends BaseViewDelegate {

        protected TopicListView(BaseView baseView){
            super(baseView);
        }

        /**
         * Receives the list to draw as an argument, unlike the picker contract's hook, which takes
         * none.
         */
        public void showTopicList(ArrayList<TalkSquareItemInfo> topicList){

        }

        public void showEmptyView(){

        }

    }
}
