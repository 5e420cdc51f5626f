/*
 * Defines what the topic picker used while composing a post needs: the presenter fetches topic
 * items page by page and keeps the merged list, and the delegate's showTopicList hook, empty here,
 * is where a screen redraws that list.
 */
package com.welvaza.presenter.social.module.topic.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.social.module.topic.model.TalkSquareItemInfo;

import java.util.ArrayList;

/**
 * 发布动态中，选择话题的View+Presenter
 */

public interface ChooseTopicListViewContract {

    interface ChooseTopicListPresenterApi extends IBasePresenter{
        void loadTopicPage(String pageNo);
        ArrayList<TalkSquareItemInfo> getTopicList();
        void loadNextPage();
    }

    class ChooseTopicListView extends BaseViewDelegate {

        protected ChooseTopicListView(BaseView baseView){
            super(baseView);
        }

        public void showTopicList(){

        }

    }
}
