/*
 * A single-line text field. It shows the stored display text in an edit box limited to one line,
 * checks required input and an optional regular expression, and saves the trimmed text.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.framework.lib.util.ToastUtil;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;

/**
 * 单行纯文本输入
 */
public class SingleLineInputView extends BaseTemplateView {
	
	private EditText inputEdit;

	public SingleLineInputView(Context context, TemplateContext theme, TemplateViewInfo info) {
		super(context,theme,info);
	}
	
	@Override
	public void buildView(Context context, TemplateContext theme,TemplateViewInfo info) {
		resetView();
		String data = (info.attrValue != null && info.attrValue instanceof ShowValue) ? ((ShowValue)info.attrValue).showContent() : "";
		inputEdit = addSingleLineEdit(data);
		// Forces one line, whatever addSingleLineEdit set up.
		inputEdit.setSingleLine();
	}
	
	@Override
	protected String validateInput(String input) {
		String value = input;
		// Empty input returns null with a toast when the field is required, and "" otherwise.
		if (TextUtils.isEmpty(value)) {
			if (isRequired()) {
				ToastUtil.show(getContext(),getMarkedWords());
				value = null;
			}
			else
				value = "";
		} else {
			// A set expression must match the whole value. An invalid pattern is caught and
			// treated as a mismatch, which returns null with the error tip.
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
}
