/*
 * Feeds a grid with one centered TextView per service template. The cells are built from the list
 * passed at construction, which is read again on every call. Changes to that list therefore show
 * once the grid is notified.
 */
package com.welvaza.service.module.service.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvaza.service.module.service.model.SuperServiceTemplateV2;

import java.util.List;

/**
 * 服务宫格: one cell per service template, showing its alias name (or its template name).
 */
public class ServiceGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<SuperServiceTemplateV2> services;

    public ServiceGridAdapter(Context context, List<SuperServiceTemplateV2> services) {
        this.context = context;
        this.services = services;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid instead of a NullPointerException.
        return services == null ? 0 : services.size();
    }

    @Override
    public SuperServiceTemplateV2 getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell only when it is a TextView, which every cell made here is;
        // anything else is replaced by a new TextView.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        SuperServiceTemplateV2 service = getItem(position);
        // TextUtils.isEmpty treats null and "" alike, so aliasName null with templateName "A"
        // shows "A".
        cell.setText(TextUtils.isEmpty(service.aliasName) ? service.templateName : service.aliasName);
        return cell;
    }
}
