/*
 * Shows a total review score as a tappable row and opens screens with the members' scores. The
 * score list is kept in two places: attrValue as an AttrValueO and initData as an InitDataQ. A tap
 * copies the AttrValueO list into the InitDataQ, then opens a detail screen for a single entry or
 * a list screen otherwise. bindView shows the total from attrValue, or else from initData, which
 * it also uses to seed attrValue. onResult replaces attrValue with what the screens return, and
 * getInputDataForSave serialises it as JSON.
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
import com.framework.template.model.init.InitDataQ;
import com.framework.template.model.score.ReviewUserScoreItem;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueO;
import com.framework.template.model.value.ShowValue;
import com.framework.template.request.item.TemplateRegistry;
import com.framework.template.request.item.TemplateRequestItem;

import java.util.List;

/**
 * 描述:队员评分
 */
public class ReviewScoreView extends BaseTemplateView implements TemplateRequestItem {
    private TextView scoreView;
    /**
     * Kept from bindView so that onResult can resolve colours later.
     */
    private Context context;

    public ReviewScoreView(Context context, TemplateContext templateContext, TemplateViewInfo viewData) {
        super(context, templateContext, viewData);
    }

    @Override
    public void bindView(Context context, TemplateContext templateContext, TemplateViewInfo viewData) {
        this.context = context;
        ShowValue value = getTemplateData().attrValue != null && getTemplateData().attrValue instanceof ShowValue ? (ShowValue) getTemplateData().attrValue : null;

        LinearLayout valueLayout = createRow(this, 0, getTheme().getDividerColor(), 0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
        valueLayout.setPadding(0, 0, 0, 0);
        addRow(valueLayout);
        // This first text is replaced further down whenever attrValue is an AttrValueO or initData
        // is present.
        scoreView = addValueView(valueLayout, getMarkedWords(), value == null ? "" : value.showContent(), isEditable() ? DrawableRes.arrow_btn : 0);
        scoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTheme() != null && getTheme().getJumper() != null) {
                    // Copying means the screen gets the list last stored by onResult, not the
                    // original init list.
                    if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueO
                            && getViewData().initData != null) {
                        AttrValueO attr = (AttrValueO) getViewData().attrValue;
                        // initData is cast without a type check, so for this view it must be an
                        // InitDataQ.
                        InitDataQ data = (InitDataQ) getViewData().initData;
                        data.reviewUserScoreItems = attr.reviewUserScoreItems;
                    }

                    if (getViewData().initData != null) {
                        InitDataQ data = (InitDataQ) getViewData().initData;
                        // One entry with non-null scoreItems opens the detail screen directly. One
                        // entry with null scoreItems opens nothing. Zero entries, two or more
                        // entries, or a null list open the list screen.
                        if (data.reviewUserScoreItems != null && data.reviewUserScoreItems.size() == 1) {//只有一条记录，进到详情
                            ReviewUserScoreItem userScoreItem = data.reviewUserScoreItems.get(0);
                            if (userScoreItem.scoreItems != null) {
                                getTheme().getJumper().goIntoReviewScoreDetailActivity((Activity) getContext(), isEditable(),
                                        userScoreItem, getRequestCode());
                            }
                        } else {
                            getTheme().getJumper().goIntoReviewScoreActivity((Activity) getContext(), isEditable(),
                                    (InitDataQ) getViewData().initData, getRequestCode());
                        }
                    }
                }
            }
        });
        if (value != null) {
            scoreView.setTextColor(context.getResources().getColor(ColorRes.red));
        }
        // Only editable views register for results, but the click listener above is attached
        // either way, and the screens receive isEditable().
        if (isEditable()) {
            TemplateRegistry.register(this);
        }

        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueO) {
            AttrValueO attrValue = (AttrValueO) getViewData().attrValue;
            // The total is formatted to one decimal place; for example, a total of 8 is shown as
            // "8.0 分".
            scoreView.setText(String.format("%.1f", Double.valueOf(attrValue.totalScore)) + " 分");
            scoreView.setTextColor(context.getResources().getColor(ColorRes.red));
        } else {
            InitDataQ initData = (InitDataQ) getViewData().initData;
            if (initData != null) {
                // With no score list at all, the row is fixed at "0.0 分" with no arrow and no
                // click.
                if (initData.reviewUserScoreItems == null) {//未设置
                    scoreView.setClickable(false);
                    scoreView.setText("0.0 分");
                    scoreView.setCompoundDrawables(null, null, null, null);
                    scoreView.setTextColor(context.getResources().getColor(ColorRes.red));
                } else {
                    // Seeds attrValue from initData so that checkValue and getInputDataForSave
                    // have an AttrValueO before any screen returns. Only the list is copied; the
                    // total shown comes from initData.totalScore.
                    AttrValueO attr = new AttrValueO();
                    attr.reviewUserScoreItems = initData.reviewUserScoreItems;
                    getViewData().attrValue = attr;
                    scoreView.setText(String.format("%.1f", Double.valueOf(initData.totalScore)) + " 分");
                    scoreView.setTextColor(context.getResources().getColor(ColorRes.red));
                }
            }
        }
    }

    @Override
    protected String checkValue(String value) {
        // Fields that are not required skip every check and return the value unchanged.
        if (isRequired()) {
            AttrValueO score = (AttrValueO) getViewData().attrValue;
            if (score == null) {
                ToastUtil.show(getContext(), getMarkedWords());
                return null;
            }
            // A required field needs at least one scored item in total. For example, members with
            // totalItem 0 and 2 sum to 2 and pass, while all zeros fail with a toast.
            int sum = sumTotalItems(score.reviewUserScoreItems);
            if (sum <= 0) {
                ToastUtil.show(getContext(), getMarkedWords());
                return null;
            }
            // Once the list passes, an empty text value is accepted as "" instead of null, which
            // would mean failure.
            if (TextUtils.isEmpty(value)) {
                return "";
            }
 }
        return value;
    }

    /**
     * Adds up totalItem across the list; a null or empty list gives 0.
     */
    private int sumTotalItems(List<ReviewUserScoreItem> userScoreItems) {
        int totalItems = 0;
        if (userScoreItems != null && userScoreItems.size() > 0) {
            for (ReviewUserScoreItem item : userScoreItems) {
                totalItems += item.totalItem;
            }
        }
        return totalItems;
    }

    @Override
    public String getInputDataForSave() {
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueO) {
            return ((AttrValueO) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void onResult(int requestCode, AttrValue attrValue) {
        if (requestCode == getRequestCode()) {
            // Any result with this request code replaces the stored value, even null. A null or
            // non-AttrValueO result resets the row text to the hint.
            getViewData().attrValue = attrValue;
            if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueO) {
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
        return "reviewScoreService";
    }
}
