/*
 * Binds each winning-record row: the prize name, the child task name, the completion time and a
 * delivery status label are written into the item view, each with its own text style. The writes
 * go through the ViewHolder that CommonListAdapter supplies for the item layout given to the
 * constructor.
 */
package com.welvaza.activities.module.record.task.adapter;

import android.content.Context;

import com.welvaza.activities.R;
import com.welvaza.baselib.utils.DateUtils;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.activities.record.task.model.TaskWinningRecordInfo;

import java.util.List;

/**
 * 中奖记录适配器
 */
public class TaskWinningRecordAdapter extends CommonListAdapter<TaskWinningRecordInfo> {

    public TaskWinningRecordAdapter(Context context, List<TaskWinningRecordInfo> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public void bindView(ViewHolder holder, TaskWinningRecordInfo record) {
        holder.setTextStyled(R.id.prizeName, record.prizeName, R.style.Txt_1_R_32_1);
        holder.setTextStyled(R.id.actName, record.childTaskName, R.style.Txt_3_R_26);
        // completeTime is multiplied by 1000 to give the milliseconds that formatDate takes; the
        // long literal keeps the product in long arithmetic, so a value of 1 becomes 1000.
        holder.setTextStyled(R.id.winnerTime, DateUtils.formatDate(record.completeTime * 1000L), R.style.Txt_3_R_26);
        // Status codes 1 to 4 map to not delivered, delivered, invalid and cancelled, each with a
        // different style; any other code, including null, sets no status text.
        if ("1".equals(record.winnerStatus)) {
            holder.setTextStyled(R.id.sendStatus, context.getResources().getString(R.string.winning_status_not_deliver), R.style.Txt_1_R_26);
        } else if ("2".equals(record.winnerStatus)) {
            holder.setTextStyled(R.id.sendStatus, context.getResources().getString(R.string.winning_status_delivered), R.style.Txt_T_R_26);
        } else if ("3".equals(record.winnerStatus)) {
            holder.setTextStyled(R.id.sendStatus, context.getResources().getString(R.string.is_invalid), R.style.Txt_3_R_26);
        } else if ("4".equals(record.winnerStatus)) {
            holder.setTextStyled(R.id.sendStatus, context.getResources().getString(R.string.is_cancel), R.style.Txt_3_R_26);
        }
    }
}
