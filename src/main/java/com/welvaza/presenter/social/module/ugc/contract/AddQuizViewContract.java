/*
 * Defines how the quiz-posting screen and its presenter talk to each other. The view delegate has
 * empty hooks that run after a picture upload or a publish succeeds. The presenter API uploads
 * pictures, submits four kinds of quiz, and holds the quiz info, help type and help card that
 * those submissions read.
 */
package com.welvaza.presenter.social.module.ugc.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.social.module.ugc.model.HelpCardInfo;
import com.welvaza.model.social.module.ugc.model.HelpTypeInfo;
import com.welvaza.model.social.module.ugc.model.SendQuizInfo;

import java.util.List;

public interface AddQuizViewContract {

    class AddQuizDefaultView extends BaseViewDelegate {
        public AddQuizDefaultView(BaseView view) {
            super(view);
        }

        public void onPicUploaded() {
        }

        public void onQuizPublished() {
        }
    }

    interface AddQuizViewPresenterApi extends IBasePresenter {

        void uploadQuizPics(List<String> pics);

        void submitRewardQuiz(String content, String contactName, String contact);

        void submitPictorialQuiz(String content);

        void submitChatQuiz(String content);

        void submitActivityQuiz(String content);

        void setQuizInfo(SendQuizInfo quizInfo);

        SendQuizInfo getQuizInfo();

        String getCommunityName();

        void setHelpType(HelpTypeInfo helpType);

        HelpTypeInfo getHelpType();

        HelpCardInfo getHelpCard();

        /**
         * Builds a fresh help card from these five values in the presenter. getHelpCard then
         * returns that card until the next save.
         */
        void saveHelpCard(String picPath,String content,String typeName,String userName,String userTell);
    }

}
