/*
 * Shows three groups of phone numbers and lets the user call any of them after confirming:
 * housekeepers in a pager, the property centre and a national supervision line. restoreState finds
 * and wires the views, and initData sends one presenter request per group. Each result arrives
 * through the anonymous view in newPresenter, which shows or hides that group and then calls
 * updateEmptyView. Numbers reach showCallDialog either from a text view's tag or from the
 * adapter's onCall callback. The call itself waits for the CALL_PHONE permission.
 */
package com.welvaza.communitybaseservices.module.hotline.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.framework.lib.permission.PermissionUtils;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.view.dialog.WideAlertDialog;
import com.welvaza.baselib.view.scrolling_indicator.ScrollingPagerIndicator;
import com.welvaza.baselib.view.viewpager.WrapContentViewPager;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.communitybaseservices.R;
import com.welvaza.communitybaseservices.module.hotline.adapter.HouseKeeperAdapterV2;
import com.welvaza.model.services.hotline.model.HotLineDictionary;
import com.welvaza.model.services.hotline.model.HouseKeeperInfo;
import com.welvaza.presenter.services.hotline.contract.HotlineContract;
import com.welvaza.presenter.services.hotline.presenter.HotlinePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务热线页面  新
 */
public class ServiceHotlineActivityV2 extends BaseActivity implements View.OnClickListener, HouseKeeperAdapterV2.PhoneCallListener {

    /**
     * This is the list handed to the housekeeper adapter; showHouseKeepers clears and refills this
     * same instance rather than replacing it.
     */
    private ArrayList<HouseKeeperInfo> housekeepers = new ArrayList<>();

    // 管家电话
    private WrapContentViewPager housekeeperPager;
    private RelativeLayout housekeeperLayout;
    private HouseKeeperAdapterV2 housekeeperAdapter;
    private ScrollingPagerIndicator pagerIndicator;

    // 物业中心
    private RelativeLayout propertyCenterLayout;
    private TextView servicePhoneText;
    private ImageView servicePhoneCallImg;

    // 国家监督
    private RelativeLayout nationalHotlineLayout;
    private TextView nationalPhoneText;
    private ImageView nationalCallImg;

    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.service_hotline_activity_v2;
    }

    protected HotlineContract.HotlineIPresenter newPresenter() {
        // Each callback touches layouts found in restoreState, so those lookups must have run
        // before any result is delivered.
        return new HotlinePresenter(new HotlineContract.HotlineView(this) {


            // 管家电话
            @Override
            public void showHouseKeepers(ArrayList<HouseKeeperInfo> models) {
                super.showHouseKeepers(models);

                // The group is made visible first and hidden again when no housekeepers came back,
                // so a null or empty list ends with the group GONE.
                housekeeperLayout.setVisibility(View.VISIBLE);
                if (models != null && models.size() > 0) {
                    housekeepers.clear();
                    housekeepers.addAll(models);
                    housekeeperAdapter.notifyDataSetChanged();
                } else {
                    housekeeperLayout.setVisibility(View.GONE);
                }

                updateEmptyView();
            }

            // 物业中心
            @Override
            public void showProperty(String tel) {
                super.showProperty(tel);
                propertyCenterLayout.setVisibility(View.VISIBLE);
                // The number is stored both as text and as the view's tag, and onClick dials from
                // the tag, which is set here only for a non-empty number.
                if (!TextUtils.isEmpty(tel)) {
                    servicePhoneText.setText(tel);
                    servicePhoneText.setTag(tel);
                } else {
                    propertyCenterLayout.setVisibility(View.GONE);
                }

                updateEmptyView();

            }

            // 国家监察
            @Override
            public void showDictionaries(List<HotLineDictionary> models) {
                super.showDictionaries(models);

                nationalHotlineLayout.setVisibility(View.VISIBLE);
                if (models != null && models.size() > 0) {
                    // Only the first dictionary entry is used, and its type field holds the number
                    // that is shown and dialled.
                    HotLineDictionary hotLineDictionary = models.get(0);
                    if (!TextUtils.isEmpty(hotLineDictionary.type)) {
                        nationalPhoneText.setText(hotLineDictionary.type);
                        nationalPhoneText.setTag(hotLineDictionary.type);
                    } else {
                        nationalHotlineLayout.setVisibility(View.GONE);
                    }
                } else {
                    nationalHotlineLayout.setVisibility(View.GONE);
                }

                updateEmptyView();
            }

            @Override
            public void hideSection(int section) {
                super.hideSection(section);

                // Sections are numbered 0 for housekeepers, 1 for the property centre and 2 for
                // national supervision; any other value hides nothing but still refreshes the
                // empty state.
                if (section == 0) {
                    // 管家
                    housekeeperLayout.setVisibility(View.GONE);
                } else if (section == 1) {
                    // 物业中心
                    propertyCenterLayout.setVisibility(View.GONE);
                } else if (section == 2) {
                    // 国家监察
                    nationalHotlineLayout.setVisibility(View.GONE);
                }

                updateEmptyView();
            }
        });
    }

    /**
     * The empty layout replaces the data layout only when all three groups are GONE; a single
     * visible group keeps the data layout shown.
     */
    private void updateEmptyView() {
        if (View.GONE == housekeeperLayout.getVisibility()
                && View.GONE == propertyCenterLayout.getVisibility()
                && View.GONE == nationalHotlineLayout.getVisibility()) {
            findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.data_layout).setVisibility(View.GONE);

        } else {
            findViewById(R.id.empty_layout).setVisibility(View.GONE);
            findViewById(R.id.data_layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        findViewById(R.id.LButton).setOnClickListener(this);
        ((Button)findViewById(R.id.LButton)).setText(TextUtils.isEmpty(title) ? getResources().getString(R.string.service_hotline_title_v2) : title);

        // 管家电话
        housekeeperLayout = findViewById(R.id.housekeeper_rl);
        // The adapter is given the housekeepers list and this activity as its call listener, so
        // call buttons in the pager route to onCall.
        housekeeperAdapter = new HouseKeeperAdapterV2(this, housekeepers, R.layout.service_hotline_hp_item);
        housekeeperPager = findViewById(R.id.housekeeper_vp_v2);
        housekeeperPager.setAdapter(housekeeperAdapter);
        housekeeperAdapter.setCallListener(this);

        pagerIndicator = findViewById(R.id.scroll_indicator);
        pagerIndicator.a(housekeeperPager);

        //物业中心
        propertyCenterLayout = findViewById(R.id.property_service_center);
        // The property and national groups start hidden and are revealed only by their presenter
        // callbacks.
        propertyCenterLayout.setVisibility(View.GONE);
        servicePhoneText = findViewById(R.id.service_phone);
        servicePhoneCallImg = findViewById(R.id.service_phone_call_img);
        servicePhoneCallImg.setOnClickListener(this);

        // 国家监察
        nationalHotlineLayout = findViewById(R.id.national_supervision_hotline);
        nationalHotlineLayout.setVisibility(View.GONE);
        nationalPhoneText = findViewById(R.id.national_phone);
        nationalCallImg = findViewById(R.id.national_call_img);
        nationalCallImg.setOnClickListener(this);


        showLoading(false, (CharSequence) getResources().getString(R.string.loading));
        showLoadingDialog();
        showEmptyState(R.drawable.pic_guanjiadianhua_default, 0, 0);

    }

    @Override
    protected void initData() {
        ((HotlineContract.HotlineIPresenter) presenter).loadHotline();
        ((HotlineContract.HotlineIPresenter) presenter).loadProperty();
        ((HotlineContract.HotlineIPresenter) presenter).loadSupervise();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.service_phone_call_img) {
            // Nothing is dialled until showProperty has stored a number in the tag.
            if (servicePhoneCallImg != null && servicePhoneText.getTag() != null) {
                String phoneNum = servicePhoneText.getTag().toString();
                showCallDialog(phoneNum);
            }
        } else if (id == R.id.national_call_img) {
            // Likewise, this waits for showDictionaries to store a number in the tag.
            if (nationalCallImg != null && nationalPhoneText.getTag() != null) {
                String phoneNum = nationalPhoneText.getTag().toString();
                showCallDialog(phoneNum);
            }
        }
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public void onCall(String phone) {
        // Housekeeper numbers from the pager take the same confirmation path as the other two
        // groups.
        showCallDialog(phone);
    }

    private void showCallDialog(final String callPhoneNumber) {
        // An empty or null number shows a toast instead of a dialog.
        if (!TextUtils.isEmpty(callPhoneNumber)) {
            WideAlertDialog wideAlertDialog = createConfirmDialog("", callPhoneNumber,
                    getResources().getString(R.string.cancel), getResources().getString(R.string.call),
                    new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            // The call is placed only from the granted callback; a denial does
                            // nothing.
                            PermissionUtils.permission(Manifest.permission.CALL_PHONE).callback(new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    if (!TextUtils.isEmpty(callPhoneNumber)) {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhoneNumber + ""));
                                        // The permission is checked again before starting the
                                        // ACTION_CALL intent, because Android throws a
                                        // SecurityException if that intent is started without
                                        // CALL_PHONE.
                                        int hasCallPhonePermission = ActivityCompat.checkSelfPermission(ServiceHotlineActivityV2.this, Manifest.permission.CALL_PHONE);
                                        if (hasCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                                            startActivity(intent);
                                        }
                                    }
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
            wideAlertDialog.show();
            wideAlertDialog.adjustWindow();
        } else {
            showToastRes(R.string.housekeeper_no_num);
        }
    }
}
