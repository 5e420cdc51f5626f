/*
 * Cancels an order or applies for a refund, depending on the entry_code extra, for the order named
 * by the order_sid extra. Setup fills the labels for the chosen mode and sends two requests: the
 * order detail and the list of reasons for that mode. The detail response renders the order's
 * goods and its tips. The reasons response renders one checkbox per ReasonVo, and each checkbox
 * keeps its ReasonVo as a tag. Pressing submit needs at least one checked reason or some typed
 * text. It then shows a confirm dialog and sends a JSON body to orderCancel or orderReturn.
 * Success opens the order list and closes this screen.
 */
package com.welvaza.others.module.homeservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.homeservice.util.OrderActions;
import com.welvaza.others.module.homeservice.api.HomeServiceApi;
import com.welvaza.others.module.homeservice.enums.HomeServiceOrderOptEnums;
import com.welvaza.others.module.homeservice.enums.OrderReasonCodeEnums;
import com.welvaza.others.module.homeservice.model.HomeServiceOrderDetail;
import com.welvaza.others.module.homeservice.model.HomeServiceOrderGood;
import com.welvaza.others.module.homeservice.model.ReasonVo;
import com.welvaza.others.module.homeservice.processor.HomeServiceProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：订单取消和申请退款
 */
public class HomeServiceOrderRefundActivity extends BaseActivity implements View.OnClickListener {

    private String orderSid;

    private TextView tipView;

    private Button submitButton;

    private TextView reasonTipView;

    private EditText reasonEdit;

    /**
     * Replaced by the detail response's tips, then shown in the tip view and put in front of the
     * refund dialog title; until that response arrives it adds nothing to the title.
     */
    private String orderTips = "";

    /**
     * Taken from the entry_code extra and compared with the string form of the
     * HomeServiceOrderOptEnums values to choose the mode.
     */
    private String entryCode;

    private CompoundButton.OnCheckedChangeListener reasonCheckListener = new
            CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        }
    };

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.order_cancle_refund;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    /**
     * Finds the views before reading the intent, because the mode branch below writes into them
     * right away.
     */
    private void setupViews() {
        Button lButton = (Button) findViewById(AppResources.IdRes.LButton);
        submitButton = (Button) findViewById(AppResources.IdRes.order_opt_btn);
        reasonTipView = (TextView) findViewById(AppResources.IdRes.reason_tip);
        reasonEdit = (EditText) findViewById(AppResources.IdRes.reason_desc);
        tipView = (TextView) findViewById(AppResources.IdRes.tip);
        lButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        Intent intent = getIntent();
        // With no intent there is no order or mode to work on, so the screen closes.
        if (intent != null) {
            orderSid = intent.getStringExtra("order_sid");
            entryCode = intent.getStringExtra("entry_code");
            // 请求订单详情
            requestOrderDetail(orderSid);

            // When the entry code matches neither mode, the views keep their layout text and the
            // back button gets this empty label.
            String entryText = "";
            // String.valueOf turns the enum value into text so it can be compared with the string
            // extra.
            if (String.valueOf(HomeServiceOrderOptEnums.REFUND_APPLY.value())
                    .equals(entryCode)) {
                entryText = getResources().getString(AppResources.StringRes
                        .apply_refund);
                reasonTipView.setText(AppResources.StringRes.
                        refund_reason_less_one);
                tipView.setText(AppResources.StringRes.order_refund);
                submitButton.setText(AppResources.StringRes.apply_refund);
            } else if (String.valueOf(HomeServiceOrderOptEnums.CANCEL_ORDER
                    .value()).equals(entryCode)) {
                entryText = getResources().getString(AppResources.StringRes.
                        cancel_order);
                reasonTipView.setText(AppResources
                        .StringRes.cancel_reason_less_one);
                tipView.setText(AppResources.StringRes.order_cancle);
                submitButton.setText(AppResources.StringRes.cancel_order);
            }
            lButton.setText(entryText);

            // The tag carries the mode to onClick; with no entry_code extra the tag is null and
            // submit clicks do nothing.
            submitButton.setTag(entryCode);

            // The reason list is asked for under the tag name that OrderReasonCodeEnums maps from
            // the entry code, so each mode gets its own reasons.
            requestReasonList(OrderReasonCodeEnums.toTagName(entryCode));

        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.LButton) {
            // 返回
            finish();
        } else if (id == AppResources.IdRes.order_opt_btn) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            // The mode is read back from the button's tag.
            String orderOptCode = String.valueOf(tag);

            // 选中的原因
            final JSONArray mCategoryArr = collectCheckedReasons();
            // 提示信息
            String tips = "";
            if (String.valueOf(HomeServiceOrderOptEnums.CANCEL_ORDER
                    .value()).equals(orderOptCode)) {
                tips = "";
            } else if (String.valueOf(HomeServiceOrderOptEnums
                    .REFUND_APPLY.value()).equals(orderOptCode)) {
                tips = "";
            }
            // Stops with a toast unless at least one reason is checked or the text box has text.
            // For example, two boxes ticked and empty text passes; nothing ticked and empty text
            // does not.
            if (((mCategoryArr == null || mCategoryArr.length() == 0)
                    && TextUtils.isEmpty(reasonEdit.getText().toString())
            )) {
                showToast4("" +
                        tips + "");
                return;
            }

            // The chosen reasons are gathered before the dialog opens, and mCategoryArr is final
            // so the listener below can use it.
            if (String.valueOf(HomeServiceOrderOptEnums.CANCEL_ORDER
                    .value()).equals(orderOptCode)) {
                // 取消订单
                String title = "" +
                        tips + "";
                showConfirmDialog(tips, title,
                        getResources().getString(
                                AppResources.StringRes.cancel),
                        getResources().getString(
                                AppResources.StringRes.ok),
                        new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                // The free text is read when the user confirms, not when submit
                                // was pressed.
                                submitCancelOrder(orderSid,
                                        reasonEdit.getText().toString(),
                                        mCategoryArr);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, true);
            } else if (String.valueOf(HomeServiceOrderOptEnums
                    .REFUND_APPLY.value())
                    .equals(orderOptCode)) {
                // 申请退款
                String title =
                        (TextUtils.isEmpty(orderTips) ? "" : orderTips +
                                "") + tips + "";
                // The refund title starts with orderTips, which is empty until the detail response
                // has set it.
                showConfirmDialog(tips, title,
                        getResources().getString(
                                AppResources.StringRes.cancel),
                        getResources().getString(
                                AppResources.StringRes.ok),
                        new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                submitRefundOrder(orderSid,
                                        reasonEdit.getText().toString(),
                                        mCategoryArr);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, true);
            }
        }
    }

    /**
     * The response is handled in the orderDetail branch of onProcessSuccessResult.
     */
    private void requestOrderDetail(String orderSid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderSid", orderSid);
        sendRequestSimple(HomeServiceProcessor.getDefault(), HomeServiceApi.orderDetail, params);
    }

    // 请求原因列表
    private void requestReasonList(String entryCode) {
        // 请求参数
        Map<String, String> params = new HashMap<String, String>();
        // The server receives the mapped tag name under categoryTypeCode, not the raw entry code.
        params.put("categoryTypeCode", entryCode);

        sendRequestSimple(HomeServiceProcessor.getDefault(), HomeServiceApi.categoryList, params);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse result) {
        super.onProcessSuccessResult(request, result);
        // Each branch is picked by the request's action id, and result code 0 means success;
        // failures only show the server's description.
        if (request.getActionId() == HomeServiceApi.orderDetail) {
            if (result.getResultCode() == 0) {
                Object resultData = result.getResultData();
                if (resultData != null) {
                    // The detail is used only when the result data is a HomeServiceOrderDetail;
                    // other data is ignored with no message.
                    if (resultData instanceof HomeServiceOrderDetail) {
                        HomeServiceOrderDetail entity =
                                (HomeServiceOrderDetail)
                                        resultData;
                        // 提示语
                        orderTips = entity.tips;
                        // 渲染商品信息
                        LinearLayout goodsView = (LinearLayout) findViewById(AppResources.IdRes.goods_view);
                        renderGoods(goodsView, entity);

                        // Replaces the mode text set in setupViews only when the order has tips.
                        if (!TextUtils.isEmpty(orderTips)) {
                            tipView.setText(orderTips);
                        }
                    }
                }
            } else {
                showToast4(result.getResultDesc());
            }
        } else if (request.getActionId() == HomeServiceApi.categoryList) {
            if (result.getResultCode() == 0) {
                Object resultData = result.getResultData();

                if (resultData != null && resultData instanceof
                        List<?>) {
                    // Unchecked cast: every element is treated as a ReasonVo once the data is
                    // known to be a List.
                    List<ReasonVo> list = (List<ReasonVo>) resultData;
                    // 渲染原因列表
                    LinearLayout reasonView = (LinearLayout)
                            findViewById(AppResources.IdRes.reason_view);
                    // Clearing first means a repeated response replaces the checkboxes instead of
                    // adding a second set.
                    reasonView.removeAllViews();
                    for (ReasonVo vo : list) {
                        View item = LayoutInflater.from(HomeServiceOrderRefundActivity.this).inflate(AppResources
                                .LayoutRes.reason_check, null);
                        TextView reasonTv = (TextView) item
                                .findViewById(AppResources.IdRes.reason_tv);
                        CheckBox checkBox = (CheckBox) item
                                .findViewById(AppResources.IdRes.reason_check);
                        reasonTv.setText(vo.name);
                        checkBox.setOnCheckedChangeListener(reasonCheckListener);
                        // The tag set after this line is what collectCheckedReasons reads back, so
                        // a checkbox without it is skipped when reasons are gathered.
                        reasonView.addView(item);
                        // 保存原因
                        checkBox.setTag(vo);
                    }
                }
            } else {
                showToast4(result.getResultDesc());
            }
        } else if (request.getActionId() == HomeServiceApi.orderCancel) {
            if (result.getResultCode() == 0) {
                showToast4(TextUtils.isEmpty(result.getResultDesc()) ?
                        (CharSequence) getString(AppResources.StringRes.cancel_order_ok)
                        : result.getResultDesc());

                // After a successful cancel, the order list is opened and this screen is finished,
                // so going back does not return to the cancelled form.
                OrderActions.startOrderList(HomeServiceOrderRefundActivity
                        .this);
                finish();
            } else {
                // A failed cancel falls back to the cancel_order_fail string when the server gives
                // no description.
                showToast4(TextUtils.isEmpty(result.getResultDesc()) ?
                        (CharSequence) getString(AppResources.StringRes.cancel_order_fail)
                        : result.getResultDesc());
            }
        } else if (request.getActionId() == HomeServiceApi.orderReturn) {
            if (result.getResultCode() == 0) {
                showToast4(TextUtils.isEmpty(result.getResultDesc()) ?
                        (CharSequence) getString(AppResources.StringRes.refund_order_ok)
                        : result.getResultDesc());
                // A successful refund behaves like a cancel: it opens the order list and closes
                // this screen.
                OrderActions.startOrderList(HomeServiceOrderRefundActivity
                        .this);
                finish();
            } else {
                showToast4(TextUtils.isEmpty(result.getResultDesc()) ?
                        (CharSequence) getString(AppResources.StringRes.refund_order_fail)
                        : result.getResultDesc());
            }
        }
    }

    /**
     * 渲染商品数据
     */
    private void renderGoods(LinearLayout goodsView, HomeServiceOrderDetail
            entity) {
        // Clears the container and then inflates one row per good, in list order, so calling it
        // again gives the same rows.
        goodsView.removeAllViews();
        int len = entity.mHomeServiceOrderGoodList.size();
        for (int i = 0; i < len; i++) {
            HomeServiceOrderGood goods = entity.mHomeServiceOrderGoodList
                    .get(i);
            View item = LayoutInflater.from
                    (HomeServiceOrderRefundActivity.this).inflate(AppResources
                    .LayoutRes.home_service_goods_item_detail, null);
            ImageView coverImg = (ImageView) item
                    .findViewById(AppResources.IdRes.service_img);
            TextView serviceName = (TextView) item
                    .findViewById(AppResources.IdRes.service_name);
            TextView apportaionTime = (TextView) item
                    .findViewById(AppResources.IdRes.appointment_time);

            // Whether servicePic is empty decides between the default drawable and a load. The
            // load itself uses smallPic, with the same drawable passed along.
            if (TextUtils.isEmpty(goods.servicePic)) {
                coverImg.setImageResource(AppResources.DrawableRes.pic_default_170x120);
            } else {
                ImageLoader.loadImage(
                        HomeServiceOrderRefundActivity.this, coverImg, ""
                                + goods.smallPic,
                        AppResources.DrawableRes.pic_default_170x120);
            }
            serviceName.setText(goods.serviceName);
            // Every row shows the order-level serviceTime, so all goods show the same time.
            apportaionTime.setText(entity.serviceTime);

            // Hides the divider on the last row only; with three goods, only the row at i = 2
            // loses it.
            if (i == (len - 1)) {
                item.findViewById(AppResources.IdRes.goods_divider).setVisibility(View.GONE);
            }
            goodsView.addView(item);
        }
    }

    /**
     * 提交订单取消
     */
    private void submitCancelOrder(String vOrderSid, String reason, JSONArray categoryArr) {
        // The cancel body holds orderSid, cancelReason and the categoryDtos array; if building the
        // JSON throws, the error is printed and no request is sent.
        JSONObject json = new JSONObject();
        try {
            json.put("orderSid", vOrderSid);
            json.put("cancelReason", reason);
            json.put("categoryDtos", categoryArr);
            sendRequestSimple(HomeServiceProcessor.getDefault(), HomeServiceApi.orderCancel,
                    json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交订单退款
     */
    private void submitRefundOrder(String orderSid, String reasonDesc, JSONArray categoryArr) {

        // The refund body matches the cancel body, except that the free text goes under reasonDesc
        // instead of cancelReason.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("orderSid", orderSid);
            json.put("reasonDesc", reasonDesc);
            json.put("categoryDtos", categoryArr);
            sendRequestSimple(HomeServiceProcessor.getDefault(), HomeServiceApi.orderReturn,
                    json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消或者退款的原因
     */
    private JSONArray collectCheckedReasons() {
        // Walks the reason rows in screen order. Each row must hold a reason_check box. Every
        // checked box with a ReasonVo tag becomes one object with categoryCode and name. For
        // example, if three reasons are shown and only the second is checked, the result is a
        // one-element array holding the second reason.
        LinearLayout reasonView = (LinearLayout) findViewById(AppResources.IdRes.reason_view);
        int reasonChild = reasonView.getChildCount();
        JSONArray mCategoryArr = new JSONArray();
        for (int i = 0; i < reasonChild; i++) {
            View reasonItem = reasonView.getChildAt(i);
            CheckBox reasonCheck = (CheckBox) reasonItem
                    .findViewById(AppResources.IdRes.reason_check);
            if (reasonCheck.isChecked()) {
                Object tag = reasonCheck.getTag();
                if (tag != null && tag instanceof ReasonVo) {
                    ReasonVo reasonVo = (ReasonVo) tag;
                    JSONObject reasonJb = new JSONObject();
                    try {
                        reasonJb.put("categoryCode", reasonVo.categoryCode);
                        reasonJb.put("name", reasonVo.name);
                        mCategoryArr.put(reasonJb);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The array may be empty, and callers treat an empty array as no reason chosen.
        return mCategoryArr;
    }
}
