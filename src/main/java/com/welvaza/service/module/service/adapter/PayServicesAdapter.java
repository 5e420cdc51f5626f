/*
 * Binds paid service lines to list rows. Type 0 shows a fixed "other" label and hides model and
 * count. Any other type shows the catalog, model and count when each one has a value. The service
 * name and the total price are bound for every type.
 */
package com.welvaza.service.module.service.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.PriceFormatter;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.service.AppResources;
import com.welvaza.service.module.service.model.PayServicesInfoV2;

import java.util.List;

/**
 * 支付服务项目adapter
 */

public class PayServicesAdapter extends CommonListAdapter<PayServicesInfoV2> {
    public PayServicesAdapter(Context context, List<PayServicesInfoV2> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindView(ViewHolder holder, PayServicesInfoV2 item) {
        TextView catalogName = (TextView) holder.findView(AppResources.ViewIds.catalog_name);
        TextView name = (TextView) holder.findView(AppResources.ViewIds.name);
        TextView model = (TextView) holder.findView(AppResources.ViewIds.model);
        TextView useCount = (TextView) holder.findView(AppResources.ViewIds.use_count);
        TextView price = (TextView) holder.findView(AppResources.ViewIds.price);
        // The catalog label comes from a string resource here. INVISIBLE on the count keeps its
        // space, while the model view is removed.
        if (item.type == 0) {
            catalogName.setVisibility(View.VISIBLE);
            catalogName.setText(AppResources.StringIds.order_other_name);
            model.setVisibility(View.GONE);
            useCount.setVisibility(View.INVISIBLE);
        } else {
            if (item.catalogName != null && !TextUtils.isEmpty(item.catalogName)) {
                catalogName.setVisibility(View.VISIBLE);
                catalogName.setText(item.catalogName);
            } else {
                catalogName.setVisibility(View.GONE);
            }
            if (item.model != null && !TextUtils.isEmpty(item.model)) {
                model.setVisibility(View.VISIBLE);
                model.setText(item.model);
            } else {
                model.setVisibility(View.GONE);
            }
            // Prints "数量：" followed by formatNumber(useCount) and the unit. A zero count hides the
            // text but keeps its space.
            if (0 != item.useCount) {
                useCount.setVisibility(View.VISIBLE);
                useCount.setText(String.format("数量：%s%s", PriceFormatter.formatNumber(item.useCount), item.unit));
            } else {
                useCount.setVisibility(View.INVISIBLE);
            }
        }

        // Applied after the type branches, so the name line follows serviceName for every type.
        if (item.serviceName != null && !TextUtils.isEmpty(item.serviceName)) {
            name.setVisibility(View.VISIBLE);
            name.setText(item.serviceName);
        } else {
            name.setVisibility(View.GONE);
        }
        // Two-decimal price text, with "0.00" used when the formatter returns an empty string.
        String totalPriceStr = PriceFormatter.formatDecimal(Float.valueOf(item.totalPrice), "0.00");
        if (!TextUtils.isEmpty(totalPriceStr)) {
            price.setText(totalPriceStr);
        } else {
            price.setText("0.00");
        }
    }
}
