/*
 * Shows each red-bag record as a shortened description, its use date and a signed, formatted
 * amount.
 */
package com.welvaza.integral.module.wallet.adapter;

import android.content.Context;

import com.welvaza.baselib.utils.PriceFormatter;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.integral.R;
import com.welvaza.model.integral.wallet.model.RedBagInfo;

import java.util.List;

public class RedBagAdapter extends CommonListAdapter<RedBagInfo> {
    
    public RedBagAdapter(Context context, List<RedBagInfo> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    @Override
    public void bindView(ViewHolder holder, RedBagInfo item) {
        String desc = item.desc;
        // Descriptions over ten characters are cut to the first ten plus "...", so a 12-character
        // text shows 10 characters and an ellipsis; desc must not be null.
        if (desc.length()>10) {
            desc = desc.substring(0, 10)+"...";
        }
        holder.setText(R.id.title, desc);
        holder.setText(R.id.time, item.usedate);
        // Amounts that already contain a minus sign are shown as formatted; anything else gets a
        // leading "+", so "5" is shown as "+" followed by the formatted 5.
        if (item.amount.indexOf("-")!=-1) {
            holder.setText(R.id.money, PriceFormatter.format(item.amount));
        } else {
            holder.setText(R.id.money, "+"+PriceFormatter.format(item.amount));
        }
    }

}
