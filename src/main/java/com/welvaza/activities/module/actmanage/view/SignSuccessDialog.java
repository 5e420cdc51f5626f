/*
 * Shows a sign-in success message with the earned award and a single button that dismisses it. The
 * award string is fixed at construction and written into the layout when the dialog is created.
 */
package com.welvaza.activities.module.actmanage.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvaza.activities.R;

public class SignSuccessDialog extends Dialog {

    private Context context;
    private String award;

    public SignSuccessDialog(Context context, String award) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.award = award;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.sign_success_dialog);
        TextView tvAward = (TextView) findViewById(R.id.award_tv);
        // A null or empty award leaves the layout's own text; otherwise a fixed prefix is joined
        // to it, so "10 points" is shown after that prefix.
        if (!TextUtils.isEmpty(award)){
            tvAward.setText("获得" + award);
        }

        Button btnClose = (Button) findViewById(R.id.sign_succ_know);
        // The close button's text color is set in code to gray1, overriding whatever the layout
        // gives it.
        btnClose.setTextColor(context.getResources().getColor(R.color.gray1));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
