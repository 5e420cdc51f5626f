/*
 * Base class for a pop-up task window. restoreState binds the views of task_handle_pop_activity,
 * and initListeners then wires clicks onto those views, so the binding has to happen first.
 * Subclasses fill the window through the text setters, and each setter reveals its view only when
 * the text is non-empty. Tapping the close icon or the blank area finishes the activity with a
 * fade and slide-down animation. Tapping a list row hands that child task to IntentRouter unless
 * the task is complete, and the window closes when the router reports success.
 */
package com.welvaza.activities.module.actmanage.ui;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaza.activities.R;
import com.welvaza.activities.module.actmanage.adapter.TaskChildListAdapter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.presenter.activities.actmanage.contract.TaskHandlePopWindowContract;

public class BasePopWindowActivity extends BaseActivity<TaskHandlePopWindowContract.TaskHandlePopWindowPresenter> implements View.OnClickListener{

    /**
     * These stay null until restoreState runs, which is why each setter below checks its view for
     * null first.
     */
    protected TextView label,popTitle,content,topic,smallLabel,endTimeRight,endTimeLeft;

    protected LinearLayout titleBar;
    protected ImageView topLabelImage,closeButton;
    protected Button actionButton;
    protected ListView listView;
    protected RelativeLayout actionLayout;

    /**
     * This stays null until setAdapter receives a non-null adapter, and the row click listener
     * reads rows from it.
     */
    protected TaskChildListAdapter adapter;



    @Override
    protected int getLayoutId()
    {
        return R.layout.task_handle_pop_activity;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // These are the views every subclass fills in through the setters; nothing is shown in
        // them yet.
        label = (TextView) findViewById(R.id.task_pop_win_label);
        popTitle = (TextView) findViewById(R.id.task_pop_title);
        content = (TextView) findViewById(R.id.task_pop_content);
        topic = (TextView) findViewById(R.id.task_main_topic_txt);
        smallLabel = (TextView) findViewById(R.id.task_pop_win_label_small);
        endTimeRight = (TextView) findViewById(R.id.task_main_end_time_right);
        endTimeLeft = (TextView) findViewById(R.id.task_main_end_time_left);

        titleBar = (LinearLayout) findViewById(R.id.task_msg_window_title_bar);
        topLabelImage = (ImageView) findViewById(R.id.task_pop_win_label_top);
        closeButton = (ImageView) findViewById(R.id.task_pop_close);
        actionButton = (Button) findViewById(R.id.task_pop_action_btn);
        listView = (ListView) findViewById(R.id.task_pop_list);
        actionLayout = (RelativeLayout) findViewById(R.id.task_pop_action_rl);



    }

    @Override
    protected void initListeners() {
        super.initListeners();
        closeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        // The area outside the card counts as a close target, and onClick treats it the same as
        // the close icon.
        findViewById(R.id.window_blank).setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (adapter.getItem(position).getWhetherComplete() == 1)
                {
                    return;//已完成不可点击
                }

                // openTask returns a boolean, and the window finishes only when it is true; a
                // false result leaves the pop-up open on the list.
                if (IntentRouter.openTask(BasePopWindowActivity.this,adapter.getItem(position)))
                {
                    finish();
                }

            }
        });
    }

    @Override
    protected void setPortraitOrientation() {
        // On API level 26 (O) no orientation is requested; every other level locks the window to
        // portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected void setAdapter(TaskChildListAdapter adapter) {
        // A null argument is ignored, so the previous adapter, if there was one, stays attached to
        // the list.
        if(adapter != null) {
            this.adapter = adapter;
            listView.setAdapter(this.adapter);
        }
    }

    /**
     * 设置标题和内容可见
     * @param visible 可见
     */
    protected void setTopicAndTitleVisible(boolean visible)
    {
        if (topic != null)
        {
            // The topic and the title bar always change together, so hiding the topic also hides
            // the bar.
            if (visible)
            {
                topic.setVisibility(View.VISIBLE);
                titleBar.setVisibility(View.VISIBLE);
            }else {
                topic.setVisibility(View.GONE);
                titleBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置任务结束时间内容
     */
    public void setEndTimeRightText(String time)
    {
        // Empty or null text leaves the view as it was rather than hiding it, so an earlier time
        // stays on screen.
        if (endTimeRight != null && !TextUtils.isEmpty(time))
        {
            endTimeRight.setVisibility(View.VISIBLE);
            endTimeRight.setText(time);
        }
    }

    /**
     * 设置标题
     */
    protected void setTopicText(String topicStr)
    {
        if (topic != null && !TextUtils.isEmpty(topicStr))
        {
            // A non-empty topic also reveals the title bar, because visibility goes through
            // setTopicAndTitleVisible.
            setTopicAndTitleVisible(true);
            topic.setText(topicStr);
        }
    }

    /**
     * 设置内容可见
     * @param visible 可见
     */
    protected void setContentVisible(boolean visible)
    {
        if (content != null)
        {
            if (visible)
            {
                content.setVisibility(View.VISIBLE);
            }else {
                content.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置内容
     */
    public void setContentText(String contentText)
    {
        // Empty text makes no change, so content that was hidden before stays hidden.
        if (content != null && !TextUtils.isEmpty(contentText))
        {
            setContentVisible(true);
            content.setText(contentText);
        }
    }

    /**
     * 设置标题
     */
    public void setTitleText(String ownerName)
    {
        // The title is made visible only when there is a name; null or empty input leaves its
        // current text and visibility alone.
        if (popTitle != null && !TextUtils.isEmpty(ownerName))
        {
            popTitle.setText(ownerName);
            popTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // onClick reacts only to these two ids; clicks from other views, actionButton included,
        // have no effect in this method.
        if (id == R.id.task_pop_close || id == R.id.window_blank) {
            finish();
            // This runs right after finish() so the exit animation applies to this window closing.
            BasePopWindowActivity.this.overridePendingTransition(android.R.anim.fade_in, R.anim.v_slide_out_to_bottom);
        }
    }
}
