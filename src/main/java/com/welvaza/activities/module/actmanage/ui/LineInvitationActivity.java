/*
 * Shows an offline event invitation. initData reads an invitation ID from the launching intent and
 * asks the presenter to load it. When the presenter's view callback reports the data loaded,
 * showInvitation fills the background, content text, invite codes, attendee count, tip, time and
 * address. restoreState binds every view and shows the loading state before initData runs, so the
 * callback relies on restoreState having run first.
 */
package com.welvaza.activities.module.actmanage.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.activities.R;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.DateUtils2;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.activities.actmanage.model.LineInvitationInfo;
import com.welvaza.presenter.activities.actmanage.contract.LineInvitContract;
import com.welvaza.presenter.activities.actmanage.presenter.LineInvitPresenter;

/**
 * 线下邀请函
 */

public class LineInvitationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 背景图
     */
    private ImageView bgImage;

    /**
     * 内容
     */
    private TextView contentText;

    /**
     * 邀请码
     */
    private LinearLayout codeLayout;

    /**
     * 提示
     */
    private TextView tipText;

    /**
     * 时间
     */
    private TextView timeText;

    /**
     * 地址
     */
    private TextView siteText;

    /**
     * 数量
     */
    private TextView countText;

    /**
     * 邀请ID
     */
    private String invitationId;

    @Override
    protected IBasePresenter createPresenter() {
        // Delegates to createLineInvitPresenter. That method is protected, so a subclass can
        // supply a different presenter without overriding createPresenter.
        return createLineInvitPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actmanage_line_invitation;
    }

    protected LineInvitContract.LineInvitIPresenter createLineInvitPresenter() {
        // The anonymous view reads data back through the activity's presenter field cast to
        // LineInvitIPresenter. The cast holds because createPresenter returns this same
        // LineInvitPresenter.
        return new LineInvitPresenter(new LineInvitContract.LineInvitView(this) {

            @Override
            public void onInvitationLoaded() {
                super.onInvitationLoaded();
                //加载邀请详情
                showInvitation(((LineInvitContract.LineInvitIPresenter) LineInvitationActivity.this.presenter).getInvitation());
            }
        });
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        //背景图
        bgImage = findViewById(R.id.line_invitation_bg);
        //内容
        contentText = findViewById(R.id.line_invitation_content);
        //邀请码
        codeLayout = findViewById(R.id.line_invitation_code);
        //提示
        tipText = findViewById(R.id.line_invitation_tip);
        //时间
        timeText = findViewById(R.id.line_invitation_time);
        //地址
        siteText = findViewById(R.id.line_invitation_site);
        //数量
        countText = findViewById(R.id.line_invitation_count);
        //设置标题
        Button titleView = findViewById(R.id.LButton);
        // The title button doubles as the back control. onClick finishes the activity when it sees
        // this id.
        titleView.setText(R.string.line_invitation_title);
        titleView.setOnClickListener(this);
        //loadview
        setLoadingState(true, R.string.loading);
    }

    @Override
    protected void initData() {
        super.initData();
        //加载邀请函详情
        loadInvitationFromIntent();
    }

    /**
     * 方法功能：从intent中加载消息
     */
    private void loadInvitationFromIntent() {
        // With no intent, or an empty "extra_data1", no request is made and nothing here clears
        // the loading state set in restoreState.
        if (getIntent() != null) {
            invitationId = getIntent().getStringExtra("extra_data1");
            if (!TextUtils.isEmpty(invitationId)) {
                ((LineInvitContract.LineInvitIPresenter) presenter).loadInvitation(invitationId);
            }
        }
    }

    /**
     * 方法功能：展示邀请详情
     *
     * @param info
     */
    private void showInvitation(LineInvitationInfo info) {
        //背景图
        ImageLoader.loadImage((Context) this, bgImage, (Object) (("") + info.bckPic), R.drawable.pic_bg);
        //内容
        contentText.setText(Html.fromHtml("" + info.nickName + "" + info.offlineName + ""));
        //邀请码
        if (!TextUtils.isEmpty(info.inviteCode)) {
            // inviteCode is a comma-separated string, and each piece becomes its own white
            // TextView. For example, "A1,B2" gives two views, "A1" and "B2". String.split drops
            // trailing empty pieces, so "A1," gives only one.
            String[] strs = info.inviteCode.split(",");
            for (String code : strs) {
                TextView textView = new TextView(this);
                textView.setText(code);
                textView.setTextColor(getResources().getColor(R.color.white));
                // The size is read as a pixel dimension resource and applied with COMPLEX_UNIT_PX,
                // so the text is not scaled a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x72));
                codeLayout.addView(textView);
            }
        } else {
            // With no codes the whole code area is removed from the layout, not left empty.
            codeLayout.setVisibility(View.GONE);
        }
        //数量
        if (info.preCount != 0) {
            // Only a nonzero preCount is shown. Zero hides the count line instead of showing "0".
            countText.setText(getString(R.string.invitation_count, String.valueOf(info.preCount)));
        } else {
            countText.setVisibility(View.GONE);
        }
        //提示
        if (!TextUtils.isEmpty(info.giftName)) {
            tipText.setText(Html.fromHtml("" + info.giftName));
        } else {
            // Without a gift name, a fixed prompt tells the user to show this page at the check-in
            // desk.
            tipText.setText("请在签到处出示此页面签到");
        }
        //时间
        String time = DateUtils2.formatWithPattern(Long.valueOf(Long.valueOf(String.valueOf(info.offlineTime)) * 1000L), "yyyy年M月d日 HH:mm");
        timeText.setText(getString(R.string.line_invitation_time, time));
        //地址
        siteText.setText(getString(R.string.line_invitation_site, String.valueOf(info.offlineAddr)));
    }

    @Override
    public void onClick(View v) {
        // The title button is the only view registered with this listener, but the id check keeps
        // other views from closing the screen.
        if (v.getId() == R.id.LButton) {
            //点击标题关闭界面
            finish();
        }
    }
}
