/*
 * Shows a privacy agreement dialog that cannot be cancelled; its body text holds two underlined,
 * clickable links. Each link opens an H5 page under the configured API base URL, with a title. The
 * left button only shows a toast, so the dialog stays open until the right button dismisses it and
 * stores "1" as the privacy version code. The link spans are inner-class instances that use the
 * dialog's context for colors, titles and starting activities.
 */
package com.welvaza.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.baselib.view.widget.TextViewFixTouchConsume;
import com.welvaza.common.AppResources;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;

/**
 * @ClassName PrivacyPolicyDialog
 * @Description 用户协议
 */
public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {


    /**
     * Used for resources and for starting activities from the link spans.
     */
    private Context context;

    public PrivacyPolicyDialog(Context context) {
        super(context, AppResources.Style.customDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.privacy_policy_dialog);
        initViews();
        // Turns off back-key cancellation, so the right button is the only way to close the
        // dialog.
        setCancelable(false);
    }

    private void initViews() {
        TextView textView04 = (TextView) findViewById(AppResources.Id.dialog_content04);
        String content04 = context.getResources().getString(AppResources.StringRes.privacy_dialog_content04);
        SpannableString spannableString04 = new SpannableString(content04);

        // The spans cover fixed character ranges, 7 to 12 and 14 to 19 with the end exclusive.
        // Each translation of the string must put its two link words at exactly these positions.
        if (content04.length() > 4){
            spannableString04.setSpan(new PolicyLinkSpan(1), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString04.setSpan(new PolicyLinkSpan(2), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without this movement method, taps never reach the ClickableSpans. The transparent
            // highlight hides the selection flash on tap.
            textView04.setMovementMethod(TextViewFixTouchConsume.TouchMovementMethod.getInstance());
            textView04.setHighlightColor(Color.TRANSPARENT);
        }

        textView04.setText(spannableString04);
        findViewById(AppResources.Id.dialog_lbtn).setOnClickListener(this);
        findViewById(AppResources.Id.dialog_rbtn).setOnClickListener(this);
        ((TextView) findViewById(AppResources.Id.dialog_rbtn)).setTextColor(context.getResources().getColor(AppResources.Color.color_theme));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.dialog_lbtn) {
            ToastUtils.showToastRes(AppResources.StringRes.privacy_disagree_tips);
        } else if (id == AppResources.Id.dialog_rbtn) {
            dismiss();
            // Storing the version code records that the user accepted this version of the policy.
            UHomeCommonPreferences.getInstance().setPrivacyVersionCode("1");
        }
    }


    /**
     * linkType 1 opens the disclaimer page and 2 opens the privacy policy page. Any other value
     * does nothing on tap.
     */
    class PolicyLinkSpan extends ClickableSpan {

        public int linkType;

        public PolicyLinkSpan(int linkType) {
            this.linkType = linkType;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (linkType == 1){
                Intent intent = new Intent("");
                // The target screen reads the page address from "params_url" and its heading from
                // "params_title".
                intent.putExtra("params_url", AppConfig.apiBaseUrl + "h5/protocol/disclaimer.html");
                intent.putExtra("params_title", context.getResources().getString(AppResources.StringRes.disclaimer_str));
                context.startActivity(intent);
            }else if (linkType == 2 && widget != null){
                Intent intent = new Intent("");
                intent.putExtra("params_url", AppConfig.apiBaseUrl + "h5/policy/policy.html");
                intent.putExtra("params_title", context.getResources().getString(AppResources.StringRes.privacy_title));
                context.startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Underlined and drawn in color_s3 so the links stand out from the body text.
            ds.setUnderlineText(true);
            ds.setColor(context.getResources().getColor(AppResources.Color.color_s3));
        }
    }
}
