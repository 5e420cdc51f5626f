/*
 * Lists business types in rows. Each row shows busiName, and a check icon appears only on the row
 * whose busiTypeId equals the selectedId given at construction.
 */
package com.welvaza.service.module.service.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.welvaza.service.AppResources;
import com.welvaza.service.module.service.model.BusiTypeV2;

import java.util.List;

/**
 * 业务类型Adapter.
 */
public class BusiTypeAdapter extends CommonAdapter<BusiTypeV2> {
    /**
     * Set once in the constructor. No setter exists, so showing a new selection needs a new
     * adapter.
     */
    private String selectedId;

    public BusiTypeAdapter(Context context, List<BusiTypeV2> list, String selectedId) {
        super(context, list, AppResources.LayoutIds.order_input_sub_item);
        this.selectedId = selectedId;
    }

    @Override
    public void convert(ViewHolder holder, BusiTypeV2 item, int position) {
        // INVISIBLE keeps the icon's space so rows stay aligned. A null busiTypeId throws here,
        // and a null selectedId leaves every icon hidden.
        holder.setText(AppResources.ViewIds.service_name, item.busiName);
        ((ImageView) holder.findView(AppResources.ViewIds.status)).setVisibility(
                item.busiTypeId.equals(selectedId) ? View.VISIBLE : View.INVISIBLE);
    }
}
