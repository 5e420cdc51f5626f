/*
 * Lets the user edit either a nickname or a profile introduction, and returns the saved text to
 * the calling screen. The request code passed to start also picks the edit mode: restoreState
 * reads it into editType to set the title, and initData fills the field with the current text. In
 * nickname mode a text watcher keeps the input within 16 GBK bytes. submit checks the text and
 * hands it to the presenter, whose success callback returns the trimmed text under "result_extra"
 * with RESULT_OK and closes the screen.
 */
package com.welvaza.must.userinfo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.must.R;
import com.welvaza.presenter.must.userinfo.constract.MyUserInfoEditContract;
import com.welvaza.presenter.must.userinfo.presenter.MyUserInfoEditPresenter;

import java.io.UnsupportedEncodingException;

/**
 * 编辑昵称/编辑简介
 */
public class OwnerInfoEditActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText editText;
    private int editType;
    /**
     * Content of the field just before an edit, taken in beforeTextChanged, so onTextChanged can
     * roll back an edit that goes over the nickname limit.
     */
    private String previousText;

    protected MyUserInfoEditContract.MyUserInfoEditPresenterApi createContractPresenter() {
        // The success callback reads the field again when the save finishes, so the result is
        // whatever the field holds at that moment.
        return new MyUserInfoEditPresenter(new MyUserInfoEditContract.MyUserInfoEditView(this) {
            @Override
            public void onSaveSuccess() {
                Intent intent = new Intent();
                intent.putExtra("result_extra", OwnerInfoEditActivity.this.editText.getText().toString().trim());
                OwnerInfoEditActivity.this.setResult(RESULT_OK, intent);
                OwnerInfoEditActivity.this.finish();
            }
        });
    }

    /**
     * requestCode 4097 opens nickname editing and 4098 opens introduction editing; any other value
     * leaves the title unset and makes the save button do nothing. oldNikeName is stored only when
     * non-empty, and submit passes it along with introduction saves.
     */
    public static void start(Activity context, String text, int requestCode, String oldNikeName) {
        Intent intent = new Intent(context, OwnerInfoEditActivity.class);
        intent.putExtra("extra_update", text);
        intent.putExtra("extra_code", requestCode);
        if(!TextUtils.isEmpty(oldNikeName)) {
            intent.putExtra("extra_nike_name", oldNikeName);
        }
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.owner_info_edit;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button leftButton = (Button) findViewById(R.id.LButton);

        editText = findViewById(R.id.edit);
        // The default 0 matches neither mode.
        editType = getIntent().getIntExtra("extra_code", 0);
        int title = 0;
        int hintId = 0;
        if (editType == 4097) {
            title = R.string.nick_name2;
            hintId = R.string.input_owner_nikename_tip;
            editText.setSingleLine(true);
        } else if (editType == 4098) {
            title = R.string.owner_introduce_str;
            hintId = R.string.input_owner_desc_tip;
        }
        if (title != 0) {
            leftButton.setText(title);
        }
        leftButton.setOnClickListener(this);

        Button rightButton = (Button) findViewById(R.id.RButton);
        rightButton.setText(R.string.save);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextColor(getResources().getColor(R.color.color_theme));
        rightButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        editText.addTextChangedListener(this);

    }

    @Override
    protected void initData() {
        // The hint is set only inside this branch, so a launch without "extra_update" shows
        // neither text nor hint.
        if (getIntent().getStringExtra("extra_update") != null) {
            editText.setText(getIntent().getStringExtra("extra_update"));
            // Puts the cursor after the pre-filled text.
            editText.setSelection(editText.getText().toString().length());
            int hitId = 0;
            if (editType == 4097) {
                hitId = R.string.input_owner_nikename_tip;
            } else if (editType == 4098) {
                hitId = R.string.input_owner_desc_tip;
            }
            editText.setHint(hitId);
        }
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createContractPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.RButton) {
            // 保存
            submit();
        }
    }

    private void submit() {
        if (editType == 4097) {
            // A nickname must be non-empty once trimmed.
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                showToastRes(R.string.please_input_nickname);
                return;
            }
            ((MyUserInfoEditContract.MyUserInfoEditPresenterApi) presenter).saveField(editText.getText().toString().trim());
        } else if (editType == 4098) {
            // The limit counts the untrimmed text, but the trimmed text is saved. For example, 48
            // characters followed by 3 spaces is 51 and is rejected.
            if (editText.getText().toString().length() > 50) {
                showToastRes(R.string.update_user_decs_tip);
                return;
            }
            ((MyUserInfoEditContract.MyUserInfoEditPresenterApi) presenter).saveFieldValue(editText.getText().toString().trim(),getIntent().getStringExtra("extra_nike_name"));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String newText = s.toString();
        try {
            if (editType == 4097) {
                // GBK stores ASCII characters in one byte and Chinese characters in two. So 8
                // Chinese characters (16 bytes) pass, and a 9th (18 bytes) triggers the rollback.
                if (newText.getBytes("GBK").length > 16) {

                    // If the text was already over the limit before this edit, the field is
                    // cleared instead of restored.
                    if (previousText.getBytes("GBK").length > 16)
                        editText.setText("");
                    else
                        editText.setText(previousText);
                    // setText above fires this watcher again with the restored text, which is
                    // within the limit, so the rollback does not repeat.
                    showToast4("不能超过16个字符");
                }
            }
        } catch (UnsupportedEncodingException e) {
            // If GBK is not available, the byte limit is simply not applied.
            e.printStackTrace();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editType == 4097) {
            // This runs after every nickname change, including the setText rollback, so the cursor
            // is always moved to the end of the text.
            int end = editText.getText().length();
            if (end > 0) {
                editText.setSelection(end);
            }
        }
    }

}
