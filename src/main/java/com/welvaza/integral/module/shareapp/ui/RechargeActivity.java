/*
 * Lets a user submit a phone number for the win named by the winId intent extra, and shows adverts
 * loaded through a RechargePresenter. restoreState wires the views, and if the win id stored for
 * the current user equals this winId, it switches straight to the submitted state. A submit goes
 * through a confirmation dialog, then shows a loading dialog and calls the presenter's
 * submitPhone. On success, onRechargeSuccess switches to the same submitted state.
 */
package com.welvaza.integral.module.shareapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaza.baselib.callback.Refreshable;
import com.welvaza.baselib.config.AdvertTypeEnums;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.view.dialog.SubmitNumDialog;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.DialogUtils;
import com.welvaza.common.view.menu.AdvertLayout;
import com.welvaza.integral.R;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.advert.model.AdvertInfo;
import com.welvaza.presenter.integral.shareapp.contract.RechargeContract;
import com.welvaza.presenter.integral.shareapp.presenter.RechargePresenter;

import java.util.List;

/**
 * 充值页面
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, Refreshable {
    private EditText phoneInput;

    private Button submitButton;

    private TextView tipView;

    private TextView stateView;

    private TextView timeView;

    private Button customerServiceButton;

    private AdvertLayout advertLayout;

    /**
     * Shorter input is rejected with a toast before any dialog opens.
     */
    private int minLength = 11;

    /**
     * restoreState overwrites this with the intent's winId extra, which is null when that extra is
     * absent.
     */
    private String winId = "";

    private String userId = "";

    /**
     * 充值弹出框
     */
    private SubmitNumDialog submitNumDialog;

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shareapp_recharge_activity;
    }

    /**
     * The anonymous view passes presenter results into this activity's views and is handed to the
     * presenter through createPresenter.
     */
    protected RechargeContract.RechargeIPresenter buildPresenter() {
        return new RechargePresenter(new RechargeContract.RechargeView(this) {

            @Override
            public void showAdverts(List<AdvertInfo> advertInfos) {
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.advert_pictorial);
                TextView textView = (TextView) findViewById(R.id.advert);
                // Clearing the container first keeps repeated calls from stacking adverts; the
                // label view is then re-added after the advert layout, so it comes later in the
                // child order.
                layout.removeAllViews();
                if (advertInfos.size() > 0) {
                    layout.setVisibility(View.VISIBLE);
                    advertLayout.setAdverts(advertInfos);
                    layout.addView(advertLayout);
                    layout.addView(textView);
                } else {
                    layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void setRechargeEnabled(boolean enabled) {
                // Only the advert area's visibility changes here; the phone input and submit
                // button are left as they are.
                if (enabled) {
                    findViewById(R.id.advert_pictorial).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.advert_pictorial).setVisibility(View.GONE);
                }
            }

            @Override
            public void onRechargeSuccess() {
                showSubmitted();
            }
        });
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        Button leftButton = (Button) findViewById(R.id.LButton);
        leftButton.setText(R.string.recharge_title);
        leftButton.setOnClickListener(this);

        phoneInput = (EditText) findViewById(R.id.input_phonenum);
        phoneInput.setHintTextColor(getResources().getColor(R.color.gray3));
        submitButton = (Button) findViewById(R.id.submit_phonenum);
        submitButton.setOnClickListener(this);

        tipView = (TextView) findViewById(R.id.submit_tip);
        stateView = (TextView) findViewById(R.id.submit_state);
        timeView = (TextView) findViewById(R.id.submit_time);
        customerServiceButton = (Button) findViewById(R.id.contact_customer_service);
        customerServiceButton.setOnClickListener(this);

        advertLayout = new AdvertLayout(this);
        // The height is 34.8% of 92% of the screen width, truncated at each step: at 1080 pixels
        // wide, 993.6 becomes 993, and 345.564 becomes 345.
        advertLayout.setLayoutHeight((int) ((int) (getResources().getDisplayMetrics().widthPixels * 0.92) * 0.348));
        advertLayout.setOnAdvertClickListener(this);

        if (getIntent() != null) {
            winId = getIntent().getStringExtra("winId");
        }

        userId = UserInfoPreferences.getInstance().getUserInfo().userId;
         // The page opens in the submitted state only when a stored win id exists for this user,
         // winId is not empty, and the two are equal.
         if ((UserInfoPreferences.getInstance().getWinId(userId) != null)
                && !TextUtils.isEmpty(winId) && winId.equals(UserInfoPreferences.getInstance().getWinId(userId))) {
            showSubmitted();
        }

    }

    /**
     * Passes the pictorial-detail advert type's numeric value, as a string, to the presenter's
     * loadRechargeRecord.
     */
    @Override
    protected void initData() {
        ((RechargeContract.RechargeIPresenter) presenter).loadRechargeRecord(String.valueOf(AdvertTypeEnums.PICTORIAL_DETAIL.value()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.submit_phonenum) {
            final String phone = phoneInput.getText().toString();
            // Only the length is checked, so any text of 11 or more characters reaches the
            // confirmation dialog.
            if (phone.length() < minLength) {
                showToastRes(R.string.input_num_tip);
            } else {
                // Held in a field so its own callbacks and onDestroy can dismiss it.
                submitNumDialog = new SubmitNumDialog(this, phone, new SubmitNumDialog.SubmitNumListener() {

                    @Override
                    public void onOk() {
                        if (submitNumDialog != null && submitNumDialog.isShowing()) {
                            submitNumDialog.dismiss();
                        }
                        // The confirmation dialog is already closed, and the loading dialog is
                        // shown before submitPhone sends the phone captured at click time together
                        // with winId.
                        startSubmit();
                        ((RechargeContract.RechargeIPresenter) presenter).submitPhone(winId, phone);
                    }

                    @Override
                    public void onBack() {
                        if (submitNumDialog != null && submitNumDialog.isShowing()) {
                            submitNumDialog.dismiss();
                        }
                    }
                });
                submitNumDialog.show();
                // The back key and outside touches no longer close it, so dismissal goes through
                // its onOk and onBack callbacks.
                submitNumDialog.setCancelable(false);
            }
        } else if (id == R.id.contact_customer_service) {
            startActivity(new Intent(this, RechargeFeedbackActivity.class));
        }
    }

    private void startSubmit() {
        showLoading(false, (CharSequence) getResources().getString(R.string.loading));
        showLoadingDialog();
    }

    /**
     * Relies on restoreState having set the view fields and userId; the time text comes from the
     * submit time stored for this user.
     */
    private void showSubmitted() {
        phoneInput.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.VISIBLE);
        customerServiceButton.setVisibility(View.VISIBLE);
        timeView.setText(getString(R.string.submit_num_time, UserInfoPreferences.getInstance().getSubmitRechargeTime(userId)));
    }

    @Override
    public void refresh() {
        // A refresh request from Refreshable shows a confirm dialog offering cancel or call
        // manager; nothing is reloaded.
        DialogUtils.showConfirmDialog(this, R.string.purview_tips, R.string.cancel, R.string.call_manager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A confirmation dialog that is still open is dismissed so it does not outlive the
        // activity.
        if (submitNumDialog != null && submitNumDialog.isShowing()) {
            submitNumDialog.dismiss();
        }
    }
}
