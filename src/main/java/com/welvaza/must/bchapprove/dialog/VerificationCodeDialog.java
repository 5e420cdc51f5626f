/*
 * Collects a four-digit SMS code for the customer in custInfo and submits property authentication
 * as soon as the last digit is typed. A TextWatcher keeps the input as digits separated by four
 * spaces. At full length, it strips the spacing into custInfo.smsCode and calls submitApprove.
 * When the host is InputPhoneActivity, the resend button starts that activity's countdown and
 * posts the send-code request. Network results return through the Cancelable callbacks, which show
 * error toasts or open ApproveSuccessActivity on success.
 */
package com.welvaza.must.bchapprove.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.RequestFactory;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.baselib.view.MessageVerifyEdittext;
import com.welvaza.model.must.bchapprove.action.SubmitApproveActionType;
import com.welvaza.model.must.bchapprove.logic.SubmitApproveProcessor;
import com.welvaza.model.must.bchapprove.model.CustInfo;
import com.welvaza.must.R;
import com.welvaza.must.bchapprove.ui.ApproveSuccessActivity;
import com.welvaza.must.bchapprove.ui.ChangePhoneActivity;
import com.welvaza.must.bchapprove.ui.InputPhoneActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 验证码输入框
*/

public class VerificationCodeDialog extends Dialog implements View.OnClickListener, Cancelable{
    private Context context;
    private MessageVerifyEdittext codeInput;
    private TextView codeButton;
    private CustInfo custInfo;
    /**
     * Reformats the code as the user types; each setText call re-enters onTextChanged, so every
     * branch must reach a state where the next pass changes nothing.
     */
    TextWatcher codeWatcher = new TextWatcher() {
        String separator = "    ";
        String text = "";
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 每位数字后跟一个分隔符，4位验证码输满时长度为20，此时提交认证
            if (s.length() == 20) {
                if (custInfo != null) {
                    text = codeInput.getText().toString().trim();
                    String[] split = text.split(separator);
                    StringBuilder builder = new StringBuilder();

                    for (int i = 0; i < split.length; i++) {
                        builder.append(split[i]);
                    }
                    custInfo.smsCode = builder.toString();
                }
                // Called even when custInfo is null; submitApprove then returns without sending.
                submitApprove();
                return;
            }

            String str = s.toString();
            // A shrink (length <= start) or text already ending in the separator is treated as a
            // deletion or an already formatted state; length 1 is excluded so the first digit
            // still reaches the append branch.
            if (s.length() != 1 && (s.length() <= start || str.endsWith(separator))) {
                // 删除分隔符时连同前一位数字一起删除
                if (!str.endsWith(separator) && s.length() != 0) {
                    // Deleting one space from "1    2    " leaves "1    2   ", which trims to "1
                    // 2" and drops the 2, giving "1    "; the re-entered call ends with the
                    // separator and stops.
                    str = str.trim();
                    str = str.substring(0, str.length() - 1);
                    codeInput.setText(str);
                }
            } else {
                // Typing 3 after "1    2    " gives "1    2    3" (length 11, start 10), which
                // becomes "1    2    3    "; the re-entered call ends with the separator and does
                // nothing.
                str = str + separator;
                codeInput.setText(str);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    public VerificationCodeDialog(Context context, CustInfo custInfo, int authType) {
        super(context, R.style.customDialog);
        this.context = context;
        this.custInfo = custInfo;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verification_code_dialog);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.close_dialog).setOnClickListener(this);
        // Views are bound only when custInfo is non-null; otherwise only the close button works
        // and codeButton stays null.
        if (custInfo != null) {
            codeInput = (MessageVerifyEdittext) findViewById(R.id.input_code_tv);
            codeInput.addTextChangedListener(codeWatcher);
            ((TextView)findViewById(R.id.phone_num)).setText(String.format(context.getString(R.string.send_code_phone), custInfo.custTel));
            findViewById(R.id.change_num_tv_rl).setOnClickListener(this);
            codeButton = (TextView) findViewById(R.id.get_verification_code);
            codeButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_dialog){
            dismiss();
        } else if (id == R.id.change_num_tv_rl) {
            // 跳转到更换手机
            Intent intent = new Intent(context, ChangePhoneActivity.class);
            intent.putExtra("auth_user_info", custInfo);
            context.startActivity(intent);
        } else if (id == R.id.get_verification_code) {
            // Outside InputPhoneActivity the tap does nothing; there, the button stays disabled
            // until resetCodeButton re-enables it.
            if (context instanceof InputPhoneActivity) {
                codeButton.setEnabled(false);
                ((InputPhoneActivity) context).countdownHandler.sendEmptyMessage(0);
                // 发送验证码
                sendSmsCode();
            }
        }
    }


    private void sendSmsCode() {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("tel", custInfo.custTel);
            jsonObject.put("businessCode", "C_PROPERTY_AUTH");
            jsonObject.put("organId", "");
            jsonObject.put("accountCode", "examplecorp");
            // Passes this dialog as the Cancelable, so the result arrives in
            // onProcessSuccessResult or onProcessFailResult with action id
            // SEND_SMSCODE_NOIMG_CODE.
            RequestFactory.createNetRequestSimple(this, SubmitApproveProcessor.getInstance(),
                    SubmitApproveActionType.SEND_SMSCODE_NOIMG_CODE, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored customer fields plus the code gathered by the watcher; unlike sendSmsCode,
     * it passes the body as a JSON string.
     */
    private void submitApprove() {
        if (custInfo == null)
            return;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("custId", custInfo.custId);
            jsonObject.put("tel", custInfo.custTel);

            jsonObject.put("custName", custInfo.custName);
            jsonObject.put("communityId", custInfo.communityId);
            jsonObject.put("houseId", custInfo.houseId);
            jsonObject.put("custCard", custInfo.custCard);
            jsonObject.put("custGender", custInfo.custGender);
            jsonObject.put("businessCode", "C_PROPERTY_AUTH");
            jsonObject.put("smsCode", custInfo.smsCode);
            RequestFactory.createNetRequestSimple(this, SubmitApproveProcessor.getInstance(), SubmitApproveActionType.OWNER_APPROVE, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the remaining seconds in gray, e.g. 45 gives "45s可重发"; needs codeButton bound, so
     * custInfo must have been non-null.
     */
    public void updateCountdown(int progress) {
        codeButton.setText(progress + "s可重发");
        codeButton.setTextColor(context.getResources().getColor(R.color.gray3));
    }

    /**
     * Restores the enabled state, normal color and resend label that the countdown changed.
     */
    public void resetCodeButton() {
        codeButton.setEnabled(true);
        codeButton.setTextColor(context.getResources().getColor(R.color.color_s3));
        codeButton.setText(R.string.resend);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        int reqId = request.getActionId();
        if (reqId == SubmitApproveActionType.SEND_SMSCODE_NOIMG_CODE) {
            // Result code 0 means the code was sent, so only other codes are shown to the user.
            if (response.getResultCode() != 0) {
                ToastUtils.showToast(response.getResultDesc());
            }
        } else if (reqId == SubmitApproveActionType.OWNER_APPROVE) {
            // Code 0 opens ApproveSuccessActivity with approve_type 1 and closes this dialog; any
            // other code shows the description with a fail icon.
            if (response.getResultCode() == 0) {// 认证成功
                Intent intent = new Intent(context, ApproveSuccessActivity.class);
                intent.putExtra("approve_type", 1);
                context.startActivity(intent);
                dismiss();
            } else {
                ToastUtils.showToastWithDuration(R.drawable.icon_toast_fail, response.getResultDesc());
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Both request types only show the server's description; the code button is not re-enabled
        // here.
        int reqId = request.getActionId();
        if (reqId == SubmitApproveActionType.SEND_SMSCODE_NOIMG_CODE) {
            ToastUtils.showToast(response.getResultDesc());
        } else if (reqId == SubmitApproveActionType.OWNER_APPROVE) {
            ToastUtils.showToast(response.getResultDesc());
        }
    }

}
