/*
 * A quick-reply input. It shows a multi-line edit box and, when the init data is an InitDataI with
 * messages, a pill-shaped button below it. Tapping the button opens a QuickReplyChooseWindow over
 * this view's data and hides the keyboard. A chosen reply comes back through onValueSelected,
 * which stores it and copies its text into the edit box, where it can still be edited.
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
import com.framework.template.TemplateResources;
import com.framework.template.listener.ValueReceiver;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataI;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.QuickReplyChooseWindow;

/**
 * <p>描述：快速回复</p>
 */
public class QuickReplyView extends BaseTemplateView implements View.OnClickListener, ValueReceiver {

    /**
     * Receives both typed text and chosen replies. The saved value is read from here, not from
     * attrValue.
     */
    private EditText inputEdit;
    /**
     * Created on the first tap and reused, so later taps show the same window.
     */
    private QuickReplyChooseWindow replyWindow;

    public QuickReplyView(Context context, TemplateContext theme, TemplateViewInfo info) {
        super(context, theme, info);
    }

    @Override
    public void buildView(Context context, TemplateContext theme, TemplateViewInfo info) {
        // The vertical orientation places the button below the edit box.
        setOrientation(LinearLayout.VERTICAL); // 设置垂直排列
        String showName = (info.attrValue != null && info.attrValue instanceof ShowValue) ? ((ShowValue)info.attrValue).showContent() : "";
        inputEdit = addEditText(this,getMarkedWords(),showName);
        inputEdit.setMinimumHeight(getTheme().getDimen(TemplateResources.DimenRes.x180));

        // The button appears only when there is at least one message. An empty or missing list
        // leaves just the edit box.
        if (info.initData != null && info.initData instanceof InitDataI){
            InitDataI initDataI = (InitDataI) info.initData;
            if (initDataI.messages != null && initDataI.messages.size() > 0){
                TextView tv = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getTheme().getDimen(TemplateResources.DimenRes.x140),getTheme().getDimen(TemplateResources.DimenRes.x38));
                params.bottomMargin = theme.getDimen(TemplateResources.DimenRes.x8);
                tv.setLayoutParams(params);
                tv.setBackgroundResource(TemplateResources.DrawableRes.b1_fill_c19_oval);
                // The view itself handles the click in onClick.
                tv.setOnClickListener(this);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(TemplateResources.DimenRes.x24));
                tv.setTextColor(ContextCompat.getColor(context, TemplateResources.ColorRes.white));
                tv.setText("差评原因");
                addView(tv);
            }
        }
    }

    @Override
    protected String validateInput(String input) {
        String value = input;
        // Empty input fails only when the field is required, giving null and a toast. Empty
        // optional input becomes "".
        if (TextUtils.isEmpty(value)) {
            if (isRequired()) {
                ToastUtil.show(getContext(),getMarkedWords());
                value = null;
            }
            else
                value = "";
        } else {
            // A set expression must match the whole text. An invalid pattern is caught and treated
            // as no match.
            if (!TextUtils.isEmpty(getExpressCode())) {
                boolean ret = false;
                try {
                    ret = value.matches(getExpressCode());
                }
                catch (Exception e) {
                }
                if (!ret) {
                    value = null;
                    ToastUtil.show(getContext(),getExpressErrorTip());
                }
            }
        }
        return value;
    }

    @Override
    public String getInputDataForSave() {
        return inputEdit.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Only checks that initData is present. The window is built from the view data on first
        // use.
        if (getViewData().initData != null){
            if (replyWindow == null)
                replyWindow = new QuickReplyChooseWindow(getContext(),this,getViewData());
            replyWindow.showWindow();
            // Hides the soft keyboard from the edit box while the window is shown.
            InputMethodUtil.hideSoftInput(inputEdit);
        }
    }

    @Override
    public void onValueSelected(AttrValue value) {
        // The chosen value replaces the edit text and is cast to ShowValue for display.
        getViewData().attrValue = value;
        inputEdit.setText(((ShowValue)getViewData().attrValue).showContent());
    }
}
