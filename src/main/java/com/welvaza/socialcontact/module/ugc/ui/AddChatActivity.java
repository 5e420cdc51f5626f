/*
 * Collects a free-text post, accepts it only when its trimmed length is 5 to 140 characters, and
 * then hands it to the parent's shared submit path. That path eventually calls doSubmit, which
 * sends the text to the presenter as a chat quiz.
 */
package com.welvaza.socialcontact.module.ugc.ui;

import com.welvaza.presenter.social.module.ugc.contract.AddQuizViewContract;
import com.welvaza.socialcontact.R;

public class AddChatActivity extends AddQuizActivity {

    @Override
    protected void initData() {
        super.initData();
        contentEdit.setHint(R.string.pgc_share_hint);
    }


    @Override
    protected void submit() {
        int length = getContent().trim().length();
        // An empty text gets its own message; 3 characters shows the too-short tip filled with 5,
        // and 141 shows the length tip filled with 140.
        if (length == 0) {
            showToastRes(R.string.please_input_quiz_content);
            return;
        } else if (length < getMinLength()) {
            showToast4(getString(R.string.add_tips_short, String.valueOf(getMinLength())));
            return;
        }
        if (length > getMaxLength()) {
            showToast4(getString(R.string.input_tip, String.valueOf(getMaxLength())));
            return;
        }
        super.submit();
    }

    @Override
    protected void doSubmit() {
        ((AddQuizViewContract.AddQuizViewPresenterApi) presenter).submitChatQuiz(getContent());
    }

    @Override
    protected int getMinLength() {
        return 5;
    }

    @Override
    protected int getMaxLength() {
        return 140;
    }
}
