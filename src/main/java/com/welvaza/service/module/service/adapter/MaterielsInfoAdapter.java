/*
 * Binds material lines to list rows, and item.type decides which fields are shown. Type 0 shows a
 * fixed "other" label and an optional name, and hides model, count and charge. Type 1 shows
 * catalog, name, model and count. Type 2 puts goodsName in the catalog slot, then brand, model, a
 * charge flag and count. Any other type leaves those views as they were. The total price is bound
 * for every type.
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
import com.welvaza.service.module.service.model.MaterielsInfoV2;

import java.util.List;

/**
 * 物料信息 adapter
 */
public class MaterielsInfoAdapter extends CommonListAdapter<MaterielsInfoV2> {
    public MaterielsInfoAdapter(Context context, List<MaterielsInfoV2> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindView(ViewHolder holder, MaterielsInfoV2 item) {
        TextView catalogName = (TextView) holder.findView(AppResources.ViewIds.catalog_name);
        TextView name = (TextView) holder.findView(AppResources.ViewIds.name);
        TextView model = (TextView) holder.findView(AppResources.ViewIds.model);
        TextView charge = (TextView) holder.findView(AppResources.ViewIds.charge);
        TextView useCount = (TextView) holder.findView(AppResources.ViewIds.use_count);
        TextView price = (TextView) holder.findView(AppResources.ViewIds.price);
        // Type 0 uses a fixed string resource instead of the item's catalog. INVISIBLE on the
        // count keeps its space, while GONE removes the model and charge views.
        if (item.type == 0) {
            catalogName.setVisibility(View.VISIBLE);
            catalogName.setText(AppResources.StringIds.order_other_name);
            if (item.goodsName != null && !TextUtils.isEmpty(item.goodsName)) {
                name.setVisibility(View.VISIBLE);
                name.setText(item.goodsName);
            } else {
                name.setVisibility(View.GONE);
            }
            model.setVisibility(View.GONE);
            useCount.setVisibility(View.INVISIBLE);
            charge.setVisibility(View.GONE);
        } else if (1 == item.type) {
            if (item.catalogName != null && !TextUtils.isEmpty(item.catalogName)) {
                catalogName.setVisibility(View.VISIBLE);
                catalogName.setText(item.catalogName);
            } else {
                catalogName.setVisibility(View.GONE);
            }
            if (item.goodsName != null && !TextUtils.isEmpty(item.goodsName)) {
                name.setVisibility(View.VISIBLE);
                name.setText(item.goodsName);
            } else {
                name.setVisibility(View.GONE);
            }
            if (item.goodsModel != null && !TextUtils.isEmpty(item.goodsModel)) {
                model.setVisibility(View.VISIBLE);
                model.setText(item.goodsModel);
            } else {
                model.setVisibility(View.GONE);
            }
            charge.setVisibility(View.GONE);
            // A zero count hides the text but keeps its space. Otherwise it prints "数量：", then
            // formatNumber(useCount), then unit with no separator. A null unit prints as "null" by
            // String.format.
            if (0 != item.useCount) {
                useCount.setVisibility(View.VISIBLE);
                useCount.setText(String.format("数量：%s%s", PriceFormatter.formatNumber(item.useCount), item.unit));
            } else {
                useCount.setVisibility(View.INVISIBLE);
            }
        } else if (2 == item.type) {

            // For this type the goods name fills the catalog slot, and the name view holds the
            // brand line below.
            if (item.goodsName != null && !TextUtils.isEmpty(item.goodsName)) {
                catalogName.setVisibility(View.VISIBLE);
                catalogName.setText(item.goodsName);
            } else {
                catalogName.setVisibility(View.GONE);
            }
            //品牌
            if (item.goodsBrand != null && !TextUtils.isEmpty(item.goodsBrand)) {
                name.setVisibility(View.VISIBLE);
                name.setText(String.format("品牌：%s", item.goodsBrand));
            } else {
                name.setVisibility(View.GONE);
            }
            if (item.goodsModel != null && !TextUtils.isEmpty(item.goodsModel)) {
                model.setVisibility(View.VISIBLE);
                model.setText(String.format("型号：%s", item.goodsModel));
            } else {
                model.setVisibility(View.GONE);
            }
            if (item.verificationType != null && !TextUtils.isEmpty(item.verificationType)) {
                charge.setVisibility(View.VISIBLE);
                // "1" is shown as "否" and any other non-empty value as "是". A null or empty
                // verificationType hides the line.
                charge.setText(String.format("是否收费：%s", "1".equals(item.verificationType) ? "否" : "是"));
            } else {
                charge.setVisibility(View.GONE);
            }
            if (0 != item.useCount) {
                useCount.setVisibility(View.VISIBLE);
                useCount.setText(String.format("数量：%s%s", PriceFormatter.formatNumber(item.useCount), item.unit));
            } else {
                useCount.setVisibility(View.INVISIBLE);
            }
        }
        // Reached for every type. If the formatter returns an empty string, "0.00" is shown
        // instead.
        String totalPriceStr = PriceFormatter.formatDecimal(Float.valueOf(item.totalPrice), "0.00");
        if (!TextUtils.isEmpty(totalPriceStr)) {
            price.setText(totalPriceStr);
        } else {
            price.setText("0.00");
        }
    }
}
