/*
 * Collects a phone number, a contact name and a description for a request to help find a rental or
 * sale listing, and hands them to a presenter. The presenter is built around a view wrapper of
 * this activity. restoreState sets up the toolbar, where the left button closes the screen and the
 * right button submits. It also binds the three fields and a live length counter. A submit first
 * runs validateInput, which must pass before submitForm sends the trimmed values.
 */
package com.welvaza.business.module.rentsale.ui.helpfind;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaza.res.AppResources;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.presenter.business.rentsale.helpfind.HelpFindContract;
import com.welvaza.presenter.business.rentsale.helpfind.HelpFindPresenterImpl;

public class HelpFindActivity extends BaseActivity implements View.OnClickListener {
    private EditText mDescEdit;
    private EditText mPhoneEdit;
    private EditText mNameEdit;

    @Override
    protected IBasePresenter createPresenter() { return createHelpFindPresenter(); }

    /**
     * submitForm casts the presenter field to IHelpFindPresenter, so an override here must keep
     * returning that type.
     */
    protected HelpFindContract.IHelpFindPresenter createHelpFindPresenter() { return new HelpFindPresenterImpl(new HelpFindContract.HelpFindView(this));}

    @Override
    protected int getLayoutId() { return AppResources.layout.act_help_find; }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        findViewById(AppResources.id.tool_bar).setVisibility(View.VISIBLE);
        TextView leftButton = findViewById(AppResources.id.LButton);
        leftButton.setText("帮找");
        // getDimensionPixelSize already yields pixels, so the size is set in COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(AppResources.dimen.x32));
        leftButton.setOnClickListener(this);
        TextView rButton=findViewById(AppResources.id.RButton);
        rButton.setVisibility(View.VISIBLE);
        rButton.setText("提交");
        rButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(AppResources.dimen.x26));
        rButton.setOnClickListener(this);
        rButton.setTextColor(getResources().getColor(AppResources.color.housev2_release_btn));
        // Declared final so the anonymous TextWatcher below can capture it.
        final TextView counterView = findViewById(AppResources.id.left_input_text_numb);
        mPhoneEdit = findViewById(AppResources.id.phone);
        mNameEdit = findViewById(AppResources.id.name);
        mDescEdit = findViewById(AppResources.id.desc);
        // Shows the current description length against the 60-character counter
        mDescEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable s) {
                // Counts the raw, untrimmed text, so "  ab" shows 4/60. The counter only refreshes
                // after an edit.
                counterView.setText(String.format("%d/60" ,mDescEdit.getText().length()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.id.LButton){
            finish();
        } else if (id == AppResources.id.RButton) {
            // Nothing reaches the presenter unless every field passes validation.
            if (validateInput()) {
                submitForm();
            }
        }
    }

    /**
     * Arguments go in the order description, name, phone, which differs from the validation order.
     */
    private void submitForm() {
        ((HelpFindContract.IHelpFindPresenter)presenter).submit(
                mDescEdit.getText().toString().trim(),
                mNameEdit.getText().toString().trim(),
                mPhoneEdit.getText().toString().trim());
    }

    /**
     * Fields are checked in the order phone, name, description. The first empty one shows a toast
     * and stops the check, and whitespace-only input counts as empty.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(mPhoneEdit.getText().toString().trim())) {
            Toast.makeText(this, "输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mNameEdit.getText().toString().trim())) {
            Toast.makeText(this, "输入联系人姓名", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mDescEdit.getText().toString().trim())) {
            Toast.makeText(this, "输入需要帮你找的租售信息", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }
}
