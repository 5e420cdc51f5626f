/*
 * Three stacked rows: services, materials and a total price computed from both. While the form is
 * editable, the services row opens a ServicesWindow and the materials row opens the navigator's
 * materials screen under this view's request code. setValue merges service items into an existing
 * AttrValueG, and onDataResult merges part items. Both then call amountTotalPrice and refresh the
 * total row. The view registers with TemplateRegistry only when editable; the total row never
 * responds to taps.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.TemplateResources;
import com.framework.template.handler.TemplateDataHandler;
import com.framework.template.handler.request.TemplateRegistry;
import com.framework.template.handler.request.TemplateRequestItem;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueG;
import com.framework.template.model.value.ShowValueG;
import com.framework.template.popup.ServicesWindow;

public class HomeServicesView extends BaseTemplateView implements TemplateRequestItem, TemplateDataHandler {

    private TextView servicesText;

    private TextView materielText;

    private TextView totalPriceText;

    public HomeServicesView(Context context, TemplateContext factory, TemplateViewInfo data) {
        super(context, factory, data);
    }

    /**
     * Any requested padding is forced to zero on this container. Each inner row sets its own tx/ty
     * padding instead.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(0, 0, 0, 0);
    }

    @Override
    public void bindView(Context context, TemplateContext theme, TemplateViewInfo data) {
        setOrientation(LinearLayout.VERTICAL);

        // Theme paddings are truncated to whole pixels and reused for all three rows.
        int ty = (int) this.getTheme().getItemPaddingVertical();
        int tx = (int) this.getTheme().getItemPaddingHorizontal();

        LinearLayout service = createLayout(this, 0, this.getTheme().getItemBackground(), 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        service.setPadding(tx, ty, tx, ty);
        addLayout(service);

        // The arrow icon is shown only when editable; 0 means no icon.
        servicesText = createTextItem(service, getMarkedWords(), data.attrValue != null && data.attrValue instanceof ShowValueG ?
                ((ShowValueG) data.attrValue).showContent() : "",
                isEditable() ? TemplateResources.DrawableRes.arrow_btn : 0);
        // 可以编辑的状态才添加监听事件
        if (isEditable()) {
            servicesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ServicesWindow(getContext(), HomeServicesView.this, getViewData()).showPopup();
                }
            });
            // Registration sits inside the editable branch, so a read-only view is never
            // registered.
            TemplateRegistry.register(this);
        }

        // A spacer separates the services row from the materials row.
        addSpacing(this);

        LinearLayout materiel = createLayout(this, 0, this.getTheme().getItemBackground(), 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        materiel.setPadding(tx, ty, tx, ty);
        createLabel(materiel, "选择物料");
        materielText = createTextItem(materiel, "请选择物料", data.attrValue != null && data.attrValue instanceof ShowValueG ?
                ((ShowValueG) data.attrValue).showMaterielContent() : "",
                isEditable() ? TemplateResources.DrawableRes.arrow_btn : 0);
        // 可以编辑的状态才添加监听事件
        if (isEditable()) {
            materielText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getTheme() != null && getTheme().getNavigator() != null) {

                        // The result returns through onDataResult with this view's request code.
                        // That is where the part items are merged.
                        getTheme().getNavigator().goIntoUseMaterielActivity((Activity) getContext(), isEditable(), null, getRequestCode());
                    }

                }
            });
        }

        addSpacing(this);

        LinearLayout total = createLayout(this, 0, this.getTheme().getItemBackground(), 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        total.setPadding(tx, ty, tx, ty);
        createLabel(total, "总价");
        // The total row has no hint and shows "0元" until an AttrValueG supplies a price.
        totalPriceText = createTextItem(total, "",
                data.attrValue != null && data.attrValue instanceof ShowValueG ? ((ShowValueG) data.attrValue).showTotalPrice() : "0元", 0);

    }

    @Override
    protected String checkValue(String value) {
        // 本地验证
        String result = value;
        // TextUtils.isEmpty is true for null, so a null value on a non-required field comes back
        // as "". On a required field it fails with a toast and returns null.
        if (TextUtils.isEmpty(value)) {

            if (isRequired()) {
                ToastUtil.show(getContext(), getMarkedWords());
                result = null;
            } else {
                result = "";
            }

        }
        return result;
    }

    @Override
    public String getInputDataForSave() {
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueG) {
            ((AttrValueG) getViewData().attrValue).mustContainService = isRequired();
            return ((AttrValueG) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void setValue(AttrValue attr) {
        // When an AttrValueG is already held, only its serviceItems are replaced and the part
        // items are kept. attr must then be a non-null AttrValueG. Otherwise attr replaces the
        // value outright.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueG) {
            ((AttrValueG) getViewData().attrValue).serviceItems = ((AttrValueG) attr).serviceItems;
        } else {
            getViewData().attrValue = attr;
        }

        if (getViewData().attrValue != null) {
            String show = ((ShowValueG) getViewData().attrValue).showContent();
            servicesText.setText(show);

            ((AttrValueG) getViewData().attrValue).amountTotalPrice();
            totalPriceText.setText(((ShowValueG) getViewData().attrValue).showTotalPrice());
        } else {
            servicesText.setText("");
            totalPriceText.setText("0元");
        }

    }


    @Override
    public void onDataResult(int requestCode, AttrValue attr) {
        // Results under another request code are ignored.
        if (requestCode == getRequestCode()) {
            if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueG) {
                // A null attr leaves the existing part items untouched. When no AttrValueG is held
                // yet, attr, possibly null, is stored as the value.
                if (attr != null) {
                    ((AttrValueG) getViewData().attrValue).partsItems = ((AttrValueG) attr).partsItems;
                }
            } else {
                getViewData().attrValue = attr;
            }

            if (getViewData().attrValue != null) {
                String show = ((ShowValueG) getViewData().attrValue).showMaterielContent();
                materielText.setText(show);

                ((AttrValueG) getViewData().attrValue).amountTotalPrice();
                totalPriceText.setText(((ShowValueG) getViewData().attrValue).showTotalPrice());
            } else {
                // With no value, the material text is cleared and the total shows "0元" again.
                materielText.setText("");
                totalPriceText.setText("0元");
            }

        }
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    @Override
    public void onDataChanged(int requestCode, AttrValue attr) {
    }


    @Override
    public Object getRequestData() {
        return null;
    }

    @Override
    public String getRequestType() {
        return "homeservices";
    }

    @Override
    public boolean isDataRequired() {
        return false;
    }
}
