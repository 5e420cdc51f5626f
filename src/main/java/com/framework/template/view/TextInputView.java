/*
 * Provides a multi-line text field in a vertical layout. A header and an edit box sit in a
 * content-colored row, and a "快捷回复" (quick reply) link is added below it when the InitDataI
 * supplies messages. Tapping the link reaches this view's onClick, which opens a reused
 * QuickReplyChooseWindow and hides the keyboard. The chosen reply returns through setValue and
 * replaces the edit text. checkValue applies the required flag and an optional regular expression,
 * and the trimmed text is what gets saved.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.util.InputMethodUtil;
import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.callback.InputTemplate;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataI;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.QuickReplyChooseWindow;

/**
 * 文本输入框，带快捷回复
 */
public class TextInputView extends BaseTemplateView implements View.OnClickListener, InputTemplate {

    private EditText inputEdit;
    /**
     * Created on the first tap and reused afterwards.
     */
    private QuickReplyChooseWindow quickReplyPopup;

    public TextInputView(Context context, TemplateContext templateContext, TemplateViewInfo templateViewInfo) {
        super(context, templateContext, templateViewInfo);
    }


    @Override
    public void initLayout(Context context, TemplateContext templateContext, TemplateViewInfo templateViewInfo) {
        // Vertical orientation stacks the quick-reply link below the input row.
        setOrientation(VERTICAL);
        LinearLayout editContainer = addRow(TextInputView.this, 0, getTheme().getContentBackground(),
                0, android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        addHeader(editContainer);

        String tempPlaceHolder = getMarkedWords();
        // The box is prefilled from showContent when the value is a ShowValue, and the marked
        // words serve as its placeholder.
        String tips = templateViewInfo.attrValue != null && templateViewInfo.attrValue instanceof ShowValue ? ((ShowValue) templateViewInfo.attrValue).showContent() : "";
        inputEdit = addEditText(editContainer, tempPlaceHolder, tips);
        inputEdit.setMinimumHeight(getTheme().getDimen(R.dimen.x180));
        if (templateViewInfo.initData != null && templateViewInfo.initData instanceof InitDataI) {
            InitDataI message = (InitDataI) templateViewInfo.initData;
            // The link is added only when the message list is non-empty.
            boolean isLangCode = message.messages != null && message.messages.size() > 0;
            if (isLangCode) {
                TextView multi_language = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getTheme().getDimen(R.dimen.x146), getTheme().getDimen(R.dimen.x38));
                layoutParams.bottomMargin = templateContext.getDimen(R.dimen.x8);
                // Right gravity inside this vertical layout aligns the link to the right edge.
                layoutParams.gravity = Gravity.RIGHT;
                multi_language.setLayoutParams(layoutParams);
                multi_language.setGravity(Gravity.CENTER);
                multi_language.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.x28));
                multi_language.setTextColor(ContextCompat.getColor(context, R.color.blue));
                multi_language.setText("快捷回复");
                // The view itself is the listener, and this link is the only view here given it,
                // so onClick handles link taps.
                multi_language.setOnClickListener(this);
                multi_language.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.btn_tab_arrow_blue), null);
                addView(multi_language);
            }
        }
    }

    @Override
    protected String checkValue(String content) {
        // For empty input, a required field shows the prompt and returns null, while an optional
        // field returns "" as a valid empty value.
        if (TextUtils.isEmpty(content)) {
            if (isRequired()) {
                ToastUtil.show(getContext(), getMarkedWords());
                return null;
            } else {
                return "";
            }
        }
        // With no expression, any non-empty text passes.
        if (TextUtils.isEmpty(getExpressCode())) {
            return content;
        }
        boolean isMatch = false;
        try {
            // matches requires the whole text to fit the pattern, so \d+ accepts "123" and rejects
            // "12a". An invalid pattern throws, is caught and counts as a mismatch, so the error
            // tip is shown.
            isMatch = content.matches(getExpressCode());
        } catch (Exception e) {
            isMatch = false;
        }
        if (isMatch) {
            return content;
        } else {
            ToastUtil.show(getContext(), getExpressErrorTip());
            return null;
        }
    }

    @Override
    public String getInputDataForSave() {
        // Saves the plain trimmed text rather than JSON, so leading and trailing spaces are
        // dropped.
        return inputEdit.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Checks only that init data exists, not its type.
        if (getViewData().initData != null) {
            if (quickReplyPopup == null) {
                quickReplyPopup = new QuickReplyChooseWindow(getContext(), this,getViewData());
            }
            quickReplyPopup.showWindow();
            InputMethodUtil.hideSoftInput(inputEdit);
        }
    }

    @Override
    public void setValue(AttrValue attrValue) {
        getViewData().attrValue = attrValue;
        // Replaces whatever the user typed with the chosen value's display text.
        inputEdit.setText(((ShowValue) getViewData().attrValue).showContent());
    }
}
