/*
 * Builds a toolbar that shows the current community name on the left and a check-in icon on the
 * right. setItems styles the bar from the first menu item, wires the community area to the
 * community-list screen and hides the icon. requestData posts the user's community, province, city
 * and region to the server. A successful reply whose isHome is "1" stores the activity id in the
 * icon's tag and reveals it. Tapping the icon then opens the sign-in detail screen with that id,
 * so setItems must have assigned checkInIcon before a reply or a tap arrives.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.welvaza.baselib.view.widget.ToolbarRelativeLayout;
import com.welvaza.common.AppResources;
import com.welvaza.model.activities.actmanage.action.ActManageAction;
import com.welvaza.model.activities.actmanage.logic.ActManageProcessor;
import com.welvaza.model.activities.actmanage.model.IsSignInfo;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 左边lot地址信息右边签到工具条
 *
 */
public class ToolbarLeftCommunityRightCheckInRequestView extends AbsToolbarRequestView {

    public ToolbarLeftCommunityRightCheckInRequestView(Context context) {
        super(context);
    }

    public ToolbarLeftCommunityRightCheckInRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarLeftCommunityRightCheckInRequestView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ToolbarLeftCommunityRightCheckInRequestView(Context context, MenuInfoGroup group, WidgetViewPadding viewPadding, Bundle params) {
        super(context, group, viewPadding, params);
        // Only this four-argument constructor sets the fixed tag string.
        setTag("99005");
    }

    @Override
    protected View createContentView(Context context, Bundle params) {
        // Inherited colour and line attributes are read from params before the layout is inflated.
        applyAttributes(params);
        return LayoutInflater.from(context).inflate(AppResources.Layout.toolbar_left_community_right_checkin, null);
    }

    @Override
    public void setItems(List<NewMenuInfo> items) {
        // One item at most is kept; an empty list returns early and leaves the previous state
        // untouched.
        this.items.clear();
        if(items.size() > 0) {
            this.items.add(items.get(0));
        }
        if (this.items.size() == 0) {
            return;
        }

        TextView titleTv = (TextView) contentView.findViewById(AppResources.Id.community_name);


        // Theme colour takes precedence over transparency when both flags are 1.
        if (this.items.get(0).isShowThemeColor == 1) {
            contentView.setBackgroundColor(getResources().getColor(AppResources.Color.color_theme));
            titleTv.setTextColor(getResources().getColor(themeTextColor));
        } else if (this.items.get(0).isTransparent == 1) {
            contentView.setBackgroundColor(Color.TRANSPARENT);
            // The empty listener makes the transparent bar swallow taps so they do not fall
            // through.
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            titleTv.setTextColor(getResources().getColor(transparentTextColor));
        } else {
            // The default background is the light gray colour resource rather than plain white.
            contentView.setBackgroundColor(getResources().getColor(AppResources.Color.more_light_gray));
            contentView.setOnClickListener(null);
            titleTv.setTextColor(getResources().getColor(textColor));
        }

        /** 适配状态栏 */
        if (contentView instanceof ToolbarRelativeLayout) {
            /** 调整顶部间距 */
            ToolbarRelativeLayout layout = (ToolbarRelativeLayout) contentView;
            // The first child's top margin is set to the status bar height so the content sits
            // below it.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getChildAt(0).getLayoutParams();
            lp.setMargins(0, statusBarHeight, 0, 0);

            /** 调整底部分隔线 */
            layout.setTransparentLine(this.items.get(0).isTransparent == 1);
            layout.setLineColor(getResources().getColor(bottomLineColor));
            layout.setLineHeight(bottomLineHeight);
            layout.setLineLeftRightMargin(bottomLineMargin);
            // The divider shows for isShowLine 0 or 1 and is hidden for any other value, for
            // example 2.
            if (this.items.get(0).isShowLine == 0) {
                layout.showLine();
            } else if(this.items.get(0).isShowLine == 1){
                layout.showLine();
            }else{
                layout.hideLine();
            }
        }

        // The whole community area, not just the name text, opens the community-list screen.
        View layoutView = contentView.findViewById(AppResources.Id.title_lot);
        layoutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent("com.hdwy.uhome.action.COMMUNITY_LIST"));
            }
        });
        // The field stays null until setItems runs with a non-empty list, yet initView and
        // onProcessSuccessResult both dereference it.
        checkInIcon = (ImageView) contentView.findViewById(AppResources.Id.action_desc);
        // The title shows the community stored in user preferences, not any text from the menu
        // item.
        titleTv.setText(UserInfoPreferences.getInstance().getUserInfo().communityName);
        // The icon stays hidden until a check-in reply turns it on, so each setItems call hides it
        // again.
        checkInIcon.setVisibility(View.GONE);
        // The icon address is the item's androidIcon converted to a string, and btn_qiandao is
        // passed as the default drawable.
        ImageLoader.loadImage(getContext(), checkInIcon, (Object) (this.items.get(0).androidIcon + ""), AppResources.Drawables.btn_qiandao);

        checkInIcon.setOnClickListener(v -> onCheckInClick(v));
    }
    ImageView checkInIcon;

    /**
     * Icon taps are routed through initView.
     */
    private void onCheckInClick(View v) {
        initView();
    }

    private void initView() {
        // The tag holds the actId string stored by onProcessSuccessResult; before any successful
        // reply it is whatever the icon carried.
        String actID = (String)checkInIcon.getTag();
        if(!TextUtils.isEmpty(String.valueOf(actID))) {
            Intent intent = new Intent("com.hdwy.uhome.action.ACT_MANAGE_SGIN_DETAIL");
            // The activity id is passed under extra_data1.
            intent.putExtra("extra_data1", actID);
            getContext().startActivity(intent);
        }
    }

    /**
     * 重新请求签到数据
     */
    @Override
    public void requestData() {
        // Each call reads the user info from preferences again, so it reflects the current
        // community.
        requestCheckInStatus(UserInfoPreferences.getInstance().getUserInfo());
    }


    /**
     * 查询是否签到
     * @param userInfo
     *           当前用户信息
     */
    private void requestCheckInStatus(UserInfo userInfo){
        // Without a network nothing is sent and the icon keeps its current visibility.
        if(NetworkUtils.isNetworkAvailable()) {
            try {
                JSONObject object = new JSONObject();
                object.put("communityId", userInfo.communityId);
                object.put("provinceId", userInfo.provinceId);
                object.put("cityId", userInfo.cityId);
                // The server field is named region but carries userInfo.regionId.
                object.put("region", userInfo.regionId);
                // The reply for this action id is matched in onProcessSuccessResult below.
                sendRequest(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_IS_SIGN, object.toString());
            } catch (JSONException e) {
                // A JSON error is only logged, and no request is sent.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clearItems(List<NewMenuInfo> items) {
        // Clearing goes through setItems, so it restyles the bar with the given list and hides the
        // icon.
        setItems(items);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNotify(int priority) {

    }

    @Override
    public void onProcessFailResult (IRequest request, IResponse response){

    }

    @Override
    public void onProcessSuccessResult (IRequest request, IResponse response){
        // Only replies to the is-sign action are handled; other actions routed here are ignored.
        if(ActManageAction.ACT_MANAGE_IS_SIGN == request.getActionId()){
            // With result code 0 the icon appears only when the data is an IsSignInfo whose isHome
            // is "1"; otherwise it is left as it was.
            if(response.getResultCode()==0){
                if(response.getResultData() instanceof IsSignInfo){
                    IsSignInfo signInfo = (IsSignInfo) response.getResultData();
                    if(signInfo!=null){
                        if("1".equals(signInfo.isHome)) {
                            /* 设置签到相关信息 */
                            checkInIcon.setTag(String.valueOf(signInfo.actId));
                            checkInIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }else{
                // Any non-zero result code hides the icon.
                checkInIcon.setVisibility(View.GONE);
            }
        }
    }


}
