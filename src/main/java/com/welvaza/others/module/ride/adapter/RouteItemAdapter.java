/*
 * Binds a list of RouteBean to route_item rows in a ListView. Each row shows the route name, the
 * start date formatted by ConvertTimeFormat, the brief text, and a picture from pic1 that
 * ImageLoader loads with a placeholder. Rows are reused through a ViewHolder kept in each view's
 * tag. setRoutes only swaps the list reference, so the caller must call notifyDataSetChanged for
 * the rows to redraw.
 */
package com.welvaza.others.module.ride.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.ride.model.RouteBean;

import java.util.List;

public class RouteItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<RouteBean> routes;

    private Context context;

    public RouteItemAdapter(Context context, List<RouteBean> routes) {
        this.inflater = LayoutInflater.from(context);
        this.routes = routes;
        this.context = context;
    }

    public void setRoutes(List<RouteBean> routes) {
        this.routes = routes;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0, so the ListView shows no rows and never calls
        // getView.
        int count = 0;
        if (routes != null && routes.size() > 0) {
            count = routes.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return routes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id follows the slot and not the route when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its four child views are found once. A recycled row takes the
        // same references from its tag, so findViewById does not run again.
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.LayoutRes.route_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.carImage = (ImageView) convertView.findViewById(AppResources.IdRes.car_img);
            viewHolder.nameText = (TextView) convertView.findViewById(AppResources.IdRes.car_name);
            viewHolder.timeText = (TextView) convertView.findViewById(AppResources.IdRes.car_time);
            viewHolder.routeText = (TextView) convertView.findViewById(AppResources.IdRes.car_route);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Data is rebound on every call, because a recycled row still shows whatever route it held
        // before.
        RouteBean bean = routes.get(position);
        viewHolder.nameText.setText(bean.getName());
        viewHolder.timeText.setText(ConvertTimeFormat.normalToYmdhm(bean.getStartDate()));
        viewHolder.routeText.setText(bean.getBrief());
        // Appending "" turns pic1 into a String for the loader, and pic_default_170x120 is shown
        // as the placeholder.
        ImageLoader.loadImage(context, viewHolder.carImage, (Object) (bean.getPic1() + ""), AppResources.DrawableRes.pic_default_170x120);
        return convertView;
    }

    /**
     * Caches one inflated row's child views. The holder is attached as that row's tag.
     */
    class ViewHolder {
        private ImageView carImage;

        private TextView nameText;

        private TextView timeText;

        private TextView routeText;
    }
}
