/*
 * Shows a list of business types in a popup anchored below a view, marking the checked entry with
 * a check icon and theme-colored text. The constructor stores the list and the context before
 * setupViews, and bindViews then wraps that list in a BusinessTypeAdapter on the ListView.
 * setBusinessTypes can swap the list later, but it reaches the adapter only after bindViews has
 * created it. Row clicks go to the hosting Activity only when it implements
 * AdapterView.OnItemClickListener, so handling a selection and updating isChecked are left to that
 * Activity.
 */
package com.welvaza.business.module.businesscircle.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.popup.base.BaseFrameworkPopupWindowV2;
import com.framework.lib.popup.model.GravityMode;
import com.welvaza.res.AppResources;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.business.businesscircle.model.BusinessTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择类型弹窗
 */
public class SelectTypePopupWindow extends BaseFrameworkPopupWindowV2 {
    private Context context;
    private ArrayList<BusinessTypeInfo> businessTypes;
    private BusinessTypeAdapter adapter;
    
    /**
     * bindViews builds its adapter from businessTypes and context, so both must be assigned before
     * setupViews() is called here.
     */
    public SelectTypePopupWindow(Activity context, ArrayList<BusinessTypeInfo> businessTypes) {
        super(context);
        this.businessTypes = businessTypes;
        this.context = context;
        this.setupViews();
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.business_select_view;
    }

    @Override
    protected void bindViews() {
        ListView listView = findView(AppResources.id.listView);
        listView.setBackgroundResource(AppResources.color.white);
        listView.setSelector(AppResources.drawable.transparent);
        adapter = new BusinessTypeAdapter(context, businessTypes, AppResources.layout.business_select_item);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // If the Activity does not implement the listener, rows still render but taps on them do
        // nothing.
        if(context instanceof AdapterView.OnItemClickListener) {
            listView.setOnItemClickListener((AdapterView.OnItemClickListener) context);
        }
    }

    @Override
    protected void initListeners() {
        
    }

    @Override
    protected void initData() {
        
    }
    
    /**
     * Places the popup below its anchor and lets it take touches, so its rows can be tapped.
     */
    @Override
    protected void initPopup() {
        super.initPopup();
        setGravity(GravityMode.RELATIVE_TO_ANCHOR, Gravity.BOTTOM);
        setTouchable(true);
        setInputFlags(Gravity.TOP);
    }
    
    @Override
    protected int getAnimationStyle() {
        return AppResources.style.TopToBottomAnim;
    }

    @Override
    protected void setDialogCancelable(boolean bool) {
        
    }

    @Override
    protected void showMessage(CharSequence msg) {
        
    }

    @Override
    protected void setLoadingState(boolean bool, CharSequence msg) {
        
    }

    /**
     * Before bindViews has created the adapter, only the field changes, and that list is the one
     * the adapter is later built from.
     */
    public void setBusinessTypes(ArrayList<BusinessTypeInfo> businessTypes) {
        this.businessTypes = businessTypes;
        if(adapter != null) {
            adapter.setItems(businessTypes);
        }
    }

    class BusinessTypeAdapter extends CommonListAdapter<BusinessTypeInfo> {
        public BusinessTypeAdapter(Context context, List<BusinessTypeInfo> datas, int id) {
            super(context, datas, id);
        }
        
        @Override
        public void bindView(ViewHolder holder, BusinessTypeInfo item) {
            TextView typeName = holder.findView(AppResources.id.txt_item);
            typeName.setText(item.name);
            // The check drawable needs explicit bounds because setCompoundDrawables draws with the
            // drawable's own bounds; its minimum size is used here. Unchecked rows clear the
            // drawable, which matters because ListView reuses row views.
            if (item.isChecked) {
                Drawable right = context.getResources().getDrawable(AppResources.drawable.check_small);
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                typeName.setCompoundDrawables(null, null,right, null);
                typeName.setTextColor(context.getResources().getColor(AppResources.color.color_theme));
            } else {
                typeName.setCompoundDrawables(null, null, null, null);
                typeName.setTextColor(context.getResources().getColor(AppResources.color.gray1));
            }
        }
    }
    
}
