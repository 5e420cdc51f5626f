/*
 * Adapts a list of ActivityInfo to rows of the act_listitem layout, reusing inflated rows through
 * a ViewHolder kept in each row's tag. getCount and getItem treat a null list as empty, and
 * getView fills each row's image, name, time range and count from the item at that position.
 */
package com.welvaza.activities.module.act.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.activities.ActivityResources;
import com.welvaza.model.activities.act.model.ActivityInfo;
import com.welvaza.model.utils.ConvertTimeFormat;

import java.util.List;

public class ActivityListAdapter extends BaseAdapter {
    private List<ActivityInfo> items;
    private LayoutInflater inflater;
    private Context context;

    public ActivityListAdapter(Context context, List<ActivityInfo> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Only the list reference is replaced, so the caller must call notifyDataSetChanged before the
     * list view redraws.
     */
    public void setItems(List<ActivityInfo> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check here, unlike in getView, so a position past the end goes
        // straight to List.get.
        if (items != null) {
            return items.get(position);

        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // child lookups are cached in the tag for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(ActivityResources.ResLayout.act_listitem, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(ActivityResources.ResId.act_img);
            holder.name = (TextView) convertView.findViewById(ActivityResources.ResId.neigh_actname);
            holder.time = (TextView) convertView.findViewById(ActivityResources.ResId.neigh_acttime);
            holder.num = (TextView) convertView.findViewById(ActivityResources.ResId.neigh_actnum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A position outside the current list leaves the row as it was, showing whatever it held
        // before.
        if (items != null && position >= 0 && items.size() > position) {
            ActivityInfo item = items.get(position);
            // String concatenation turns the image value into a String, so a null image becomes
            // the text "null".
            ImageLoader.loadImage(context, holder.image, (Object) ("" + item.image), ActivityResources.ResDrawable.pic_default_170x120);
            holder.name.setText(item.name);
            // The start date formatted by normalToYmd and the end date formatted by specialToHm
            // are joined with nothing between them.
            holder.time.setText(ConvertTimeFormat.normalToYmd(item.startDate) + "" + ConvertTimeFormat.specialToHm(item.endDate));
            // Appending "" turns the number into a String, so the CharSequence overload of setText
            // is used rather than the one taking a resource id.
            holder.num.setText(item.activityNum + "");
        }

        return convertView;
    }

    static final class ViewHolder {
        ImageView image;
        TextView name;
        TextView time;
        TextView num;

    }
}
