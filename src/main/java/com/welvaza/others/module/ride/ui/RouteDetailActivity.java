/*
 * Shows a route published by someone else and lets the viewer contact the publisher. restoreState
 * binds the views and hides the user-list block of the shared layout; initData sends a DETAIL
 * request for the id in the intent, and the reply stores route and fills the screen through
 * showRouteDetail. The contact button first needs a loaded route: when the viewer has not yet
 * joined it asks for confirmation and sends INSERT_RELATED, whose success opens the chat, and when
 * they have joined it opens the chat at once. startChat builds the conversation key from both user
 * ids, so the publisher's id must be numeric.
 */
package com.welvaza.others.module.ride.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.owner.logic.OwnerProcessor;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.ride.model.RouteBean;
import com.welvaza.others.module.ride.processor.RouteHttpProcessor;
import com.welvaza.others.module.ride.request.HitchhikingRequestSetting;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述 拼车详情
 */

public class RouteDetailActivity extends BaseActivity implements View.OnClickListener {
    private RouteHttpProcessor rideApi = null;
    /**
     * Read once in initData and sent again in the INSERT_RELATED request.
     */
    private int serviceId = 0; // 拼车id
    /**
     * Null until a DETAIL reply succeeds; onClick ignores the contact button until then.
     */
    private RouteBean route;
    private Button backButton; // 详情
    private Button contactButton; // 联系他

    private ImageView imageView;
    private UhomeHeaderImageView joinImage;
    private TextView joinNameText;// 信息人姓名
    private TextView nameText;// 路线名称
    private TextView routeText;// 路线介绍
    private TextView timeText;// 出发时间
    private TextView typeText;// 拼车类型
    private TextView infoText;// 描述

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.route_detail;
    }

    @Override
    protected void restoreState(Bundle icicle) {
        ScreenUtils.init(this);
        backButton = (Button) findViewById(AppResources.IdRes.LButton);
        imageView = (ImageView) findViewById(AppResources.IdRes.detail_images);
        joinImage = (UhomeHeaderImageView) findViewById(AppResources.IdRes.detial_joinimg);
        joinNameText = (TextView) findViewById(AppResources.IdRes.detial_joinname);
        nameText = (TextView) findViewById(AppResources.IdRes.detial_name);
        routeText = (TextView) findViewById(AppResources.IdRes.detail_route);
        timeText = (TextView) findViewById(AppResources.IdRes.detial_time);
        typeText = (TextView) findViewById(AppResources.IdRes.detial_type);
        infoText = (TextView) findViewById(AppResources.IdRes.detial_info);
        contactButton = (Button) findViewById(AppResources.IdRes.contact);
        // The picture height is two thirds of the screen width, for example 720 px on a 1080 px
        // wide screen.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.screenWidth * 2 / 3));

        // Shown at first; showRouteDetail may hide it again once the publisher is known.
        contactButton.setVisibility(View.VISIBLE);

        backButton.setText(AppResources.StringRes.detail);
        backButton.setVisibility(View.VISIBLE);
        // This block of the shared route_detail layout is hidden here, while MyRouteDetailActivity
        // leaves it as laid out and fills it with users.
        findViewById(AppResources.IdRes.line2).setVisibility(View.GONE);
        findViewById(AppResources.IdRes.layout2).setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        
    }
    
    @Override
    protected void initData() {
        rideApi = RouteHttpProcessor.sharedInstance();
        Intent cIntent = getIntent();
        if (cIntent != null) {
            // A missing extra gives 0, and the request is still sent with "0".
            serviceId = cIntent.getIntExtra("extra_data1", 0);
            showLoading(true, (CharSequence) (getResources().getString(AppResources.StringRes.loading)));
            showLoadingDialog();
            Map<String, String> params = new HashMap<String, String>();
            params.put("serviceId", Integer.toString(serviceId));
            sendRequestSimple(rideApi, HitchhikingRequestSetting.DETAIL, params);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.IdRes.LButton) {
            finish();
        } else if (id == AppResources.IdRes.contact) {
            // 详情尚未加载成功
            if (route == null) {
                return;
            }
            // An attend value of 0 asks for confirmation before sending the intent; any other
            // value goes straight to the chat.
            if(route.getIsAttend() == 0){
                final String message = "确定发送意向给对方？";
                showConfirmDialog(message, new ConfirmDialogListener() {

							@Override
							public void onConfirm() {
								Map<String, String> params = new HashMap<String, String>();
					            params.put("serviceId", Integer.toString(serviceId));
					            params.put("description", "");
					            // The result is handled in the INSERT_RELATED branch of
					            // onProcessSuccessResult.
					            sendRequestSimple(rideApi, HitchhikingRequestSetting.INSERT_RELATED, params);
							}

							@Override
							public void onCancel() {
							}
						});
            }else{
            	startChat();
            }
        };
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        // The loading dialog is dismissed for both DETAIL and INSERT_RELATED replies.
        dismissLoadingDialog();
        if (request.getActionId() == HitchhikingRequestSetting.DETAIL) {

            if (response.getResultCode() == 0) {
                route = (RouteBean) response.getResultData();
                if (route != null) {
                    showRouteDetail();
                }
            } else {
                showToast4(response.getResultDesc());
            }
        }else if(request.getActionId() == HitchhikingRequestSetting.INSERT_RELATED){
        	// Only code 0 opens the chat; other codes give no message, unlike the DETAIL branch.
        	if(response.getResultCode() == 0){
        		startChat();
        	}
        }
    }

    /**
     * 拼车信息详情
     */
    private void showRouteDetail() {
        nameText.setText(route.getName());
        routeText.setText(route.getBrief());
        infoText.setText(route.getDescription());
        timeText.setText(ConvertTimeFormat.normalToYmdhm(route.getStartDate()));
        // A value of 1 shows the car-owner label and type with the first button text; any other
        // value shows the passenger variants with the second text.
        if (route.getIsHaveCare() == 1) {
            ((TextView) findViewById(AppResources.IdRes.neigh_route_car_owner)).setText(AppResources.StringRes.ride_car_owner);
            typeText.setText(AppResources.StringRes.ride_create_type_havecar);
            contactButton.setText(AppResources.StringRes.ride_apply_btn1);
        } else {
            ((TextView) findViewById(AppResources.IdRes.neigh_route_car_owner)).setText(AppResources.StringRes.ride_passenger);
            typeText.setText(AppResources.StringRes.ride_create_type_shared);
            contactButton.setText(AppResources.StringRes.ride_apply_btn2);
        }

        // A route with no first picture hides the picture area.
        if (TextUtils.isEmpty(route.getPic1())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage (this, imageView, "" + route.getPic1(), AppResources.DrawableRes.pic_default_720x480);
        }

        // The description block and its divider are hidden or shown together.
        if (TextUtils.isEmpty(route.getDescription())) {
            findViewById(AppResources.IdRes.line1).setVisibility(View.GONE);
            findViewById(AppResources.IdRes.layout1).setVisibility(View.GONE);
        } else {
            findViewById(AppResources.IdRes.line1).setVisibility(View.VISIBLE);
            findViewById(AppResources.IdRes.layout1).setVisibility(View.VISIBLE);
        }

        // With no publisher name the contact button is hidden, because there is nobody to contact.
        if(!TextUtils.isEmpty(route.getIssuePersonName())){
        	joinNameText.setText(route.getIssuePersonName());
        	ImageLoader.loadImageFade (this, joinImage, "" + route.getIssuePersonImg(), AppResources.DrawableRes.headportrait_default_80x80);
        	// The viewer cannot contact their own route; equals is called on the current user's
        	// id, so that id must be non-null here.
        	if (OwnerProcessor.getInstance().getCurrentUser().userId.equals(route.getIssuePerson())){
        		contactButton.setVisibility(View.GONE);
        	}
        }else{
        	contactButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * Integer.valueOf throws NumberFormatException if either id is not a number; equal ids return
     * without opening anything.
     */
    private void startChat() {
        Intent intent = new Intent("com.hdwy.uhome.action.TEXT_CONVERSATION");

        UserInfo info = UserInfoPreferences.getInstance().getUserInfo();

        int from = Integer.valueOf(info.userId);
        int to = Integer.valueOf(route.getIssuePerson());
        if (from == to) { // 不能私信自己
            return;
        } else {
            // The smaller id always comes first, so both users build the same key: viewer 42 with
            // publisher 17, or viewer 17 with publisher 42, both give "17|42|1".
            if (from < to) {
                intent.putExtra("extra_data1", "" + info.userId + "|" + to + "|1");
            } else {
                intent.putExtra("extra_data1", "" + to + "|" + info.userId + "|1");
            }
        }
        // The publisher's name is used as the conversation title.
        intent.putExtra("common_title", route.getIssuePersonName());
        startActivity(intent);
    }

}
