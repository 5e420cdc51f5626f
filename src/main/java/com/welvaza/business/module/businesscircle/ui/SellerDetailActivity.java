/*
 * Shows one seller's detail page: restoreState binds the banner, name, address and discount list
 * views and shows a loading message, then initData hands the seller_id extra to the presenter and
 * asks it to load. When the presenter calls onDetailLoaded, showSellerInfo fills the banner with
 * the non-empty picture URLs, sets the name and address, and lets showDiscounts show or hide the
 * discount section. Tapping the phone number asks for confirmation, requests the CALL_PHONE
 * permission and places the call, and tapping a discount opens DiscountDetailActivity. Seller data
 * is read from the presenter's getSellerInfo() each time it is needed rather than kept in this
 * activity.
 */
package com.welvaza.business.module.businesscircle.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.framework.lib.permission.PermissionUtils;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.framework.view.scroll.NoScrollListView;
import com.welvaza.res.AppResources;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.business.module.businesscircle.adapter.DiscountPriceAdapter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.menu.AdvertLayout;
import com.welvaza.model.business.businesscircle.model.DiscountInfo;
import com.welvaza.presenter.business.businesscircle.contract.SellerDetailViewContract;
import com.welvaza.presenter.business.businesscircle.presenter.SellerDetailPresenter;

import java.util.ArrayList;
import java.util.List;

public class SellerDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Bound once in restoreState and written by showSellerInfo, so they must be set before the
     * detail finishes loading.
     */
    private TextView nameView, addressView;
    private NoScrollListView foodsList;
    private AdvertLayout advertLayout;

    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.business_seller_detail;
    }


    /**
     * The anonymous view forwards the presenter's detail-loaded event to showSellerInfo after the
     * contract's own handling runs through super.
     */
    protected SellerDetailViewContract.SellerDetailPresenterApi newPresenter() {

        return new SellerDetailPresenter(
                new SellerDetailViewContract.SellerDetailView(this) {
                    @Override
                    public void onDetailLoaded() {
                        super.onDetailLoaded();
                        showSellerInfo();
                    }


                });
    }

    /**
     * When getSellerInfo() returns null nothing is filled in, and seller_layout keeps the
     * visibility the layout gives it.
     */
    private void showSellerInfo() {
        if (((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo() != null) {
            findViewById(AppResources.id.seller_layout).setVisibility(View.VISIBLE);
            // Pictures pic1 to pic5 are added in order, skipping null or empty ones, so a seller
            // with only pic1 and pic3 gives the banner a two-entry list of those URLs.
            List<String> imgs = new ArrayList<String>();
            if (!TextUtils.isEmpty(((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo().pic1)) {
                imgs.add(((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo().pic1);
            }
            if (!TextUtils.isEmpty(((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo().pic2)) {
                imgs.add(((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo().pic2);
            }
            if (!TextUtils.isEmpty(((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo().pic3)) {
                imgs.add(((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo().pic3);
            }
            if (!TextUtils.isEmpty(((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo().pic4)) {
                imgs.add(((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo().pic4);
            }
            if (!TextUtils.isEmpty(((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo().pic5)) {
                imgs.add(((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo().pic5);
            }
            advertLayout.setImageUrls(imgs);
            nameView.setText(((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo().name);
            addressView.setText(((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo().address);
            // showDiscounts reads getSellerInfo() without a null check, so it is called only
            // inside this non-null branch.
            showDiscounts();

        }

    }


    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button lButton = this.findViewById(AppResources.id.LButton);
        advertLayout = findViewById(AppResources.id.seller_img);
        nameView = findViewById(AppResources.id.seller_name);
        addressView = findViewById(AppResources.id.seller_address);
        foodsList = findViewById(AppResources.id.foods_list);
        // Banner height is half the screen width in integer pixels; for example, a width of 1080
        // gives 540, and 1081 also gives 540.
        advertLayout.setLayoutHeight(ScreenUtils.screenWidth / 2);
        advertLayout.setDefaultImg(AppResources.drawable.pic_default_720x480);
        foodsList.setOnItemClickListener(this);
        onViewReady(foodsList);
        lButton.setText(AppResources.string.detail);
        lButton.setVisibility(View.VISIBLE);
        lButton.setOnClickListener(this);
        findViewById(AppResources.id.seller_phoneNumber).setOnClickListener(this);
        showLoadingRes(true, AppResources.string.loading);
    }

    @Override
    protected void initData() {
        // A missing seller_id extra reaches setMerchantSid as null, since getStringExtra returns
        // null for absent keys; SellerBusinessListFragment sends the seller's sid here in string
        // form.
        Intent i = getIntent();
        if (null != i) {
            ((SellerDetailViewContract.SellerDetailPresenterApi) presenter).setMerchantSid(
                    i.getStringExtra("seller_id"));
            ((SellerDetailViewContract.SellerDetailPresenterApi) presenter).loadDetail();
        }

    }


    private void showDiscounts() {
        // A null or empty discounts list hides the whole discount section; otherwise a new adapter
        // over that list replaces any earlier one each time a detail loads.
        if (((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo().discounts != null
                && ((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo().discounts.size() > 0) {
            findViewById(AppResources.id.seller_detail_discount_layout).setVisibility(View.VISIBLE);
            DiscountPriceAdapter adapter = new DiscountPriceAdapter(this,
                    ((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo().discounts,
                    AppResources.layout.business_seller_discount_item);
            foodsList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            findViewById(AppResources.id.seller_detail_discount_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isImmersive() {
        return false;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.id.LButton) {//返回上层
            finish();
        } else if (id == AppResources.id.seller_phoneNumber) {//拨打电话
                // A null or empty phone number shows a toast and returns before any dialog, since
                // there would be nothing to dial.
                if (TextUtils.isEmpty(((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo().phoneNumber)) {
                    showToastRes(AppResources.string.business_tel_null);
                    return;
                }
                // The dialog has an empty title and shows the number as its message; only the call
                // button leads further, and cancelling does nothing.
                showConfirmDialog("", ((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo().phoneNumber, getResources().getString(AppResources.string.cancel), getResources().getString(AppResources.string.call), new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The permission is requested at runtime only after the user confirms, and
                        // a denial ends the flow without any message.
                        PermissionUtils.permission(Manifest.permission.CALL_PHONE).callback(new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + ((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo().phoneNumber));
                                // ACTION_CALL throws SecurityException without CALL_PHONE, so the
                                // grant is checked again right before the call starts; a number
                                // such as 5551234 becomes the URI tel:5551234.
                                if (ActivityCompat.checkSelfPermission(SellerDetailActivity.this, Manifest.permission.CALL_PHONE) ==
                                        PackageManager.PERMISSION_GRANTED) {
                                    startActivity(intent);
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
                });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes the same discounts list given to DiscountPriceAdapter in showDiscounts,
        // so the tapped row and the entry read here match.
        DiscountInfo info = ((SellerDetailViewContract.SellerDetailPresenterApi) presenter).getSellerInfo().discounts.get(position);

        // A null entry or an sid of 0 opens nothing.
        if (info == null || info.sid == 0) {
            return;
        }

        Intent intent = new Intent();
        // The id is sent as a string under discount_id, in the same way seller_id is passed.
        intent.putExtra("discount_id", String.valueOf(info.sid));
        intent.setClass(this, DiscountDetailActivity.class);
        startActivity(intent);
    }
}
