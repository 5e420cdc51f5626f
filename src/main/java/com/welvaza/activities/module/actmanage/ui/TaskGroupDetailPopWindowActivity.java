/*
 * Shows one task group in the shared pop-window layout, with everything built in restoreState from
 * a MainTaskListBean passed serialized in the intent. It fills the title, end date, lottery label,
 * child task list and rule text. The top label image and the bottom action bar are hidden, so this
 * window only displays and offers no action. No presenter request is made.
 */
package com.welvaza.activities.module.actmanage.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvaza.activities.R;
import com.welvaza.activities.module.actmanage.adapter.TaskChildListAdapter;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.baselib.utils.ThreadSafeDateFormat;
import com.welvaza.model.activities.actmanage.model.TaskListInfo;

import java.util.Date;

public class TaskGroupDetailPopWindowActivity extends BasePopWindowActivity {

    /**
     * 任务组
     */
    private TaskListInfo.MainTaskListBean taskGroup;

    /**
     * 标签
     */
    private TextView labelText;

    /**
     * 标题
     */
    private TextView titleText;

    /**
     * 结束时间
     */
    private TextView endTimeText;

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        //标签右侧图片，分组详情时隐藏布局
        findViewById(R.id.task_pop_win_label_top).setVisibility(View.GONE);
        //底部操作栏
        findViewById(R.id.task_pop_action_rl).setVisibility(View.GONE);
        //标签
        labelText = (TextView) findViewById(R.id.task_pop_win_label);
        //标题
        titleText = (TextView) findViewById(R.id.task_pop_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x34));
        //结束时间
        endTimeText = (TextView) findViewById(R.id.task_main_end_time_left);
        endTimeText.setVisibility(View.VISIBLE);
        //加载任务
        if (getIntent() != null) {
            //任务组
            taskGroup = (TaskListInfo.MainTaskListBean) getIntent().getSerializableExtra("task_group_info");
            //标题
            String titleStr = TextUtils.isEmpty(taskGroup.getMainTaskTopic()) ? "" : taskGroup.getMainTaskTopic();
            titleText.setText(titleStr);
            //结束时间
            String timeStr = ThreadSafeDateFormat.format("yyyy-MM-dd", new Date(taskGroup.getEndTime() * 1000L)) + "";
            endTimeText.setText(TextUtils.isEmpty(timeStr) ? "" : timeStr);
            //中奖标签
            if (taskGroup.getWhetherShowLottery() == 1) {
                labelText.setVisibility(View.VISIBLE);
            }
            //加载任务列表
            if (taskGroup.getChildTaskList() != null) {
                //列表
                TaskChildListAdapter listAdapter = new TaskChildListAdapter(this, taskGroup.getChildTaskList(), R.layout.task_pop_list_item);
                //任务规则
                TextView ruleTv = (TextView) findViewById(R.id.child_task_foot_view_tips_tv);
                WebView webView = (WebView) findViewById(R.id.child_task_foot_view_tips_wv);
                //任务规则
                if (TextUtils.isEmpty(taskGroup.getMainTaskRule())) {
                    ruleTv.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                } else {
                    NumberFormatUtil.loadHtml(webView, taskGroup.getMainTaskRule());
                    ruleTv.setVisibility(View.GONE);
                }
                //适配器
                setAdapter(listAdapter);
            }
        }
    }

    /**
     * 顶部状态栏字体设置为黑色
     */
    @Override
    protected void initImmersionBar() {
        // Dark status bar text keeps the icons readable on this window's light top area.
        com.framework.immersionbar.ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }
}
