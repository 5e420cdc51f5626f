/*
 * Shows the user's houses and their authentication state, switching between an empty-state layout
 * and the house list as the presenter reports. The presenter is built around an anonymous view:
 * onRefresh and onSwipeBack toggle no_house_lay and house_list_lay, and showHouses redraws the
 * adapter. The adapter wraps the list returned by getHouses, so a redraw with notifyDataSetChanged
 * is enough to show new data. Houses are reloaded on every onResume. Row views carry an
 * ApproveHouseInfo tag, and onClick branches on view id to set the default house, open member
 * management, call the community for a pending application, or restart approval for a rejected
 * one.
 */
package com.welvaza.must.approve.housemanage;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.framework.lib.permission.PermissionUtils;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.framework.view.scroll.NoScrollListView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.CommunityBizConfigInfo;
import com.welvaza.model.must.numeric.enums.ApproveHouseStatusEnums;
import com.welvaza.model.must.numeric.model.ApproveHouseInfo;
import com.welvaza.model.must.numeric.model.ApproveInfo;
import com.welvaza.model.must.numeric.utils.ApproveAddressSharedPreferences;
import com.welvaza.must.R;
import com.welvaza.must.approve.adapter.ApproveHouseAdapter;
import com.welvaza.presenter.must.approve.HouseManageContract;
import com.welvaza.presenter.must.approve.HouseManagePresenterImpl;

/**
 * 类描述：房屋认证
 *
 */

public class AuthenticateManageActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Created in restoreState and null until then, which is why showHouses checks it before
     * redrawing.
     */
    private ApproveHouseAdapter houseAdapter;

    @Override
    protected IBasePresenter createPresenter() {
        return createHouseManagePresenter();
    }

    /**
     * 创建P层
     */
    protected HouseManageContract.IHouseManagePresenter createHouseManagePresenter() {
        return new HouseManagePresenterImpl(new HouseManageContract.HouseManageView(this) {
            @Override
            public void onRefresh() {
                // onRefresh shows the empty-state layout and hides the list; onSwipeBack does the
                // reverse.
                findViewById(R.id.no_house_lay).setVisibility(View.VISIBLE);
                findViewById(R.id.house_list_lay).setVisibility(View.GONE);
            }

            @Override
            public void onSwipeBack() {
                findViewById(R.id.no_house_lay).setVisibility(View.GONE);
                findViewById(R.id.house_list_lay).setVisibility(View.VISIBLE);
            }

            @Override
            public void showHouses() {
                // Skips the redraw if the presenter reports before restoreState has built the
                // adapter.
                if (houseAdapter != null){
                    houseAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.numeric_manage_activity;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        showEmptyState(R.drawable.pic_fangwurenzheng_dafualt, R.drawable.pic_default_renzheng, R.string.auth_no_house_tips);


        Button leftBtn = (Button) findViewById(R.id.LButton);
        leftBtn.setOnClickListener(this);

            // Uses title when it is neither null nor empty; otherwise falls back to the
            // auth_manage_title string.
            leftBtn.setText(TextUtils.isEmpty(title)? getResources().getString(R.string.auth_manage_title)
                    : title);
        findViewById(R.id.auth).setOnClickListener(this);
        // Both auth and add lead to the approval flow in onClick; add's label is replaced with
        // open_door_guide_auth.
        findViewById(R.id.add).setOnClickListener(this);
        ((TextView)findViewById(R.id.add)).setText(R.string.open_door_guide_auth);
        NoScrollListView housesLv = (NoScrollListView) findViewById(R.id.house_list);
        // This activity is passed in as the click listener, so row views with ids default_house,
        // success_lay and fail_action are handled in onClick through their ApproveHouseInfo tags.
        houseAdapter = new ApproveHouseAdapter(this,
                ((HouseManageContract.IHouseManagePresenter) presenter).getHouses(), R.layout.house_manage_item, this);
        housesLv.setAdapter(houseAdapter);

        // The loading dialog is shown before the first load, which onResume requests.
        showLoadingRes(true, R.string.loading);
        showLoadingDialog();
    }

    @Override
    protected void onResume() {
        // Reloading on each resume lets changes made in screens opened from here (approval, member
        // management) appear on return.
        super.onResume();
        ((HouseManageContract.IHouseManagePresenter)presenter).loadMyHouses();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both entry buttons open the same approval screen.
        if (id == R.id.auth || id == R.id.add) {
            IntentRouter.openApproval(this);
        } else if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.default_house) {
            Object tag = v.getTag();
            if (tag instanceof ApproveHouseInfo){
                ApproveHouseInfo info = (ApproveHouseInfo) tag;
                // A defaultFlag of "1" marks the house that is already the default, so tapping it
                // sends no request.
                if ("1".equals(info.defaultFlag)){
                    return;
                }
                ((HouseManageContract.IHouseManagePresenter)presenter).setDefaultHouse(info);
            }
        } else if (id == R.id.success_lay) {
            Object temp = v.getTag();
            if (temp instanceof ApproveHouseInfo) {
                ApproveHouseInfo info = (ApproveHouseInfo) temp;
                // These extra keys are the ones HouseMemberManageActivity reads for the user type
                // and the house name.
                Intent intent = new Intent("com.hdwy.uhome.action.HOUSE_MEMBER_MANAGE");
                intent.putExtra("params_user_type", info.type);
                intent.putExtra("params_house_id", info.houseId);
                intent.putExtra("params_house_name", info.houseName);
                startActivity(intent);
            }
        } else if (id == R.id.fail_action) {
            Object obj = v.getTag();
            if (obj instanceof ApproveHouseInfo){
                ApproveHouseInfo info = (ApproveHouseInfo) obj;
                // A pending application offers a call to the community's phone number; if no
                // number is stored, the tap does nothing.
                if (ApproveHouseStatusEnums.APPLYING.value() == info.authFlag){
                    final String tel = UserInfoPreferences.getInstance().getUserInfo().communityTel;
                    if (!TextUtils.isEmpty(tel)) {
                        showConfirmDialog("", tel, getResources().getString(R.string.cancel), getResources().getString(R.string.call), new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                // ACTION_CALL dials directly and needs CALL_PHONE, so the call
                                // starts only in onGranted; a denial is silently ignored.
                                PermissionUtils.permission(Manifest.permission.CALL_PHONE)
                                        .callback(new PermissionUtils.SimpleCallback() {
                                            @Override
                                            public void onGranted() {
                                                AuthenticateManageActivity.this.startActivity(new Intent(Intent.ACTION_CALL,
                                                        Uri.parse("" + tel)));
                                            }

                                            @Override
                                            public void onDenied() {
                                            }
                                        }).request();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, false);
                    }

                } else if (ApproveHouseStatusEnums.APPLY_FAIL.value() == info.authFlag){
                    // Pre-fill the rejected application's address before approving again
                    ApproveAddressSharedPreferences.getInstance().clear();
                    // Building and unit ids are stored as strings through concatenation, for
                    // example a buildId of 12 becomes "12"; the house name slot is filled from
                    // roomNo, not houseName.
                    ApproveAddressSharedPreferences.getInstance().saveBuildId(info.buildId + "");
                    ApproveAddressSharedPreferences.getInstance().saveBuildName(info.buildName);
                    ApproveAddressSharedPreferences.getInstance().saveUnitId(info.unitId + "");
                    ApproveAddressSharedPreferences.getInstance().saveUnitName(info.unitName);
                    ApproveAddressSharedPreferences.getInstance().saveHouseId(info.houseId);
                    ApproveAddressSharedPreferences.getInstance().saveHouseName(info.roomNo);
                    ApproveAddressSharedPreferences.getInstance().saveSubmitInfo();

                    ApproveInfo approveInfo = new ApproveInfo();
                    approveInfo.mBuildingName = info.buildName;
                    approveInfo.mBuildingId = info.buildId;
                    approveInfo.mUnitName = info.unitName;
                    approveInfo.mUnitId = info.unitId;
                    approveInfo.mHouseName = info.roomNo;
                    approveInfo.mHouseId = info.houseId;

                    CommunityBizConfigInfo communityBizConfigInfo = UserInfoPreferences.getInstance().getCommunityBizConfig();
                    Intent intent;
                    // A selfApprove value of "1" chooses the resident self-approval screen; any
                    // other value, or a missing config, falls back to manual approval.
                    if (communityBizConfigInfo != null && "1".equals(communityBizConfigInfo.selfApprove)) {
                        intent = new Intent("com.hdwy.uhome.action.RESIDENT_APPROVE");
                    } else {
                        intent = new Intent("com.hdwy.uhome.action.ARTIFICIAL_APPROVE");
                    }
                    intent.putExtra("", info.relId);
                    startActivity(intent);
                }
            }
        }
    }
}
