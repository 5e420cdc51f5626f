/*
 * A read-only phone field. It shows a number in a text view with a phone icon beside it, and
 * tapping the icon passes the trimmed text to the action handler's phone action. It contributes
 * nothing to validation or saving.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.template.TemplateResources;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;

/**
 * 拨打电话
 */
public class PhoneCallView extends BaseTemplateView {
	private TextView phoneText;

	public PhoneCallView(Context context, TemplateContext theme, TemplateViewInfo info) {
		super(context,theme,info);
	}
	
	@Override
	public void buildView(Context context, TemplateContext theme,TemplateViewInfo info) {
		resetView();
		// attrValue may be a bare String number or a ShowValue. A null value gives empty text.
		if (info.attrValue != null) {
			//兼容只返回电话号码
			if (info.attrValue instanceof String){
				phoneText = addTextView(this, theme.getValueTextColor(), 1, 0,"", (String) info.attrValue, 0, 0);
			} else if (info.attrValue instanceof ShowValue){
				phoneText = addTextView(this, theme.getValueTextColor(), 1, 0,"", ((ShowValue) info.attrValue).showContent(), 0, 0);
			}
		} else
			phoneText = addTextView(this, theme.getValueTextColor(), 1, 0,"","", 0, 0);
		// Adds right padding of the x30 dimension to the whole row.
		setPadding(this, 0, 0, (int)context.getResources().getDimension(TemplateResources.DimenRes.x30),0);
		addIconButton(this, TemplateResources.DrawableRes.btn_list_phone, 0, 0, 0, 0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is read at tap time. If the text is blank, or the theme or its action
				// handler is missing, nothing happens.
				String phone = phoneText.getText().toString().trim();
				if (!TextUtils.isEmpty(phone)){
					if (getTheme() != null && getTheme().getActionHandler() != null)
						getTheme().getActionHandler().phone((Activity)getContext(),phone);
				}
			}
		});
	}
	
	@Override
	protected String validateInput(String input) {
		// Accepts every input by returning an empty string, since the field takes no input.
		return "";
	}

	@Override
	public String getInputDataForSave() {
		return "";
	}
}
