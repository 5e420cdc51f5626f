/*
 * Shows activity sign-in rules as HTML text in a dialog that its confirm view closes. Views are
 * bound in onCreate, so setRuleText only has an effect once the dialog has been shown; before
 * that, ruleText is still null and the text is dropped.
 */
package com.welvaza.activities.module.actmanage.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welvaza.activities.R;

public class SignRuleDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private TextView ruleText;
    private TextView confirmButton;

    public SignRuleDialog(Context context) {
        super(context, R.style.customDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_rule_dialog);
        initViews();
    }

    private void initViews() {
        ruleText = (TextView) findViewById(R.id.sign_rule_tv);
        confirmButton = (TextView) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Null or empty strings are ignored and leave the current text in place; markup in str is
     * rendered through Html.fromHtml.
     */
    public void setRuleText(String str){
        if (ruleText != null && !TextUtils.isEmpty(str)){
            ruleText.setText(Html.fromHtml(str));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.confirm){
            dismiss();
        }
    }
}
