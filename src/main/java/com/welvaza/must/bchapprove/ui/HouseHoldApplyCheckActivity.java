/*
 * Shows one household application for review and lets the reviewer pass or refuse it. The apply id
 * from the intent drives a presenter load, and the presenter's view callback stores the returned
 * CustInfo and its custType before filling the read-only fields and the type label. The reviewer
 * can change the household type through a single-column picker. For the two rental types, the
 * reviewer also picks move-in and move-out dates through three-column pickers built from resource
 * lists loaded in initData. Submitting builds a parameter map from applyId, custType and the
 * dates, and sends it through the presenter only after a confirmation dialog.
 */
package com.welvaza.must.bchapprove.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.DateUtils;
import com.welvaza.baselib.view.wheelpicker.SimpleWheelPickerDialog;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.must.bchapprove.model.CustInfo;
import com.welvaza.must.R;
import com.welvaza.must.bchapprove.dialog.PhoneVerifyFailDialog;
import com.welvaza.must.bchapprove.bchenum.RentTypeEnum;
import com.welvaza.presenter.must.bchapprove.contract.SubmitApproveContract;
import com.welvaza.presenter.must.bchapprove.presenter.SubmitApprovePresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家庭申请审核页
 */
public class HouseHoldApplyCheckActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout householdTypeLayout;
    TextView householdTypeView;
    LinearLayout householdTimeLayout;
    TextView checkFailView;
    TextView checkSuccessView;
    TextView startTimeView;
    TextView endTimeView;
    TextView communityNameView;
    TextView houseNameView;
    TextView nicknameView;
    TextView phoneNumberView;
    /**
     * Household type key sent as userType. It starts from the loaded CustInfo, is overwritten when
     * the reviewer picks a type, and decides whether rent dates are required on submit.
     */
    protected String custType;
    private CustInfo custInfo=new CustInfo();
    /**
     * Maps each display name in typeNames to the key at the same index in typeKeys. It is built in
     * initData and read by the type picker to turn a chosen name back into a key.
     */
    protected HashMap<String, String> typeValueMap = new HashMap<>();
    private List<String> typeNames = new ArrayList<String>();
    private List<String> typeKeys = new ArrayList<String>();
    /**
     * Id from the "apply_id" extra, used both to load the details and as relId when submitting.
     */
    private String applyId;
    /**
     * Year, month and day labels from resources. A picked date is their chosen entries joined with
     * hyphens, and the day list is the same fixed array whatever month is chosen.
     */
    final List<String> yearList = new ArrayList<String>();
    final List<String> monthList = new ArrayList<String>();
    final List<String> dayList = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.house_hold_apply_check_layout;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // LButton serves both as the title text and as the back control handled in onClick.
        TextView titleView = (TextView) findViewById(R.id.LButton);
        titleView.setText(R.string.household_apply_check);
        findViewById(R.id.LButton).setOnClickListener(this);
        householdTypeLayout = (LinearLayout) findViewById(R.id.ll_household_type);
        householdTypeLayout.setVisibility(View.VISIBLE);
        householdTypeView = (TextView) findViewById(R.id.tv_household_type);
        householdTimeLayout = (LinearLayout) findViewById(R.id.ll_household_time);
        startTimeView = (TextView) findViewById(R.id.tv_household_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_household_end_time);
        communityNameView = findViewById(R.id.tv_invite_community_name);
        houseNameView = findViewById(R.id.tv_invite_house_name);
        nicknameView = findViewById(R.id.tv_apply_household_nickname);
        phoneNumberView = findViewById(R.id.tv_apply_household_phone_number);
        checkFailView = findViewById(R.id.iv_apply_check_fail);
        checkSuccessView = findViewById(R.id.tv_apply_check_success);
        // Passes the loading text and the empty-state assets to the base class; empty_view itself
        // is switched on separately by onPageEmpty and by the presenter view's onRefresh.
        showLoadingRes(false, R.string.loading);
        showEmptyState(R.drawable.pic_zhuhushenhe_defualt,R.drawable.pic_default_shenhe,R.string.house_hold_apply_check_activity_empty_text);
    }

    @Override
    public void onPageEmpty() {
        super.onPageEmpty();
        findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createSubmitPresenter();
    }

    protected SubmitApproveContract.SubmitApproveIPresenter createSubmitPresenter() {
        // The anonymous view copies a non-null CustInfo into this activity before rendering, so
        // custType starts as the loaded value; a null result leaves the field defaults untouched.
        return new SubmitApprovePresenter(new SubmitApproveContract.SubmitApproveView(this) {
            @Override
            public void showCustInfo(CustInfo custInfo) {
                if (custInfo != null){
                    HouseHoldApplyCheckActivity.this.custInfo=custInfo;
                    HouseHoldApplyCheckActivity.this.custType=HouseHoldApplyCheckActivity.this.custInfo.custType;
                    HouseHoldApplyCheckActivity.this.showCustInfo(HouseHoldApplyCheckActivity.this.custInfo);

                }
            }

            @Override
            public void onRefresh() {
                // After the base refresh handling, empty_view is forced visible.
                super.onRefresh();
                HouseHoldApplyCheckActivity.this.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            }

        });

    }
    @Override
    protected void initListeners() {
        super.initListeners();
        checkFailView.setOnClickListener(this);
        checkSuccessView.setOnClickListener(this);
        householdTypeLayout.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Lists and map are cleared before refilling, so a repeated initData does not duplicate
        // entries.
        typeValueMap.clear();
        typeNames.clear();
        typeKeys.clear();
        typeNames.addAll(Arrays.asList(getResources().getStringArray(R.array.house_hold_type_value)));
        typeKeys.addAll(Arrays.asList(getResources().getStringArray(R.array.house_hold_type_key)));
        yearList.clear();
        monthList.clear();
        dayList.clear();
        yearList.addAll(Arrays.asList(getResources().getStringArray(R.array.uhome_year_display)));
        monthList.addAll(Arrays.asList(getResources().getStringArray(R.array.uhome_month_display)));
        dayList.addAll(Arrays.asList(getResources().getStringArray(R.array.date_display_31)));
        // Pairs names and keys by index; if a display name appears twice, the later key wins in
        // the map.
        for (int i = 0; i < typeNames.size(); i++) {
            typeValueMap.put(typeNames.get(i), typeKeys.get(i));
        }
        Intent intent = getIntent();
        // A blank apply_id shows the empty page instead of loading; a null intent does neither.
        if (intent != null){
            applyId = intent.getStringExtra("apply_id");
            if (!TextUtils.isEmpty(applyId)){
                ((SubmitApproveContract.SubmitApproveIPresenter)presenter).loadAuthDetail(applyId);
                showLoadingDialog();
            }else {
                onPageEmpty();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_apply_check_fail){
            submitApprove(false);

        }else if (v.getId() == R.id.tv_apply_check_success){
            submitApprove(true);
        }else if (v.getId() == R.id.ll_household_type){
            showTypePicker();
        }else if (v.getId() == R.id.tv_household_start_time){
            showStartTimePicker();
        }else if (v.getId() == R.id.tv_household_end_time){
            showEndTimePicker();
        }else if (v.getId() == R.id.LButton){
            finish();
        }
    }

    /**
     * isSuccess picks isPass "1" for pass or "2" for refuse, and the matching confirmation text.
     * Params are built and validated before the dialog, so a failed check shows a toast or error
     * message and returns without opening it.
     */
    private void submitApprove(final boolean isSuccess){
        final Map<String, String> params = new HashMap<String, String>();
        params.put("relId", applyId);
        params.put("userType", custType);
        // Only the two rental types need dates: both must be non-blank and must pass
        // DateUtils.isNotAfter under DateUtils.dateFormat. Any other type, or a null custType,
        // sends empty inTime and outTime.
        if (custType != null && (custType.equals(RentTypeEnum.HOUSE_RENT.value()) || custType.equals(RentTypeEnum.HOUSE_RENT_MEMBER.value()))) {
            if (TextUtils.isEmpty(startTimeView.getText().toString().trim())) {
                showToastRes(R.string.please_select_rent_time);
                return;
            }
            params.put("inTime", startTimeView.getText().toString().trim());
            if (TextUtils.isEmpty(endTimeView.getText().toString().trim())) {
                showToastRes(R.string.please_select_rent_time);
                return;
            }
            params.put("outTime", endTimeView.getText().toString().trim());
            if (!DateUtils.isNotAfter(startTimeView.getText().toString().trim(), endTimeView.getText().toString().trim(), DateUtils.dateFormat)){
                showErrorMessage(R.drawable.icon_toast_fail,"开始时间不得晚于结束时间");
                return;
            }
        }else {

            params.put("inTime", "");
            params.put("outTime", "");
        }
        // gender is a constant "2" here for every submission.
        params.put("gender", "2");
        if (!isSuccess){
            params.put("isPass", "2");
        }else {
            params.put("isPass", "1");
        }
        // The listener captures the finished map; only the positive button submits it and shows
        // the loading dialog, while the negative button just closes the dialog.
        final PhoneVerifyFailDialog dialog = new PhoneVerifyFailDialog(this, R.string.wait, R.string.ok_btn, isSuccess ? R.string.confirm_to_pass : R.string.confirm_to_refuse, 0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new PhoneVerifyFailDialog.ButtonClickListener() {
            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick() {
                ((SubmitApproveContract.SubmitApproveIPresenter)presenter).submitForm(params);
                showLoadingDialog();
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    protected void showTypePicker() {
        SimpleWheelPickerDialog dialog = new SimpleWheelPickerDialog(this, R.style.shareDialog_bch_approve, new SimpleWheelPickerDialog.ConfirmListener() {
            @Override
            public boolean onConfirm(int index, int l, int r) {
                // Example: confirming index 2 shows typeNames[2] and sets custType to its mapped
                // key. The time section appears only when that key is one of the two rental
                // values.
                if (typeNames != null && typeValueMap != null && typeValueMap.size() > 0) {
                    householdTypeView.setText(typeNames.get(index));
                    custType = typeValueMap.get(typeNames.get(index));
                    if (custType.equals(RentTypeEnum.HOUSE_RENT.value()) || custType.equals(RentTypeEnum.HOUSE_RENT_MEMBER.value())) {
                        householdTimeLayout.setVisibility(View.VISIBLE);
                    } else {
                        householdTimeLayout.setVisibility(View.GONE);
                    }
                }
                return true;
            }
        });
        dialog.showWithLayout(true);
        // Preselects the row whose name matches the current label text.
        dialog.showSingleColumn(typeNames, householdTypeView.getText().toString().trim());
        dialog.setTitleResId(R.string.select_house_hold_type);
    }

    protected void showStartTimePicker() {
        SimpleWheelPickerDialog dialog = new SimpleWheelPickerDialog(this, R.style.shareDialog_bch_approve, new SimpleWheelPickerDialog.ConfirmListener() {
            @Override
            public boolean onConfirm(int yearIndex, int monthIndex, int dayIndex) {
                // The three indices go straight into the lists, so picking the first row in each
                // column gives yearList[0]-monthList[0]-dayList[0].
                String date = yearList.get(yearIndex) + "-" + monthList.get(monthIndex) + "-" + dayList.get(dayIndex);
                startTimeView.setText(date);
                return true;
            }
        });
        dialog.showWithLayout(true);
        String selectedTime = startTimeView.getText().toString().trim();
        // The current label is split into its three parts to preselect the wheels.
        String[] date = DateUtils.splitDate(selectedTime);
        dialog.showThreeColumns(yearList, date[0], monthList, date[1], dayList, date[2]);
        dialog.setTitleResId(R.string.hs_select_time);
    }

    protected void showEndTimePicker() {
        SimpleWheelPickerDialog dialog = new SimpleWheelPickerDialog(this, R.style.shareDialog_bch_approve, new SimpleWheelPickerDialog.ConfirmListener() {
            @Override
            public boolean onConfirm(int yearIndex, int monthIndex, int dayIndex) {
                String date = yearList.get(yearIndex) + "-" + monthList.get(monthIndex) + "-" + dayList.get(dayIndex);
                endTimeView.setText(date);
                return true;
            }
        });
        // Same as the start picker, but the result goes to endTimeView.
        String selectedTime = endTimeView.getText().toString().trim();
        String[] date = DateUtils.splitDate(selectedTime);
        dialog.showWithLayout(true);
        dialog.showThreeColumns(yearList, date[0], monthList, date[1], dayList, date[2]);
        dialog.setTitleResId(R.string.hs_select_time);
    }
    /**
     * Fills the fields from CustInfo. The type label is set only for the four known RentTypeEnum
     * values and stays unchanged for any other key. The time section and dates are filled only for
     * the two rental types.
     */
    private void showCustInfo(CustInfo custInfo){
        if (custInfo == null){
            return;
        }
        communityNameView.setText(custInfo.communityName);
        houseNameView.setText(custInfo.houseName);
        nicknameView.setText(custInfo.name);
        phoneNumberView.setText(custInfo.custTel);
        if (custInfo.custType.equals(RentTypeEnum.HOUSE_OWNER.value())) {
            householdTypeView.setText(RentTypeEnum.HOUSE_OWNER.tagName());
        } else if (custInfo.custType.equals(RentTypeEnum.HOUSE_OWNER_MEMBER.value())) {
            householdTypeView.setText(RentTypeEnum.HOUSE_OWNER_MEMBER.tagName());
        } else if (custInfo.custType.equals(RentTypeEnum.HOUSE_RENT.value())) {
            householdTypeView.setText(RentTypeEnum.HOUSE_RENT.tagName());
        } else if (custInfo.custType.equals(RentTypeEnum.HOUSE_RENT_MEMBER.value())) {
            householdTypeView.setText(RentTypeEnum.HOUSE_RENT_MEMBER.tagName());
        }
        if (custInfo.custType.equals(RentTypeEnum.HOUSE_RENT.value())||custInfo.custType.equals(RentTypeEnum.HOUSE_RENT_MEMBER.value())){
            householdTimeLayout.setVisibility(View.VISIBLE);
            startTimeView.setText(DateUtils.formatDate(custInfo.startTime,(SimpleDateFormat) null));
            endTimeView.setText(DateUtils.formatDate(custInfo.endTime,(SimpleDateFormat) null));
        }
    }

}
