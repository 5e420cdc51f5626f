/*
 * Shows an assigned score as a tappable row and opens score-assignment screens. Scores are kept
 * both in attrValue as an AttrValueN and in initData as an InitDataR, each holding a
 * userScoreItems list. On a tap, each user's dealFlag from the init list is copied onto the
 * matching user in the stored list, that list replaces the init list, and either an assign screen
 * or a select screen opens. onResult stores the returned value and shows its content,
 * getInputDataForSave serialises it as JSON, and checkValue checks per-user item counts when the
 * field is required.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.TemplateResources.ColorRes;
import com.framework.template.TemplateResources.DrawableRes;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataR;
import com.framework.template.model.score.UserScoreItem;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueN;
import com.framework.template.model.value.ShowValue;
import com.framework.template.request.item.ScoreRequestItem;
import com.framework.template.request.item.TemplateRegistry;

/**
 * 描述:分配分值
 */
public class ScoreAssignView extends BaseTemplateView implements ScoreRequestItem {
    private TextView scoreView;
    private Context context;

    public ScoreAssignView(Context context, TemplateContext templateContext, TemplateViewInfo viewData) {
        super(context, templateContext, viewData);
    }

    @Override
    public void bindView(Context context, TemplateContext templateContext, TemplateViewInfo viewData) {
        this.context = context;
        // An existing ShowValue supplies the first text and the red colour; with no value, the row
        // starts empty.
        ShowValue value = getTemplateData().attrValue != null && getTemplateData().attrValue instanceof ShowValue ? (ShowValue) getTemplateData().attrValue : null;

        LinearLayout valueLayout = createRow(this, 0, getTheme().getDividerColor(), 0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
        valueLayout.setPadding(0, 0, 0, 0);
        addRow(valueLayout);
        scoreView = addValueView(valueLayout, getMarkedWords(), value == null ? "" : value.showContent(), isEditable() ? DrawableRes.arrow_btn : 0);
        scoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTheme() != null && getTheme().getJumper() != null) {
                    if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueN
                            && getViewData().initData != null) {
                        AttrValueN attr = (AttrValueN) getViewData().attrValue;
                        InitDataR data = (InitDataR) getViewData().initData;
                        // The merge runs only when both lists are non-empty. Users are matched by
                        // userId, and only dealFlag is taken from the init side. For example, init
                        // user "u1" with dealFlag 1 and stored "u1" with dealFlag 0 leave the
                        // stored item at 1 with its scores kept.
                        if (attr.userScoreItems != null && attr.userScoreItems.size() > 0 &&
                                data.userScoreItems != null && data.userScoreItems.size() > 0) {
                            for (UserScoreItem initItem : data.userScoreItems) {
                                for (UserScoreItem attrItem : attr.userScoreItems) {
                                    if (initItem.userId.equals(attrItem.userId)) {
                                        if(initItem.dealFlag != attrItem.dealFlag){
                                            attrItem.dealFlag = initItem.dealFlag;
                                        }
                                    }
                                }
                            }
                        }

                        // This runs even when a list was empty, so whenever attrValue is an
                        // AttrValueN its list, null or not, replaces the init list.
                        data.userScoreItems = attr.userScoreItems;
                    }

                    if (getViewData().initData != null) {
                        InitDataR data = (InitDataR) getViewData().initData;
                        // A null list or more than one user opens the assign screen; zero or one
                        // user opens the select screen.
                        if (data.userScoreItems == null || data.userScoreItems.size() > 1) {
                            getTheme().getJumper().goIntoAssignScoreActivity((Activity) getContext(), isEditable(),
                                    (InitDataR) getViewData().initData, getRequestCode());
                        } else {
                            getTheme().getJumper().goIntoSelectScoreActivity((Activity) getContext(), isEditable(),
                                    (InitDataR) getViewData().initData, getRequestCode());
                        }
                    }
                }
            }
        });
        if (value != null) {
            scoreView.setTextColor(context.getResources().getColor(ColorRes.red));
        }
        if (isEditable()) {
            // Only editable views register for results; the click listener above is attached
            // either way.
            TemplateRegistry.register(this);
        }
    }

    @Override
    protected String checkValue(String value) {
        if (isRequired()) {
            // attrValue is cast without a type check, so for a required field it must be null or
            // an AttrValueN.
            AttrValueN attr = (AttrValueN) getViewData().attrValue;
            if (attr == null) {
                ToastUtil.show(getContext(), getMarkedWords());
                return null;
            }

            if (attr.userScoreItems == null) {
                ToastUtil.show(getContext(), getMarkedWords());
                return null;
            } else {
                // Rules per user: dealClass 1 needs totalItem above 0, and dealClass 2 needs it
                // only when dealFlag is 0 or more. For example, {dealClass 2, dealFlag -1,
                // totalItem 0} passes and {dealClass 2, dealFlag 0, totalItem 0} fails. Any other
                // dealClass is not checked.
                for (UserScoreItem userScoreItem : attr.userScoreItems) {
                    if (userScoreItem.dealClass == 1 && userScoreItem.totalItem <= 0) {
                        ToastUtil.show(getContext(), getMarkedWords());
                        return null;
                    } else if (userScoreItem.dealClass == 2 && userScoreItem.dealFlag>-1 && userScoreItem.totalItem <= 0) {
                        ToastUtil.show(getContext(), getMarkedWords());
                        return null;
                    }
                }
            }

            // Once every user passes, an empty text value is accepted as "" instead of null.
            if (TextUtils.isEmpty(value)) {
                return "";
            }
        }
        return value;
    }

    @Override
    public String getInputDataForSave() {
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueN) {
            return ((AttrValueN) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void onResult(int requestCode, AttrValue attrValue) {
        if (requestCode == getRequestCode()) {
            // Any result with this request code replaces the stored value; a null result resets
            // the text to the hint.
            getViewData().attrValue = attrValue;
            if (getViewData().attrValue != null) {
                scoreView.setText(((ShowValue) getViewData().attrValue).showContent());
                scoreView.setTextColor(context.getResources().getColor(ColorRes.red));
            } else {
                scoreView.setText(getMarkedWords());
            }
        }
    }


    @Override
    public void onSecondaryResult(int requestCode, AttrValue attrValue) {}

    @Override
    public Object getRequestData() {return null;}

    @Override
    public boolean hasRequestData() {return false;}

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    @Override
    public String getRequestType() {
        return "scoreService";
    }
}
