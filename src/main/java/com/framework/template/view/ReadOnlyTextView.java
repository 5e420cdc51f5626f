/*
 * Displays read-only text from the attribute's display form. The text is centred and uses the
 * theme's colour, size and gravity, with bold taken from InitDataU when present. Validation and
 * saving return empty strings.
 */
package com.framework.template.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataU;
import com.framework.template.model.value.ShowValue;

/**
 * <p>描述：只读文本内容视图</p>
 */
public class ReadOnlyTextView extends BaseTemplateView {

    public ReadOnlyTextView(Context context, TemplateContext theme, TemplateViewInfo info) {
        super(context, theme, info);
    }

    @Override
    public void buildView(Context context, TemplateContext theme, TemplateViewInfo info) {
        TextView text = new TextView(getContext());
        // A null value shows empty text. Any non-null value is treated as a ShowValue.
        text.setText(info.attrValue == null ? "" : ((ShowValue) info.attrValue).showContent());
        text.setGravity(theme.getTextGravity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		text.setLayoutParams(params);
		text.setTextColor(theme.getTextColor());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX,theme.getTextSize());
		// initData is cast to InitDataU. When it is null, the default weight is kept.
		InitDataU initDataU = (InitDataU) info.initData;
		if (initDataU != null)
			text.getPaint().setFakeBoldText(initDataU.isBold);
        addView(text);
    }

    @Override
    protected String validateInput(String input) {
        return "";
    }

    @Override
    public String getInputDataForSave() {
        return "";
    }
}
