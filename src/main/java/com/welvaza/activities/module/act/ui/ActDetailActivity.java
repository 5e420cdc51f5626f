/*
 * Shows one activity's details and lets the user sign up for it, stop sign-ups, or edit it,
 * depending on who they are and the activity's status. initData reads the service id from the
 * launching intent and asks the presenter to load the cached details, the server details and the
 * member list. The presenter answers through the view callbacks built in createActDetailPresenter,
 * which fill the widgets found in restoreState and switch buttons on or off. Clicks go to onClick,
 * which opens confirm dialogs whose confirm handlers call back into the presenter; onRestart asks
 * the presenter to reload.
 */
package com.welvaza.activities.module.act.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.framework.view.scroll.NoScrollGridView;
import com.welvaza.activities.ActivityResources.ResDrawable;
import com.welvaza.activities.ActivityResources.ResId;
import com.welvaza.activities.ActivityResources.ResLayout;
import com.welvaza.activities.ActivityResources.ResString;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.DateUtils;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.adapter.UserAvatarAdapter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.activities.act.model.ActivityInfo;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.im.model.ContactInfo;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.presenter.activities.act.contract.ActDetailContract;
import com.welvaza.presenter.activities.act.presenter.ActDetailPresenter;

import java.util.ArrayList;

/**
 * 活动详情
 */
public class ActDetailActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView image = null;
    private TextView founderText = null;
    private UhomeHeaderImageView founderImage = null;
    private TextView numText = null;
    private TextView timeText = null;
    private TextView playTimeText = null;
    private TextView infoText = null;
    private Button applyButton = null;
    private Button editButton = null;
    /**
     * Assigned in restoreState and given its adapter by updateUserList when the first member list
     * arrives.
     */
    public static NoScrollGridView userGrid = null;
    private TextView userNumText = null;
    /**
     * Created lazily on the first member list; null until then.
     */
    public UserAvatarAdapter userAdapter = null;
    private TextView nameText;
    private ImageView minusButton;
    private TextView joinNumText;
    private ImageView plusButton;
    /**
     * Row holding the minus button, the count text and the plus button; hidden for the founder and
     * whenever the user can't sign up.
     */
    private LinearLayout joinNumTable;

    @Override
    protected IBasePresenter createPresenter()
    {
        return createActDetailPresenter();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

    @Override
    protected int getLayoutId()
    {
        return ResLayout.act_detail;
    }

    protected ActDetailContract.ActDetailIPresenter createActDetailPresenter()
    {
        // The anonymous view is the presenter's only route back to the screen; each callback reads
        // the widget fields assigned in restoreState.
        return new ActDetailPresenter(new ActDetailContract.ActDetailView(this)
        {
            @Override
            public void showActivity(ActivityInfo activity)
            {
                try {
                    nameText.setText(activity.name);
                    numText.setText(String.format(getResources().getString(ResString.actdetail_num2),
                            activity.activityNum));
                    timeText.setText(ConvertTimeFormat.normalToYmd(activity.startDate) +
                            "" + ConvertTimeFormat.normalToYmd(activity.endDate));

                    infoText.setText(activity.description);

                    // Visibility is set in both branches because this callback runs again after a
                    // reload, and a row hidden for one activity state must come back for another.
                    if (TextUtils.isEmpty(activity.playTime))
                    {
                        findViewById(ResId.ptime_layout).setVisibility(View.GONE);
                        findViewById(ResId.ptime_line).setVisibility(View.GONE);
                    }
                    else
                    {
                        findViewById(ResId.ptime_layout).setVisibility(View.VISIBLE);
                        findViewById(ResId.ptime_line).setVisibility(View.VISIBLE);
                        playTimeText.setText(activity.playTime);
                    }

                    //判断是否为发起人
                    if (activity.issuePerson.equals(UserInfoPreferences.getInstance().getUserInfo().userId))
                    {
                        // Founder branch: the apply button becomes a stop-sign-up button for every
                        // status except 4, where it is hidden.
                        if (activity.status != 4)
                        {
                            applyButton.setVisibility(View.VISIBLE);
                            applyButton.setText(ResString.act_stop_apply);
                        }
                        else
                        {
                            applyButton.setVisibility(View.GONE);
                        }

                        // Edit is offered only for status 0 or 2, and the edit button gets its
                        // click listener only here, not in restoreState.
                        if (activity.status == 0 || activity.status == 2)
                        {
                            editButton.setText(ResString.edit);
                            editButton.setVisibility(View.VISIBLE);
                            editButton.setOnClickListener(ActDetailActivity.this);
                        }
                        else
                        {
                            editButton.setVisibility(View.GONE);
                        }

                        // The founder never picks a head count, so the count row and its divider
                        // are always hidden in this branch.
                        joinNumTable.setVisibility(View.GONE);
                        findViewById(ResId.join_num_line).setVisibility(View.GONE);
                    }
                    else 
                    {
                        // Another user can sign up only when all three hold: they have not joined
                        // (isAttend 0), the status is 2, and the end date has not passed.
                        if (activity.isAttend == 0 && activity.status == 2 &&
                                !DateUtils.isExpired(activity.endDate))
                        {
                            //报名人数没满
                            if (activity.personNum == 0 || activity.activityNum < activity.personNum)
                            {
                                // A personNum of 0 means no limit. Example: personNum 20 and
                                // activityNum 19 shows the button; activityNum 20 hides it.
                                applyButton.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                applyButton.setVisibility(View.GONE);
                                // Full activity: the button is hidden and a toast is shown through
                                // showMessage.
                                ActDetailActivity.this.showMessage("");
                            }
                        }
                        else
                        {
                            // Any of the three conditions failing hides both the button and the
                            // count row with its divider.
                            applyButton.setVisibility(View.GONE);
                            joinNumTable.setVisibility(View.GONE);
                            findViewById(ResId.join_num_line).setVisibility(View.GONE);
                        }
                    }

                    // No image path hides the banner; otherwise it is loaded with the default
                    // picture used while loading or on failure.
                    if (TextUtils.isEmpty(activity.image))
                    {
                    	image.setVisibility(View.GONE);
                    }
                    else
                    {
                    	image.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(ActDetailActivity.this, image,
                    			"" + activity.image, ResDrawable.pic_default_720x480);
                    }

                    // The contact name and avatar are bound last; if an earlier line throws, the
                    // empty catch skips them and any other remaining updates.
                    founderText.setText(activity.contact);
                    ImageLoader.loadImageFade(ActDetailActivity.this,
                            founderImage, "" + activity.contactImg,
                            ResDrawable.headportrait_default_84x84);
                }
                catch (Exception e)
                {}
            }

            @Override
            public void onJoined()
            {
                // After joining, neither applying nor editing is offered.
                applyButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
            }

            @Override
            public void showUserGroups(ArrayList<ContactInfo> userList)
            {
                // The grid is refreshed first, then the header count; a null or empty list fills
                // the count placeholder with an empty string, the same text restoreState sets at
                // start.
                updateUserList(userList);
                if (userList != null && userList.size() > 0)
                {
                    userNumText.setText(String.format(getResources().getString(ResString.act_detail_userlist),
                            String.valueOf(userList.size())));
                }
                else
                {
                    userNumText.setText(String.format(getResources().getString(ResString.act_detail_userlist),
                            ""));
                }
            }

            @Override
            public void setSubmitEnabled(boolean enabled)
            {
                // Only clickability changes; the button stays visible, which lets the presenter
                // block repeat taps while a request runs.
                if (enabled)
                {
                    applyButton.setClickable(true);
                }
                else
                {
                    applyButton.setClickable(false);
                }
            }

        	@Override
			public void showMessage(String msg) {
        		ActDetailActivity.this.showToast4(msg);
			}

			@Override
			public void onSaved() {
				// After a sign-up is saved, the button, the count row and its divider are hidden.
				applyButton.setClickable(false);
                applyButton.setVisibility(View.GONE);
                joinNumTable.setVisibility(View.GONE);
                findViewById(ResId.join_num_line).setVisibility(View.GONE);
                
                // This later call is the one that holds, so the apply button ends up invisible but
                // still takes its layout space.
                applyButton.setVisibility(View.INVISIBLE);
			}
        });
    }

    @Override
    protected void restoreState(Bundle savedState)
    {
        super.restoreState(savedState);
        // Must run before the banner height is set below, which reads ScreenUtils.screenWidth.
        ScreenUtils.init(ActDetailActivity.this);

        Button LButton = (Button)findViewById(ResId.LButton);
        // The title bar's right button serves as the edit button; its click listener is attached
        // in showActivity.
        editButton = (Button)findViewById(ResId.RButton);
        applyButton = (Button)findViewById(ResId.neigh_applybtn);

        image = (ImageView)findViewById(ResId.neigh_img);
        
        nameText = (TextView)findViewById(ResId.neigh_name);
        founderText = (TextView)findViewById(ResId.neigh_founder);
        founderImage = (UhomeHeaderImageView)findViewById(ResId.neigh_founder_img);
        numText = (TextView)findViewById(ResId.neigh_num);
        timeText = (TextView)findViewById(ResId.neigh_time);
        playTimeText = (TextView)findViewById(ResId.neigh_ptime);
        infoText = (TextView)findViewById(ResId.neigh_info);
        
        minusButton = (ImageView)findViewById(ResId.mimu_btn);
        joinNumText = (TextView)findViewById(ResId.neigh_join_num);
        plusButton = (ImageView)findViewById(ResId.plus_btn);
        
        userNumText = (TextView)findViewById(ResId.neigh_act_detail_usernum);
        joinNumTable = (LinearLayout)findViewById(ResId.neigh_join_num_table);

        userGrid = (NoScrollGridView)findViewById(ResId.neigh_act_detail_userlist);
        // The banner is full width and two thirds of the screen width tall, e.g. 1080 px wide
        // gives 720 px.
        image.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.screenWidth * 2 / 3));

        userNumText.setText(String.format(getResources().getString(ResString.act_detail_userlist), ""));
        
        LButton.setText(ResString.detail);
        
        // The edit button is absent from this list because showActivity attaches its listener only
        // for the founder.
        plusButton.setOnClickListener(ActDetailActivity.this);
        minusButton.setOnClickListener(ActDetailActivity.this);
                
        LButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        
        founderText.setOnClickListener(this);
        founderImage.setOnClickListener(this);
    }

    @Override
    protected void onRestart()
    {
        // Returning to this screen, for example from EditActActivity, reloads the details so edits
        // show up.
        super.onRestart();
        ((ActDetailContract.ActDetailIPresenter) presenter).reloadActDetail();
    }

    @Override
    protected void initData()
    {
        super.initData();

        // The id arrives under "extra_data1", the key ActListActivity uses; a missing extra gives
        // 0.
        int serviceId = getIntent().getIntExtra("extra_data1", 0);
        showLoading(true, getResources().getString(ResString.loading));
        // Three loads start in order: cached details, server details, then the member list, each
        // answered through the view callbacks.
        showLoadingDialog();
        ((ActDetailContract.ActDetailIPresenter) presenter).loadLocalActDetail(serviceId);
        ((ActDetailContract.ActDetailIPresenter) presenter).loadActDetail(serviceId);
        ((ActDetailContract.ActDetailIPresenter) presenter).loadUserGroups(serviceId);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Opens the editor only once the presenter holds an activity.
        if (id == ResId.RButton)
        {
            ActivityInfo info = ((ActDetailContract.ActDetailIPresenter) presenter).getCurrentActivity();
            if (info != null)
            {
                //编辑活动
                Intent editIntent = new Intent(ActDetailActivity.this, EditActActivity.class);
                editIntent.putExtra("", ((ActDetailContract.ActDetailIPresenter) presenter).getCurrentActivity().serviceId);
                startActivity(editIntent);
            }
        }
        else if (id == ResId.LButton)
        {
            finish();
        }
        //报名
        else if (id == ResId.neigh_applybtn)
        {
            // The action is chosen by the button's current text: the sign-up label asks to sign up
            // with the chosen head count; any other text confirms and calls joinActivity.
            if (((Button)v).getText().equals(getResources().getString(ResString.actlist_apply)))
            {
                showConfirmDialogRes(ResString.actdetail_questiontip, new ApplyConfirmListener());
            }
            else
            {
                showConfirmDialogRes(ResString.act_startact_msg, new ConfirmDialogListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        ((ActDetailContract.ActDetailIPresenter) presenter).joinActivity();
                    }

                    @Override
                    public void onCancel()
                    {
                    }
                });
            }
        }
        //发起人的点击不做处理
        else if (id == ResId.neigh_founder || id == ResId.neigh_founder_img)
        {
        }
        else if (id == ResId.mimu_btn)
        {
            // Minus lowers the count but never below 1, e.g. "3" becomes "2" and "1" stays "1".
            // The text must parse as an integer.
            int num = Integer.valueOf(joinNumText.getText().toString());
            if (num > 1)
            {
                joinNumText.setText(Integer.toString(num-1));
            }
        }
        else if (id == ResId.plus_btn)
        {
            // Plus runs only once the activity is loaded. With a cap (personNum not 0) the count
            // goes up only while count plus activityNum stays below the cap: personNum 10,
            // activityNum 8, count 1 gives 9 < 10 so 2; count 2 gives 10, not below 10, so it
            // stays.
            if (((ActDetailContract.ActDetailIPresenter) presenter).getCurrentActivity() != null)
            {
                int num = Integer.valueOf(joinNumText.getText().toString());
                if (((ActDetailContract.ActDetailIPresenter) presenter).getCurrentActivity().personNum != 0)
                {
                    if ((num + ((ActDetailContract.ActDetailIPresenter) presenter).getCurrentActivity().activityNum) <
                            ((ActDetailContract.ActDetailIPresenter) presenter).getCurrentActivity().personNum)
                    {
                        joinNumText.setText(Integer.toString(num+1));
                    }
                }
                else
                {
                    // personNum 0 means no cap, so the count always goes up.
                    joinNumText.setText(Integer.toString(num+1));
                }
            }
        }
    }

    /**
     * Reads the head count from joinNumText when the user confirms, not when the dialog opens.
     */
    private class ApplyConfirmListener implements ConfirmDialogListener
    {
        @Override
        public void onConfirm()
        {
            ((ActDetailContract.ActDetailIPresenter) presenter).signUp(joinNumText.getText().toString());
        }

        @Override
        public void onCancel()
        {
        }
    }

    /**
     * 更新用户头像列表
     */
    private void updateUserList(ArrayList<ContactInfo> users)
    {
        //在这里刷新数据
        if (userAdapter == null)
        {
        	// First call: the adapter is built on this list and attached to the grid.
        	userAdapter = new UserAvatarAdapter(this, users);
            userGrid.setAdapter(userAdapter);
        }
        else
        {
        	// Later calls do not pass the new list to the adapter; they only ask it to redraw from
        	// the list it was built with.
        	userAdapter.notifyDataSetChanged();
        }
    }
}
