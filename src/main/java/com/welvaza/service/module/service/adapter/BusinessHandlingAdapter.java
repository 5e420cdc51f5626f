/*
 * Binds business-handling history records to list rows. Each row shows the service name, the date
 * part of the creation time, a status text whose colour comes from its status code group, and the
 * user name. The rows use the layout id passed in.
 */
package com.welvaza.service.module.service.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.service.AppResources;
import com.welvaza.service.module.service.model.BusinessHandlingInfo;

import java.util.List;

/**
 * 业务办理历史记录Adatper
 */
public class BusinessHandlingAdapter extends CommonListAdapter<BusinessHandlingInfo> {

    /**
     * Kept only to look up colour resources for the status text.
     */
    private Context context;

    public BusinessHandlingAdapter(Context context, List<BusinessHandlingInfo> list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
    }

    @Override
    public void bindView(ViewHolder holder, final BusinessHandlingInfo item) {
        TextView typeTxt = (TextView) holder.findView(AppResources.ViewIds.typeTxt);
        typeTxt.setText(item.serviceName);

        // Only strings longer than 10 characters are shown, cut to their first ten. For example,
        // "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd". Ten characters or fewer hide the time view.
        if (item.crtTime != null && !TextUtils.isEmpty(item.crtTime) && item.crtTime.length() > 10) {
            holder.findView(AppResources.ViewIds.time).setVisibility(View.VISIBLE);
            ((TextView) holder.findView(AppResources.ViewIds.time)).setText(item.crtTime.substring(0, 10));
        } else {
            holder.findView(AppResources.ViewIds.time).setVisibility(View.GONE);
        }

        TextView status = (TextView) holder.findView(AppResources.ViewIds.status);
        // The codes fall into four colour groups: "1000" is gray3, "204", "205", "307", "701" and
        // "702" are color_s1, "601", "603" and "704" are color_theme, and any other value is
        // color_s2. A null or empty status leaves whatever colour the view already had.
        if (item.status != null && !TextUtils.isEmpty(item.status)) {
            if ("1000".equals(item.status)) {
                status.setTextColor(context.getResources().getColor(AppResources.ColorIds.gray3));
            } else if ("204".equals(item.status) || "205".equals(item.status) || "307".equals(item.status) || "701".equals(item.status) || "702".equals(item.status)) {
                status.setTextColor(context.getResources().getColor(AppResources.ColorIds.color_s1));
            } else if ("601".equals(item.status) || "603".equals(item.status) || "704".equals(item.status)) {
                status.setTextColor(context.getResources().getColor(AppResources.ColorIds.color_theme));
            } else {
                status.setTextColor(context.getResources().getColor(AppResources.ColorIds.color_s2));
            }
        }
        // Set whether or not the status code was present.
        status.setText(item.statusName);

        // contentTxt shows userName when present and is cleared otherwise.
        if (item.userName != null && !TextUtils.isEmpty(item.userName))
            ((TextView) holder.findView(AppResources.ViewIds.contentTxt)).setText(item.userName);
        else
            ((TextView) holder.findView(AppResources.ViewIds.contentTxt)).setText("");
    }
}
