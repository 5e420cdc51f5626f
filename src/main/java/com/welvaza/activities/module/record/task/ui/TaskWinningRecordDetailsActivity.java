/*
 * Shows the details of one task prize-win record and lets the user claim that prize. initData
 * reads a record id from the launching intent and asks the presenter to load it. The presenter's
 * view callback passes the record to renderDetail, which inflates one layout per prize type into
 * detailsContainer and wires that layout's buttons back to onClick. A phone number typed into the
 * cost layout is captured by the TextWatcher into the phoneNumber field, which the submit branch
 * of onClick then reads. When the address screen returns RESULT_OK, the details are loaded again
 * and re-rendered.
 */
package com.welvaza.activities.module.record.task.ui;

import android.content.Intent;
import android.net.Uri;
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
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.baselib.view.dialog.SubmitNumDialog;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.activities.record.task.model.TaskWinningRecordInfo;
import com.welvaza.model.must.owner.enums.PrizeTypeEnums;
import com.welvaza.presenter.activities.record.task.contract.TaskWinningRecordDetailsContract;
import com.welvaza.presenter.activities.record.task.presenter.TaskWinningRecordDetailsPresenter;

/**
 * 任务中奖记录详情Activity
 */
public class TaskWinningRecordDetailsActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Kept in a field so the anonymous onOk/onBack callbacks can dismiss the same dialog they
     * belong to; a new dialog replaces it on each accepted submit click.
     */
    private SubmitNumDialog confirmDialog;

    /**
     * Latest text of the recharge phone input, written only by afterTextChanged; it stays null
     * until the user types, so the submit branch must handle null.
     */
    private String phoneNumber;

    private Button leftButton;

    /**
     * Host for the single inflated detail view; renderDetail clears and refills it on every
     * render.
     */
    private LinearLayout detailsContainer;

    @Override
    protected IBasePresenter createPresenter() {
        // Delegates to createDetailsPresenter so the base class receives a presenter that also
        // implements the details API; every later cast of presenter relies on this.
        return createDetailsPresenter();
    }

    protected TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi createDetailsPresenter() {
        // The anonymous view forwards showDetails to renderDetail, so the presenter drives all
        // rendering through this one callback.
        return new TaskWinningRecordDetailsPresenter(new TaskWinningRecordDetailsContract.TaskWinningRecordDetailsView(this) {
            @Override
            public void showDetails(TaskWinningRecordInfo record) {
                renderDetail(record);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.owner_winning_record_detail;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Views are looked up here; initListeners and initData dereference leftButton, so they
        // depend on this having run first.
        leftButton = (Button) findViewById(R.id.LButton);
        detailsContainer = (LinearLayout) findViewById(R.id.record_details_container);
    }

    @Override
    protected void initListeners() {
        leftButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The loading indicator is shown before the load request is issued.
        showLoadingRes(true, R.string.loading);

        Intent intent = getIntent();

        // Without an intent no record id is set, but loadDetails is still called below.
        if (intent != null) {
            ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) presenter).setRecordId(intent.getStringExtra("extra_data1"));
        }
        leftButton.setText(getResources().getString(R.string.winning_detail_title));
        ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) presenter).loadDetails();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left button is the back control; it only closes the screen.
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.submitPhoneNum) {
            // 防止按钮重复点击
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // The number must be non-null with at least 11 characters; for example, a 10-character
            // entry shows the input tip, while an 11-character one opens the confirmation dialog.
            if (phoneNumber != null && !phoneNumber.isEmpty() && phoneNumber.length() >= 11) {
                confirmDialog = new SubmitNumDialog(this, phoneNumber, new SubmitNumDialog.SubmitNumListener() {

                    @Override
                    public void onOk() {
                        // Both callbacks dismiss only a dialog that is still showing, so a second
                        // call does nothing.
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                        // The loading dialog is shown before receivePrize so it covers the
                        // request.
                        showCreating();
                        ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) presenter).receivePrize(phoneNumber);
                    }

                    @Override
                    public void onBack() {
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                    }
                });
                confirmDialog.show();
                // Non-cancelable means back presses and outside touches do not close the dialog;
                // only onOk or onBack do.
                confirmDialog.setCancelable(false);
            } else {
                showToastRes(R.string.input_num_tip);
            }
        } else if (id == R.id.get_prize) {
            // 防止按钮重复点击
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // The record is null until the presenter has loaded it, so a click that arrives before
            // loading finishes does nothing.
            if (((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) presenter).getRecord() == null) {
                return;
            }
            //线上奖品
            if (PrizeTypeEnums.ONLINE.value().equals(((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) presenter).getRecord().prizeType)) {
                Intent intent = new Intent("com.hdwy.uhome.action.ADDRESS_LIST");
                intent.putExtra("extra_data1", 2);
                intent.putExtra("extra_data3", ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) presenter).getRecordId());
                startActivityForResult(intent, 18260);
            } else if (PrizeTypeEnums.COUPON.value().equals(((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) presenter).getRecord().prizeType) && !TextUtils.isEmpty(((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) presenter).getRecord().links)) {
                //优惠券
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) presenter).getRecord().links));

                // resolveActivity is checked first so startActivity is never called when no app
                // can handle the link; in that case a toast is shown instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, "请选择浏览器"));
                } else {
                    ToastUtils.showToast("没有匹配的浏览器");
                }
            }
        } else if (id == R.id.copy) {
            ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) presenter).copyShipmentInfo();
        }
    }

    /**
     * Swaps the loading text to the creating message and then shows the dialog, so the
     * receivePrize request runs under a visible progress dialog.
     */
    private void showCreating() {
        showLoading(false, (CharSequence) getResources().getString(R.string.creating));
        showLoadingDialog();
    }

    /**
     * 渲染详情
     */
    private void renderDetail(TaskWinningRecordInfo taskWinningRecordInfo) {
        // A null record returns early and leaves whatever was rendered before still on screen.
        if (taskWinningRecordInfo == null) return;
        // Old views are removed so that a reload, such as after the address screen returns,
        // replaces the content instead of stacking a second copy.
        detailsContainer.removeAllViews();

        // Stays null when prizeType matches none of the six types, in which case the container is
        // left empty.
        View view = null;

        //任务中奖记录类型：话费、积分、充值、线上实物、线下实物、优惠券
        if (PrizeTypeEnums.COST.value().equals(taskWinningRecordInfo.prizeType)) {
            //话费
            view = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_cost, null);

            view.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);

            //奖品派发状态:1：未派发，2.已派发，3.已失效，4.已取消

            //已派发
            if ("2".equals(taskWinningRecordInfo.winnerStatus)) {
                view.findViewById(R.id.phoneChargeSuccessContainer).setVisibility(View.VISIBLE);
            } else {

                // A non-empty winnerDetail is taken to mean a phone number was already submitted,
                // so the input is replaced by the submitted notice.
                if (!TextUtils.isEmpty(taskWinningRecordInfo.winnerDetail)) {
                    //已提交

                    //显示已提交提示视图
                    view.findViewById(R.id.phoneChargeSubmitContainer).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.phoneChargeContainer).setVisibility(View.GONE);

                    TextView phoneChargeSubmitDetails = (TextView) view.findViewById(R.id.phoneChargeSubmitDetails);

                    if (taskWinningRecordInfo.taskWinnerDetail != null) {
                        // The resource text carries a ${rechargeTel} placeholder that is replaced
                        // with the submitted number; if taskWinnerDetail is null, the layout's own
                        // text is kept.
                        phoneChargeSubmitDetails.setText(getResources().getString(R.string.winning_cost_submit_details).replace("${rechargeTel}", taskWinningRecordInfo.taskWinnerDetail.tel));
                    }

                } else {
                    //未提交，输入充值手机号

                    //隐藏已提交提示视图
                    view.findViewById(R.id.phoneChargeContainer).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.phoneChargeSubmitContainer).setVisibility(View.GONE);

                    EditText phoneNumber = (EditText) view.findViewById(R.id.phoneNumber);
                    // The watcher and the submit listener are attached only in this unsubmitted
                    // cost case, so the phoneNumber field and the submitPhoneNum branch of onClick
                    // are fed only from here.
                    phoneNumber.addTextChangedListener(this);
                    view.findViewById(R.id.submitPhoneNum).setOnClickListener(this);
                }
            }

            // Called after the status-specific setup because, for status "3", it disables controls
            // in this same view.
            bindCommonFields(taskWinningRecordInfo, view);
        } else if (PrizeTypeEnums.INTEGRAL.value().equals(taskWinningRecordInfo.prizeType)) {
            //积分

            view = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_xc_coin, null);

            view.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);
            bindCommonFields(taskWinningRecordInfo, view);
        } else if (PrizeTypeEnums.RECHARGE.value().equals(taskWinningRecordInfo.prizeType)) {
            //充值卡

            view = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_recharge, null);

            view.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);

            //奖品派发状态:1：未派发，2.已派发，3.已失效，4.已取消

            //已派发
            if ("2".equals(taskWinningRecordInfo.winnerStatus)) {
                view.findViewById(R.id.sendContainer).setVisibility(View.VISIBLE);

                view.findViewById(R.id.notSendContainer).setVisibility(View.GONE);

                TextView prizeDeliveredDetails = (TextView) view.findViewById(R.id.prizeDeliveredDetails);

                TextView cardNumber = (TextView) view.findViewById(R.id.cardNumber);

                TextView cardPassword = (TextView) view.findViewById(R.id.cardPassword);

                // The message is built from two resource strings around the prize name.
                prizeDeliveredDetails.setText(getResources().getString(R.string.winning_recharge_you_acquired) + taskWinningRecordInfo.prizeName + getResources().getString(R.string.winning_recharge_has_already_delivered));

                if (taskWinningRecordInfo.taskIssueDetailInfo != null) {
                    cardNumber.setText(taskWinningRecordInfo.taskIssueDetailInfo.cardNumber);

                    cardPassword.setText(taskWinningRecordInfo.taskIssueDetailInfo.password);
                }
            } else {

                // Undelivered recharge cards show only a pending message; the card number and
                // password stay in the hidden send container.
                view.findViewById(R.id.notSendContainer).setVisibility(View.VISIBLE);

                view.findViewById(R.id.sendContainer).setVisibility(View.GONE);

                TextView prizeNotDeliveredDetails = (TextView) view.findViewById(R.id.prizeNotDeliveredDetails);
                prizeNotDeliveredDetails.setText(getResources().getString(R.string.winning_recharge_you_acquired) + taskWinningRecordInfo.prizeName + getResources().getString(R.string.winning_recharge_will_be_delivered));
            }

            bindCommonFields(taskWinningRecordInfo, view);
        } else if (PrizeTypeEnums.ONLINE.value().equals(taskWinningRecordInfo.prizeType)) {
            //线上实物

            view = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_entity_online, null);

            //奖品派发状态:1：未派发，2.已派发，3.已失效，4.已取消

            //已派发
            if ("2".equals(taskWinningRecordInfo.winnerStatus)) {
                // Delivered online prizes show the recipient, courier details and the common block
                // together.
                view.findViewById(R.id.entity_delivered_container).setVisibility(View.VISIBLE);

                view.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);

                view.findViewById(R.id.last_line).setVisibility(View.VISIBLE);

                view.findViewById(R.id.compDetailsContainer).setVisibility(View.VISIBLE);

                TextView receive_name = (TextView) view.findViewById(R.id.receive_name);
                TextView receive_phone = (TextView) view.findViewById(R.id.receive_phone);
                TextView receive_address = (TextView) view.findViewById(R.id.receive_address);

                if (taskWinningRecordInfo.taskWinnerDetail != null) {
                    receive_name.setText(taskWinningRecordInfo.taskWinnerDetail.addressee);
                    receive_phone.setText(taskWinningRecordInfo.taskWinnerDetail.tel);
                    receive_address.setText(taskWinningRecordInfo.taskWinnerDetail.address);
                }

                TextView compDetails = (TextView) view.findViewById(R.id.compDetails);
                TextView comp_number = (TextView) view.findViewById(R.id.comp_number);

                if (taskWinningRecordInfo.taskIssueDetailInfo != null) {
                    // The copy button is shown and wired only when issue details exist, so the
                    // copy action always has shipment data behind it.
                    view.findViewById(R.id.copy).setVisibility(View.VISIBLE);

                    view.findViewById(R.id.copy).setOnClickListener(this);

                    // All spaces are stripped from the courier name and the shipment number before
                    // they are displayed.
                    compDetails.setText(taskWinningRecordInfo.taskIssueDetailInfo.courierCompany.replace(" ", ""));

                    comp_number.setText(taskWinningRecordInfo.taskIssueDetailInfo.shipmentNumber.replace(" ", ""));
                }

                bindCommonFields(taskWinningRecordInfo, view);
            } else {

                //未发送以及已提交

                if (!TextUtils.isEmpty(taskWinningRecordInfo.winnerDetail)) {
                    //已提交,展示地址信息以及物流信息(都没有)

                    view.findViewById(R.id.entity_delivered_container).setVisibility(View.VISIBLE);

                    view.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);

                    view.findViewById(R.id.compDetailsContainer).setVisibility(View.VISIBLE);

                    view.findViewById(R.id.last_line).setVisibility(View.VISIBLE);

                    TextView receive_name = (TextView) view.findViewById(R.id.receive_name);
                    TextView receive_phone = (TextView) view.findViewById(R.id.receive_phone);
                    TextView receive_address = (TextView) view.findViewById(R.id.receive_address);

                    TextView compDetails = (TextView) view.findViewById(R.id.compDetails);

                    if (taskWinningRecordInfo.taskWinnerDetail != null) {
                        receive_name.setText(taskWinningRecordInfo.taskWinnerDetail.addressee);
                        receive_phone.setText(taskWinningRecordInfo.taskWinnerDetail.tel);
                        receive_address.setText(taskWinningRecordInfo.taskWinnerDetail.address);
                    }

                    // Submitted but not yet shipped: the recipient is shown, but the courier field
                    // shows a not-generated notice instead of data.
                    compDetails.setText(getResources().getString(R.string.comp_have_not_generate));

                    bindCommonFields(taskWinningRecordInfo, view);
                } else {
                    //未提交

                    view.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);

                    // The claim button appears only when no address has been submitted; it leads
                    // to the address list in onClick.
                    view.findViewById(R.id.click_get_prize_container).setVisibility(View.VISIBLE);

                    view.findViewById(R.id.get_prize).setOnClickListener(this);

                    bindCommonFields(taskWinningRecordInfo, view);
                }
            }

        } else if (PrizeTypeEnums.OFFLINE.value().equals(taskWinningRecordInfo.prizeType)) {
            //线下实物

            view = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_entity_offline, null);

            view.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);

            // Offline prizes show a redemption code only; if issue details are missing, the code
            // view keeps its layout text.
            view.findViewById(R.id.receive_code_container).setVisibility(View.VISIBLE);

            TextView code_of_receipt = (TextView) view.findViewById(R.id.code_of_receipt);

            if (taskWinningRecordInfo.taskIssueDetailInfo != null) {
                code_of_receipt.setText(taskWinningRecordInfo.taskIssueDetailInfo.redemptionCode);
            }

            bindCommonFields(taskWinningRecordInfo, view);
        } else if (PrizeTypeEnums.COUPON.value().equals(taskWinningRecordInfo.prizeType)) {
            //优惠券
            view = getLayoutInflater().inflate(R.layout.owner_winning_record_detail_entity_coupon, null);

            view.findViewById(R.id.common_details_container).setVisibility(View.VISIBLE);

            // The coupon claim button is always shown; whether it opens anything depends on links
            // in onClick.
            view.findViewById(R.id.click_get_prize_container).setVisibility(View.VISIBLE);

            view.findViewById(R.id.get_prize).setOnClickListener(this);

            bindCommonFields(taskWinningRecordInfo, view);
        }

        // Added only when a known prize type produced a view.
        if (view != null) {
            detailsContainer.addView(view);
        }
    }

    /**
     * 绑定共用字段
     */
    private void bindCommonFields(TaskWinningRecordInfo taskWinningRecordInfo, View view) {
        ((TextView) view.findViewById(R.id.name_title)).setText(R.string.winning_title_task);
        ((TextView) view.findViewById(R.id.act_title)).setText(R.string.task);
        ((TextView) view.findViewById(R.id.winning_title)).setText(R.string.complete_time);
        ((TextView) view.findViewById(R.id.invalid_title)).setText(R.string.winning_invalid_time);
        ((TextView) view.findViewById(R.id.status_title)).setText(R.string.winning_status);

        // These ids are looked up in every prize layout, so each of the six layouts has to contain
        // them.
        TextView prizeName = (TextView) view.findViewById(R.id.prizeName);

        TextView actName = (TextView) view.findViewById(R.id.actName);

        TextView winnerTime = (TextView) view.findViewById(R.id.winnerTime);

        TextView sendStatus = (TextView) view.findViewById(R.id.sendStatus);

        prizeName.setText(taskWinningRecordInfo.prizeName);

        actName.setText(taskWinningRecordInfo.childTaskName);

        // completeTime is in seconds and is multiplied by 1000L to get milliseconds in long
        // arithmetic; for example, 60 becomes 60000.
        winnerTime.setText(DateUtils.formatTime(taskWinningRecordInfo.completeTime * 1000L));

        //未派发
        if ("1".equals(taskWinningRecordInfo.winnerStatus)) {
            sendStatus.setText(getResources().getString(R.string.winning_status_not_deliver));
            sendStatus.setTextColor(getResources().getColor(R.color.gray1));
        } else if ("2".equals(taskWinningRecordInfo.winnerStatus)) {
            //已派发
            sendStatus.setText(getResources().getString(R.string.winning_status_delivered));
            sendStatus.setTextColor(getResources().getColor(R.color.color_theme));
        } else if ("3".equals(taskWinningRecordInfo.winnerStatus)) {
            //已失效
            sendStatus.setText(getResources().getString(R.string.is_invalid));
            sendStatus.setTextColor(getResources().getColor(R.color.gray3));

            // The expired stamp is shown for cost, coupon, online and offline prizes, but not for
            // points or recharge cards.
            if (PrizeTypeEnums.COST.value().equals(taskWinningRecordInfo.prizeType) || PrizeTypeEnums.COUPON.value().equals(taskWinningRecordInfo.prizeType) || PrizeTypeEnums.ONLINE.value().equals(taskWinningRecordInfo.prizeType) || PrizeTypeEnums.OFFLINE.value().equals(taskWinningRecordInfo.prizeType)) {
                view.findViewById(R.id.invalid_img).setVisibility(View.VISIBLE);
            }

            // For an expired prize the action controls are greyed out and disabled; when those
            // controls were not wired up for the current status, only their look changes.
            if (PrizeTypeEnums.COST.value().equals(taskWinningRecordInfo.prizeType)) {
                view.findViewById(R.id.submitPhoneNum).setBackgroundResource(R.drawable.shape_rectangle_4px_gray6);
                view.findViewById(R.id.submitPhoneNum).setEnabled(false);
                view.findViewById(R.id.phoneNumber).setEnabled(false);
            } else if (PrizeTypeEnums.ONLINE.value().equals(taskWinningRecordInfo.prizeType) || PrizeTypeEnums.COUPON.value().equals(taskWinningRecordInfo.prizeType)) {
                view.findViewById(R.id.get_prize).setBackgroundResource(R.drawable.shape_rectangle_4px_gray6);
                view.findViewById(R.id.get_prize).setEnabled(false);
            }
        } else if ("4".equals(taskWinningRecordInfo.winnerStatus)) {
            //已取消
            sendStatus.setText(getResources().getString(R.string.is_cancel));
            sendStatus.setTextColor(getResources().getColor(R.color.gray3));
        }

        //显示失效时间
        if (taskWinningRecordInfo.prizeTime != 0)
        {
            view.findViewById(R.id.invalid_time_line).setVisibility(View.VISIBLE);
            view.findViewById(R.id.invalid_time_lay).setVisibility(View.VISIBLE);

            ((TextView) view.findViewById(R.id.invalid_time)).setText(DateUtils.formatTime(taskWinningRecordInfo.prizeTime * 1000L));
        }
    }

    /**
     * Required by TextWatcher; only afterTextChanged is used.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole field text is stored on each change, so phoneNumber always holds the current
        // input.
        phoneNumber = s.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call runs first so the base class still sees every result.
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only for the address-list request code and a successful result; renderDetail
        // then replaces the old view.
        if (requestCode == 18260 && resultCode == RESULT_OK) {
            ((TaskWinningRecordDetailsContract.TaskWinningRecordDetailsIPresenterApi) presenter).loadDetails();
        }
    }
}
