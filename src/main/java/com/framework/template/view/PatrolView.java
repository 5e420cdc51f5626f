/*
 * Shows an item as a title and an arrow row whose text is the AttrValueH title; tapping the row
 * opens the patrol screen with that value's id and the editable flag. In edit mode the view
 * registers itself with TemplateRegistry and keeps a request state in the arrow view's tag,
 * starting at codeNone. updateStatus sets that state from the returned code, and isRequired and
 * checkValue read it. The saved value is the AttrValueH serialized by toJsonStr.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.TemplateResources;
import com.framework.template.request.core.TemplateRegistry;
import com.framework.template.request.core.TemplateRequestItem;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueH;

/**
 * 巡更view
 */

public class PatrolView extends BaseTemplateView implements TemplateRequestItem{
    /**
     * Request states stored as the arrow view's tag: codeNone, codeDone and codeAbort.
     */
    private final int codeNone = 0;//未请求
    private final int codeDone = 1;
    private final int codeAbort = 2;

    private TextView arrowView;
    public PatrolView(Context context, TemplateContext theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void setupView(Context context, TemplateContext theme, TemplateViewInfo viewData) {
        addTitleView();
        String title = "";
        if (viewData.attrValue != null && viewData.attrValue instanceof AttrValueH) {
            title = ((AttrValueH) viewData.attrValue).title;
        }
        arrowView = addValueView(title, TemplateResources.DrawableRes.arrow_btn);
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing unless a navigator exists and attrValue is an AttrValueH;
                // the context must be an Activity for the cast.
                if (getTheme() != null && getTheme().getNavigator() != null && getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueH) {
                    getTheme().getNavigator().goIntoPatrolActivity((Activity) getContext(), ((AttrValueH) getViewData().attrValue).id, isEditable());
                }
            }
        });

        // Only editable views get an initial state and join the registry; read-only views leave
        // the tag null.
        if (isEditable()) {
            arrowView.setTag(0);
            TemplateRegistry.register(this);
        }
    }

    @Override
    protected String checkValue(String value) {
        // Fails only when the value is empty, the state is no longer codeNone and the item is
        // mandatory, after showing the prompt text.
        if(TextUtils.isEmpty(value) && (int) arrowView.getTag() != 0) {
            if (isMandatory()) {
                ToastUtil.show(getContext(), getMarkedWords());
                return null;
            }
        }

        return value;
    }

    @Override
    public String getInputDataForSave() {
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueH) {
            return ((AttrValueH) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public boolean isRequired() {
        // A mandatory view counts as still required while its state is codeNone or codeAbort;
        // codeDone clears it.
        return isMandatory() && arrowView.getTag() != null && (((int) arrowView.getTag() == codeNone) || codeAbort == ((int) arrowView.getTag()));
    }

    @Override
    public void updateAttrValue(int requestCode, AttrValue data) {

    }

    @Override
    public void updateStatus(int requestCode, AttrValue data) {
        // Mapping: code 1 with canAbort gives codeDone, code 1 without canAbort gives codeAbort,
        // -1 returns with nothing changed, and any other code gives codeDone.
        if (requestCode == getRequestCode()) {
            if (data != null && data instanceof AttrValueH) {
                AttrValueH value = (AttrValueH) data;
                if (codeDone == value.code) {
                    if (value.canAbort) {
                        arrowView.setTag(codeDone);
                    }else {
                        arrowView.setTag(codeAbort);
                    }
                } else if (-1 != value.code) {
                    arrowView.setTag(codeDone);
                } else if (-1 == value.code)
                    return;

                // Copies the returned code and message into the current attrValue, which must be
                // an AttrValueH for the cast to succeed.
                if (getViewData().attrValue != null) {
                    ((AttrValueH) getViewData().attrValue).code = value.code;
                    ((AttrValueH) getViewData().attrValue).message = value.message;
                }
            }
        }
    }

    @Override
    public Object getRequestData() {
        // Sends the AttrValueH id as the request data, or an empty string when none is available.
        if (getViewData() != null && getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueH) {
            return ((AttrValueH) getViewData().attrValue).id;
        }
        return "";
    }

    @Override
    public String getRequestType() {
        return "patrolInstId";
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }
}
