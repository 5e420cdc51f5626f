/*
 * Collects a feedback message and its category, then hands both to the presenter for submission,
 * and shows the group names the presenter supplies. The code itself keeps the three radio buttons
 * exclusive: each click unchecks the other two and passes its category code to the presenter. The
 * first button is preselected, matching the tag set on the submit button. showQq lays the group
 * names out two per row inside layout_qq.
 */
package com.welvaza.must.suggest.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.framework.view.dialog.model.IdStringInfo;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.must.R;
import com.welvaza.presenter.must.suggest.SuggestListContract;
import com.welvaza.presenter.must.suggest.SuggestSubmitPresenterImpl;

/**
 * 意见反馈提交Activity
 *
 */
public class SuggestSubmitActivity extends BaseActivity implements View.OnClickListener {

    private EditText contentEdit;
    private RadioButton type2, type3, type4;
    private Button submit;
    private LinearLayout qq_ll;

    @Override
    protected IBasePresenter createPresenter() {
        return createSubmitPresenter();
    }

    protected SuggestListContract.ISuggestSubmitPresenter createSubmitPresenter() {
        // createSubmitPresenter is protected, so a subclass can supply another presenter through
        // it.
        return new SuggestSubmitPresenterImpl(new SuggestListContract.SuggestSubmitView(this) {
            @Override
            public void showQq(IdStringInfo qq) {
                // A null value hides the whole layout_qq area. Otherwise names are added to qq_ll
                // without clearing it, so a repeated call appends more rows.
                if (qq == null) {
                    findViewById(R.id.layout_qq).setVisibility(View.GONE);
                } else {
                    String name = qq.name;

                    // 解析QQ群信息字符串。有“，”标识多个QQ群数据
                    if (!TextUtils.isEmpty(name) && name.contains(",")) {
                        LinearLayout layout = null;

                        // 分割QQ群数据字符串
                        String[] qqs = name.split(",");

                        // 每行显示两个QQ信息
                        for (int i = 0; i < qqs.length;) {
                            int pos = i + 1;
                            if (pos % 2 != 0) {
                                // 填充奇数QQ群名称
                                layout = new LinearLayout(SuggestSubmitActivity.this);
                                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                layout.addView(createTextView(qqs[i]));
                            } else {
                                // 填充偶数QQ群名称
                                layout.addView(createTextView(qqs[i]));
                                qq_ll.addView(layout);
                            }

                            // 下一个QQ群名称序号
                            i = pos;
                        }

                        // 奇数个QQ群时，最后一行只有一个
                        if (qqs.length % 2 != 0) {
                            qq_ll.addView(layout);
                        }
                    } else {
                        // A name with no comma, or an empty one, goes as a whole into a single
                        // one-item row.
                        LinearLayout layout = new LinearLayout(SuggestSubmitActivity.this);
                        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        layout.addView(createTextView(name));
                        qq_ll.addView(layout);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.suggest;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button back = (Button) findViewById(R.id.LButton);
        submit = (Button) findViewById(R.id.RButton);
        // The tag matches the category code sent for type2, the button checked by default just
        // below.
        submit.setTag("1010");

        submit.setVisibility(View.VISIBLE);
        submit.setText(R.string.submit2);
        submit.setTextColor(getResources().getColor(R.color.color_theme));

        contentEdit = (EditText) findViewById(R.id.suggest_et);

        type2 = (RadioButton) findViewById(R.id.suggest_type2);
        type3 = (RadioButton) findViewById(R.id.suggest_type3);
        type4 = (RadioButton) findViewById(R.id.suggest_type4);
        type2.setChecked(true);

        qq_ll = (LinearLayout) findViewById(R.id.layout_qq);

        TextView stips = (TextView) findViewById(R.id.suggest_tips);
        stips.setText("如果您在使用" + getString(R.string.app_name) + "时遇到问题或者有好的建议，欢迎加入我们的用户反馈QQ群：");

        back.setText(R.string.my_suggest);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        type2.setOnClickListener(this);
        type3.setOnClickListener(this);
        type4.setOnClickListener(this);

        showLoading(true, (CharSequence) getResources().getString(R.string.creating));
        stips.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.RButton) {
            String content = contentEdit.getText().toString().trim();
            // Trimmed input that is empty shows a tip, and nothing is sent.
            if (TextUtils.isEmpty(content)) {
                showToastRes(R.string.suggest_input_tips);
            } else {
                ((SuggestListContract.ISuggestSubmitPresenter) presenter).submitSuggestion(content);
            }
        } else if (id == R.id.suggest_type2) {
            type3.setChecked(false);
            type4.setChecked(false);
            // Besides sending its category, each branch shows the submit button and the input box
            // again.
            submit.setVisibility(View.VISIBLE);
            contentEdit.setVisibility(View.VISIBLE);
            ((SuggestListContract.ISuggestSubmitPresenter) presenter).setSugType("1010");
        } else if (id == R.id.suggest_type3) {
            type2.setChecked(false);
            type4.setChecked(false);
            submit.setVisibility(View.VISIBLE);
            contentEdit.setVisibility(View.VISIBLE);
            ((SuggestListContract.ISuggestSubmitPresenter) presenter).setSugType("1020");
        } else if (id == R.id.suggest_type4) {
            type2.setChecked(false);
            type3.setChecked(false);
            submit.setVisibility(View.VISIBLE);
            contentEdit.setVisibility(View.VISIBLE);
            ((SuggestListContract.ISuggestSubmitPresenter) presenter).setSugType("1000");
        }
    }

    /**
     * Builds one group-name label; showQq uses it for every name it places.
     */
    private TextView createTextView(String name) {
        TextView txt = new TextView(this);
        txt.setText(name);
        txt.setTextAppearance(this, R.style.Txt_3_R_26);
        txt.setGravity(Gravity.LEFT);
        // A weight of 1 on each label shares a row's spare width equally, so two names split the
        // row between them.
        txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return txt;
    }

}
