/*
 * Loads one winning record by the id passed in the launching intent and renders a different
 * inflated layout for each prize type: phone credit, points, recharge card, physical prize by
 * delivery, or offline collection. renderPrize picks the layout and reveals the parts that match
 * the delivery state. bindCommonFields then fills the shared fields and greys out expired prizes.
 * renderPrize sets needsAction before that call, and only then can the expired styling apply. The
 * user may enter a phone number, tracked by afterTextChanged, and confirm it in a dialog, or go to
 * an address screen whose successful result reloads the same record.
 */
package com.welvaza.activities.module.record.actmanage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.activities.R;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.ClickUtils;
import com.welvaza.baselib.utils.DateUtils;
import com.welvaza.baselib.view.dialog.SubmitNumDialog;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.must.owner.enums.PrizeTypeEnums;
import com.welvaza.model.must.owner.model.WinningRecordDetailsInfo;
import com.welvaza.presenter.activities.record.actmanage.contract.WinningRecordDetailsContract;
import com.welvaza.presenter.activities.record.actmanage.presenter.WinningRecordDetailsPresenter;

/**
 * 中奖记录详情
 */
public class WinningRecordDetailsActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private static final String TAG = WinningRecordDetailsActivity.class.getSimpleName();
    private Button backButton;
    private LinearLayout detailsContainer;
    /**
     * Record id read from the extra_data1 key of the launching intent; it is used for loading, for
     * submitting a phone number and for the address screen.
     */
    private String winnerId;
    /**
     * True when the shown prize still needs the user to act, such as entering a number, setting a
     * recipient or collecting offline. It is only ever set to true here, never cleared, and
     * bindCommonFields reads it.
     */
    private boolean needsAction = false;
    /**
     * Latest text of the phone field; null until the user types.
     */
    private String phoneNumber;
    /**
     * Kept as a field so the dialog's own callbacks can dismiss it.
     */
    private SubmitNumDialog phoneDialog;

    @Override
    protected IBasePresenter createPresenter() {
        return createDetailsPresenter();
    }

    protected WinningRecordDetailsContract.WinningRecordDetailsIPresenter createDetailsPresenter() {
        return new WinningRecordDetailsPresenter(new WinningRecordDetailsContract.WinningRecordDetailsView(this) {
            @Override
            public void showDetails(WinningRecordDetailsInfo info) {
                // Rebuilds the whole detail area each time data arrives, including reloads after
                // the address screen.
                renderPrize(info, -1);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.owner_winning_record_detail;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        backButton = (Button) findViewById(R.id.LButton);
        detailsContainer = (LinearLayout) findViewById(R.id.record_details_container);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showLoadingRes(true, R.string.loading);
        showLoadingDialog();
        Intent intent = getIntent();
        if (intent != null) {
            // If the intent lacks the extra, winnerId stays null and is still passed to
            // loadDetails.
            winnerId = intent.getStringExtra("extra_data1");
        }
        backButton.setText(getResources().getString(R.string.winning_detail_title));
        ((WinningRecordDetailsContract.WinningRecordDetailsIPresenter) presenter).loadDetails(winnerId);
    }

    @Override
    public void onClick(View view) {
        int ID = view.getId();
        if (ID == R.id.LButton) {//返回
            finish();
        } else if (ID == R.id.submitPhoneNum) {//提交充值号码
            // Returns early when ClickUtils.isFastClick reports a too-quick repeat tap.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Rejects null, empty or short input: e.g. a 10-character entry shows the input tip,
            // while 11 or more characters open the confirm dialog. Only the length is checked.
            if (phoneNumber == null || phoneNumber.isEmpty() || phoneNumber.length() < 11) {
                showToastRes(R.string.input_num_tip);
            } else {
                // The dialog shows the number back for confirmation. onOk dismisses it, shows the
                // creating progress and submits the number with the record id; onBack only
                // dismisses.
                phoneDialog = new SubmitNumDialog(this, phoneNumber, new SubmitNumDialog.SubmitNumListener() {

                    @Override
                    public void onOk() {
                        if (phoneDialog != null && phoneDialog.isShowing()) {
                            phoneDialog.dismiss();
                        }
                        showCreatingProgress();
                        ((WinningRecordDetailsContract.WinningRecordDetailsIPresenter) presenter).submitRechargePhone(phoneNumber, winnerId);
                    }

                    @Override
                    public void onBack() {
                        if (phoneDialog != null && phoneDialog.isShowing()) {
                            phoneDialog.dismiss();
                        }
                    }
                });
                phoneDialog.show();
                // Made non-cancelable so the dialog closes only through its own buttons.
                phoneDialog.setCancelable(false);
            }
        } else if (ID == R.id.get_prize) {//领取奖品
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Opens an address screen by intent action; the request code must match the one
            // checked in onActivityResult.
            Intent intent = new Intent("com.hdwy.uhome.action.ADDRESS_LIST");
            intent.putExtra("extra_data1", 0);
            intent.putExtra("extra_data3", winnerId);
            startActivityForResult(intent, 18260);
        } else if (ID == R.id.copy) {//复制
            ((WinningRecordDetailsContract.WinningRecordDetailsIPresenter) presenter).copyCompanyInfo();
        }
    }

    private void showCreatingProgress() {
        showLoading(false, getResources().getString(R.string.creating));
        showLoadingDialog();
    }

    private void renderPrize(WinningRecordDetailsInfo info, Object... args) {
        // Clears any previous layout first, so re-rendering after a reload does not stack two
        // copies.
        detailsContainer.removeAllViews();
        View container = null;
        // Prize types are compared as strings through each enum's value(); a type matching no
        // branch leaves container null and the area empty.
        if (PrizeTypeEnums.COST.value().equals(info.prizeType)) {//话费
            container = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_cost, null);
            Button button = (Button) container.findViewById(R.id.submitPhoneNum);
            button.setTextColor(getResources().getColor(R.color.white));
            container.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
            // A sendStatus of "1" means delivered; any other value, including null, is treated as
            // pending.
            if ("1".equals(info.sendStatus)) {//已发放
                container.findViewById(R.id.phoneChargeSuccessContainer).setVisibility(View.VISIBLE);
            } else {//待发放
                // A stored rechargeTel means a number was already submitted, so a summary replaces
                // the input form.
                if (!TextUtils.isEmpty(info.rechargeTel)) {//已提交未发放
                    container.findViewById(R.id.phoneChargeSubmitContainer).setVisibility(View.VISIBLE);
                    container.findViewById(R.id.phoneChargeContainer).setVisibility(View.GONE);
                    TextView submitDetails = (TextView) container.findViewById(R.id.phoneChargeSubmitDetails);
                    // Fills the ${rechargeTel} placeholder in the string resource with the
                    // submitted number.
                    submitDetails.setText(getResources().getString(R.string.winning_cost_submit_details).replace("${rechargeTel}", info.rechargeTel));
                } else {//未提交   提交号码开启
                    // Set before bindCommonFields runs, so an expired prize can disable this form.
                    needsAction = true;
                    container.findViewById(R.id.phoneChargeContainer).setVisibility(View.VISIBLE);
                    container.findViewById(R.id.phoneChargeSubmitContainer).setVisibility(View.GONE);
                    EditText phoneNum = (EditText) container.findViewById(R.id.phoneNumber);
                    // Only this branch wires the text watcher and the submit button, so
                    // phoneNumber is filled only while the form is shown.
                    phoneNum.addTextChangedListener(this);
                    container.findViewById(R.id.submitPhoneNum).setOnClickListener(this);
                }
            }
            bindCommonFields(info, container);
        } else if (PrizeTypeEnums.INTEGRAL.value().equals(info.prizeType)) {//积分
            container = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_xc_coin, null);
            container.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
            bindCommonFields(info, container);
        } else if (PrizeTypeEnums.RECHARGE.value().equals(info.prizeType)) {//充值卡
            container = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_recharge, null);
            container.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
            if ("1".equals(info.sendStatus)) {//已发放
                container.findViewById(R.id.sendContainer).setVisibility(View.VISIBLE);
                container.findViewById(R.id.notSendContainer).setVisibility(View.GONE);
                TextView prizeDeliveredDetails = (TextView) container.findViewById(R.id.prizeDeliveredDetails);
                TextView cardNumber = (TextView) container.findViewById(R.id.cardNumber);
                TextView cardPassword = (TextView) container.findViewById(R.id.cardPassword);
                // The message is built by joining two string resources around the prize name.
                prizeDeliveredDetails.setText(getResources().getString(R.string.winning_recharge_you_acquired) + info.prizeName + getResources().getString(R.string.winning_recharge_has_already_delivered));
                cardNumber.setText(info.cardNum);
                cardPassword.setText(info.cardPass);
            } else {//待发放
                container.findViewById(R.id.notSendContainer).setVisibility(View.VISIBLE);
                container.findViewById(R.id.sendContainer).setVisibility(View.GONE);
                TextView prizeNotDeliveredDetails = (TextView) container.findViewById(R.id.prizeNotDeliveredDetails);
                prizeNotDeliveredDetails.setText(getResources().getString(R.string.winning_recharge_you_acquired) + info.prizeName + getResources().getString(R.string.winning_recharge_will_be_delivered));
            }
            bindCommonFields(info, container);
        } else if (PrizeTypeEnums.ONLINE.value().equals(info.prizeType)) {//实物
            container = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_entity_online, null);
            Button button = (Button) container.findViewById(R.id.get_prize);
            button.setTextColor(getResources().getColor(R.color.white));
            if ("1".equals(info.sendStatus)) {//已发放
                container.findViewById(R.id.entity_delivered_container).setVisibility(View.VISIBLE);
                container.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
                container.findViewById(R.id.last_line).setVisibility(View.VISIBLE);
                container.findViewById(R.id.compDetailsContainer).setVisibility(View.VISIBLE);
                TextView receive_name = (TextView) container.findViewById(R.id.receive_name);
                TextView receive_phone = (TextView) container.findViewById(R.id.receive_phone);
                TextView receive_address = (TextView) container.findViewById(R.id.receive_address);
                receive_name.setText(info.reciveName);
                receive_phone.setText(info.reciveTel);
                receive_address.setText(info.reciveAddr);
                container.findViewById(R.id.copy).setVisibility(View.VISIBLE);
                container.findViewById(R.id.copy).setOnClickListener(this);
                TextView compDetails = (TextView) container.findViewById(R.id.compDetails);
                TextView comp_number = (TextView) container.findViewById(R.id.comp_number);
                // Every space is stripped from info.comp and info.compNum before display.
                compDetails.setText(info.comp.replace(" ", ""));
                comp_number.setText(info.compNum.replace(" ", ""));
                bindCommonFields(info, container);
            } else {//待发放
                // The recipient counts as set only when name, phone and address are all non-empty;
                // then no action is needed, and a fixed string fills compDetails.
                if (!TextUtils.isEmpty(info.reciveName) && !TextUtils.isEmpty(info.reciveTel) && !TextUtils.isEmpty(info.reciveAddr)) {//收件人;联系电话;配送地址不为空  表示已设置收件人信息
                    container.findViewById(R.id.entity_delivered_container).setVisibility(View.VISIBLE);
                    container.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
                    container.findViewById(R.id.compDetailsContainer).setVisibility(View.VISIBLE);
                    container.findViewById(R.id.last_line).setVisibility(View.VISIBLE);
                    TextView receive_name = (TextView) container.findViewById(R.id.receive_name);
                    TextView receive_phone = (TextView) container.findViewById(R.id.receive_phone);
                    TextView receive_address = (TextView) container.findViewById(R.id.receive_address);
                    TextView compDetails = (TextView) container.findViewById(R.id.compDetails);
                    receive_name.setText(info.reciveName);
                    receive_phone.setText(info.reciveTel);
                    receive_address.setText(info.reciveAddr);
                    compDetails.setText(getResources().getString(R.string.comp_have_not_generate));
                    bindCommonFields(info, container);
                } else {//没有设置收件人信息
                    // With no recipient, the claim button is shown; it leads to the address
                    // screen.
                    needsAction = true;
                    container.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
                    container.findViewById(R.id.click_get_prize_container).setVisibility(View.VISIBLE);
                    container.findViewById(R.id.get_prize).setOnClickListener(this);
                    bindCommonFields(info, container);
                }
            }
        } else if (PrizeTypeEnums.OFFLINE.value().equals(info.prizeType)) {//线下领取
            // Offline prizes always count as needing action, so an expired, undelivered one is
            // greyed out in bindCommonFields.
            needsAction = true;
            container = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_entity_offline, null);
            container.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
            container.findViewById(R.id.receive_code_container).setVisibility(View.VISIBLE);
            TextView code_of_receipt = (TextView) container.findViewById(R.id.code_of_receipt);
            code_of_receipt.setText(info.acceptNum);
            bindCommonFields(info, container);
        }
        if (container != null) {
            detailsContainer.addView(container);
        }
    }

    /**
     * Fills the fields that every prize layout shares, so each inflated layout must contain
     * prizeName, actName, winnerTime and sendStatus views.
     */
    private void bindCommonFields(WinningRecordDetailsInfo info, View container) {
        TextView prizeName = (TextView) container.findViewById(R.id.prizeName);
        TextView actName = (TextView) container.findViewById(R.id.actName);
        TextView winnerTime = (TextView) container.findViewById(R.id.winnerTime);
        TextView sendStatus = (TextView) container.findViewById(R.id.sendStatus);
        prizeName.setText(info.prizeName);
        actName.setText(info.actName);
        // Times arrive in seconds. The long literal makes the product long, so e.g. 3,000,000 s
        // becomes 3,000,000,000 ms, past the int maximum, without wrapping.
        winnerTime.setText(DateUtils.formatTime(info.winnerTime * 1000L));
        sendStatus.setText("1".equals(info.sendStatus) ? getResources().getString(R.string.winning_status_delivered) : getResources().getString(R.string.winning_status_not_deliver));
        // Delivered uses the theme colour; any other status uses gray1.
        sendStatus.setTextColor("1".equals(info.sendStatus) ? getResources().getColor(R.color.color_theme) : getResources().getColor(R.color.gray1));
        // Expiry styling and the expiry-time row apply only to these three types, whose layouts
        // must hold the views used below.
        if (PrizeTypeEnums.COST.value().equals(info.prizeType) || PrizeTypeEnums.ONLINE.value().equals(info.prizeType) || PrizeTypeEnums.OFFLINE.value().equals(info.prizeType)) {
            // All three conditions must hold: isInvalid equals 1, the prize is not delivered, and
            // needsAction is set. E.g. an offline prize with isInvalid 1 and sendStatus "0" is
            // marked invalid, while a delivered one keeps its delivered label.
            if (1 == info.isInvalid && !"1".equals(info.sendStatus) && needsAction) {//已失效
                sendStatus.setText(getResources().getString(R.string.is_invalid));
                sendStatus.setTextColor(getResources().getColor(R.color.gray3));
                container.findViewById(R.id.invalid_img).setVisibility(View.VISIBLE);
                if (PrizeTypeEnums.COST.value().equals(info.prizeType)) {//话费
                    container.findViewById(R.id.submitPhoneNum).setBackgroundResource(R.drawable.shape_rectangle_4px_gray6);
                    container.findViewById(R.id.submitPhoneNum).setEnabled(false);
                    container.findViewById(R.id.phoneNumber).setEnabled(false);
                }
                if (PrizeTypeEnums.ONLINE.value().equals(info.prizeType)) {//实物
                    container.findViewById(R.id.get_prize).setBackgroundResource(R.drawable.shape_rectangle_4px_gray6);
                    container.findViewById(R.id.get_prize).setEnabled(false);
                }
            }
            // A prizeTime of 0 means no expiry time, so that row stays hidden.
            if (0 != info.prizeTime) {
                container.findViewById(R.id.invalid_time_line).setVisibility(View.VISIBLE);
                container.findViewById(R.id.invalid_time_lay).setVisibility(View.VISIBLE);
                TextView invalid_time = (TextView) container.findViewById(R.id.invalid_time);
                invalid_time.setText(DateUtils.formatTime(info.prizeTime * 1000L));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Keeps the field current on every edit; the submit check in onClick reads it.
        phoneNumber = editable.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the address screen reloads, which re-renders through
        // showDetails.
        if (requestCode == 18260 && resultCode == RESULT_OK) {//填写信息成功重新获取数据
            ((WinningRecordDetailsContract.WinningRecordDetailsIPresenter) presenter).loadDetails(winnerId);
        }
    }
}
