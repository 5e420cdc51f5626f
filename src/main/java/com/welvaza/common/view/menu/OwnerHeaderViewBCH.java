/*
 * Shows the owner header with a balance figure: avatar, nickname with an auth badge drawn beside
 * the text, community name, an optional level icon and a summed balance. The constructor binds the
 * child views in initView and then draws from UserInfoPreferences in updateViews. That order
 * matters, because updateViews writes to the bound fields. getUserInfo sends a user-info request
 * and a coupon-list request together, and onProcessSuccessResult tells the replies apart by action
 * id. onResume cancels any earlier pending redraw, schedules a new one 500 ms later through
 * handler and resends both requests.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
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
import com.welvaza.common.AppResources;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.action.IntegralRequestSetting;
import com.welvaza.model.common.enums.UserAuthEnums;
import com.welvaza.model.common.logic.IntegralProcessor;
import com.welvaza.model.common.model.CouponInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;

import java.util.List;

/**
 * 业主头部View，含余额显示
 */

public class OwnerHeaderViewBCH extends RequestWidget {


    public OwnerHeaderViewBCH(Context context) {
        super(context);
    }

    public OwnerHeaderViewBCH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OwnerHeaderViewBCH(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OwnerHeaderViewBCH(final Context context, MenuInfoGroup group, WidgetViewPadding padding, Bundle bundle) {
        super(context, group, padding, bundle);
        setTag("");
        initView();
        updateViews();
    }

    @Override
    protected View createContentView(Context context, Bundle bundle) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        return mInflater.inflate(AppResources.Layout.owner_header_view_bch, null);
    }

    private TextView nameView;
    private TextView communityNameView;
    private TextView integralInfoView;

    /**
     * Caches the three text views and sets the header background. It must run before updateViews
     * or onProcessSuccessResult use those fields.
     */
    private void initView() {
        nameView = (TextView) findViewById(AppResources.Id.owner_name);
        communityNameView = (TextView) findViewById(AppResources.Id.owner_community_name);
        integralInfoView = (TextView) findViewById(AppResources.Id.integral_info);
        // Passing null removes any click listener from the balance area, so a tap there starts
        // nothing.
        findViewById(AppResources.Id.integral_layout).setOnClickListener(null);
        setBackground(getContext().getResources().getDrawable(AppResources.Drawables.pic_mine_head_bg));
    }

    @Override
    public void setItems(List<NewMenuInfo> items) {
        super.setItems(items);
        // Requires a non-empty items list. The first entry's action is shared by the avatar and
        // the name area, which get identical listeners; the rest of the header gets none.
        final String action = items.get(0).action;
        findViewById(AppResources.Id.owner_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    // A missing activity for the action makes startActivity throw; the exception
                    // is printed and dropped.
                    try {
                        Intent intent = new Intent(action);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        findViewById(AppResources.Id.name_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    try {
                        Intent intent = new Intent(action);
                        getContext().startActivity(intent);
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
     * Both requests go out only when the network is up; offline, the header keeps its last drawn
     * values.
     */
    public void getUserInfo() {
        if (NetworkUtils.isNetworkAvailable()) {
            sendRequest(OwnerProcessor.getInstance(), UserActionType.GET_USER_INFO_V3, null);
            sendRequest(IntegralProcessor.getInstance(), IntegralRequestSetting.GET_COUPON_LIST, null);

        }
    }

    /**
     * Here the auth badge is a compound drawable to the right of the name text, not a separate
     * ImageView.
     */
    private void updateViews() {
        // Each badge is sized to an x32 square. setCompoundDrawables uses the drawable's existing
        // bounds, so setBounds must come first.
        int dimens = getResources().getDimensionPixelSize(AppResources.Dimen.x32);
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        if (UserSession.isLogin()) {
            // An authType matching none of the four branches, or a logged-out user, leaves any
            // badge from an earlier call in place.
            if (UserAuthEnums.AUTH_DEFAULT.value() == userInfo.authType) {
                nameView.setCompoundDrawables(null, null, null, null);
            } else if (UserAuthEnums.AUTH_USER.value() == userInfo.authType) {
                Drawable d = getResources().getDrawable(AppResources.Drawables.label_household);
                d.setBounds(0, 0, dimens, dimens);
                nameView.setCompoundDrawables(null, null, d, null);
            } else if (UserAuthEnums.AUTH_SERVICE.value() == userInfo.authType) {
                Drawable d = getResources().getDrawable(AppResources.Drawables.label_servicer);
                d.setBounds(0, 0, dimens, dimens);
                nameView.setCompoundDrawables(null, null, d, null);
            } else if (UserAuthEnums.AUTH_OFFIC.value() == userInfo.authType) {
                Drawable d = getResources().getDrawable(AppResources.Drawables.label_official);
                d.setBounds(0, 0, dimens, dimens);
                nameView.setCompoundDrawables(null, null, d, null);
            }
            // owner_level may be absent from the layout. Its visibility follows
            // UserSession.isShowLevel, and only for a logged-in user.
            if (((ImageView) this.findViewById(AppResources.Id.owner_level)) != null) {
                if (UserSession.isShowLevel()) {//是否显示等级图标
                    findViewById(AppResources.Id.owner_level).setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(getContext(), ((ImageView) this.findViewById(AppResources.Id.owner_level)), "" + userInfo.levelUrl, 0);
                } else {
                    findViewById(AppResources.Id.owner_level).setVisibility(View.GONE);
                }
            }
        }

        ImageView iconView = (ImageView) this.findViewById(AppResources.Id.owner_icon);
        // A missing or empty icon URL skips loading. Radius 0 selects the loader call without a
        // radius; any other value is passed through.
        if (userInfo.ico != null && !TextUtils.isEmpty(userInfo.ico)) {
            int r = UserSession.getAvatarRadius(getContext());
            if (r == 0) {
                ImageLoader.loadRoundedImage(getContext(), iconView, "" + userInfo.ico, AppResources.Drawables.headportrait_default_160x160);
            } else {
                ImageLoader.loadRoundedImage(getContext(), iconView, "" + userInfo.ico, AppResources.Drawables.headportrait_default_160x160, r);
            }
        }
        // Name and community text are set on every call, whether the user is logged in or not.
        nameView.setText(userInfo.nickName);
        communityNameView.setText(userInfo.communityName);

    }

    @Override
    public void onResume() {
        // Cancelling first keeps at most one refresh pending; the request replies may redraw again
        // when they arrive.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(refreshRunnable, 500);
        getUserInfo();
    }

    @Override
    public void onPause() {

    }

    /**
     * Field initializers run before the constructor body, so handler and refreshRunnable exist
     * even though they are declared below the methods that use them.
     */
    Handler handler = new Handler();

    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            updateViews();
        }
    };

    @Override
    public void onDestroy() {
        // Removes the pending refreshRunnable so updateViews cannot run after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {

    }


    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        int id = request.getActionId();
        // A user-info reply with code 0 redraws from stored preferences.
        if (id == UserActionType.GET_USER_INFO_V3) {
            int resultCode = response.getResultCode();
            if (resultCode == 0) {
                updateViews();
            }
        } else if (id == IntegralRequestSetting.GET_COUPON_LIST) {
            if (response.getResultCode() == 0) {
                // Sums balance over the coupons whose balanceType is 5; the total stays 0 when the
                // result data is null. Example: two such coupons with balances 300 and 1200 give
                // 1500.
                long total_b = 0;
                if (response.getResultCode() == 0 && null != response.getResultData()) {
                    List<CouponInfo> tmp = (List<CouponInfo>) response.getResultData();
                    for (CouponInfo c : tmp) {
                        if (5 == c.balanceType) {
                            total_b += c.balance;
                        }//余额
                    }
                }
                integralInfoView.setText(total_b+"");
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) integralInfoView.getLayoutParams();
                // Totals longer than four characters are aligned bottom-right and shorter ones are
                // centered: 1500 is centered, while 12345 goes to the right.
                if (integralInfoView.getText().length() > 4) {
                    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                }else {
                    params.gravity = Gravity.BOTTOM |Gravity.CENTER_HORIZONTAL;
                }
            }
        }
    }
}
