/*
 * Draws the home-screen owner header from the user info stored in UserInfoPreferences: nickname,
 * community name, an auth-type badge, an optional level icon and the avatar. All of this is drawn
 * by initView. It runs once in the constructor, again 500 ms after each onResume through handler,
 * and after a successful GET_USER_INFO_V3 reply, which getUserInfo requests when the network is
 * up. setItems makes the whole view clickable and launches the first menu item's action. Any
 * pending refresh in handler is cancelled on each resume and on destroy.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.welvaza.baselib.config.UserSession;
import com.welvaza.baselib.view.widget.EllipsisTextView;
import com.welvaza.common.AppResources;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.enums.UserAuthEnums;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;

import java.util.List;

/**
 * 首页
 * 业主头部View
 */
public class OwnerHeaderView extends RequestWidget {

    public OwnerHeaderView(Context context) {
        super(context);
    }

    public OwnerHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OwnerHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Pads the content down by the status-bar height, then draws once so the header shows stored
     * data before any request returns.
     */
    public OwnerHeaderView(final Context context, MenuInfoGroup group, WidgetViewPadding padding, Bundle bundle) {//初始化OwnerHeaderView
        super(context, group, padding, bundle);
        setTag("80002");
        int statusBarHeight = 0;
        //顶部留出状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        contentView.setPadding(0, statusBarHeight, 0, 0);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected View createContentView(Context context, Bundle bundle) {//创建View
        LayoutInflater mInflater = LayoutInflater.from(context);
        return mInflater.inflate(AppResources.Layout.owner_header_view, null);
    }

    Handler handler = new Handler();
    /**
     * Shared by onResume and onDestroy through handler: posting it redraws from stored
     * preferences, and removing it stops a redraw that has not yet run.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            initView();
        }
    };

    @Override
    public void setItems(List<NewMenuInfo> items) {
        super.setItems(items);//控件跳转
        // Requires items to hold at least one entry; only the first entry's action is used,
        // captured as final for the listener.
        final String action = items.get(0).action;
        setOnClickListener(new OnClickListener() {//设置监听
            @Override
            public void onClick(View v) {//点击监听
                if (action != null) {
                    // An exception from building or starting the intent, such as no activity
                    // matching the action, is printed and dropped, so a bad action does not crash
                    // the header.
                    try {
                        Intent intent = new Intent(action);
                        if (action.contains("action.PERSONAL_HOMEPAGE")) {//个人主页，携带userId参数
                            intent.putExtra("extra_data1", UserInfoPreferences.getInstance().getUserInfo().userId);
                        }
                        getContext().startActivity(intent);//点击此view，跳转action的页面
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void requestData() {
        getUserInfo();
    }


    /**
     * Sends nothing when offline, so the header keeps what initView last drew; the reply is
     * handled in onProcessSuccessResult.
     */
    public void getUserInfo() {
        if (NetworkUtils.isNetworkAvailable()) {//调用获取用户信息接口
            sendRequest(OwnerProcessor.getInstance(), UserActionType.GET_USER_INFO_V3, null);//发送请求
        }
    }

    private EllipsisTextView ownerNameView;
    private ImageView ownerStatusView;

    /**
     * Reads every value from UserInfoPreferences at call time, so calling it again after the
     * stored data changes is how the header refreshes. Each call also looks up the child views
     * again and re-attaches the ellipsis listener.
     */
    private void initView() {
        //获取用户信息
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        //用户名字Tab
        ownerNameView = (EllipsisTextView) this.findViewById(AppResources.Id.owner_name);
        ownerNameView.setText(userInfo.nickName);
        //用户小区名称Tab
        ((TextView) this.findViewById(AppResources.Id.owner_community_name)).setText(userInfo.communityName);
        //用户类型标志View
        ownerStatusView = (ImageView) this.findViewById(AppResources.Id.owner_status);
        //判断是否登录
        if (UserSession.isLogin()) {
            // Badge per auth type: the default type hides it, and the other three each show their
            // label drawable. An authType matching none of the four leaves the badge as an earlier
            // call set it.
            if (UserAuthEnums.AUTH_DEFAULT.value() == userInfo.authType) {
                ownerStatusView.setVisibility(View.GONE);
            } else if (UserAuthEnums.AUTH_USER.value() == userInfo.authType) {
                ownerStatusView.setImageResource(AppResources.Drawables.label_household);
                ownerStatusView.setVisibility(View.VISIBLE);
            } else if (UserAuthEnums.AUTH_SERVICE.value() == userInfo.authType) {
                ownerStatusView.setImageResource(AppResources.Drawables.label_servicer);
                ownerStatusView.setVisibility(View.VISIBLE);
            } else if (UserAuthEnums.AUTH_OFFIC.value() == userInfo.authType) {
                ownerStatusView.setImageResource(AppResources.Drawables.label_official);
                ownerStatusView.setVisibility(View.VISIBLE);
            }
            // The layout may lack owner_level, so the level icon is handled only when that view
            // exists. A logged-out user leaves it as it was.
            if (((ImageView) this.findViewById(AppResources.Id.owner_level)) != null) {
                //是否显示等级图标
                if (UserSession.isShowLevel()) {
                    findViewById(AppResources.Id.owner_level).setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(getContext(), ((ImageView) this.findViewById(AppResources.Id.owner_level)), "" + userInfo.levelUrl, 0);
                } else {
                    findViewById(AppResources.Id.owner_level).setVisibility(View.GONE);
                }
            }
        } else {
            ownerStatusView.setVisibility(View.GONE);
        }

        ImageView iconView = (ImageView) this.findViewById(AppResources.Id.owner_icon);//用户图标View
        // Without an icon URL no load is made and iconView keeps its current image. A radius of 0
        // uses the loader call without a radius argument; any other value passes r explicitly.
        if (userInfo.ico != null && !TextUtils.isEmpty(userInfo.ico)) {
            int r = UserSession.getAvatarRadius(getContext());
            if (r == 0) {
                ImageLoader.loadRoundedImage(getContext(), iconView, "" + userInfo.ico, AppResources.Drawables.headportrait_default_160x160);
            } else {
                ImageLoader.loadRoundedImage(getContext(), iconView, "" + userInfo.ico, AppResources.Drawables.headportrait_default_160x160, r);
            }
        }

        ownerNameView.setOnEllipsisListener(new EllipsisTextView.OnEllipsisListener() {

            @Override
            public void onEllipsisChanged(boolean isEllipsis, int lines) {
                // A positive line count from the name view gives the badge the x_10 left margin;
                // otherwise it gets x20. The badge spacing therefore follows how the name was laid
                // out.
                if (lines > 0 && ownerStatusView != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ownerStatusView.getLayoutParams();
                    layoutParams.setMargins(getResources().getDimensionPixelOffset(AppResources.Dimen.x_10), 0, 0, 0);
                    ownerStatusView.setLayoutParams(layoutParams);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ownerStatusView.getLayoutParams();
                    layoutParams.setMargins(getResources().getDimensionPixelOffset(AppResources.Dimen.x20), 0, 0, 0);
                    ownerStatusView.setLayoutParams(layoutParams);
                }

            }
        });
    }

    @Override
    public void onResume() {
        // Clearing first keeps only one refresh pending, however often onResume runs. The 500 ms
        // redraw and the network request both go ahead, so the header may be drawn twice.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(refreshRunnable, 500);
        getUserInfo();//onResume方法调用 获取用户信息 刷新数据
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Drops the pending refresh so refreshRunnable cannot redraw the view after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {//请求失败结果

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {//请求成功结果
        int id = request.getActionId();

        // Only a result code of 0 triggers a redraw; other codes and failed requests leave the
        // view unchanged.
        if (id == UserActionType.GET_USER_INFO_V3) {//获取用户信息
            int resultCode = response.getResultCode();
            if (resultCode == 0) {
                initView();
            }
        }
    }
}
