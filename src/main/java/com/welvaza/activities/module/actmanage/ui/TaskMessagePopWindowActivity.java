/*
 * Shows a task message as a pop-up and lets the user act on a completed task. restoreState hands
 * the intent's ID to the presenter, fills the title and description from the presenter's task
 * message, and requests the task detail. The detail callback fills the child list and rule, and
 * shows the bottom action bar only for a completed task. Its button calls presenter.handleAction,
 * and the result comes back through callbacks that open either the lottery page or the sign-in
 * detail and close this window. onNewIntent reruns the same setup against the new intent.
 */
package com.welvaza.activities.module.actmanage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvaza.activities.R;
import com.welvaza.activities.module.actmanage.adapter.TaskChildListAdapter;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.model.activities.actmanage.model.IsSignInfo;
import com.welvaza.model.activities.actmanage.model.TaskDetailInfo;
import com.welvaza.presenter.activities.actmanage.contract.TaskHandlePopWindowContract;
import com.welvaza.presenter.activities.actmanage.presenter.TaskHandlePresenter;

/**
 * 任务消息弹窗
 */
public class TaskMessagePopWindowActivity extends BasePopWindowActivity {

    @Override
    protected TaskHandlePopWindowContract.TaskHandlePopWindowPresenter createPresenter() {
        return createTaskHandlePresenter();
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        //标签右侧图片
        topLabelImage.setVisibility(View.VISIBLE);
        //获取任务Id
        String activityId = getIntent().getStringExtra("extra_data1");
        // setTaskMessage must run before any getTaskMessage call. If the message comes back null,
        // no title, description or detail request follows.
        presenter.setTaskMessage(activityId);
        //数据更新
        if (presenter.getTaskMessage() != null) {
            //设置标题
            if (!TextUtils.isEmpty(presenter.getTaskMessage().getCompleteTaskTitle())) {
                setTitleText(presenter.getTaskMessage().getCompleteTaskTitle());
            }
            //设置子任务描述
            if (!TextUtils.isEmpty(presenter.getTaskMessage().getCompleteTaskDesc())) {
                setContentText(presenter.getTaskMessage().getCompleteTaskDesc());
            } else {
                //隐藏描述
                setContentVisible(false);
            }
            //获取弹窗详情列表
            presenter.loadTaskDetail(presenter.getTaskMessage().getExampleId());
        }
    }

    /**
     * 功能描述：创建任务处理presenter
     *
     * @return
     */
    protected TaskHandlePopWindowContract.TaskHandlePopWindowPresenter createTaskHandlePresenter() {
        return new TaskHandlePresenter(new TaskHandlePopWindowContract.TaskHandlePopWindowView(this) {

            /**
             * 方法功能：展示任务详情
             */
            @Override
            public void showTaskDetail(TaskDetailInfo infos) {

                // With null detail the list, rule and action bar are left as they were, and only
                // the label is updated, to hidden.
                if (infos != null) {
                    //任务列表
                    TaskMessagePopWindowActivity.this.setAdapter(new TaskChildListAdapter(TaskMessagePopWindowActivity.this, infos.getChildTaskList(), R.layout.task_pop_list_item));
                    //任务规则
                    WebView webView = (WebView) TaskMessagePopWindowActivity.this.findViewById(R.id.child_task_foot_view_tips_wv);
                    TextView ruleTv = (TextView) TaskMessagePopWindowActivity.this.findViewById(R.id.child_task_foot_view_tips_tv);
                    //任务规则

                    if (TextUtils.isEmpty(infos.getMainTaskRule())) {
                        // An empty rule hides both views. Otherwise the rule is shown as HTML in
                        // the web view and the caption stays hidden.
                        ruleTv.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                    } else {
                        NumberFormatUtil.loadHtml(webView, infos.getMainTaskRule());
                        ruleTv.setVisibility(View.GONE);
                    }
                    //显示底部按钮
                    if (infos.getWhetherComplete() == 1) {
                        // The action bar is shown only when getWhetherComplete is 1, and any other
                        // value hides it.
                        TaskMessagePopWindowActivity.this.actionLayout.setVisibility(View.VISIBLE);
                        if (TaskMessagePopWindowActivity.this.presenter.getTaskMessage() != null) {
                            //中奖信息
                            if (!TextUtils.isEmpty(TaskMessagePopWindowActivity.this.presenter.getTaskMessage().getLotteryId()) && TextUtils.isDigitsOnly(TaskMessagePopWindowActivity.this.presenter.getTaskMessage().getLotteryId()) && Integer.parseInt(TaskMessagePopWindowActivity.this.presenter.getTaskMessage().getLotteryId()) > 0) {
                                TaskMessagePopWindowActivity.this.actionButton.setText("");
                            } else {
                                TaskMessagePopWindowActivity.this.actionButton.setText("");
                                // Without a valid lottery ID the sign-in info is requested, and
                                // its result arrives in showSignStatus.
                                TaskMessagePopWindowActivity.this.presenter.loadSignInfo();
                            }
                        }
                    } else {
                        //隐藏底部布局
                        TaskMessagePopWindowActivity.this.actionLayout.setVisibility(View.GONE);
                    }
                }
                //标签
                if (infos != null && infos.getWhetherShowLottery() == 1) {
                    //标签图片
                    TaskMessagePopWindowActivity.this.smallLabel.setVisibility(View.VISIBLE);
                } else {
                    //隐藏标签
                    TaskMessagePopWindowActivity.this.smallLabel.setVisibility(View.GONE);
                }
            }

            @Override
            public void showPopMessage(String str) {
                //设置
                TaskMessagePopWindowActivity.this.setTopicText(str);
            }

            @Override
            public void showPopError(String error) {
                //提示信息
                TaskMessagePopWindowActivity.this.setEndTimeRightText(error);
            }

            /**
             * 方法功能：跳转抽奖页面并关闭弹窗
             */
            @Override
            public void dismissPopWindow() {
                // 关闭当前弹窗，弹出活动弹窗
                Intent intent = new Intent("com.hdwy.uhome.action.ACT_TOUCH_LOTTERY");
                // The lottery page is started before finish, so it opens as this pop-up closes.
                TaskMessagePopWindowActivity.this.startActivity(intent);
                TaskMessagePopWindowActivity.this.finish();
            }

            /**
             * 方法功能：跳转签到详情
             */
            @Override
            public void showSignStatus(IsSignInfo status) {
                // 关闭当前弹窗，弹出活动签到
                try {
                    Intent intent = new Intent("com.hdwy.uhome.action.ACT_MANAGE_SGIN_DETAIL");
                    // The sign-in detail gets the event ID from the status, or an empty string
                    // when the status is null.
                    intent.putExtra("extra_data1", status != null ? String.valueOf(status.actId) : "");
                    TaskMessagePopWindowActivity.this.startActivity(intent);
                    TaskMessagePopWindowActivity.this.finish();
                } catch (Exception e) {
                    // If starting the activity throws, for example because no activity handles the
                    // action, the error is only printed and this window stays open, since finish
                    // is inside the try.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first, and only the action button then triggers
        // presenter.handleAction.
        super.onClick(v);
        if (v.getId() == R.id.task_pop_action_btn) {
            presenter.handleAction();
        }
    }

    /**
     * 顶部状态栏字体设置为黑色
     */
    @Override
    protected void initImmersionBar() {
        com.framework.immersionbar.ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * 方法功能：onNewIntent赋值
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so the getIntent call in restoreState reads the
        // new extras when the setup is rerun below.
        setIntent(intent);
        restoreState((Bundle) null);
        initData();
        initListeners();
        createTaskHandlePresenter();
    }
}
