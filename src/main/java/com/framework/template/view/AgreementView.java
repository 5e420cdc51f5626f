/*
 * Renders an agreement row whose name, link and initial value come from an InitDataD; without such
 * init data the view hides itself and adds nothing. In read-only mode it shows one line of text
 * built from the stored choice. In edit mode it builds a tappable toggle icon, an "agree" label,
 * and a link-colored name label that opens the agreement url through the theme navigator. The
 * choice is kept in the view data's attrValue as an AttrValueA id, where "1" means agreed;
 * setChoice writes it and swaps the icon, and getInputDataForSave serializes it.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataD;
import com.framework.template.model.value.AttrValueA;

/**
 * 同意协议模板
 */
public class AgreementView extends BaseTemplateView {

    /**
     * Created only in edit mode, and setChoice dereferences it, so setChoice must only run after
     * the edit branch has built it.
     */
    private ImageView radioIcon;

    public AgreementView(Context context, TemplateContext templateContext, TemplateViewInfo templateViewInfo) {
        super(context, templateContext, templateViewInfo);
    }

    @Override
    public void initLayout(Context context, TemplateContext templateContext, TemplateViewInfo templateViewInfo) {
        // The instanceof test alone already rejects null; any missing or other init type leaves
        // the view gone.
        if (templateViewInfo.initData == null || !(templateViewInfo.initData instanceof InitDataD)) {
            setVisibility(GONE);
            return;
        }
        final InitDataD protocol = (InitDataD) templateViewInfo.initData;
        if (!isEditable()) {
            // A missing or non-AttrValueA value counts as "0". For example, id "1" shows 同意《name》
            // and any other id shows 不同意《name》.
            String id = getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA
                    ? ((AttrValueA) getViewData().attrValue).id : "0";
            resetLayout();

            addTextView(("1".equals(id) ? "同意" : "不同意")
                    + "《" + protocol.name + "》", 0);
        } else {

            int defaultPadding = (int) getTheme().getDefaultPadding();
            int itemMargin = (int) getTheme().getItemMargin();
            radioIcon = new ImageView(context);
            // A MATCH_PARENT height lets the icon fill the row height, and the right padding
            // separates it from the label.
            radioIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            radioIcon.setPadding(0, 0, defaultPadding, 0);
            radioIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA
                            ? ((AttrValueA) getViewData().attrValue).id : "0";
                    // Flips the state: "1" becomes "0", and any other id, including a missing
                    // value, becomes "1".
                    setChoice(!"1".equals(id) ? "1" : "0");
                }
            });
            addView(radioIcon);
            addLabel(AgreementView.this, -2, 0, itemMargin, "", "同意", 0, 0);
            // Must come after the icon is created and added, because setChoice sets its image; it
            // seeds the stored id from the init data's value.
            setChoice(protocol.value);
            addLabel(AgreementView.this, -2, 0, 0, "", "《" + protocol.name + "》", 0, getTheme().getLinkColor()).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts the context to Activity, so this view has to be built with an Activity
                    // context.
                    getTheme().getNavigator().goIntoWebActivity((Activity) getContext(), protocol.name, protocol.url);
                }
            });
        }
    }

    private void setChoice(String choice) {
        // Creates the value lazily so the initial seed or the first tap has somewhere to store the
        // id.
        if(getViewData().attrValue == null){
            getViewData().attrValue = new AttrValueA();
        }
        ((AttrValueA)getViewData().attrValue).id = choice;
        // Only "1" shows the selected icon. Every other choice, including a null default, shows
        // the unselected one.
        if (!"1".equals(choice)) {
            radioIcon.setImageResource(R.drawable.btn_list_radio_nor);
        } else {
            radioIcon.setImageResource(R.drawable.btn_list_radio_tp_pre);
        }
    }

    @Override
    protected String checkValue(String content) {
        // "0" means declined, so both empty and declined content fail whether or not the field is
        // required; the prompt is shown and null is returned.
        if (TextUtils.isEmpty(content) || "0".equals(content)) {
            ToastUtil.show(getContext(), getMarkedWords());
            return null;
        }
        return content;
    }

    @Override
    public String getInputDataForSave() {
        // Without an AttrValueA there is nothing to serialize, so an empty string is saved.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA) {
            return ((AttrValueA) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

}
