/*
 * Binds each child task in the task dialog: its name, its prize, a progress fraction of completed
 * to required operations, and a status label whose text and selected state both follow the
 * completion flag.
 */
package com.welvaza.activities.module.actmanage.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welvaza.activities.R;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.activities.actmanage.model.TaskDetailInfo;

import java.util.List;

/**
 * @des 任务弹窗里的子任务列表：任务名、奖品和完成进度
 */
public class TaskChildListAdapter extends CommonListAdapter<TaskDetailInfo.ChildTaskList> {

    public TaskChildListAdapter(Context context, List<TaskDetailInfo.ChildTaskList> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void bindView(ViewHolder holder, TaskDetailInfo.ChildTaskList item) {
        holder.setText(R.id.task_child_name, item.getChildTaskName());
        holder.setText(R.id.task_child_prize, item.getPrizeName());
        // With 2 of 5 operations completed, the progress shows "2/5".
        holder.setText(R.id.task_child_progress, item.getCompleteOperateCount() + "/" + item.getOperateNum());
        TextView status = holder.findView(R.id.task_child_status);
        // whetherComplete 1 is a finished child task
        status.setText(1 == item.getWhetherComplete() ? R.string.finish : R.string.go_to_complete1);
        // Any flag value other than 1 counts as unfinished, for both the text and the selected
        // state.
        status.setSelected(1 == item.getWhetherComplete());
    }
}
