/*
 * Runs a property bill payment screen whose subclasses pick the house and the bill request.
 * addLayoutByIdInternal requests the house's bill config. The config response shows or hides
 * partial payment and calls onHouseSelected, where the subclass requests bill months. The bill
 * response fills the shared month and discount lists, and showBillDetail then showDiscountInfo and
 * showTotal store the amounts that submit sends. Each change in selection goes through
 * refreshBillSelection, which asks the server to match a discount rule or totals the checked items
 * locally.
 */
package com.welvaza.pay.moudle.bill.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.view.scroll.NoScrollListView;
import com.welvaza.baselib.utils.PriceFormatter;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.BillPayFeeVoV2;
import com.welvaza.model.must.numeric.model.HouseInfo;
import com.welvaza.model.pay.enums.PayForModels;
import com.welvaza.pay.moudle.R2;
import com.welvaza.pay.moudle.bill.request.BillRequest;
import com.welvaza.pay.moudle.bill.adapter.BillPrepayMonthAdapter;
import com.welvaza.pay.moudle.bill.enums.BillEntryEnums;
import com.welvaza.pay.moudle.bill.model.BillConfigInfo;
import com.welvaza.pay.moudle.bill.model.BillDisInfoV2;
import com.welvaza.pay.moudle.bill.model.BillFeeItemV2;
import com.welvaza.pay.moudle.bill.model.BillPrepayArrearDetailV2;
import com.welvaza.pay.moudle.bill.model.BillPrepayArrearMonthV2;
import com.welvaza.pay.moudle.bill.model.BillRuleInfo;
import com.welvaza.pay.moudle.bill.net.BillResponseProcessor;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 文件描述：物业缴费 V2 基类
 * 
 * 
 */
public abstract class BillPayBaseActivity extends AbstractBillActivity implements View.OnClickListener {

    /**
     * Assigned in restoreState so that subclasses can set the screen title after calling super.
     */
    protected TextView titleView;

    /**
     * Left header button, which finishes the activity; subclasses relabel it after
     * super.restoreState.
     */
    protected Button backButton;
    
    /**
     * Called after the bill config for the house in houseView's tag loads successfully;
     * implementations send the bill request whose result fills the list.
     */
    protected abstract void onHouseSelected(HouseInfo houseInfo);

    private LinearLayout chooseAllLayout;
    private ImageView chooseAllIcon;
    private Button submitButton;
    
    private BillPrepayMonthAdapter billAdapter;
    /**
     * Handed to the adapter at construction and never reassigned, only cleared and refilled in
     * place, followed by notifyDataSetChanged.
     */
    private List<BillPrepayArrearMonthV2> prepayArrearMonths = new ArrayList<BillPrepayArrearMonthV2>();
    /**
     * Discount rule sets from the last bill response; while empty, selection changes skip the
     * rule-matching request and total the items locally.
     */
    private List<BillDisInfoV2> disInfoList = new ArrayList<BillDisInfoV2>();
    /**
     * These four amount strings are written together only by showTotal and are copied into the
     * payment object on submit.
     */
    private String disAmount; // 优惠金额
    private String disRuleId; // 优惠规则ID
    private String billAmount; // 账单总金额
    private String payAmount; // 实际应缴费用 = 账单总额 - 优惠金额
    /**
     * Compared with BillEntryEnums values to decide whether a date range shows and whether a zero
     * discount is displayed by default.
     */
    private String entryType; // 进入缴费页的方式
    /**
     * Null until the config response succeeds, and both getters at the end return 0 until then.
     */
    private BillConfigInfo billConfig;
    
    @Override
    protected int getLayoutId() {
        return R2.layout.bill_payment_v2;
    }
    
    /**
     * Binds the header, list and select-all views and reads the entry type; the bill data itself
     * comes later through the request chain.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        View header = findViewById(R2.id.new_payment_header);
        Button rButton = (Button) header.findViewById(R2.id.RButton);
        backButton = (Button) header.findViewById(R2.id.LButton);
        submitButton = (Button) findViewById(R2.id.submit);
        submitButton.setText(R2.string.pay2);
        submitButton.setOnClickListener(this);
        rButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rButton.setVisibility(View.VISIBLE);
        rButton.setText(R2.string.mooncard_history);
        rButton.setTextColor(getResources().getColor(R2.color.gray1));
        
        houseView = (TextView) findViewById(R2.id.address);
        
        // 账单详情
        billAdapter = new BillPrepayMonthAdapter(this, prepayArrearMonths, R2.layout.bill_list_item);
        NoScrollListView listView = (NoScrollListView) findViewById(R2.id.new_payment_bill_list);
        listView.setCacheColorHint(getResources().getColor(R2.color.transparent));
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(billAdapter);
        billAdapter.notifyDataSetChanged();
        
        chooseAllLayout = (LinearLayout) findViewById(R2.id.choose_all);
        // 选中全部
        chooseAllLayout.setTag(true);
        chooseAllLayout.setOnClickListener(this);
        chooseAllIcon = (ImageView) findViewById(R2.id.choose_all_iv);
        titleView = (TextView) findViewById(R2.id.bill_payment_title);
        
        if (getIntent() != null) {
            entryType = getIntent().getStringExtra("entry");
        }
        // Stays up until a response arrives, because onProcessSuccessResult dismisses it first.
        showLoadingRes(true, R2.string.loading);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R2.id.LButton) {
            finish();
        } else if (id == R2.id.address_layout) {
            chooseHouse();
        } else if (id == R2.id.submit) {
            // Submit does nothing unless a house has been set as houseView's tag.
            if (houseView != null && houseView.getTag() != null) {
                HouseInfo houseInfo = (HouseInfo) houseView.getTag();
                BillPayFeeVoV2 payFee = new BillPayFeeVoV2();
                payFee.houseId = String.valueOf(houseInfo.houseId);
                payFee.custId = houseInfo.custId;
                payFee.custType = houseInfo.custType;
                payFee.billAmount = billAmount;
                payFee.disAmount = disAmount;
                payFee.payAmount = payAmount;
                payFee.disRuleIdStr = disRuleId;
                // 将选中的账单传过去
                payFee.acctItemIds = getSelectedAcctItemIds();
                
                // No payment screen opens when no item is checked, which matches the disabled
                // state set by updateSubmitState.
                if (!TextUtils.isEmpty(payFee.acctItemIds)) {
                    Intent intent = new Intent("com.hdwy.uhome.action.PAY_METHOD_SELECT");
                    intent.putExtra("extra_data1", PayForModels.BILLS.getValue());
                    intent.putExtra("extra_data2", payFee);
                    startActivity(intent);
                }
            }
        } else if (id == R2.id.RButton) {
            // 历史记录
            if (houseView != null && houseView.getTag() != null) {
                Intent intent = new Intent(this, BillRecordActivity.class);
                intent.putExtra("house_tag", (Serializable) houseView.getTag());
                startActivity(intent);
            }
        } else if (id == R2.id.choose_all) {
            Object object = v.getTag();
            if (object != null && object instanceof Boolean) {
                // Inverts the stored state: with tag true, isSelectAll becomes false, so every
                // month and item is unchecked and the icon switches to the unselected drawable.
                boolean isSelectAll = !(Boolean) object;
                chooseAllIcon.setImageResource(isSelectAll ? R2.drawable.btn_list_select : R2.drawable.btn_list_select_nor);
                v.setTag(isSelectAll);
                // 选中所有的明细
                for (BillPrepayArrearMonthV2 month : prepayArrearMonths) {
                    month.isChecked = isSelectAll;
                    for (BillFeeItemV2 item : month.mFeeItems) {
                        item.isChecked = isSelectAll;
                    }
                }
                billAdapter.notifyDataSetChanged();
                // Totals and discount are recomputed only after all checks change, so that
                // getSelectedAcctItemIds sees the new state.
                refreshBillSelection();
            }
        }
    }
    
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        this.dismissLoadingDialog();
        if (request.getActionId() == BillRequest.noPaperConfigId) {
            if (response.getResultCode() == 0) {
                Object reuslt = response.getResultData();
                if (reuslt != null && reuslt instanceof BillConfigInfo) {
                    billConfig = (BillConfigInfo) reuslt;
                    // Select-all shows only when isSupportPartPay is 1; the fee row then aligns
                    // right, and otherwise left.
                    chooseAllLayout.setVisibility(1 == billConfig.isSupportPartPay? View.VISIBLE : View.GONE);
                    LinearLayout feeLayout = (LinearLayout) findViewById(R2.id.payment_fee);
                    feeLayout.setGravity(chooseAllLayout.getVisibility() == View.VISIBLE? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    @SuppressWarnings("unchecked")
                    HashMap<String, String> hashMap = (HashMap<String, String>) request.getRequestData();
                    final int houseId = Integer.valueOf(hashMap.get("houseId"));
                    if (houseView != null && houseView.getTag() != null) {
                        Object houseObj = houseView.getTag();
                        if (houseObj != null && houseObj instanceof HouseInfo) {
                            // Hands control to the subclass, which sends the bill request.
                            onHouseSelected((HouseInfo) houseObj);
                        }
                    }
                    // With isSet 1 and isAccept 0, the protocol screen opens for a result and
                    // receives the house id.
                    if (1 == billConfig.isSet && billConfig.isAccept == 0) {
                        // 是否弹框询问用户授权已与抹平免纸
                        Intent intent = new Intent(this, BillProtocolActivity.class);
                        intent.putExtra("extra_data1", houseId);
                        startActivityForResult(intent, 25921);
                    }
                } else {
                    // A successful response that is not a BillConfigInfo also closes the screen.
                    finish();
                }
            } else {
                // Uses the server's message when there is one and a string resource otherwise,
                // then closes the screen, since bills cannot load without config.
                showToast4(TextUtils.isEmpty(response.getResultDesc()) ? getString(R2.string.get_bill_config_fail) : response.getResultDesc());
                finish();
            }
        } else if (request.getActionId() == BillRequest.owesBillId || request.getActionId() == BillRequest.futureBillId) {
            if (response.getResultCode() == 0) {
                Object result = response.getResultData();
                if (result != null && result instanceof BillPrepayArrearDetailV2) {
                    // Both lists are cleared first, so a later response replaces the earlier data
                    // instead of appending to it.
                    prepayArrearMonths.clear();
                    disInfoList.clear();
                    BillPrepayArrearDetailV2 detail = (BillPrepayArrearDetailV2) result;
                    disInfoList.addAll(detail.mBillDisInfoV2List);
                    prepayArrearMonths.addAll(detail.mBillPrepayArrearMonthV2List);
                    billAdapter.notifyDataSetChanged();
                    showBillDetail(detail, request.getActionId());
                }
            } else {
                showToast4(TextUtils.isEmpty(response.getResultDesc()) ? "获取账单信息失败" : response.getResultDesc());
                // On failure the whole bill area is hidden, while the list data stays as it was.
                findViewById(R2.id.new_payment_view).setVisibility(View.GONE);
            }
        } else if (request.getActionId() == BillRequest.discRuleMatchId) {
            // The discount is PriceFormatter.add of disFee and disLfree, the payable amount is the
            // selected total added to that discount, and the bill amount stays the selected total.
            if (response.getResultCode() == 0) {
                Object result = response.getResultData();
                if (result != null && result instanceof BillRuleInfo) {
                    BillRuleInfo info = (BillRuleInfo) result;
                    showDiscountInfo(info.ruleName, 
                        PriceFormatter.add(info.disFee, info.disLfree), 
                        PriceFormatter.add(getSelectedTotalFee(), PriceFormatter.add(info.disFee, info.disLfree)), 
                        info.ruleId,
                        getSelectedTotalFee());
                }
            } else {
                // 显示默认金额
                if (BillEntryEnums.BILL_RULE.value().equals(entryType)) {
                    // On an error code only the rule entry falls back to no discount and the full
                    // selected total; other entries keep the previous amounts.
                    showDiscountInfo("", "0", getSelectedTotalFee(), "", getSelectedTotalFee());
                }
            }
        } 
    }
    
    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Mirrors the error-code fallback for the rule entry, then lets the base class handle the
        // failure.
        if (request.getActionId() == BillRequest.discRuleMatchId && BillEntryEnums.BILL_RULE.value().equals(entryType)) {
            // 显示默认金额
            showDiscountInfo("", "0", getSelectedTotalFee(), "", getSelectedTotalFee());
        }
        super.onProcessFailResult(request, response);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4727 with RESULT_OK carries the chosen HouseInfo in "extra_data1"; other
        // results are left to super.
        if (requestCode == 4727 && resultCode == Activity.RESULT_OK) {
            HouseInfo info = (HouseInfo) data.getSerializableExtra("extra_data1");
            houseView.setText(info.houseInfo);
            houseView.setTag(info);
            findViewById(R2.id.new_payment_view).setVisibility(View.GONE);
            findViewById(R2.id.new_pay_layout).setVisibility(View.GONE);
            // 更新接口
            prepayArrearMonths.clear();
            disInfoList.clear();
            // Clearing the lists and hiding both sections before reloading keeps the previous
            // house's bills from showing while the config chain restarts.
            addLayoutByIdInternal(info.houseId);
        }
    }
    
    protected void addLayoutByIdInternal(int houseId) {
        // A house id of 0 sends no request, so the loading state set in restoreState is never
        // cleared by a response.
        if (houseId != 0) {
            showLoadingDialog();
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("organId", UserInfoPreferences.getInstance().getUserInfo().communityId);
            hashMap.put("houseId", Integer.toString(houseId));
            // organId is the community id from the stored user info; the response arrives in the
            // config branch of onProcessSuccessResult.
            sendRequestSimple(BillResponseProcessor.getShared(), BillRequest.noPaperConfigId, hashMap);
        }
    }
    
    /**
     * 显示账单明细
     */
    private void showBillDetail(BillPrepayArrearDetailV2 response, int actionId) {
        // A non-empty month list shows the bill and pay sections and hides the empty view;
        // otherwise the empty view is shown with a message picked by action id.
        if (response.mBillPrepayArrearMonthV2List != null && response.mBillPrepayArrearMonthV2List.size() > 0) {
            findViewById(R2.id.new_payment_view).setVisibility(View.VISIBLE);
            findViewById(R2.id.new_pay_layout).setVisibility(View.VISIBLE);
            findViewById(R2.id.no_payment_data_view).setVisibility(View.GONE);
            TextView bill = (TextView) findViewById(R2.id.should_payment);
            bill.setText(PriceFormatter.format(response.acctAmount));
            // show date
            if (BillEntryEnums.BILL_RULE.value().equals(entryType) || BillEntryEnums.BILL_PREPAY_ENTRY.value().equals(entryType)) {
                // The range needs at least two months and comes from the billingCycle of the first
                // and the last month.
                if (response.mBillPrepayArrearMonthV2List.size() > 1) {
                    try {
                        String s = response.mBillPrepayArrearMonthV2List.get(0).billingCycle;
                        String e = response.mBillPrepayArrearMonthV2List.get(response.mBillPrepayArrearMonthV2List.size() - 1).billingCycle;
                        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(e)) {
                            // Cycles are parsed as yyyyMM; if the first cycle is not earlier than
                            // the last, the two are swapped in the text so the earlier one comes
                            // first.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM", Locale.CHINA);
                            Date ds = sdf.parse(s);
                            Date de = sdf.parse(e);
                            // 历史缴费单只显示一个时间段
                            findViewById(R2.id.bill_prepay_date).setVisibility(View.VISIBLE);
                            if (ds.before(de)) {
                                ((TextView) findViewById(R2.id.bill_prepay_date)).setText(String.valueOf(PriceFormatter.formatCycle(s) + "-" + PriceFormatter.formatCycle(e)));
                            } else {
                                ((TextView) findViewById(R2.id.bill_prepay_date)).setText(String.valueOf(PriceFormatter.formatCycle(e) + "-" + PriceFormatter.formatCycle(s)));
                            }
                        }
                    } catch (Exception e) {
                        
                    }
                    
                }
            }
            // Initial amounts come straight from the server detail, with acctAmount as the bill
            // amount and the server's rule and discount.
            showDiscountInfo(response.ruleName, response.disAmount, response.payAmount, response.ruleId, response.acctAmount);
        } else {
            findViewById(R2.id.new_payment_view).setVisibility(View.GONE);
            findViewById(R2.id.no_payment_data_view).setVisibility(View.VISIBLE);
            TextView noDataView = (TextView) findViewById(R2.id.no_bill_date_tv);
            if (BillRequest.owesBillId == actionId) {
                noDataView.setText(R2.string.payment_finish);
            } else if (BillRequest.futureBillId == actionId) {
                noDataView.setText(R2.string.no_has_arr_bill);
            }
        }
    }
    
    /**
     * 是否参加优惠活动
     */
    private void showDiscountInfo(String ruleName, String disAmount, String payAmount, String ruleId, String billAmount) {
        // The displayed discount is the absolute value of disAmount, and an empty string counts as
        // 0, so "-6" and "6" both show 6.
        TextView activityTag = (TextView) findViewById(R2.id.has_join_act);
        float dis = TextUtils.isEmpty(disAmount)? 0 : Math.abs(Float.valueOf(disAmount));
        StringBuilder sb = new StringBuilder();
        // A ruleName of the literal text "null" is treated as no rule.
        if (!TextUtils.isEmpty(ruleName) && !"null".equals(ruleName)) {
            sb.append(getString(R2.string.join_dis_act, ruleName));
            if (dis > 0) {
                sb.append("，");
                sb.append(getString(R2.string.bill_has_dis_bill_fee, PriceFormatter.format(String.valueOf(dis))));
            }
        } else {
            // Without a rule, the text shows the discount if it is positive, and otherwise only
            // the rule entry shows a no-discount tip; empty text hides the tag.
            if (dis > 0) {
                sb.append(getString(R2.string.bill_has_dis_bill_fee, PriceFormatter.format(String.valueOf(dis))));
            } else if (BillEntryEnums.BILL_RULE.value().equals(entryType)) {
                sb.append(getString(R2.string.bill_dis_fee_none_tips));
            }
        }
        
        if (!TextUtils.isEmpty(sb.toString())) {
            activityTag.setVisibility(View.VISIBLE);
            activityTag.setText(sb.toString());
        } else {
            activityTag.setVisibility(View.GONE);
        }
        
        // Every path ends here, so the stored amounts and submit state always follow the last
        // displayed discount.
        showTotal(payAmount, disAmount, ruleId, billAmount);
    }
    
    /**
     * 显示总计
     * 
     * @param payAmount
     *            实际应付款
     * @param disAmount
     *            优惠掉的费用
     */
    private void showTotal(String payAmount, String disAmount, String ruleId, String billAmount) {
        TextView totalTV = (TextView) findViewById(R2.id.total_price);
        totalTV.setText(String.valueOf("￥" + PriceFormatter.format(payAmount)));
        this.disAmount = disAmount;
        this.disRuleId = ruleId;
        this.billAmount = billAmount;
        this.payAmount = payAmount;
        updateSubmitState();
    }
    
    /**
     * 当选择的明细发生变化，刷新界面
     */
    public void refreshBillSelection() {
        if (NetworkUtils.isNetworkAvailable(this) && disInfoList.size() > 0) {
            if (TextUtils.isEmpty(getSelectedAcctItemIds())) {
                showDiscountInfo("", "0", "0", "", "0");
            } else {
                // 匹配规则
                sendRequestSimple(BillResponseProcessor.getShared(), BillRequest.discRuleMatchId, buildDisInfoJson());
            }
        } else {
            showTotal(String.valueOf(getSelectedTotalFee()), "0", "", String.valueOf(getSelectedTotalFee()));
        }
    }
    
    /**
     * 获取选中项
     */
    private String getSelectedAcctItemIds() {
        StringBuffer acctItemIds = new StringBuffer();
        
        for (BillPrepayArrearMonthV2 month : prepayArrearMonths) {
            List<BillFeeItemV2> items = month.mFeeItems;
            for (BillFeeItemV2 item : items) {
                if (item.isChecked) {
                    acctItemIds.append(item.acctItemStr);
                    acctItemIds.append("-");
                }
            }
        }
        
        if (!TextUtils.isEmpty(acctItemIds)) {
            // Removes the trailing hyphen left by the loop.
            acctItemIds = acctItemIds.deleteCharAt(acctItemIds.length() - 1);
        }
        
        return acctItemIds.toString();
    }
    
    /**
     * 计算应付款
     */
    private String getSelectedTotalFee() {
        String totalFee = "0";
        for (BillPrepayArrearMonthV2 month : prepayArrearMonths) {
            List<BillFeeItemV2> items = month.mFeeItems;
            for (BillFeeItemV2 item : items) {
                if (item.isChecked) {
                    totalFee = PriceFormatter.add(totalFee, item.totalFee);
                }
            }
        }
        return totalFee;
    }
    
    /**
     * 拼接JSON
     */
    private String buildDisInfoJson() {
        if (disInfoList != null && disInfoList.size() > 0) {
            try {
                JSONObject reqRootJsonObject = new JSONObject();
                reqRootJsonObject.put("acctItemStr", getSelectedAcctItemIds());
                JSONArray jsonarray = new JSONArray();
                for (BillDisInfoV2 disInfo : disInfoList) {
                    JSONObject jsonobj = null;
                    JSONArray disFeeArray = new JSONArray();
                    for (BillRuleInfo rule : disInfo.mRuleList) {
                        jsonobj = new JSONObject();
                        jsonobj.put("ruleId", rule.ruleId);
                        jsonobj.put("ruleName", rule.ruleName);
                        jsonobj.put("disFee", rule.disFee);
                        jsonobj.put("disLfree", rule.disLfree);
                        jsonobj.put("billList", rule.billList);
                        disFeeArray.put(jsonobj);
                    }
                    
                    JSONObject jsonobjChild = new JSONObject();
                    jsonobjChild.put("houseId", disInfo.houseId);
                    jsonobjChild.put("disFee", disFeeArray);

                    jsonarray.put(jsonobjChild);
                }
                
                reqRootJsonObject.put("disInfo", jsonarray);
                return reqRootJsonObject.toString();
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }
    
    /**
     * True only if every item in every month is checked, so an empty list counts as all selected;
     * the tag is synced so the next select-all tap inverts correctly.
     */
    public void updateSelectAllState() {
        boolean isAllSelected = true;
        for (BillPrepayArrearMonthV2 month : prepayArrearMonths) {
            for (BillFeeItemV2 item : month.mFeeItems) {
                if (!item.isChecked) {
                    isAllSelected = false;
                    // This exits only the inner loop, but the flag stays false once cleared.
                    break;
                }
            }
        }
        chooseAllIcon.setImageResource(isAllSelected ? R2.drawable.btn_list_select : R2.drawable.btn_list_select_nor);
        chooseAllLayout.setTag(isAllSelected);
    }

    private void updateSubmitState() {
        // Disabled, by turning gray and unclickable, when nothing is checked or payAmount is
        // exactly the string "0".
        if (TextUtils.isEmpty(getSelectedAcctItemIds()) || "0".equals(payAmount)) {
            submitButton.setBackgroundColor(getResources().getColor(R2.color.gray4));
            submitButton.setClickable(false);
        } else {
            submitButton.setBackgroundColor(getResources().getColor(R2.color.color_s1));
            submitButton.setClickable(true);
        }
    }
    
    /**
     * 账单是否支持选缴
     * @return 0 不支持
     *         1 支持
     */
    public int getSupportPartPay() {
        int supportPartPay = 0;
        if (billConfig != null) {
            supportPartPay = billConfig.isSupportPartPay;
        }
        return supportPartPay;
    }

    /**
     * 是否支持本地app选费用项
     * @return 0 不支持
     *         1 支持
     */
    public int getAppPartFeetypePay() {
        int appPartFeetypePay = 0;
        if (billConfig != null) {
            appPartFeetypePay = billConfig.appPartFeetypePay;
        }
        return appPartFeetypePay;
    }
}
