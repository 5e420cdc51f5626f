/*
 * Defines the contract for a topic's detail screen: the presenter holds a topic id, loads the
 * topic detail and its paged quiz entries, lets the user join with text and like, unlike or delete
 * entries, and exposes share data; the delegate receives a hook when each result is ready.
 */
package com.welvaza.presenter.social.module.topic.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.common.model.QuizDetailInfo;
import com.welvaza.model.social.module.topic.model.TopicDetailInfo;

import java.util.ArrayList;

/**
 * 圈子针对话题的View + Presenter的定义
 */

public interface TopicDetailViewContract {

    interface TopicDetailPresenterApi extends IBasePresenter{
        void loadTopicDetail();
        void loadNextQuizPage();
        String getTopicId();

        void joinTopic(String content);
        void loadQuizList(String pageNo);
        void awardShareGrowth();

        TopicDetailInfo getTopicDetail();
        ArrayList<QuizDetailInfo> getQuizList();
        String getShareUrl();
        String getTopicTitle();
        String getSharePictureUrl();
        /**
         * likeQuiz and unlikeQuiz act on one quiz entry from getQuizList, not on the topic itself.
         */
        void likeQuiz(QuizDetailInfo itemInfo);
        void unlikeQuiz(QuizDetailInfo itemInfo);
        void setTopicId(String id);

        void deleteJoinInfo(String objId, String objType);
    }

    /**
     * Every hook below has an empty body, so calling one on this class does nothing until a screen
     * subclass overrides it.
     */
    class TopicDetailView extends BaseViewDelegate {

        public TopicDetailView(BaseView baseView){
            super(baseView);
        }

        public void showTopicDetail(){

        }

        public void showQuizList(){

        }

        public void onTopicJoined(){

        }

        public void onImageTopicLoaded(){

        }

    }

}
