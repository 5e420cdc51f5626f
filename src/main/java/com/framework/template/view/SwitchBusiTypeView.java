/*
 * A business type picker. It shows the current type on an arrow row. When the field is editable,
 * tapping opens the action handler's business type list with the title, the list from initData and
 * the current id, and the view registers with TemplateRegistry. The chosen value comes back
 * through setValue, which looks up its name by id, stores it and shows it. Saving serializes an
 * AttrValueA as JSON.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.TemplateResources;
import com.framework.template.listener.request.TemplateRegistry;
import com.framework.template.listener.request.TemplateRequestItem;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataP;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.ShowValue;

import java.util.ArrayList;

/**
 * <p>描述：转单模板视图view</p>
 */
public class SwitchBusiTypeView extends BaseTemplateView implements TemplateRequestItem {
    private TextView busiTypeText;

    public SwitchBusiTypeView(Context context, TemplateContext theme, TemplateViewInfo info) {
        super(context,theme,info);
    }

    @Override
    public void buildView(Context context, TemplateContext theme, final TemplateViewInfo info) {
        resetView();
        String busiTypeS = (info.attrValue != null && info.attrValue instanceof ShowValue) ? ((ShowValue)info.attrValue).showContent() : "";
        busiTypeText = addArrowField(busiTypeS,TemplateResources.DrawableRes.arrow_btn);

        // Only editable fields get the click handler and the registry entry. A read-only field
        // neither opens the list nor registers.
        if (isEditable()) {
            busiTypeText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getTheme() != null && getTheme().getActionHandler() != null){
                        // initData is passed as an ArrayList. The current id is passed only when
                        // attrValue is an AttrValueA, and null otherwise. info here is the object
                        // given to buildView.
                        getTheme().getActionHandler().goIntoSwitchBusiTypeList((Activity)getContext(),getTitle(),
                                (ArrayList)info.initData,
                                (info.attrValue != null && info.attrValue instanceof AttrValueA) ? ((AttrValueA) info.attrValue).id : null,
                                getRequestCode());
                    }
                }
            });
            // 注册接收子界面返回值
            TemplateRegistry.register(this);
        }
    }

    @Override
    protected String validateInput(String input) {
        String value = input;
        // An empty required value shows a toast and returns null. Any other input is returned
        // unchanged.
        if (TextUtils.isEmpty(value) && isRequired()) {
            ToastUtil.show(getContext(),getMarkedWords());
            value = null;
        }
        return value;
    }

    @Override
    public String getInputDataForSave() {
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA)
            return ((AttrValueA)getViewData().attrValue).toJsonStr();
        return "";
    }

    @Override
    public void onValueCleared(int requestTag, AttrValue attrValue) {

    }

    @Override
    public void setValue(int requestTag, AttrValue attrValue) {
        // requestTag is unused, and the value must be an AttrValueA.
        AttrValueA busiValue = (AttrValueA) attrValue;
        String id = busiValue.id;
        // Looks up the returned id in the InitDataP list. On the first match, it copies that
        // entry's name into the value and stores the value in the view data.
        if (getViewData().initData != null){
            ArrayList<InitDataP> busiList = (ArrayList<InitDataP>) getViewData().initData;
            for (InitDataP busi : busiList){
                if (busi.busiTypeId.equals(id)){
                    busiValue.value = busi.busiTypeName;
                    getTemplateData().attrValue = attrValue;
                    break;
                }
            }
        }
        // Shows whatever attrValue the view data holds. With no match or no list, the previous
        // value stays displayed.
        busiTypeText.setText(((ShowValue)getViewData().attrValue).showContent());
    }

    @Override
    public Object getRequestData() {
        // No extra request data is supplied.
        return null;
    }

    @Override
    public String getRequestType() {
        return "switch_busi_type";
    }

    @Override
    public boolean canExpand() {
        return false;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        // Returns the same object as getViewData. setValue relies on this when it writes through
        // one method and reads through the other.
        return getViewData();
    }
}
