/*
 * Manual verification form where the user sees the chosen house address, enters an owner name,
 * picks a household type and submits. The presenter fills the form through the anonymous view in
 * createApprovePresenter and loads form data once the views are bound. On request it returns
 * household types, which refresh the two parallel lists and open a single-column picker. Choosing
 * a type stores its code for submit, which checks the address and name before passing the name and
 * code to the presenter. Leaving by the left button or the back key returns the trimmed name to
 * the caller as "apply_edit_name".
 */
package com.welvaza.must.approve.approve;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.view.wheelpicker.SimpleWheelPickerDialog;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.bchapprove.model.DictInfo;
import com.welvaza.must.R;
import com.welvaza.presenter.must.approve.ApproveContract;
import com.welvaza.presenter.must.approve.ArtificialApprovePresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 人工审核
 */
public class ArtificialApproveActivity extends BaseActivity implements View.OnClickListener {

    protected TextView houseNameView;
    protected EditText ownerNameEt;
    protected TextView ownerPhoneView;
    private TextView householdTypeView;
    private String householdTypeCode;

    /**
     * Kept parallel to householdTypeNames: index i among the picker's names maps to entry i here,
     * whose code is submitted.
     */
    protected List<DictInfo> householdTypes = new ArrayList<>();

    protected List<String> householdTypeNames = new ArrayList<>();

    @Override
    protected IBasePresenter createPresenter() {
        return createApprovePresenter();
    }

    /**
     * Protected so a subclass can supply a different presenter; the anonymous view writes into
     * this activity's fields.
     */
    protected ApproveContract.IApprovePresenter createApprovePresenter() {
        return new ArtificialApprovePresenterImpl(new ApproveContract.ApproveView(this) {
            @Override
            public void showAddress(String address) {
                houseNameView.setText(address);
                houseNameView.setTextColor(getResources().getColor(R.color.black_tip));
            }

            @Override
            public void showApplyName(String name) {
                ownerNameEt.setText(name);
            }

            @Override
            public void showUserTypes(List<DictInfo> types) {
                // Both lists are cleared before refilling, so repeated requests add no duplicates
                // and the indexes stay aligned.
                householdTypes.clear();
                householdTypes.addAll(types);
                householdTypeNames.clear();
                for (DictInfo dictInfo : types) {
                    householdTypeNames.add(dictInfo.name);
                }
                showHouseholdTypeDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.artificial_approve_activity;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        houseNameView = (TextView) findViewById(R.id.house_name);
        ownerNameEt = (EditText) findViewById(R.id.apply_owner_et_name);
        ownerPhoneView = (TextView) findViewById(R.id.apply_owner_tv_phone);
        Button leftButton = (Button) findViewById(R.id.LButton);
        leftButton.setText(R.string.call_manager);
        leftButton.setOnClickListener(this);
        Button RButton = (Button) findViewById(R.id.RButton);
        RButton.setOnClickListener(this);
        RButton.setText(R.string.submit2);
        RButton.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_build).setOnClickListener(this);

        householdTypeView = (TextView) findViewById(R.id.household_type_tv);
        householdTypeView.setOnClickListener(this);

        // The account name is shown in the phone field. loadFormData runs only after every view is
        // found, because the presenter's callbacks write into them.
        ownerPhoneView.setText(UserInfoPreferences.getInstance().getUserInfo().accountName);
        ((ApproveContract.IApprovePresenter) presenter).loadFormData();
    }

    /**
     * Checks run in order: address, then empty name, then length, so only the first problem is
     * reported. A six-character name, for example, is rejected by the length check.
     * householdTypeCode is still null if no type was picked, and is passed as it is.
     */
    protected void submit(String name, String address) {
        if (TextUtils.isEmpty(address)) {
            showToastRes(R.string.choose_house_building1);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showToastRes(R.string.input_owner_name);
            return;
        }
        if (name.length() > 5) {
            showToastRes(R.string.apply_user_name_limit_5);
            return;
        }
        ((ApproveContract.IApprovePresenter) presenter).submitApprove(name, householdTypeCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Unlike the back key, this sets a result only when the trimmed name is non-empty;
        // otherwise the activity finishes without setting one.
        if (v.getId() == R.id.LButton) { // 返回
            if (!TextUtils.isEmpty(ownerNameEt.getText().toString().trim())) {
                Intent it = new Intent();
                it.putExtra("apply_edit_name", ownerNameEt.getText().toString().trim());
                setResult(Activity.RESULT_OK, it);
            }
            finish();
        } else if (id == R.id.RButton) { // 提交
            submit(ownerNameEt.getText().toString().trim(), houseNameView.getText().toString());
        } else if (id == R.id.btn_build) {//选楼
            startActivity(new Intent(this, ChooseBuildActivity.class));
        } else if (id == R.id.household_type_tv) {//住户类型
            ((ApproveContract.IApprovePresenter) presenter).requestUserTypes();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键：带回已填写的姓名后关闭页面
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            Intent it = new Intent();
            it.putExtra("apply_edit_name", ownerNameEt.getText().toString().trim());
            setResult(Activity.RESULT_OK, it);
            finish();
            return true;
        }
        // Every other key is reported as not handled.
        return false;
    }


    protected void showHouseholdTypeDialog() {
        SimpleWheelPickerDialog dialog = new SimpleWheelPickerDialog(this,
                R.style.shareDialog_bch_approve,
                new SimpleWheelPickerDialog.ConfirmListener() {
                    @Override
                    public boolean onConfirm(int selectedIndexLeft, int selectedIndexCenter, int selectedIndexRight) {
                        // An empty type list leaves the code and label unchanged. Only
                        // selectedIndexLeft is read, since the dialog shows a single column.
                        if (householdTypes != null && householdTypes.size() > 0) {
                            householdTypeCode = householdTypes.get(selectedIndexLeft).code;
                            householdTypeView.setText(householdTypes.get(selectedIndexLeft).name);
                            householdTypeView.setTextColor(getResources().getColor(R.color.gray1));
                        }
                        return true;
                    }
                });
        dialog.showWithLayout(true);
        // The current label is passed along with the names; before any choice, that label is the
        // view's initial text.
        dialog.showSingleColumnAt(householdTypeNames, householdTypeView.getText().toString().trim());
        dialog.setTitleResId(R.string.select_house_hold_type);
    }
}
