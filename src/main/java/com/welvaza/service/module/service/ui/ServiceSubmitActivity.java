/*
 * Builds and submits a service order form from a SuperServiceTemplateV2 passed in the intent.
 * initData reads the template, then may request reservation time options and the template's form
 * fields; both answers come back through onProcessSuccessResult, which either loads the form views
 * via loadTemplates or preselects the first time period that is still open. The user picks a
 * business type, a date and a time period from popups. The chosen period is kept as a DictInfo in
 * the tag of chooseTimesTv, which the date picker, the time window and submitData all read.
 * submitData receives the collected form values as a JSONArray, adds user and house details from
 * UserInfoPreferences and sends SUBMIT_ORDER; a successful reply closes the screen.
 */
package com.welvaza.service.module.service.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.ClickUtil;
import com.framework.template.model.TemplateViewInfo;
import com.framework.view.picker.num.CustomNumPickerDialog;
import com.framework.view.picker.num.PickerEnum;
import com.welvaza.baselib.utils.DateUtils2;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.service.AppResources;
import com.welvaza.service.module.service.order.api.OrderRequest;
import com.welvaza.service.module.service.api.ServiceApi;
import com.welvaza.service.module.service.base.DefaultTemplateStyle;
import com.welvaza.service.module.service.base.PageNavigator;
import com.welvaza.service.module.service.model.BusiTypeV2;
import com.welvaza.model.must.bchapprove.model.DictInfo;
import com.welvaza.service.module.service.model.SuperServiceTemplateV2;
import com.welvaza.service.module.service.view.window.BusiTypeChooseWindow;
import com.welvaza.service.module.service.view.window.ReservateTimesWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceSubmitActivity extends AbstractServiceOrderActivity {
    /**
     * Read from extra_data1; when it is null, initData finishes the screen.
     */
    private SuperServiceTemplateV2 serviceTemplate;
    /**
     * Empty until the GET_BESPEAK_OPTION reply replaces it, so a time window opened earlier gets
     * no options.
     */
    private ArrayList<DictInfo> bespeakTimeList = new ArrayList<>();
    private ArrayList<TemplateViewInfo> templateViewList = new ArrayList<>();
    private TextView busiTypeTv;
    private TextView chooseDateTv;
    private TextView chooseTimesTv;

    /**
     * Defaults to the first entry of busiTypeV2List; it stays null when that list is empty, and
     * busiTypeId is then left out of the submission.
     */
    private BusiTypeV2 selectedBusiType;

    @Override
    protected int getTemplateLayoutId() {
        return AppResources.LayoutIds.service_from_list_detail;
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        busiTypeTv = (TextView) findViewById(AppResources.ViewIds.busiType);
        chooseDateTv = (TextView) findViewById(AppResources.ViewIds.chooseDate);
        chooseTimesTv = (TextView) findViewById(AppResources.ViewIds.chooseTimes);

        busiTypeTv.setOnClickListener(this);
        chooseDateTv.setOnClickListener(this);
        chooseTimesTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        serviceTemplate = (SuperServiceTemplateV2) getIntent().getSerializableExtra("extra_data1");
        if (serviceTemplate != null) {
            leftButton.setText(serviceTemplate.aliasName);

            // Reservation is on only when isBespeak equals "1": the time layout is shown, the date
            // defaults to today, and the time options are requested for the user's community.
            if ("1".equals(serviceTemplate.isBespeak)) {
                findViewById(AppResources.ViewIds.reservateLayout).setVisibility(View.VISIBLE);
                // Setting the date before the options request lets the reply preselect a period
                // for it, because that reply returns early when the date text is empty.
                chooseDateTv.setText(DateUtils2.today());

                Map<String, String> params = new HashMap<>();
                params.put("organId", UserInfoPreferences.getInstance().getUserInfo().communityId);
                sendRequestSimple(ServiceApi.getApi(), OrderRequest.GET_BESPEAK_OPTION, params);

            }

            // Form fields are requested only when the template has an instance id.
            if (!TextUtils.isEmpty(serviceTemplate.templateInstId)) {
                requestTemplate();
            }

            if (serviceTemplate.busiTypeV2List != null && serviceTemplate.busiTypeV2List.size() > 0) {
                // The first business type is selected by default so a submission always carries
                // one when the list has any entries.
                selectedBusiType = serviceTemplate.busiTypeV2List.get(0);
                busiTypeTv.setText(serviceTemplate.busiTypeV2List.get(0).busiName);
            }


        } else {
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (AppResources.ViewIds.busiType == v.getId()) {
            // Rapid repeated taps are ignored so the popup does not open more than once.
            if (ClickUtil.isFastClick()) {
                return;
            }

            if (serviceTemplate == null || serviceTemplate.busiTypeV2List == null || serviceTemplate.busiTypeV2List.size() == 0) {
                return;
            }

            // The window is given the current busiTypeId, or null when nothing is selected, so it
            // can mark the current choice.
            new BusiTypeChooseWindow(this, new BusiTypeChooseWindow.BusiTypeSelectListener() {
                @Override
                public void onBusiTypeSelected(BusiTypeV2 busiType) {
                    selectedBusiType = busiType;
                    busiTypeTv.setText(busiType.busiName);

                }
            }, serviceTemplate.busiTypeV2List, selectedBusiType != null ? selectedBusiType.busiTypeId : null).show();


        } else if (AppResources.ViewIds.chooseDate == v.getId()) {
            if (ClickUtil.isFastClick()) {
                return;
            }
            CustomNumPickerDialog dialog = new CustomNumPickerDialog(this, "", PickerEnum.YYYYMMDD, new CustomNumPickerDialog.NumPickerListener() {
                @Override
                public void timeSelectedCallBack(String year, String month, String day, String hour, String minute) {
                    // The date text is built by joining the picker's year, month and day with
                    // hyphens, in that order.
                    String date = year + "-" + month + "-" + day;

                    // A past date is rejected with a tip and the shown date stays unchanged.
                    if (DateUtils2.isTodayOrLater(date)) {
                        chooseDateTv.setText(date);
                        DictInfo chooseDin = (DictInfo) chooseTimesTv.getTag();
                        if (chooseDin == null) {
                            return;
                        }
                        // bespeakEnd is added to the parsed date as an offset in milliseconds. For
                        // example, if parseDate gives that day's midnight, a bespeakEnd of
                        // 43,200,000 marks noon: picking today at 14:00 clears the chosen period,
                        // while picking tomorrow keeps it.
                        long dayTime = DateUtils2.parseDate(date);
                        dayTime += chooseDin.bespeakEnd;
                        if (System.currentTimeMillis() > dayTime) {
                            chooseTimesTv.setText("");
                            chooseTimesTv.setTag(null);
                        }
                    } else {
                        showToastRes(AppResources.StringIds.order_time_picker_tip);
                    }

                }
            }, chooseDateTv.getText().toString());
            dialog.show();
        } else if (AppResources.ViewIds.chooseTimes == v.getId()) {
            if (ClickUtil.isFastClick()) {
                return;
            }
            // The window gets the option list, the code of the current period (or null), and the
            // chosen date in milliseconds so it can judge which periods are still open.
            ReservateTimesWindow timeWindow = new ReservateTimesWindow(this, new ReservateTimesWindow.TimeSelectListener() {
                @Override
                public void onTimeSelected(DictInfo timeInfo) {
                    chooseTimesTv.setText(timeInfo.name);
                    chooseTimesTv.setTag(timeInfo);
                }
            }, "", bespeakTimeList, chooseTimesTv.getTag() != null ? ((DictInfo) chooseTimesTv.getTag()).code : null, DateUtils2.parseDate(chooseDateTv.getText().toString()));
            timeWindow.show();
        }
    }

    @Override
    protected void requestTemplate() {
        try {
            JSONObject object = new JSONObject();
            object.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
            object.put("templateInstId", serviceTemplate.templateInstId);
            sendRequestSimple(ServiceApi.getApi(), OrderRequest.QUERY_SERV_FORM_LIST, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void submitData(JSONArray jsonArray) {
        try {
            if (serviceTemplate != null) {
                UserInfo info = UserInfoPreferences.getInstance().getUserInfo();
                JSONObject templateData = new JSONObject();
                templateData.put("variables", jsonArray);

                templateData.put("communityId", info.communityId);
                templateData.put("communityName", info.communityName);
                templateData.put("templateId", serviceTemplate.templateId);


                if (selectedBusiType != null) {
                    templateData.put("busiTypeId", selectedBusiType.busiTypeId);
                }
                templateData.put("templateInstId", serviceTemplate.templateInstId);
                templateData.put("custId", info.custId);
                templateData.put("houseId", info.houseId);
                templateData.put("houseInfo", info.houseName);
                templateData.put("contactName", info.nickName);
                templateData.put("contactTel", info.accountName);
                templateData.put("userId", info.userId);

                // For reservable templates both a date and a period are required. A missing one
                // aborts with a tip, and the submit button is re-enabled and the loading dialog
                // dismissed so the user can correct and retry.
                if ("1".equals(serviceTemplate.isBespeak)) {
                    if (TextUtils.isEmpty(chooseDateTv.getText().toString())) {
                        showToastRes(AppResources.StringIds.order_time_picker_null_tip);
                        setSubmitEnabled(true);
                        dismissLoadingDialog();
                        return;
                    }
                    if (chooseTimesTv.getTag() == null) {
                        showToastRes(AppResources.StringIds.order_bespeak_period_null_tip);
                        setSubmitEnabled(true);
                        dismissLoadingDialog();
                        return;
                    }
                    templateData.put("bespeakDate", chooseDateTv.getText().toString());
                    // The period is sent by its code, not its display name.
                    templateData.put("bespeakTimes", ((DictInfo) chooseTimesTv.getTag()).code);


                }
                // Nothing is sent when serviceTemplate is null or when building the JSON throws.
                sendRequestSimple(ServiceApi.getApi(), OrderRequest.SUBMIT_ORDER, templateData.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        dismissLoadingDialog();
        if (request.getActionId() == OrderRequest.QUERY_SERV_FORM_LIST) {
            if (response.getResultCode() == 0) {
                if (response.getResultData() != null) {
                    // The result is cast to a list of TemplateViewInfo without a check, then
                    // rendered with the default template style and a new PageNavigator.
                    templateViewList = (ArrayList<TemplateViewInfo>) response.getResultData();
                    loadTemplates(templateViewList, new DefaultTemplateStyle(this, new PageNavigator()), this);
                }
            } else {
                // An empty server description is replaced by a local fallback message; the submit
                // branches below do the same.
                String msg = TextUtils.isEmpty(response.getResultDesc()) ? getString(AppResources.StringIds.req_fail) : response.getResultDesc();
                showToast4(msg);
            }
        } else if (request.getActionId() == OrderRequest.SUBMIT_ORDER) {
            if (response.getResultCode() == 0) {
                String msg = TextUtils.isEmpty(response.getResultDesc()) ? getString(AppResources.StringIds.submit_success) : response.getResultDesc();
                showToast4(msg);
                finish();
            } else {
                // A failed submit re-enables the button so the user can send again.
                setSubmitEnabled(true);

                String msg = TextUtils.isEmpty(response.getResultDesc()) ? getString(AppResources.StringIds.submit_fail) : response.getResultDesc();
                showToast4(msg);
            }
        } else if (request.getActionId() == OrderRequest.GET_BESPEAK_OPTION) {
            if (response.getResultCode() == 0) {
                //字典表预约时间
                if (response.getResultData() != null && response.getResultData() instanceof List) {
                    // The list is kept even when the date is empty, so the time window can still
                    // offer every option.
                    bespeakTimeList = (ArrayList<DictInfo>) response.getResultData();
                    String bespeakdate = chooseDateTv.getText().toString();

                    if (TextUtils.isEmpty(bespeakdate)) {
                        return;
                    }
                    if (bespeakTimeList != null && bespeakTimeList.size() > 0) {
                        // The periods are checked in list order against the chosen date. For
                        // example, at 15:00 today with periods ending at 12:00 and 18:00, the
                        // 18:00 one is picked; if all have ended, nothing is preselected.
                        long dayTime = DateUtils2.parseDate(bespeakdate);
                        long currentTime = System.currentTimeMillis();
                        for (DictInfo dictInfo : bespeakTimeList) {
                            // preselect the first period that has not ended yet
                            if (currentTime <= dayTime + dictInfo.bespeakEnd) {

                                chooseTimesTv.setText(dictInfo.name);
                                chooseTimesTv.setTag(dictInfo);
                                return;
                            }
                        }
                    }

                }
            } else {
                String msg = TextUtils.isEmpty(response.getResultDesc()) ? getString(AppResources.StringIds.req_fail) : response.getResultDesc();
                showToast4(msg);
            }
        }
    }

    /**
     * This screen supplies its layout through getTemplateLayoutId instead.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }
}
