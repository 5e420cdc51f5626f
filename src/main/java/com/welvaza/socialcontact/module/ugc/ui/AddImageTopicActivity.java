/*
 * Posts an image topic. Pictures are required and the text is optional, up to 70 characters. When
 * the launching intent carried quiz info with image URLs, those images are preloaded into the
 * picture grid. Submission goes through the parent's checks and upload, then sends the text to the
 * presenter as an activity quiz.
 */
package com.welvaza.socialcontact.module.ugc.ui;

import android.os.Bundle;

import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.presenter.social.module.ugc.contract.AddQuizViewContract;
import com.welvaza.socialcontact.R;

import java.util.ArrayList;

public class AddImageTopicActivity extends AddQuizActivity {

    @Override
    protected void restoreState(Bundle state) {
        super.restoreState(state);
    }

    @Override
    protected void initData() {
        super.initData();
        contentEdit.setHint(R.string.add_topic_hint);
        AddQuizViewContract.AddQuizViewPresenterApi quizPresenter = (AddQuizViewContract.AddQuizViewPresenterApi) presenter;
        // Quiz info is set by the parent's initData from the intent, so super.initData must run
        // first.
        if (quizPresenter.getQuizInfo() != null && quizPresenter.getQuizInfo().imgList != null && quizPresenter.getQuizInfo().imgList.size() > 0) {
            ArrayList<ImageInfo> imageInfos = new ArrayList<>();
            for (String p : quizPresenter.getQuizInfo().imgList) {
                // type 1: image given by url
                imageInfos.add(new ImageInfo(1, p));
            }
            imageLayout.setImageListsAndShow(imageInfos);
        }
    }


    @Override
    protected void submit() {
        // There is no lower bound on the text here, which fits getMinLength returning 0. An empty
        // text with one picture passes these checks, while 71 characters is rejected.
        int length = getContent().trim().length();
        if (length > getMaxLength()) {
            showToast4(getString(R.string.input_tip, String.valueOf(getMaxLength())));
            return;
        }

        // Reads the layout directly; this is the same list that getUploadPaths returns.
        if (imageLayout.getUploadViewPathList().size() <= 0){
            showToastRes(R.string.topic_img_tip);
            return;
        }

        super.submit();
    }

    @Override
    protected void doSubmit() {
        ((AddQuizViewContract.AddQuizViewPresenterApi) presenter).submitActivityQuiz(getContent());
    }

    @Override
    protected int getMinLength() {
        return 0;
    }

    @Override
    protected int getMaxLength() {
        return 70;
    }
}
