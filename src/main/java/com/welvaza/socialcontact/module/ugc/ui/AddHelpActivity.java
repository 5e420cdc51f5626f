/*
 * Builds a help-request post on top of the shared quiz screen, adding a required help type, an
 * optional name and contact, and at most one picture. The type is chosen on HelpTypeActivity,
 * opened with request code 10085. The chosen HelpTypeInfo comes back in onActivityResult and is
 * stored in the presenter. On submit, the checks here run before the parent's agreement check and
 * upload. doSubmit then saves a help card and sends the reward quiz. When the presenter reports
 * the quiz published, finishWithResult returns that card to the caller.
 */
package com.welvaza.socialcontact.module.ugc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvaza.model.social.module.ugc.model.HelpTypeInfo;
import com.welvaza.presenter.social.module.ugc.contract.AddQuizViewContract;
import com.welvaza.socialcontact.R;

public class AddHelpActivity extends AddQuizActivity {

    private TextView typeView;
    private EditText contactEdit;
    private EditText nameEdit;

    @Override
    protected void restoreState(Bundle state) {
        super.restoreState(state);

        leftButton.setText(R.string.help_title);
        findViewById(R.id.add_help_type).setVisibility(View.VISIBLE);
        findViewById(R.id.add_help_contact).setVisibility(View.VISIBLE);
        communityNameView.setVisibility(View.GONE);
        typeView = (TextView) findViewById(R.id.select_type);
        contactEdit = (EditText) findViewById(R.id.contact_et);
        nameEdit = (EditText) findViewById(R.id.name_et);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        typeView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        contentEdit.setHint(R.string.help_hint);
        // A single picture slot, which is why doSubmit reads only the first upload path.
        imageLayout.setMaxViewNumber(1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.select_type) {
            Intent intent = new Intent(this, HelpTypeActivity.class);
            // Passes the current label id so the picker can mark it as selected; without a chosen
            // type no extra is sent.
            if (((AddQuizViewContract.AddQuizViewPresenterApi) presenter).getHelpType() != null) {
                intent.putExtra("label_id", String.valueOf(((AddQuizViewContract.AddQuizViewPresenterApi) presenter).getHelpType().labelId));
            }
            startActivityForResult(intent, 10085);
        }
    }

    @Override
    protected void submit() {
        int length = getContent().trim().length();
        // Both the presenter's type and the visible label must be set. The label is only filled in
        // onActivityResult, in the same step that stores the type.
        if (((AddQuizViewContract.AddQuizViewPresenterApi) presenter).getHelpType() == null || TextUtils.isEmpty(typeView.getText().toString().trim())) {
            showToastRes(R.string.help_select_type);
            return;
        }
        if (length == 0) {
            showToastRes(R.string.help_decs);
            return;
        } else if (length < getMinLength()) {
            showToast4(getString(R.string.add_tips_short, String.valueOf(getMinLength())));
            return;
        }
        if (length > getMaxLength()) {
            showToast4(getString(R.string.input_tip, String.valueOf(getMaxLength())));
            return;
        }

        String name = nameEdit.getText().toString();
        String contact = contactEdit.getText().toString();

        // Limits count trimmed characters: a name of 11 non-blank characters or a contact of 21 is
        // rejected, while empty values pass.
        if(name.trim().length() > 10){
            showToastRes(R.string.help_contact_name_tip);
            return;
        }

        if(contact.trim().length() > 20){
            showToastRes(R.string.help_contact_tip);
            return;
        }

        super.submit();
    }

    @Override
    protected void doSubmit() {
        AddQuizViewContract.AddQuizViewPresenterApi quizPresenter = (AddQuizViewContract.AddQuizViewPresenterApi) presenter;
        // Upload paths are read again here because doSubmit also runs after the presenter reports
        // the pictures uploaded. With no picture, an empty path is saved.
        if (getUploadPaths() != null && getUploadPaths().size() > 0) {
            quizPresenter.saveHelpCard(getUploadPaths().get(0), getContent(), quizPresenter.getHelpType().labelName, getName(), getContact());
        } else {
            quizPresenter.saveHelpCard("", getContent(), quizPresenter.getHelpType().labelName, getName(), getContact());
        }
        // The card is saved first so that getHelpCard can supply it when the publish callback
        // reaches finishWithResult.
        quizPresenter.submitRewardQuiz(getContent(), getName(), getContact());
    }

    @Override
    protected void finishWithResult() {
        // If there is no help card, no result is set and the caller sees the activity simply
        // finish. Otherwise the card is added to this screen's own launch intent, returned with
        // code 22361.
        if (((AddQuizViewContract.AddQuizViewPresenterApi) presenter).getHelpCard() != null) {
            Intent intent = getIntent();
            intent.putExtra("help_card", ((AddQuizViewContract.AddQuizViewPresenterApi) presenter).getHelpCard());
            setResult(22361, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the type screen is read. The "extra_data1" key matches the
        // one HelpTypeActivity writes in returnSelectedType.
        if (requestCode == 10085 && resultCode == RESULT_OK) {
            HelpTypeInfo typeInfo = (HelpTypeInfo)data.getSerializableExtra("extra_data1");
            if (typeInfo != null) {
                ((AddQuizViewContract.AddQuizViewPresenterApi) presenter).setHelpType(typeInfo);
                typeView.setText(((AddQuizViewContract.AddQuizViewPresenterApi) presenter).getHelpType().labelName);
                // The label turns gray1 once a type is chosen, matching the colour the parent
                // gives the confirm button.
                typeView.setTextColor(getResources().getColor(R.color.gray1));
            }
        }
    }

    private String getName() {
        return nameEdit.getText().toString();
    }

    private String getContact() {
        return contactEdit.getText().toString();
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
