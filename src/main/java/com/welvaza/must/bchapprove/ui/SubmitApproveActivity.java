/*
 * Collects the details for an approval request in one of two modes, chosen by the approve_type
 * extra. Mode 1 gathers a house, an owner name and six identity characters, then calls the
 * presenter's verifyOwner. Any other mode gathers a house, a name, a resident type and, for some
 * types, a start and end date, then calls submitResidentInfo. restoreState binds the views and
 * switches labels and visible rows by mode. Every input shares this activity as its TextWatcher,
 * so each edit re-runs onTextChanged to enable or disable the next button, while presenter
 * callbacks open the type picker or move to the next screen.
 */
package com.welvaza.must.bchapprove.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.ClickUtils;
import com.welvaza.baselib.utils.DateUtils;
import com.welvaza.baselib.view.MessageVerifyEdittext;
import com.welvaza.baselib.view.wheelpicker.SimpleWheelPickerDialog;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.bchapprove.model.CustInfo;
import com.welvaza.model.must.bchapprove.model.DictInfo;
import com.welvaza.model.must.numeric.utils.ApproveAddressSharedPreferences;
import com.welvaza.must.R;
import com.welvaza.must.approve.approve.ChooseBuildActivity;
import com.welvaza.presenter.must.bchapprove.contract.SubmitApproveContract;
import com.welvaza.presenter.must.bchapprove.presenter.SubmitApprovePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the single click listener and TextWatcher for its own views, so onClick dispatches by
 * view id and onTextChanged ignores which field changed.
 */
public class SubmitApproveActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private TextView houseTextView;//房屋
    private EditText nameEditText;//姓名/承租人姓名
    /**
     * Holds one box per identity character, filled by cardNumWatcher; its loop runs to 6, so the
     * array length must stay 6.
     */
    private TextView[] cardNumViews = new TextView[6];
    private MessageVerifyEdittext identityNumEdit;//身份证
    private TextView chooseTypeText;
    private TextView startTimeText;
    private TextView endTimeText;
    private RelativeLayout approveTimeLimitLayout;
    private TextView nextButton;
    private String oldRelId;
    /**
     * A value of 1 selects the owner-verification flow, and a missing intent extra gives 2.
     * onTextChanged handles only 1 and 2, so any other value leaves the next button disabled.
     */
    private int approveType;
    /**
     * Hold the wheel column values for both date pickers, loaded from string arrays in
     * restoreState; the confirm callbacks read them by picker index.
     */
    final List<String> yearList = new ArrayList<>();
    final List<String> monthList = new ArrayList<>();
    final List<String> dayList = new ArrayList<>();
    private String pendingInput = "";
    /**
     * Set only when the type picker is confirmed with a non-empty dictList, and null until then.
     */
    private String typeCode;
    private String houseId;
    private RelativeLayout lesseeTypeLayout;
    /**
     * Kept in step with dictNames: showDictList fills both from the same list in the same order,
     * so a picker index into dictNames finds the matching DictInfo here.
     */
    protected List<DictInfo> dictList = new ArrayList<DictInfo>();
    protected List<String> dictNames = new ArrayList<String>();
    
    @Override
    protected int getLayoutId() {
        return R.layout.submit_approve_activity;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createSubmitApprovePresenter();
    }

    protected SubmitApproveContract.SubmitApproveIPresenter createSubmitApprovePresenter() {
        // The anonymous view turns presenter results into navigation or dialogs on this activity.
        return new SubmitApprovePresenter(new SubmitApproveContract.SubmitApproveView(this) {

            @Override
            public void showCustInfoDetail(CustInfo custInfo) {
                Intent intent = new Intent(SubmitApproveActivity.this, InputPhoneActivity.class);
                // Passes the customer info from the presenter on to the phone-input screen under
                // the auth_user_info key.
                intent.putExtra("auth_user_info", custInfo);
                startActivity(intent);
            }

            @Override
            public void showDictList(List<DictInfo> datas) {
                // Replaces the lists rather than appending, so tapping the type row again does not
                // duplicate entries; the picker opens only after both lists are rebuilt.
                dictList.clear();
                dictList.addAll(datas);
                dictNames.clear();
                for (DictInfo info : datas) {
                    dictNames.add(info.name);
                }
                showHouseTypePicker();
            }

            @Override
            public void onApproveSubmitted() {
                Intent intent = new Intent(SubmitApproveActivity.this, ApproveSuccessActivity.class);
                intent.putExtra("old_rel_id", oldRelId);
                // The success screen always receives approve_type 2 here, whatever mode this
                // screen was started in.
                intent.putExtra("approve_type", 2);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        ((TextView) findViewById(R.id.LButton)).setText(getResources().getString(R.string.call_manager));
        findViewById(R.id.LButton).setOnClickListener(this);
        houseTextView = (TextView) findViewById(R.id.choose_house_et);
        houseTextView.setOnClickListener(this);
        houseTextView.addTextChangedListener(this);
        TextView nameTextView = (TextView) findViewById(R.id.name_tv);

        nameEditText = (EditText) findViewById(R.id.input_name);
        nameEditText.addTextChangedListener(this);


        cardNumViews[0] = ((TextView) findViewById(R.id.card_num1_tv));
        cardNumViews[1] = ((TextView) findViewById(R.id.card_num2_tv));
        cardNumViews[2] = ((TextView) findViewById(R.id.card_num3_tv));
        cardNumViews[3] = ((TextView) findViewById(R.id.card_num4_tv));
        cardNumViews[4] = ((TextView) findViewById(R.id.card_num5_tv));
        cardNumViews[5] = ((TextView) findViewById(R.id.card_num6_tv));
        identityNumEdit = (MessageVerifyEdittext) findViewById(R.id.input_identity_num);
        identityNumEdit.addTextChangedListener(cardNumWatcher);
        identityNumEdit.addTextChangedListener(this);

        TextView lesseePhoneTextView = (TextView) findViewById(R.id.lessee_phone_tv);
        lesseePhoneTextView.setText(UserInfoPreferences.getInstance().getUserInfo().accountName);
        lesseeTypeLayout = (RelativeLayout) findViewById(R.id.lessee_type_rl);
        lesseeTypeLayout.setOnClickListener(this);
        chooseTypeText = (TextView) findViewById(R.id.choose_type_et);
        chooseTypeText.addTextChangedListener(this);

        approveTimeLimitLayout = (RelativeLayout) findViewById(R.id.approve_time_limit_rl);
        // The date row stays hidden until a resident type with code 2000 or 2001 is confirmed in
        // showHouseTypePicker.
        approveTimeLimitLayout.setVisibility(View.GONE);

        startTimeText = (TextView) findViewById(R.id.start_time);
        startTimeText.setOnClickListener(this);
        startTimeText.addTextChangedListener(this);


        endTimeText = (TextView) findViewById(R.id.end_time);
        endTimeText.setOnClickListener(this);
        endTimeText.addTextChangedListener(this);

        // Clearing first keeps each list at its resource size if restoreState runs more than once.
        yearList.clear();
        monthList.clear();
        dayList.clear();
        yearList.addAll(Arrays.asList(getResources().getStringArray(R.array.uhome_year_display)));
        monthList.addAll(Arrays.asList(getResources().getStringArray(R.array.uhome_month_display)));
        dayList.addAll(Arrays.asList(getResources().getStringArray(R.array.date_display_31)));

        nextButton = (TextView) findViewById(R.id.next_tv);
        nextButton.setOnClickListener(this);
        // The button starts disabled; only onTextChanged enables it, once the fields for the
        // current mode are filled.
        nextButton.setSelected(false);
        nextButton.setEnabled(false);
        if (getIntent() != null) {
            oldRelId = getIntent().getStringExtra("old_rel_id");
            approveType = getIntent().getIntExtra("approve_type", 2);
            if (1 == approveType) {
                nameTextView.setText(getResources().getString(R.string.owner_name));
                nameEditText.setHint(getResources().getString(R.string.please_input));
                findViewById(R.id.identity_rl).setVisibility(View.VISIBLE);
                findViewById(R.id.lessee_phone_rl).setVisibility(View.GONE);
                lesseeTypeLayout.setVisibility(View.GONE);
                findViewById(R.id.input_identity_tips).setVisibility(View.VISIBLE);
                nextButton.setText(getResources().getString(R.string.next));
            } else {
                nameTextView.setText(getResources().getString(R.string.hs_name));
                nameEditText.setHint(getResources().getString(R.string.input_name_hint));
                findViewById(R.id.identity_rl).setVisibility(View.GONE);
                findViewById(R.id.lessee_phone_rl).setVisibility(View.VISIBLE);
                lesseeTypeLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.input_identity_tips).setVisibility(View.GONE);
                nextButton.setText(getResources().getString(R.string.submit));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored address on each resume, so a house stored while another screen was
        // in front appears here. Setting the text fires onTextChanged, which re-checks the button.
        // An empty stored address leaves both the field and houseId unchanged.
        String houseName = ApproveAddressSharedPreferences.getInstance().getAddress();
        if (!TextUtils.isEmpty(houseName)) {
            houseId = ApproveAddressSharedPreferences.getInstance().getHouseId();
            houseTextView.setText(houseName);
        }
    }

    TextWatcher cardNumWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Mirrors the first six characters into the six boxes and blanks the rest. For the
            // input 12ab, boxes one to four show 1, 2, a and b, and boxes five and six are
            // cleared; characters past the sixth are not shown.
            char[] inputChars = charSequence.toString().toCharArray();
            for (int j = 0; j < 6; j++) {
                if (j >= inputChars.length) {
                    cardNumViews[j].setText("");
                } else {
                    cardNumViews[j].setText(String.valueOf(inputChars[j]));
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void onClick(View view) {
        // Drops a tap that follows the previous one too quickly, so a double tap on next does not
        // submit twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = view.getId();
        if (R.id.LButton == id) {
            finish();
        } else if (R.id.choose_house_et == id) {
            startActivity(new Intent(this, ChooseBuildActivity.class));
        } else if (R.id.lessee_type_rl == id) {
            ((SubmitApproveContract.SubmitApproveIPresenter) presenter).loadDictList();
        } else if (R.id.start_time == id) {
            showStartTimePicker();
        } else if (R.id.end_time == id) {
            showEndTimePicker();
        } else if (R.id.next_tv == id) {
            if (1 == approveType) {
                // Each empty field shows its own toast and returns before verifyOwner. The
                // identity length is not checked here, only in onTextChanged when the button is
                // enabled.
                String houseName = houseTextView.getText().toString();
                String name = nameEditText.getText().toString().trim();
                String inputNum = identityNumEdit.getText().toString();
                if (TextUtils.isEmpty(houseName)) {
                    showToastRes(R.string.house_unit_fail_tips1);
                    return;
                } else if (TextUtils.isEmpty(name)) {
                    showToastRes(R.string.input_owner_name_show);
                    return;
                } else if (TextUtils.isEmpty(inputNum)) {
                    showToastRes(R.string.input_last_identity_num_show);
                    return;
                }
                ((SubmitApproveContract.SubmitApproveIPresenter) presenter).verifyOwner(name, inputNum);
            } else {
                // The local names do not match their contents. startTime holds the trimmed name,
                // endTime holds the start-date text and approveTime holds the end-date text, and
                // they reach submitResidentInfo in that order.
                String startTime = nameEditText.getText().toString().trim();
                String endTime = startTimeText.getText().toString();
                String approveTime = endTimeText.getText().toString();
                // For type 1001 the date row is hidden, so a date still showing its placeholder
                // text is sent as an empty string. Any other type must pass DateUtils.compareTimes
                // with DATE_PATTERN on the start and end text, or submission stops with a failure
                // toast.
                if (typeCode.equals("1001")) {
                    if (getResources().getString(R.string.act_bstime).equals(endTime)) {
                        endTime = "";
                    }
                    if (getResources().getString(R.string.act_betime).equals(approveTime)) {
                        approveTime = "";
                    }
                } else {
                    if (!DateUtils.compareTimes(startTimeText.getText().toString(), endTimeText.getText().toString(), DateUtils.DATE_PATTERN)) {
                        showErrorMessage(R.drawable.icon_toast_fail, "开始时间不得晚于结束时间");
                        return;
                    }
                }
                ((SubmitApproveContract.SubmitApproveIPresenter) presenter).submitResidentInfo(startTime, typeCode, endTime, approveTime, oldRelId);
            }
        }
    }

    /**
     * 开始时间
     */
    protected void showStartTimePicker() {
        SimpleWheelPickerDialog startDialog = new SimpleWheelPickerDialog(this, R.style.shareDialog_bch_approve, new SimpleWheelPickerDialog.ConfirmListener() {

            @Override
            public boolean onConfirm(int index0, int index1, int index2) {
                // Joins the chosen entries with dashes: index0 picks from yearList, index1 from
                // monthList and index2 from dayList. The day column always has the 31 entries from
                // date_display_31, whatever month is chosen.
                String startTime = yearList.get(index0) + "-" + monthList.get(index1) + "-" + dayList.get(index2);
                startTimeText.setText(startTime);
                startTimeText.setTextColor(getResources().getColor(R.color.gray1));
                return true;
            }
        });
        startDialog.showWithLayout(true);
        // The wheel opens at today's date. The current date in DATE_PATTERN is split on dashes,
        // and its first three parts preselect the year, month and day columns, so the pattern must
        // yield at least three dash-separated parts.
        String current = DateUtils.getCurrentDate(DateUtils.DATE_PATTERN);
        String[] ss = current.split("-");
        startDialog.showThreeColumnsAt(yearList, ss[0], monthList, ss[1], dayList, ss[2]);
        startDialog.setTitleResId(R.string.hs_select_time);
    }


    /**
     * 结束时间
     */
    protected void showEndTimePicker() {
        SimpleWheelPickerDialog endDialog = new SimpleWheelPickerDialog(this, R.style.shareDialog_bch_approve, new SimpleWheelPickerDialog.ConfirmListener() {
            @Override
            public boolean onConfirm(int index0, int index1, int index2) {
                String startTime = yearList.get(index0) + "-" + monthList.get(index1) + "-" + dayList.get(index2);
                endTimeText.setText(startTime);
                endTimeText.setTextColor(getResources().getColor(R.color.gray1));
                return true;
            }
        });
        endDialog.showWithLayout(true);
        // Uses the same preselection as the start picker. The two pickers do not check each other,
        // so the order of the dates is checked only in onClick.
        String current = DateUtils.getCurrentDate(DateUtils.DATE_PATTERN);
        String[] ss = current.split("-");

        endDialog.showThreeColumnsAt(yearList, ss[0], monthList, ss[1], dayList, ss[2]);
        endDialog.setTitleResId(R.string.hs_select_time);
    }

    /**
     * 住户类型
     */
    protected void showHouseTypePicker() {
        SimpleWheelPickerDialog dialog = new SimpleWheelPickerDialog(this, R.style.shareDialog_bch_approve, new SimpleWheelPickerDialog.ConfirmListener() {
            @Override
            public boolean onConfirm(int index0, int index1, int index2) {
                // An empty dictList leaves typeCode and the label unchanged, but the callback
                // still returns true.
                if (null != dictList && dictList.size() > 0) {
                    typeCode = dictList.get(index0).code;
                    chooseTypeText.setText(dictList.get(index0).name);
                    chooseTypeText.setTextColor(getResources().getColor(R.color.gray1));

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lesseeTypeLayout.getLayoutParams();
                    // Codes 2000 and 2001 show the date row and its divider and set the type row's
                    // bottom margin to zero. Every other code hides both and gives the type row an
                    // x60 bottom margin. The layout params are edited in place and then set back
                    // so the change is applied.
                    if (!dictList.get(index0).code.equals("2000") && !dictList.get(index0).code.equals("2001")) {
                        approveTimeLimitLayout.setVisibility(View.GONE);
                        findViewById(R.id.lessee_type_line).setVisibility(View.GONE);
                        layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.x60));
                    } else {
                        approveTimeLimitLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.lessee_type_line).setVisibility(View.VISIBLE);
                        layoutParams.setMargins(0, 0, 0, 0);
                    }
                    lesseeTypeLayout.setLayoutParams(layoutParams);
                }
                return true;
            }
        });
        dialog.showWithLayout(true);
        // Passes the type label now shown as the column's current value.
        dialog.showSingleColumnAt(dictNames, chooseTypeText.getText().toString().trim());
        dialog.setTitleResId(R.string.select_house_hold_type);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs for every watched field and rebuilds the whole enabled state from scratch, so the
        // order of edits does not matter.
        String name = nameEditText.getText().toString().trim();
        String inputNum = identityNumEdit.getText().toString();
        // Despite its name, houseName holds the stored house id. The house counts as chosen only
        // once an id is stored, not from the text in houseTextView.
        String houseName = ApproveAddressSharedPreferences.getInstance().getHouseId();
        if (approveType == 1) {
            // Mode 1 needs a stored house id, a non-blank name and exactly six identity
            // characters; five or seven characters leave the button disabled.
            if (!TextUtils.isEmpty(houseName) && !TextUtils.isEmpty(name) && inputNum.length() == 6) {
                nextButton.setSelected(true);
                nextButton.setEnabled(true);
            } else {
                nextButton.setSelected(false);
                nextButton.setEnabled(false);
            }

        } else if (approveType == 2) {
            // Mode 2 needs a house id, a name and a type label other than the placeholder string.
            // Type 1001 then enables the button at once, while other types also need both dates
            // changed from their placeholder texts.
            if (!TextUtils.isEmpty(houseName)
                    && !TextUtils.isEmpty(name)
                    && !getResources().getString(R.string.mooncard_place_choose).equals(chooseTypeText.getText().toString())) {
                if (typeCode.equals("1001")) {
                    nextButton.setSelected(true);
                    nextButton.setEnabled(true);
                } else {
                    if (!startTimeText.getText().toString().equals(getResources().getString(R.string.act_bstime))
                            && !endTimeText.getText().toString().equals(getResources().getString(R.string.act_betime))) {
                        nextButton.setSelected(true);
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setSelected(false);
                        nextButton.setEnabled(false);
                    }
                }

            } else {
                nextButton.setSelected(false);
                nextButton.setEnabled(false);
            }

        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

}
