/*
 * Defines the publishing contract: the presenter posts text with an optional picture string, or
 * uploads pictures first, always under a topic item chosen beforehand through setTopic; the
 * delegate's onPublishSuccess hook is empty until a screen overrides it.
 */
package com.welvaza.presenter.social.module.topic.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.social.module.topic.model.TalkSquareItemInfo;

import java.util.List;

/**
 * 发布话题的View + Presenter
 */

public interface PublishTopicViewContract {

    interface PublishTopicPresenterApi extends IBasePresenter{
        /**
         * The topic argument is the post text, and picUrl may be empty for a text-only post.
         */
        void publishTopic(String topic,String picUrl);

        void publishTopicWithPics(String topic,List<String> pics);

        /**
         * The item set here must be non-null before publishTopic, or nothing is posted.
         */
        void setTopic(TalkSquareItemInfo itemInfo);

        TalkSquareItemInfo getTopic();
    }

    class PublishTopicView extends BaseViewDelegate {
        protected PublishTopicView(BaseView baseView){
            super(baseView);
        }

        public void onPublishSuccess(){

        }
    }

}
