/*
 * Binds each DiscountInfo row to a name, an image and an optional price block. The price block
 * appears only for items that carry a retail price, which is parsed to a float and formatted by
 * PriceFormatter.
 */
package com.welvaza.business.module.businesscircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.util.PriceFormatter;
import com.welvaza.resources.AppResources;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.business.businesscircle.model.DiscountInfo;

import java.util.List;

/**
 * 惠优惠列表适配器（显示价格）
 **/
public class DiscountPriceAdapter extends CommonListAdapter<DiscountInfo> {

    /**
     * 初始化
     * @param context 上下文
     * @param data 列表数据
     * @param layoutId item 布局
     */
    public DiscountPriceAdapter(Context context, List<DiscountInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindView(ViewHolder helper, DiscountInfo item) {
        TextView name = helper.findView(AppResources.id.business_name);
        TextView price = helper.findView(AppResources.id.business_price);
        ImageView image = helper.findView(AppResources.id.business_img);
        ImageLoader.loadImage(context, image, (Object) (item.pic1 + ""), AppResources.drawable.pic_default_170x120);
        name.setText(item.name);
        // Both branches set the visibility of price_layout, so a row always reflects the current
        // item's price state and not the state its view had before.
        if(!TextUtils.isEmpty(item.retailPrice)){
            helper.findView( AppResources.id.price_layout).setVisibility(View.VISIBLE);
            // retailPrice is held as a string; it is parsed with Float.valueOf and handed to the
            // formatter with an empty second argument.
            String priceValue = PriceFormatter.format(Float.valueOf(item.retailPrice), "");
            if( !TextUtils.isEmpty(priceValue) ){
                price.setText(priceValue);
            }
            else{
                price.setText("");
            }
        }
        else{
            helper.findView(AppResources.id.price_layout).setVisibility(View.GONE);
        }
    }
}
