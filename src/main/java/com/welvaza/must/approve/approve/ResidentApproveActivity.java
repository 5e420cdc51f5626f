/*
 * Collects a resident approval form, checks it and passes it to the presenter. The form holds the
 * chosen house address, the applicant name and phone, and the owner name, while the owner phone
 * view shows the logged-in account name. restoreState binds the views, registers with EventBus and
 * asks the presenter to load form data, which comes back through showAddress and showApplyName on
 * the anonymous view. The presenter reports outcomes through onSubmitResidentSuccess, a
 * non-cancelable dialog whose confirm resets the presenter, or onResidentNotMatched, which offers
 * to write again or go to manual review. Manual review runs as an activity for result and can send
 * back an edited owner name, and a CloseAutoAuthMessage closes the screen.
 */
package com.welvaza.must.approve.approve;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.message.CloseAutoAuthMessage;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.view.dialog.WideAlertDialog;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.must.R;
import com.welvaza.presenter.must.approve.ApproveContract;
import com.welvaza.presenter.must.approve.ResidentApprovePresenterImpl;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResidentApproveActivity extends BaseActivity implements View.OnClickListener{
    /*房屋地址*/
    protected TextView houseNameView;
    /*申请人姓名*/
    protected EditText nameEdit;
    /*申请人手机号*/
    protected EditText phoneEdit;
    /*业主姓名*/
    protected EditText OwnerNameEdit;
    /*申请人手机号*/
    protected TextView ownerPhoneView;
    protected LinearLayout ownerInfoLayout;
    /**
     * Holds the latest result dialog. Each outcome callback replaces it, and the not-matched
     * dialog's cancel dismisses it through this field.
     */
    private WideAlertDialog dialog;

    @Override
    protected IBasePresenter createPresenter() {
        return createApprovePresenter();
    }

    protected ApproveContract.IApprovePresenter createApprovePresenter(){
        return new ResidentApprovePresenterImpl(new ApproveContract.ApproveView(this) {

            @Override
            public void showAddress(String name) {
                houseNameView.setText(name);
                // Switches the address text to the normal text colour once a real address is
                // shown.
                houseNameView.setTextColor(getResources().getColor(R.color.black_tip));
            }

            @Override
            public void showApplyName(String name) {
                // The loaded name goes into the owner name field, not into nameEdit.
                OwnerNameEdit.setText(name);
            }

            @Override
            public void onSubmitResidentSuccess() {

                // The growth award is requested on every success callback, before the dialog is
                // built.
                BbsGrowthCallback.awardGrowth(ResidentApproveActivity.this, IntegralBussEnums.AUTH.value());
                // Built with a null cancel text and setCancelable(false), so back presses and
                // outside taps do not close it. Its confirm calls reset on the presenter.
                dialog= new WideAlertDialog.Builder(ResidentApproveActivity.this).setMessage(ResidentApproveActivity.this.getResources().getString(R.string.auth_success_tips)).setCancelText(null)
                        .setConfirmText(ResidentApproveActivity.this.getResources().getString(R.string.ok)).setCancelable(false)
                        .setDialogListener(new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                ((ApproveContract.IApprovePresenter)ResidentApproveActivity.this.presenter).reset();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).create();

                dialog.show();
            }

            @Override
            public void onResidentNotMatched() {
                //人工提交审核
                dialog= new WideAlertDialog.Builder(ResidentApproveActivity.this).setTitle(ResidentApproveActivity.this.getResources().getString(R.string.auth_fail))
                        .setMessage(ResidentApproveActivity.this.getResources().getString(R.string.auth_fail_tips))
                        .setCancelText(ResidentApproveActivity.this.getResources().getString(R.string.write_again))
                        .setConfirmText(ResidentApproveActivity.this.getResources().getString(R.string.manual_review)).setCancelable(false)
                        .setDialogListener(new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                jumpToManualAudit();
                            }
                            @Override
                            public void onCancel() {
                               // Cancel only closes the dialog and keeps the entered values, so
                               // the user can correct them and submit again.
                               dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.resident_approve_activity;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        houseNameView=(TextView)findViewById(R.id.house_name);
        nameEdit=(EditText) findViewById(R.id.et_name);
        // The name field shows no cursor until it is tapped; onClick turns the cursor on for
        // et_name.
        nameEdit.setCursorVisible(false);
        nameEdit.setOnClickListener(this);
        nameEdit.setTextColor(getResources().getColor(R.color.black_tip));
        phoneEdit=(EditText)findViewById(R.id.et_phone);
        phoneEdit.setTextColor(getResources().getColor(R.color.black_tip));
        OwnerNameEdit=(EditText) findViewById(R.id.apply_owner_et_name);
        ownerPhoneView=(TextView) findViewById(R.id.apply_owner_tv_phone);
        ownerInfoLayout=(LinearLayout) findViewById(R.id.approve_house_owner_info_ll);
        Button bt_back=(Button)findViewById(R.id.LButton);
        bt_back.setText(R.string.call_manager);
        bt_back.setOnClickListener(this);
        Button bt_commit=(Button)findViewById(R.id.RButton);
        bt_commit.setOnClickListener(this);
        bt_commit.setText(R.string.submit2);
        bt_commit.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_build).setOnClickListener(this);
        EventBus.getDefault().register(this);
        TextView tv_msg=(TextView)findViewById(R.id.manual_audit_tip);
        // Renders a two-colour prompt with Html.fromHtml. The whole TextView is clickable and
        // opens manual review.
        tv_msg.setText(Html.fromHtml("<font color='#999999' >不知道业主信息？</font><font color='#2170b3'> 提交人工审核 </font>"));
        tv_msg.setOnClickListener(this);
        // The owner phone view is filled from the stored user info rather than from user input.
        ownerPhoneView.setText(UserInfoPreferences.getInstance().getUserInfo().accountName);

        ((ApproveContract.IApprovePresenter)presenter).loadFormData();
    }

    /**
     * Left empty, so form data is requested only through loadFormData in restoreState.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.RButton){
            submit();
        }else if (view.getId()==R.id.btn_build){
            // Starts the building, unit and room chain. The room screen at its end stores the
            // chosen house in ApproveAddressSharedPreferences.
            Intent intent=new Intent(ResidentApproveActivity.this,ChooseBuildActivity.class);
            startActivity(intent);
        } else if (view.getId()==R.id.et_name){
            nameEdit.setCursorVisible(true);
        } else if (view.getId()==R.id.LButton){
            finish();
        }else  if (view.getId()==R.id.manual_audit_tip){
            jumpToManualAudit();
        }
    }

    /**
     * Checks run in order and the first failure shows its toast and stops. A house address must be
     * shown, the name and phone must be filled, the phone needs at least 11 characters, and the
     * trimmed owner name must be 1 to 5 characters. For example, phone "1380013800" has 10
     * characters and is rejected, while owner name "  Li  " trims to "Li" and passes. Only the
     * owner name is trimmed; the text of nameEdit and the phone are passed as typed, with nameEdit
     * as the first argument.
     */
    protected void submit(){
        String houseNo=nameEdit.getText().toString();
        String approvePhone=phoneEdit.getText().toString();
        String ownername= OwnerNameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(houseNameView.getText().toString())){
            showToastRes(R.string.choose_house_building1);
            return;
        }
        if (TextUtils.isEmpty(houseNo)){
            showToastRes(R.string.auth_input_name);
            return;
        }
        if (TextUtils.isEmpty(approvePhone)){
            showToastRes(R.string.auth_input_phone);
            return;
        }
        if(approvePhone.length()<11){
            showToastRes(R.string.input_num_tip);
            return;
        }
        if (TextUtils.isEmpty(ownername)){
            showToastRes(R.string.input_owner_name);
            return;
        }
        if(ownername.length()>5){
            showToastRes(R.string.apply_user_name_limit_5);
            return;
        }
        ((ApproveContract.IApprovePresenter)presenter).submitApproveExtra(houseNo,approvePhone,ownername);
    }
    /*****
     * 人工审核
     */
    private void  jumpToManualAudit(){
        // Opens manual review through an implicit intent action and always names this screen in
        // the "form" extra. old_rel_id (from the presenter's getTitle) and the trimmed owner name
        // are added only when non-empty.
        Intent intent = new Intent("com.hdwy.uhome.action.ARTIFICIAL_APPROVE");
        intent.putExtra("form", "ResidentApproveActivity");
        if(!TextUtils.isEmpty(((ApproveContract.IApprovePresenter)presenter).getTitle())) {
            intent.putExtra("old_rel_id", ((ApproveContract.IApprovePresenter)presenter).getTitle());
        }
        if (!TextUtils.isEmpty(OwnerNameEdit.getText().toString().trim())) {
            intent.putExtra("apply_edit_name",OwnerNameEdit.getText().toString().trim());
        }
        // The request code must equal the one checked in onActivityResult, or the returned name is
        // ignored.
        startActivityForResult(intent,18260);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to that request updates the owner name, and an empty returned
        // name leaves the current text in place.
        if (requestCode==18260 && resultCode == RESULT_OK){
            String name = data.getStringExtra("apply_edit_name");
            if (!TextUtils.isEmpty(name)) {
                OwnerNameEdit.setText(name);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in restoreState, so no event is delivered to this screen
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so finish happens on the UI thread whatever thread posted the
     * CloseAutoAuthMessage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseAutoAuthMessage message) {
        finish();
    }
}
