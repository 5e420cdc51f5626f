/*
 * Binds goods type rows for a picker list. The row whose type matches the one passed in at
 * construction gets a visible check image and theme-colored text, and every other row is shown
 * unmarked in gray.
 */
package com.welvaza.socialcontact.module.idle.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.social.module.idle.model.IdleGoodsTypeVo;
import com.welvaza.socialcontact.SocialContactResources;

import java.util.List;

public class IdleGoodsTypeAdapter extends CommonListAdapter<IdleGoodsTypeVo> {

    private Context context;
    private IdleGoodsTypeVo selectedType;

    public IdleGoodsTypeAdapter(Context context, List<IdleGoodsTypeVo> list, int itemLayoutResId, IdleGoodsTypeVo selectedType) {
        super(context, list, itemLayoutResId);
        this.selectedType = selectedType;
        this.context = context;
    }

    @Override
    public void bindView(ViewHolder holder, IdleGoodsTypeVo item) {
        TextView typeTv = (TextView) holder.findView(SocialContactResources.id.idle_goods_type_tv);

        // A row counts as selected only when a selected type was given, its isSelect flag is true,
        // and its typeId equals the row's. The item is tagged on the text view so it can be read
        // back from the view.
        if (selectedType != null && selectedType.isSelect && item.typeId.equals(selectedType.typeId)) {
            holder.findView(SocialContactResources.id.select_iv).setVisibility(View.VISIBLE);
            typeTv.setTextColor(context.getResources().getColor(SocialContactResources.color.color_theme));
        } else {
            holder.findView(SocialContactResources.id.select_iv).setVisibility(View.GONE);
            typeTv.setTextColor(context.getResources().getColor(SocialContactResources.color.gray1));
        }

        typeTv.setText(item.typeName);
        typeTv.setTag(item);
    }
}
