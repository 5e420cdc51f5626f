/*
 * Shows the full detail of one route the current user published and lets them open it for editing.
 * restoreState binds the views, sizes the picture and wires the two title buttons; initData then
 * reads the route id from the launching extras and sends a DETAIL request. The reply arrives in
 * onProcessSuccessResult, which stores the RouteBean in route, fills the screen through
 * showRouteDetail and loads the joined users into the avatar grid. The edit button hands the
 * loaded route to CreateRouteActivity, so route is null until a DETAIL reply has succeeded.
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
import com.framework.view.scroll.NoScrollGridView;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.common.adapter.UserAvatarAdapter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.must.im.model.ContactInfo;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.ride.model.RouteBean;
import com.welvaza.others.module.ride.processor.RouteHttpProcessor;
import com.welvaza.others.module.ride.request.HitchhikingRequestSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述 我的拼车详情
 */

public class MyRouteDetailActivity extends BaseActivity implements View.OnClickListener {
    private RouteHttpProcessor rideApi = null;
    /**
     * Read from the int extra "extra_data1"; it stays 0 when the activity is started without
     * extras.
     */
    private int serviceId = 0; // 拼车id
    /**
     * Set only by a successful DETAIL reply, and passed as-is to CreateRouteActivity by the edit
     * button.
     */
    private RouteBean route;
    private Button backButton; // 详情
    private Button editButton; // 编辑

    private ImageView imageView;// 路线图片
    private ImageView joinImage;// 信息人图片
    private TextView joinNameText;// 信息人姓名
    private TextView nameText;// 路线名称
    private TextView routeText;// 路线介绍
    private TextView timeText;// 出发时间
    private TextView typeText;// 拼车类型
    private TextView infoText;// 描述
    private TextView userNumText;
    private UserAvatarAdapter userAdapter;
    private NoScrollGridView userGrid;
    /**
     * The same list instance is given to userAdapter, so it is cleared and refilled in place
     * rather than replaced, or the grid would keep showing the old list.
     */
    private ArrayList<ContactInfo> users;

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.route_detail;
    }

    @Override
    protected void restoreState(Bundle icicle) {
        // Must run before screenWidth is read a few lines below.
        ScreenUtils.init(this);
        users = new ArrayList<ContactInfo>();
        backButton = (Button) findViewById(AppResources.IdRes.LButton);
        editButton = (Button) findViewById(AppResources.IdRes.RButton);

        imageView = (ImageView) findViewById(AppResources.IdRes.detail_images);
        joinImage = (ImageView) findViewById(AppResources.IdRes.detial_joinimg);
        joinNameText = (TextView) findViewById(AppResources.IdRes.detial_joinname);
        nameText = (TextView) findViewById(AppResources.IdRes.detial_name);
        routeText = (TextView) findViewById(AppResources.IdRes.detail_route);
        timeText = (TextView) findViewById(AppResources.IdRes.detial_time);
        typeText = (TextView) findViewById(AppResources.IdRes.detial_type);
        infoText = (TextView) findViewById(AppResources.IdRes.detial_info);
        userNumText = (TextView) findViewById(AppResources.IdRes.detail_usernum);
        userGrid = (NoScrollGridView) findViewById(AppResources.IdRes.detail_userlist);
        // The picture height is two thirds of the screen width, for example 720 px on a 1080 px
        // wide screen, which is the same 3:2 shape as the 720x480 placeholder.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.screenWidth * 2 / 3));

        // The user count starts at "0" and stays there if the reply brings no users.
        userNumText.setText(String.format(getResources().getString(AppResources.StringRes.ride_detail_userlist), "0"));
        backButton.setText(AppResources.StringRes.detail);
        editButton.setText(AppResources.StringRes.edit);
        editButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }
    @Override
    protected void initListeners() {
        
    }
    
    @Override
    protected void initData() {
        // Relies on restoreState having already created users and userGrid.
        userAdapter = new UserAvatarAdapter(this, users);
        userGrid.setAdapter(userAdapter);
        rideApi = RouteHttpProcessor.sharedInstance();
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is sent and the views keep their initial content.
        if (bundle != null) {
            // Bundle.getInt gives 0 when the key is missing.
            serviceId = bundle.getInt("extra_data1");
            showLoading(true, (CharSequence) (getResources().getString(AppResources.StringRes.loading)));
            showLoadingDialog();
            Map<String, String> params = new HashMap<String, String>();
            params.put("serviceId", Integer.toString(serviceId));
            // The reply comes back through onProcessSuccessResult with the DETAIL action id.
            sendRequestSimple(rideApi, HitchhikingRequestSetting.DETAIL, params);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.IdRes.LButton) {
            finish();
        } else if (id == AppResources.IdRes.RButton) {
            Intent intent = new Intent(MyRouteDetailActivity.this, CreateRouteActivity.class);
            // putExtra with a RouteBean needs the bean to be Serializable or Parcelable.
            intent.putExtra("extra_data1", route);
            startActivity(intent);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        // The loading dialog is dismissed for every reply, before the action is checked.
        dismissLoadingDialog();
        if (request.getActionId() == HitchhikingRequestSetting.DETAIL) {

            // A result code of 0 means success; any other code shows the server's description as a
            // toast.
            if (response.getResultCode() == 0) {
                route = (RouteBean) response.getResultData();
                if (route != null) {
                    showRouteDetail();
                    // The count and grid change only for a non-empty list, for example three users
                    // format the count text with "3".
                    if (route.getUserList() != null && route.getUserList().size() > 0) {
                        userNumText.setText(String.format(getResources().getString(AppResources.StringRes.ride_detail_userlist), String.valueOf(route.getUserList().size())));
                        // Clearing and adding keeps the list the adapter holds, so
                        // notifyDataSetChanged redraws the new users.
                        users.clear();
                        users.addAll(route.getUserList());
                        userAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                showToast4(response.getResultDesc());
            }
        }
    }
    /**
     * 拼车详情
     */
    private void showRouteDetail() {
        nameText.setText(route.getName());
        routeText.setText(route.getBrief());
        infoText.setText(route.getDescription());
        timeText.setText(ConvertTimeFormat.normalToYmdhm(route.getStartDate()));

        joinNameText.setText(route.getIssuePersonName());
        // A value of 1 labels the publisher as car owner with the have-car type; every other value
        // labels them passenger with the shared type.
        if (route.getIsHaveCare() == 1) {
            ((TextView) findViewById(AppResources.IdRes.neigh_route_car_owner)).setText(AppResources.StringRes.ride_car_owner);
            typeText.setText(AppResources.StringRes.ride_create_type_havecar);
        } else {
            ((TextView) findViewById(AppResources.IdRes.neigh_route_car_owner)).setText(AppResources.StringRes.ride_passenger);
            typeText.setText(AppResources.StringRes.ride_create_type_shared);
        }

        // A route with no first picture hides the picture area entirely.
        if (TextUtils.isEmpty(route.getPic1())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage (this, imageView, "" + route.getPic1(), AppResources.DrawableRes.pic_default_720x480);
        }

        // The description block and its divider line are hidden or shown together.
        if (TextUtils.isEmpty(route.getDescription())) {
            findViewById(AppResources.IdRes.line1).setVisibility(View.GONE);
            findViewById(AppResources.IdRes.layout1).setVisibility(View.GONE);
        } else {
            findViewById(AppResources.IdRes.line1).setVisibility(View.VISIBLE);
            findViewById(AppResources.IdRes.layout1).setVisibility(View.VISIBLE);
        }

        joinNameText.setText(route.getIssuePersonName());
        // Concatenating with "" turns a null image path into the string "null" rather than passing
        // null; the avatar is rounded by the x10 dimension in pixels.
        ImageLoader.loadRoundedImage(this, joinImage, "" + route.getIssuePersonImg(), AppResources.DrawableRes.headportrait_default_80x80, getResources()
                .getDimensionPixelOffset(AppResources.DimenRes.x10));
    }

}
