/*
 * A multi-line text input. When contentLengthLimit is positive, the edit box sits in a vertical
 * layout with a right-aligned hint showing the limit; otherwise the box is added directly.
 * Validation checks required input and, if one is set, a regular expression. Saving returns the
 * trimmed text.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.TemplateResources;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;

/**
 * 多行纯文本输入
 */
public class PlainTextInputView extends BaseTemplateView {

	private EditText inputEdit;

	public PlainTextInputView(Context context, TemplateContext theme, TemplateViewInfo info) {
		super(context,theme,info);
	}

	@Override
	public void buildView(Context context, TemplateContext theme, TemplateViewInfo info) {
		resetView();

		// The limit decides only the layout and the hint text. For example, 200 gives "200字以内".
		if (info.contentLengthLimit > 0){
			LinearLayout editLayout = new LinearLayout(getContext());
			editLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			editLayout.setLayoutParams(layoutParams);
			String data = (info.attrValue != null && info.attrValue instanceof ShowValue) ? ((ShowValue)info.attrValue).showContent() : "";
			inputEdit = addEditText(editLayout,getMarkedWords(),data);
			TextView limitChar = new TextView(getContext());
			LinearLayout.LayoutParams limitCharParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			limitCharParams.gravity = Gravity.RIGHT;
			limitCharParams.bottomMargin = theme.getDimen(TemplateResources.DimenRes.x11);
			limitChar.setLayoutParams(limitCharParams);
			limitChar.setTextSize(TypedValue.COMPLEX_UNIT_PX,theme.getTipTextSize());
			limitChar.setTextColor(theme.getTipTextColor());
			limitChar.setText(info.contentLengthLimit + "字以内");
			editLayout.addView(limitChar);
			addView(editLayout);
		} else {
			String data = (info.attrValue != null && info.attrValue instanceof ShowValue) ? ((ShowValue)info.attrValue).showContent() : "";
			inputEdit = addEditText(this,getMarkedWords(),data);
		}
		// Applied in both branches, giving the box a minimum height of the x150 dimension.
		inputEdit.setMinimumHeight(getTheme().getDimen(TemplateResources.DimenRes.x150));
	}

	@Override
	protected String validateInput(String input) {
		String value = input;
		// TextUtils.isEmpty treats null as empty. An empty required field shows a toast with the
		// marked words and returns null; an empty optional field returns "".
		if (TextUtils.isEmpty(value)) {
			if (isRequired()) {
				ToastUtil.show(getContext(),getMarkedWords());
				value = null;
			} else
				value = "";
		} else {
			// Non-empty input must match the whole expression, as String.matches requires. An
			// invalid pattern throws, is caught, and counts as a failure, so null is returned with
			// the error tip.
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
		// The saved text is trimmed, while validateInput checks whatever input it is given.
		return inputEdit.getText().toString().trim();
	}
}
