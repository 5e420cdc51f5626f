/*
 * Binds each DiscountInfo row of the discount list to a name, an address and an image found in the
 * item layout. The base CommonListAdapter holds the context, data list and layout, and calls
 * bindView with a ViewHolder for each row.
 */
package com.welvaza.business.module.businesscircle.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaza.resources.AppResources;
import com.framework.lib.image.ImageLoader;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.business.businesscircle.model.DiscountInfo;

import java.util.List;

/**
 * DiscountBusinessListFragment 适配器
 */
public class DiscountAddressAdapter extends CommonListAdapter<DiscountInfo> {

    /**
     * 初始化
     * @param context 上下文
     * @param data 列表数据
     * @param layoutId item 布局
     */
    public DiscountAddressAdapter(Context context, List<DiscountInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindView(ViewHolder helper, DiscountInfo item) {
        TextView name = helper.findView(AppResources.id.business_name);
        TextView address = helper.findView(AppResources.id.business_address);
        ImageView url = helper.findView(AppResources.id.business_img);
        // pic1 is turned into a String by concatenation before it goes to loadImage, and the
        // default drawable resource is passed as the last argument.
        ImageLoader.loadImage(context, url, (Object) (item.pic1 + ""), AppResources.drawable.pic_default_170x120);
        name.setText(item.name);
        // The address comes from the nested seller record, so it is set only when sellerInfo is
        // present.
        if(item.sellerInfo != null){
            address.setText(item.sellerInfo.address);
        }
    }
}
