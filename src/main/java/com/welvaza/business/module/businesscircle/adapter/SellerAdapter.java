/*
 * Binds each SellerInfo row of the merchant list to a name, an address and an image, reading all
 * three straight from the seller record with no empty or null checks.
 */
package com.welvaza.business.module.businesscircle.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.resources.AppResources;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.business.businesscircle.model.SellerInfo;

import java.util.List;

/**
 * 商家列表适配器
 **/
public class SellerAdapter extends CommonListAdapter<SellerInfo> {

    /**
     * 初始化
     * @param context 上下文
     * @param data 商家
     * @param layoutId item 布局ID
     */
    public SellerAdapter(Context context, List<SellerInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindView(ViewHolder helper, SellerInfo item) {
        TextView name = helper.findView(AppResources.id.business_name);
        name.setText(item.name);
        TextView address = helper.findView(AppResources.id.business_address);
        address.setText(item.address);
        ImageView image = helper.findView(AppResources.id.business_img);
        // This is the same image call as in the discount adapters: pic1 becomes a String, and the
        // default drawable resource is passed last.
        ImageLoader.loadImage(context, image, (Object) (item.pic1 + ""), AppResources.drawable.pic_default_170x120);
    }
}
