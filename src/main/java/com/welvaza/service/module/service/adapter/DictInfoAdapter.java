/*
 * Lists dictionary entries in rows. Each row shows the entry name, and a check icon appears only
 * on the entry whose code equals the selectedCode given at construction.
 */
package com.welvaza.service.module.service.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.welvaza.service.AppResources;
import com.welvaza.model.must.bchapprove.model.DictInfo;

import java.util.List;

public class DictInfoAdapter extends CommonAdapter<DictInfo> {
    /**
     * Set once in the constructor. A null value means no row is marked.
     */
    private String selectedCode;

    public DictInfoAdapter(Context context, List<DictInfo> list, String selectedCode) {
        super(context, list, AppResources.LayoutIds.order_input_sub_item);
        this.selectedCode = selectedCode;
    }

    @Override
    public void convert(ViewHolder holder, DictInfo item, int position) {
        // INVISIBLE keeps the icon's space so rows stay aligned. A null item.code throws here.
        holder.setText(AppResources.ViewIds.service_name, item.name);
        ((ImageView) holder.findView(AppResources.ViewIds.status)).setVisibility(
                item.code.equals(selectedCode) ? View.VISIBLE : View.INVISIBLE);
    }
}
