/*
 * Shows the stored property notice text, or a default string when none is stored, with an optional
 * red dot, and starts an activity by a fixed action when tapped. The text comes from
 * RedPointSharedPreferences and is drawn by initView. initView runs from requestData and whenever
 * an UpdatePropertyNoticeMessage arrives on the EventBus. The view subscribes while attached to a
 * window and unsubscribes on detach. A tap clears the stored notice, so the next redraw falls back
 * to the default text.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.config.UserSession;
import com.welvaza.baselib.message.UpdatePropertyNoticeMessage;
import com.welvaza.common.AppResources;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.base.preferences.ServiceNumberPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.home.model.MenuInfoGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 物业通知广播View
 */

public class PropertyNoticeView extends RequestWidget implements View.OnClickListener {

    private TextView noticeText;
    private ImageView redPoint;

    public PropertyNoticeView(Context context) {
        super(context);
        // Every constructor binds the child views right after super, so contentView must already
        // be set by then.
        initViews();
    }

    public PropertyNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PropertyNoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public PropertyNoticeView(Context context, MenuInfoGroup group, WidgetViewPadding padding, Bundle bundle) {
        super(context, group, padding, bundle);
        setTag("30001");
        initViews();
    }

    @Override
    protected View createContentView(Context context, Bundle bundle) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        return mInflater.inflate(AppResources.Layout.property_notice_view, null);
    }

    @Override
    public void requestData() {
        // Only redraws from stored preferences. No network request is sent, and both request
        // callbacks do nothing.
        initView();
    }

    @Override
    protected void onNotify(int type) {
    }

    /**
     * Binds the views and the click listener once. initView, by contrast, draws the content and
     * may run many times.
     */
    private void initViews() {
        noticeText = (TextView) contentView.findViewById(AppResources.Id.notice_tv);
        redPoint = (ImageView) contentView.findViewById(AppResources.Id.red_point);
        contentView.findViewById(AppResources.Id.notice_lay).setOnClickListener(this);
    }

    public void initView() {
        String data = RedPointSharedPreferences.getInstance().getPropertyNoticeData();
        // A non-empty stored notice is shown in the highlight style, with the red dot only if
        // UserSession allows it. INVISIBLE, not GONE, keeps the dot's space in the layout.
        if (!TextUtils.isEmpty(data)) {
            if(UserSession.isShowRedPoint()){ // 显示红点
                redPoint.setVisibility(VISIBLE);
            }else{
                redPoint.setVisibility(INVISIBLE);
            }
            noticeText.setTextColor(UserSession.getHighlightTextColor(getContext()));
            // The sizes are applied in raw pixels, so the UserSession getters' values are used as
            // pixel counts.
            noticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UserSession.getHighlightTextSize(getContext()));
            noticeText.setText(data);
        } else {
            redPoint.setVisibility(INVISIBLE);
            noticeText.setTextColor(UserSession.getNormalTextColor(getContext()));
            noticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UserSession.getNormalTextSize(getContext()));
            noticeText.setText(AppResources.StringRes.property_notice_str);
        }
    }

    @Override
    public void onClick(View v) {
        // The groupId extra joins the service number and the user id with a pipe: service number
        // 1001 and user id 42 give 1001|42.
        String serviceNo = ServiceNumberPreferences.getInstance().getServiceNumberInfo().serviceNbr;

        Intent intent = new Intent("com.hdwy.uhome.action.PROPERTY_PUBLIC");
        intent.putExtra("groupId", serviceNo + "|" + UserInfoPreferences.getInstance().getUserInfo().userId);
        getContext().startActivity(intent);
        // The stored notice is cleared after the activity starts, but the view is not redrawn
        // here. It keeps the old text until initView runs again.
        if (!TextUtils.isEmpty(RedPointSharedPreferences.getInstance().getPropertyNoticeData())) {
            RedPointSharedPreferences.getInstance().savePropertyNoticeData("");
        }
    }

    /**
     * Runs on the main thread, so it may update the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventReceived(UpdatePropertyNoticeMessage message){
        initView();
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so events reach the view only while it
        // is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
