/*
 * Fills list rows with express parcel records: company, a person name, issue time and status.
 * getView reuses rows through a ViewHolder kept in the view's tag. mode decides whether the name
 * column shows the receiver (mode 1) or the sender (any other value). A null list counts as empty.
 */
package com.welvaza.communitybaseservices.module.express.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvaza.communitybaseservices.R;
import com.welvaza.model.services.express.model.ExpressInfo;

import java.util.List;

public class ExpressAdapter extends BaseAdapter {
    /**
     * 展现在UI上的数据
     */
    private List<ExpressInfo> items;
    private LayoutInflater inflater;
    /**
     * 1 shows receiver names; any other value shows sender names.
     */
    private int mode;

    public ExpressAdapter(Context context, List<ExpressInfo> items,int mode) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    /**
     * Only swaps the reference; the list redraws once the caller calls notifyDataSetChanged.
     */
    public void setItems(List<ExpressInfo> items){
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null, but an out-of-range position still reaches List.get and throws.
        return items!=null?items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled row is given; the holder saved in the tag avoids repeated
        // findViewById on reuse.
        if (convertView == null) {
            convertView= inflater.inflate(R.layout.express_list_item, parent,false);
            holder = new ViewHolder();
            holder.companyName = convertView.findViewById(R.id.companyName);
            holder.userName = convertView.findViewById(R.id.userName);
            holder.updateTime = convertView.findViewById(R.id.updateTime);
            holder.status = convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Out-of-range positions return the row untouched, so a recycled row keeps its earlier
        // text.
        if (items != null && position >= 0 && items.size() > position) {
            ExpressInfo info = items.get(position);

            holder.companyName.setText(info.expressCompany);
            if (mode == 1) {
                holder.userName.setText(info.receiver);
            } else {
                holder.userName.setText(info.sender);
            }
            holder.updateTime.setText(info.issueTime);
            holder.status.setText(info.status);

        }

        return convertView;
    }

    final static class ViewHolder {
        //物流公司
        TextView companyName;
        //收件人或寄件人
        TextView userName;
        //日期
        TextView updateTime;
        //状态
        TextView status;

    }

}
