/*
 * Renders a paid-service form field. A header row holds two radio buttons for not paid and paid,
 * and three rows below it show service items, materiel fees and the total price only when paid is
 * chosen. The choice and the picked items live in the view data's AttrValueM, whose isPaidService
 * is 0 or 1. initLayout builds the header and checks one button, which fires setServiceVisibility;
 * that method creates the three rows on its first call and only toggles them after that. Editable
 * rows open pickers through the theme's navigator, and the results return via onDataResult, which
 * refreshes the texts and the total.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.util.ToastUtil;
import com.framework.template.TemplateResources.ColorRes;
import com.framework.template.TemplateResources.DimenRes;
import com.framework.template.TemplateResources.DrawableRes;
import com.framework.template.TemplateResources.IdRes;
import com.framework.template.TemplateResources.StringRes;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.config.TemplateContext;
import com.framework.template.data.request.TemplateRegistry;
import com.framework.template.data.request.TemplateRequestHandler;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.TemplateViewType;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueM;
import com.framework.template.model.value.ShowValueG;

/**
 * 服务收费模板
 */

public class PaidServiceView extends BaseTemplateView implements TemplateRequestHandler {

    /**
     * Divider views returned by addDividerView. Each row's content layout is reached through the
     * parent of its TextView and shown or hidden together with its divider.
     */
    private View paidServiceRow; // 服务项目收费控件隐藏行
    private TextView paidServiceText; // 服务项目收费内容

    private View materielRow; // 物料费控件隐藏行
    private TextView materielText; // 物料费控件内容

    private View totalPriceRow; // 总价控件隐藏行
    private TextView totalPriceText;  // 总收费控件内容


    public PaidServiceView(Context context, TemplateContext templateContext, TemplateViewInfo viewData) {
        super(context, templateContext, viewData);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Ignores the requested values and always applies zero padding. The inner rows set their
        // own padding from the theme.
        super.setPadding(0, 0, 0, 0);
    }

    @Override
    public void initLayout(Context context, TemplateContext templateContext, final TemplateViewInfo viewData) {
        setOrientation(VERTICAL);
        // These theme paddings are applied to the header row here, and setServiceVisibility reads
        // them again for the rows it builds.
        final int scaledVal = (int) getTheme().getVerticalPadding();
        final int rightScaledVal = (int) getTheme().getHorizontalPadding();

        // Stays 0 (not paid) when attrValue is missing or is not an AttrValueM, so the not-paid
        // button gets checked below.
        int isPaidService = 0;
        if (viewData.attrValue != null && viewData.attrValue instanceof AttrValueM) {
            isPaidService = ((AttrValueM) viewData.attrValue).isPaidService;
        }

        LinearLayout linearLayout = addLinearLayout(this, LinearLayout.HORIZONTAL, getTheme()
                .getItemBackgroundColor(), 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        linearLayout.setPadding(rightScaledVal, scaledVal, rightScaledVal, scaledVal);

        addTitleView(linearLayout, getResString(StringRes.template_is_paid));

        Drawable noPaidDrawable = ContextCompat.getDrawable(getContext(), DrawableRes
                .template_radiobutton_selector);
        // setCompoundDrawables only draws a drawable that has bounds, so each one is sized to its
        // intrinsic minimum first.
        noPaidDrawable.setBounds(0, 0, noPaidDrawable.getMinimumWidth(), noPaidDrawable.getMinimumHeight());

        Drawable needPaidDrawable = ContextCompat.getDrawable(getContext(), DrawableRes
                .template_radiobutton_selector);
        needPaidDrawable.setBounds(0, 0, needPaidDrawable.getMinimumWidth(), needPaidDrawable.getMinimumHeight());

        RadioGroup radioGroup = new RadioGroup(context);
        // The group's height is 1.5 times the drawable's minimum height. For example, a 40px
        // drawable gives a 60px row.
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (noPaidDrawable.getMinimumHeight() * 1.5));
        radioGroup.setLayoutParams(layoutParams);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);

        RadioButton noPaidRadioButton = new RadioButton(context);
        noPaidRadioButton.setId(IdRes.template_left);
        noPaidRadioButton.setBackgroundResource(ColorRes.transparent);

        noPaidRadioButton.setCompoundDrawables(noPaidDrawable, null, null, null);
        noPaidRadioButton.setText(getResString(StringRes.template_not_paid));
        noPaidRadioButton.setTextColor(getTheme().getContentTextColor());
        noPaidRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTheme().getContentTextSize());
        noPaidRadioButton.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(DimenRes.x12));

        // Both branches remove the default radio graphic, so only the left compound drawable marks
        // the selection. KitKat and earlier get an empty StateListDrawable instead of null.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            noPaidRadioButton.setButtonDrawable(new StateListDrawable());
        } else {
            noPaidRadioButton.setButtonDrawable(null);
        }
        radioGroup.addView(noPaidRadioButton);

        RadioButton needPaidRadioButton = new RadioButton(context);
        RadioGroup.LayoutParams needPaidParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT,
                (int) (needPaidDrawable.getMinimumHeight() * 1.5));
        needPaidRadioButton.setLayoutParams(needPaidParams);
        // The margin is set on the params object already attached to the button, so it still takes
        // effect at layout.
        needPaidParams.leftMargin = context.getResources().getDimensionPixelSize(DimenRes.x60);
        needPaidRadioButton.setId(IdRes.template_right);
        needPaidRadioButton.setBackgroundResource(ColorRes.transparent);

        needPaidRadioButton.setCompoundDrawables(needPaidDrawable, null, null, null);
        needPaidRadioButton.setText(getResString(StringRes.template_need_paid));
        needPaidRadioButton.setTextColor(getTheme().getContentTextColor());
        needPaidRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTheme().getContentTextSize());
        needPaidRadioButton.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(DimenRes.x12));
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            needPaidRadioButton.setButtonDrawable(new StateListDrawable());
        } else {
            needPaidRadioButton.setButtonDrawable(null);
        }

        radioGroup.addView(needPaidRadioButton);
        linearLayout.addView(radioGroup);

        // The listener is attached before the check call below, so the initial check already
        // builds or hides the service rows.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // template_left means not paid, which hides the rows. Any other checked id shows
                // them.
                boolean isNotPaid = IdRes.template_left == checkedId;
                setServiceVisibility(isNotPaid ? View.GONE : View.VISIBLE);
            }
        });
        // Only a value of exactly 0 selects not paid; 1 or any other value selects paid. For
        // example, isPaidService 1 checks template_right, the listener gets isNotPaid false, and
        // setServiceVisibility(VISIBLE) runs.
        radioGroup.check(isPaidService == 0 ? IdRes.template_left : IdRes.template_right);
    }

    private void setServiceVisibility(int visibility) {
        // The show value is read before attrValue may be replaced below, so the first build can
        // fill the rows with existing content.
        ShowValueG showValueG = null;
        if (getTemplateData().attrValue != null && getTemplateData().attrValue instanceof ShowValueG) {
            showValueG = (ShowValueG) getTemplateData().attrValue;
        }
        // A fresh AttrValueM is created only when nothing is stored, so the isPaidService write
        // below has an object to update.
        if (getTemplateData().attrValue == null) {
            getTemplateData().attrValue = new AttrValueM();
        }

        ((AttrValueM) getTemplateData().attrValue).isPaidService = View.GONE == visibility ? 0 : 1;

        // Rows are built only on the first call, in a fixed order: service, then materiel, then
        // total, each as a divider followed by its layout. Later calls skip straight to the
        // visibility toggles.
        if (paidServiceRow == null) {
            final int scaledVal = (int) getTheme().getVerticalPadding();
            final int rightScaledVal = (int) getTheme().getHorizontalPadding();

            paidServiceRow = addDividerView((ViewGroup) this);
            LinearLayout linearLayout = addLinearLayout(this, LinearLayout.HORIZONTAL, getTheme()
                            .getItemBackgroundColor(), 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    0);
            linearLayout.setPadding(rightScaledVal, scaledVal, rightScaledVal, scaledVal);

            addTemplateTitleView(linearLayout);
            paidServiceText = addContentTextView(
                    linearLayout, getMarkedWords(), showValueG == null ? "" : showValueG.showContent(), isEditable() ? DrawableRes
                            .arrow_btn : 0);
            if (isEditable()) {
                paidServiceText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing happens if there is no theme or navigator. The request code
                        // passed here is the one onDataResult checks when the picked items come
                        // back.
                        if (getTheme() != null && getTheme().getTemplateNavigator() != null)
                            getTheme().getTemplateNavigator().goIntoPaidServiceActivity((Activity) getContext(), isEditable(),
                                    (AttrValueM) getViewData().attrValue, getRequestCode());
                    }
                });
                // Registration happens once, only for editable views, and covers both pickers
                // because they share this view's request code.
                TemplateRegistry.register(this);
            }

            materielRow = addDividerView((ViewGroup) this);
            LinearLayout materielLinearLayout = addLinearLayout(this, LinearLayout.HORIZONTAL, getTheme()
                            .getItemBackgroundColor(), 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    0);
            materielLinearLayout.setPadding(rightScaledVal, scaledVal, rightScaledVal, scaledVal);

            addTitleView(materielLinearLayout, "物料费");
            materielText = addContentTextView(
                    materielLinearLayout, "请选择物料费用(选填)", showValueG == null ? "" :
                            showValueG.showMaterielContent(), isEditable() ? DrawableRes.arrow_btn : 0);
            if (isEditable()) {
                materielText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getTheme() != null && getTheme().getTemplateNavigator() != null)
                            getTheme().getTemplateNavigator().goIntoNewMaterielActivity((Activity) getContext(), isEditable(),
                                    (AttrValueM) getViewData().attrValue, getRequestCode());
                    }
                });
            }

            totalPriceRow = addDividerView((ViewGroup) this);
            LinearLayout totalPriceLayout = addLinearLayout(this, LinearLayout.HORIZONTAL, getTheme()
                            .getItemBackgroundColor(), 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    0);
            totalPriceLayout.setPadding(rightScaledVal, scaledVal, rightScaledVal, scaledVal);

            addTitleView(totalPriceLayout, "总价");
            // The total row has no hint and no click action. When there is no show value yet, it
            // starts at "0.00元".
            totalPriceText = addContentTextView(
                    totalPriceLayout, "", showValueG == null ? "0.00元" :
                            showValueG.showTotalPrice(), 0);
        }
        paidServiceRow.setVisibility(visibility);
        materielRow.setVisibility(visibility);
        totalPriceRow.setVisibility(visibility);
        ((View) paidServiceText.getParent()).setVisibility(visibility);
        ((View) materielText.getParent()).setVisibility(visibility);
        ((View) totalPriceText.getParent()).setVisibility(visibility);
        // Hiding also discards the stored selections through reset and clears the texts. Switching
        // back to paid then starts from empty lists and "0.00元".
        if (View.GONE == visibility) {
            ((AttrValueM) getTemplateData().attrValue).reset();
            paidServiceText.setText("");
            materielText.setText("");
            totalPriceText.setText("0.00元");
        }
    }


    @Override
    protected String checkInputValue(String value) {
        // The check applies only to required fields that are set to paid. In that case, a null or
        // empty service list shows the hint as a toast and returns null instead of a value.
        if (isRequired()) {
            if (1 == ((AttrValueM) getViewData().attrValue).isPaidService
                    && (((AttrValueM) getViewData().attrValue).serviceItemV2s == null ||
                    ((AttrValueM) getViewData().attrValue).serviceItemV2s.size() <= 0)) {
                ToastUtil.show(getContext(), getMarkedWords());
                return null;
            }
        }
        // Any empty value, including null, is normalised to "".
        if (TextUtils.isEmpty(value))
            return "";
        return value;
    }

    @Override
    public String getInputDataForSave() {
        // Saves the whole AttrValueM (paid flag and item lists) as JSON. If there is no
        // AttrValueM, it saves an empty string.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueM)
            return ((AttrValueM) getViewData().attrValue).toJsonStr();
        return "";
    }

    @Override
    public void onDataChanged(int requestCode, AttrValue attrValue) {
        //no operation
    }

    @Override
    public boolean isDataRequired() {
        return false;
    }

    @Override
    public void onDataResult(int requestCode, AttrValue attrValue) {
        // Only results carrying this view's request code are applied. The service and materiel
        // pickers share that code, so both lists are taken. The total is recomputed with
        // amountTotalPrice before it is shown.
        if (requestCode == getRequestCode()) {
            ((AttrValueM) getViewData().attrValue).serviceItemV2s = ((AttrValueM) attrValue).serviceItemV2s;
            ((AttrValueM) getViewData().attrValue).materielItemV2s = ((AttrValueM) attrValue).materielItemV2s;
            if (getViewData().attrValue != null) {
                paidServiceText.setText(((ShowValueG) getViewData().attrValue).showContent());
                materielText.setText(((ShowValueG) getViewData().attrValue).showMaterielContent());
                ((AttrValueM) getViewData().attrValue).amountTotalPrice();
                totalPriceText.setText(((ShowValueG) getViewData().attrValue).showTotalPrice());
            } else {
                paidServiceText.setText("");
                totalPriceText.setText("0元");
            }
        }
    }

    @Override
    public Object getRequestData() {
        return null;
    }

    @Override
    public String getRequestType() {
        return TemplateViewType.PAID_SERVICE;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

}
