/*
 * Shows a group's entries as a vertical list inside a NoScrollListView, one row per entry with
 * title, description, icon and red dot. The group constructor finds the list in the layout from
 * createContentView. On the first call, setItems refills the shared items list and creates
 * MenuAdapter over that list. On later calls it refills the same list and calls
 * notifyDataSetChanged.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.view.scroll.NoScrollListView;
import com.welvaza.common.AppResources;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.List;

public class OneRowOneColServiceView extends MenuWidget {
    private NoScrollListView listView;
    /**
     * Created on the first setItems call and kept afterwards.
     */
    private MenuAdapter adapter;

    public OneRowOneColServiceView(Context context) {
        super(context);
    }

    public OneRowOneColServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneRowOneColServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OneRowOneColServiceView(Context context, MenuInfoGroup groupInfo, WidgetViewPadding padding, Bundle extras) {
        super(context, groupInfo,padding,extras);
        setTag("");
        // Only this constructor sets listView, so setItems needs a view built through it.
        listView = (NoScrollListView) findViewById(AppResources.Id.one_row_one_view);
    }

    @Override
    protected View createContentView(Context context, Bundle extras) {
        // Inflating with this as the parent but attachToRoot false keeps the XML root's layout
        // params without attaching the view here.
        return LayoutInflater.from(context).inflate(AppResources.Layout.one_row_one_view, this, false);
    }

    @Override
    public void setItems(List<NewMenuInfo> itemList) {
        items.clear();
        if(itemList != null && itemList.size() > 0){
            items.addAll(itemList);
        }
        // The adapter is built over items, and later calls rely on that same list having been
        // refilled in place above before notifying it.
        if(adapter == null){
            adapter = new MenuAdapter(getContext(), items);
            listView.setAdapter(adapter);
            listView.setFooterDividersEnabled(true);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clearItems(List<NewMenuInfo> itemList) {
        setItems(itemList);
    }

    /**
     * Static, so it holds no reference to the widget; binding uses the adapter's own context.
     */
    private static class MenuAdapter extends CommonListAdapter<NewMenuInfo>{

        public MenuAdapter(Context context, List<NewMenuInfo> list) {
            // Defaults the row layout to row_one_menu.
            this(context, list, AppResources.Layout.row_one_menu);
        }

        public MenuAdapter(Context context, List<NewMenuInfo> list, int itemLayoutResId) {
            super(context, list, itemLayoutResId);
        }

        @Override
        public void bindView(ViewHolder holder, NewMenuInfo menuInfo) {
            TextView tvTitle = (TextView) holder.findView(AppResources.Id.row_two_pic_title);
            TextView tvDesc = (TextView) holder.findView(AppResources.Id.row_two_pic_desc);
            ImageView menuIcon = (ImageView) holder.findView(AppResources.Id.menu_icon);
            View ivRedBot = holder.findView(AppResources.Id.iv_red_point);
            ivRedBot.setTag(menuInfo.settingsId);
            // Null-safe check; a hidden dot is INVISIBLE and keeps its space.
            if("".equals(menuInfo.isShowRedPoint)){
                ivRedBot.setVisibility(View.VISIBLE);
            }else{
                ivRedBot.setVisibility(View.INVISIBLE);
            }
            tvTitle.setText(menuInfo.serviceName);
            tvDesc.setText(menuInfo.serviceDesc);
            ImageLoader.loadImage(context, menuIcon, (Object) (menuInfo.androidIcon + ""), AppResources.Drawables.service_icon_default);
            holder.getConvertView().setOnClickListener(new NewMenuClickListener(context, menuInfo));
        }
    }
}
