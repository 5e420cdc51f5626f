/*
 * Binds each winning record to a list row: the prize name, activity name, formatted win time and a
 * delivery status whose text and style depend on sendStatus and isInvalid.
 */
package com.welvaza.activities.module.record.actmanage.adapter;

import android.content.Context;

import com.welvaza.activities.R;
import com.welvaza.baselib.utils.DateUtils;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.must.owner.model.WinningRecordInfo;

import java.util.List;

public class WinningRecordAdapter extends CommonListAdapter<WinningRecordInfo> {

    public WinningRecordAdapter(Context context, List<WinningRecordInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void bindView(ViewHolder holder, WinningRecordInfo entity) {
        holder.setTextStyled(R.id.prizeName, entity.prizeName,R.style.Txt_1_R_32_1);
        holder.setTextStyled(R.id.actName, entity.actName,R.style.Txt_3_R_26);
        // The 1000L literal makes the product a long, so 90 becomes 90000 and a large int value
        // cannot overflow before formatting.
        holder.setTextStyled(R.id.winnerTime, DateUtils.formatTime(entity.winnerTime*1000L),R.style.Txt_3_R_26);
        // sendStatus is parsed as an integer: 2 shows an invalid label when isInvalid is 1 and a
        // not-delivered label otherwise, 1 shows delivered, and any other value leaves the status
        // view untouched.
        if (Integer.valueOf(entity.sendStatus)==2){
            if (1==entity.isInvalid){
                holder.setTextStyled(R.id.sendStatus,context.getResources().getString(R.string.is_invalid),R.style.Txt_3_R_26);
            }else{
                holder.setTextStyled(R.id.sendStatus,context.getResources().getString(R.string.winning_status_not_deliver),R.style.Txt_1_R_26);
            }
        }else if (Integer.valueOf(entity.sendStatus) == 1) {
            holder.setTextStyled(R.id.sendStatus,context.getResources().getString(R.string.winning_status_delivered),R.style.Txt_T_R_26);
        }
    }
}
