/*
 * Form for creating or editing one delivery address, finishing with a result code that the address
 * list reads. When the launching intent carries an AddressInfo, restoreState hands it to the
 * presenter and fills the fields from it; otherwise the form starts empty. The "extr_from" value,
 * defaulting to 1, decides whether the set-default row, the delete button and the save-and-use
 * label appear. Saving runs validateInput first and then passes the text fields and flags to the
 * presenter, whose view callbacks set the result and close the activity.
 */
package com.welvaza.must.address.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.must.owner.model.AddressInfo;
import com.welvaza.presenter.must.address.contract.AddAddressContract;
import com.welvaza.presenter.must.address.presentrt.AddAddressPresenter;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    private EditText userNameInput, phoneInput, addressInput;
    private CheckBox defaultCheck;

    private int from;

    @Override
    protected IBasePresenter createPresenter() {
        return createAddAddressPresenter();
    }

    /**
     * The view callbacks map presenter outcomes to result codes: returnAddress sends 111001 and
     * returnResult sends 0, each with the presenter's intent, and both finish the activity.
     */
    protected AddAddressContract.AddAddressPresenterApi createAddAddressPresenter() {
        return new AddAddressPresenter(new AddAddressContract.AddAddressView(this) {
            @Override
            public void returnAddress(Intent data) {
                AddAddressActivity.this.setResult(111001, data);
                AddAddressActivity.this.finish();
            }

            @Override
            public void returnResult(Intent data) {
                AddAddressActivity.this.setResult(0, data);
                AddAddressActivity.this.finish();
            }

            @Override
            public void onDeleteSucceeded() {
                // For from values 12820, 0 and 2, result 111002 is set only when the deleted
                // address was marked hasSelected; otherwise the activity finishes without calling
                // setResult.
                if (12820 == from
                        || from == 0
                        || from == 2) {

                    if (((AddAddressContract.AddAddressPresenterApi) AddAddressActivity.this.presenter).getAddressInfo().hasSelected) {
                        AddAddressActivity.this.setResult(111002, new Intent());
                    }
                    AddAddressActivity.this.finish();
                } else {
                    // Other from values, such as the default 1, report result 0 with an intent
                    // carrying this action string.
                    Intent data = new Intent("com.hdwy.uhome.action.ADDRESS_LIST");
                    AddAddressActivity.this.setResult(0, data);
                    AddAddressActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return com.welvaza.must.R.layout.owner_add_address;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        addressInput = (EditText) findViewById(com.welvaza.must.R.id.adress);
        phoneInput = (EditText) findViewById(com.welvaza.must.R.id.phone);
        userNameInput = (EditText) findViewById(com.welvaza.must.R.id.user_name);
        defaultCheck = (CheckBox) findViewById(com.welvaza.must.R.id.default_address);
        Button titleComplete = (Button) findViewById(com.welvaza.must.R.id.LButton);
        // A missing extra yields 1, which leaves the default row, delete button and save-and-use
        // label hidden.
        from = getIntent().getIntExtra("extr_from", 1);
        titleComplete.setText(com.welvaza.must.R.string.add_address);
        //编辑
        if (getIntent().getSerializableExtra("extr_address_info") != null) {
            // The presenter is given the address first, since delete and the hasSelected check on
            // successful delete read it back from the presenter.
            AddressInfo info = (AddressInfo) getIntent().getSerializableExtra("extr_address_info");
            ((AddAddressContract.AddAddressPresenterApi) presenter).setAddressInfo(info);
            titleComplete.setText(com.welvaza.must.R.string.edit_address);
            userNameInput.setText(info.consignee);
            phoneInput.setText(info.consigneePhone);
            addressInput.setText(info.addressInfo);
            // Moves each cursor to the end of the prefilled text so typing continues after it.
            userNameInput.setSelection(userNameInput.getText().toString().length());
            phoneInput.setSelection(phoneInput.getText().toString().length());
            addressInput.setSelection(addressInput.getText().toString().length());
            if (12820 == from
                    || from == 0
                    || from == 2) {
                // The default checkbox reflects the stored flag only in these modes; in others it
                // stays at its layout state and its row is not shown.
                defaultCheck.setChecked(info.isDefault == 1);
                findViewById(com.welvaza.must.R.id.layout_set_default).setVisibility(View.VISIBLE);
                //添加删除按钮
                Button rButtonBack = (Button) findViewById(com.welvaza.must.R.id.RButton);
                rButtonBack.setText(getString(com.welvaza.must.R.string.delete));
                rButtonBack.setTextColor(getResources().getColor(com.welvaza.must.R.color.color_theme));
                rButtonBack.setVisibility(View.VISIBLE);
                // The delete button is wired only here, so it can fire only while editing an
                // existing address in these modes.
                rButtonBack.setOnClickListener(this);
                ((TextView) findViewById(com.welvaza.must.R.id.btn_save)).setText(getString(com.welvaza.must.R.string.save_and_use));
            }

        } else {
            if (12820 == from
                    || from == 0
                    || from == 2) {
                ((TextView) findViewById(com.welvaza.must.R.id.btn_save)).setText(getString(com.welvaza.must.R.string.save_and_use));
                findViewById(com.welvaza.must.R.id.layout_set_default).setVisibility(View.VISIBLE);
            }
        }

        titleComplete.setOnClickListener(this);
        findViewById(com.welvaza.must.R.id.btn_save).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.welvaza.must.R.id.LButton) {
            finish();

        } else if (id == com.welvaza.must.R.id.RButton) {//删除
            ((AddAddressContract.AddAddressPresenterApi) presenter).delete();
        } else if (id == com.welvaza.must.R.id.btn_save) {
            // Save reaches the presenter only when every field passes; the default flag travels as
            // the string "1" or "0", and the last argument is true just for from values 12820, 0
            // and 2.
            if (validateInput()) {
                ((AddAddressContract.AddAddressPresenterApi) presenter).save(addressInput.getText().toString(), userNameInput.getText().toString(),
                        phoneInput.getText().toString(), defaultCheck.isChecked() ? "1" : "0",
                        12820 == from
                                || from == 0
                                || from == 2 ? true : false);

            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast for it: name,
     * then phone presence, then phone length, then address. Values are not trimmed, so a field
     * holding only spaces passes.
     */
    private boolean validateInput() {
        boolean isValid = false;

        if (TextUtils.isEmpty(userNameInput.getText().toString())) {
            showToastRes(com.welvaza.must.R.string.input_address_user_tip);
            return isValid;
        }

        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            showToastRes(com.welvaza.must.R.string.input_address_phone_tip);
            return isValid;
        }

        // The length test is a lower bound only: a 10-character entry is rejected, while 11 or
        // more characters pass, whatever they are.
        if (phoneInput.getText().toString().length() < 11) {
            showToastRes(com.welvaza.must.R.string.input_num_tip);
            return isValid;
        }

        if (TextUtils.isEmpty(addressInput.getText().toString())) {
            showToastRes(com.welvaza.must.R.string.input_address_tip);
            return isValid;
        }

        isValid = true;
        return isValid;
    }


}
