/*
 * Collects free-text recharge feedback and lists feedback QQ numbers supplied by a
 * RechargeFeedbackPresenter. restoreState sets up the title bar with a submit button and the
 * input. The presenter then calls showQqNumbers, which lays the numbers out in rows inside
 * qqLayout. Submitting sends non-empty text to the presenter's submitFeedback after showing a
 * loading dialog.
 */
package com.welvaza.integral.module.shareapp.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.view.dialog.model.IdStringInfo;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.integral.R;
import com.welvaza.presenter.integral.shareapp.contract.RechargeFeedbackContract;
import com.welvaza.presenter.integral.shareapp.presenter.RechargeFeedbackPresenter;

import java.util.List;

/**
 * 充值反馈
 */
public class RechargeFeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText feedbackInput;

    /**
     * Receives one horizontal row per pair of QQ numbers; it is also the layout_qq view that is
     * hidden when no numbers arrive.
     */
    private LinearLayout qqLayout;

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shareapp_recharge_feedback_activity;
    }

    protected RechargeFeedbackContract.RechargeFeedbackIPresenter buildPresenter() {
        return new RechargeFeedbackPresenter(new RechargeFeedbackContract.RechargeFeedbackView(this) {

            @Override
            public void showQqNumbers(List<IdStringInfo> qqNumbers) {
                // Only the first entry's name is read, and it may hold several numbers separated
                // by commas.
                if (qqNumbers.size() != 0) {
                    String qq = qqNumbers.get(0).name;
                    LinearLayout layout = null;
                    if (!TextUtils.isEmpty(qq) && qq.contains(",")) {
                        String[] qqs = qq.split(",");
                        // two numbers per row
                        for (int i = 0; i < qqs.length; i++) {
                            // Even indices start a new row, and odd indices finish the row and
                            // attach it. For "a,b,c": i=0 starts row one with a, i=1 adds b and
                            // attaches row one, and i=2 starts row two with c.
                            if ((i + 1) % 2 != 0) {
                                layout = new LinearLayout(RechargeFeedbackActivity.this);
                                layout.setLayoutParams(new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                layout.addView(createTextView(qqs[i]));
                            } else {
                                layout.addView(createTextView(qqs[i]));
                                qqLayout.addView(layout);
                            }
                        }
                        // With an odd count, the last row holds one number and was never attached,
                        // so it is added here; in the "a,b,c" example that is the row holding c.
                        if (qqs.length % 2 != 0) {
                            qqLayout.addView(layout);
                        }
                    } else {
                        // A value with no comma, including an empty one, becomes a single row
                        // holding that text.
                        layout = new LinearLayout(RechargeFeedbackActivity.this);
                        layout.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        layout.addView(createTextView(qq));
                        qqLayout.addView(layout);
                    }
                } else {
                    // An empty list hides the whole QQ section.
                    findViewById(R.id.layout_qq).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        Button leftButton = (Button) findViewById(R.id.LButton);
        leftButton.setOnClickListener(this);
        leftButton.setText(R.string.suggest_title);
        Button rightButton = (Button) findViewById(R.id.RButton);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        rightButton.setText(R.string.submit2);
        rightButton.setTextColor(getResources().getColor(R.color.color_theme));

        feedbackInput = (EditText) findViewById(R.id.suggest_et);
        feedbackInput.setHintTextColor(getResources().getColor(R.color.gray3));

        qqLayout = (LinearLayout) findViewById(R.id.layout_qq);

        TextView tips = (TextView) findViewById(R.id.recharge_tips);
        tips.setText("如果您在使用" + getString(R.string.app_name) + "时遇到问题或者有好的建议，欢迎加入我们的用户反馈QQ群：");

        showLoading(true, (CharSequence) getResources().getString(R.string.creating));
        tips.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.RButton) {
            String content = feedbackInput.getText().toString();
            // Only null or zero-length text is rejected; text made only of spaces is still
            // submitted.
            if (TextUtils.isEmpty(content)) {
                showToastRes(R.string.recharge_feedback_tip);
            } else {
                showLoadingDialog();
                ((RechargeFeedbackContract.RechargeFeedbackIPresenter) presenter).submitFeedback(content);
            }
        }
    }

    /**
     * Each number gets weight 1 and wrap-content width, so the two views in a row share the row's
     * spare width evenly.
     */
    private TextView createTextView(String msg) {
        TextView textView = new TextView(RechargeFeedbackActivity.this);
        textView.setText(msg);
        textView.setTextAppearance(RechargeFeedbackActivity.this, R.style.Txt_3_R_26);
        textView.setGravity(Gravity.LEFT);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return textView;
    }
}
