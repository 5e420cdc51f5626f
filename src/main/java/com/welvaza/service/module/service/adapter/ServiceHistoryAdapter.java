/*
 * Shows service records as list rows using a plain BaseAdapter that caches views. getView inflates
 * a row only when no recycled view is given and keeps its ViewHolder in the view tag. Each row
 * shows the template name, the remark, and the result name, coloured grey for the cancel, close
 * and over result codes. It also shows createTime read as epoch milliseconds and formatted to
 * minutes, plus a "new" icon. A null list counts as empty.
 */
package com.welvaza.service.module.service.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaza.baselib.utils.DateUtils2;
import com.welvaza.service.AppResources;
import com.welvaza.service.module.service.model.ServiceHistoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务记录adapter
 */
public class ServiceHistoryAdapter extends BaseAdapter {

    /**
     * Taken from the context's system service in the constructor and used for every new row.
     */
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * May be null, and getCount then returns 0.
     */
    private List<ServiceHistoryInfo> items;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Holds the row's child views so recycled rows skip the findViewById lookups.
     */
    static final class ViewHolder {
        TextView nameView;
        TextView remarkView;
        TextView statusView;
        TextView timeView;
        ImageView newIcon;

        public ViewHolder(View v) {
            nameView = (TextView) v.findViewById(AppResources.ViewIds.typeTxt);
            remarkView = (TextView) v.findViewById(AppResources.ViewIds.contentTxt);
            statusView = (TextView) v.findViewById(AppResources.ViewIds.status);
            timeView = (TextView) v.findViewById(AppResources.ViewIds.time);
            newIcon = (ImageView) v.findViewById(AppResources.ViewIds.iv_new);
        }
    }

    public ServiceHistoryAdapter(Context context, ArrayList<ServiceHistoryInfo> items) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public ServiceHistoryInfo getItemAt(int position) {
        // Returns null when the list is null. An index out of range throws from List.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int index) {
        // The id is simply the position, so ids change when items move.
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is expected to carry the ViewHolder that was set in the else branch.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(AppResources.LayoutIds.appointment_history_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Reads the list directly. This is reached only when getCount is above zero, so the list
        // is not null.
        ServiceHistoryInfo item = items.get(position);

        holder.nameView.setText(item.templateInstName);
        holder.remarkView.setText(item.remark);
        holder.statusView.setText(item.resultName);
        // The three end-state codes turn the status grey, and any other code, including null, uses
        // the normal order status colour.
        if ("NODE_DS_CANCEL".equals(item.resultCode) || "NODE_DS_CLOSE".equals(item.resultCode) || "NODE_DS_OVER".equals(item.resultCode)) {
            holder.statusView.setTextColor(context.getResources().getColor(AppResources.ColorIds.gray3));
        } else {
            holder.statusView.setTextColor(context.getResources().getColor(AppResources.ColorIds.order_orderstatus_normal));
        }
        // createTime holds epoch milliseconds as text. A null or empty value becomes "0", and
        // non-numeric text throws NumberFormatException.
        holder.timeView.setText(DateUtils2.formatWithPattern(Long.parseLong(TextUtils.isEmpty(item.createTime) ? "0" : item.createTime), "yyyy-MM-dd HH:mm"));
        if (item.isNew) {
            holder.newIcon.setVisibility(View.VISIBLE);
        } else {
            holder.newIcon.setVisibility(View.GONE);
        }

        return convertView;
    }


}
