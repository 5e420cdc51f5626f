/*
 * Shows one discount's detail: pictures in a banner, name, price, description, remark, validity
 * dates and the seller's address, plus buttons to open the seller page or phone the seller.
 * restoreState binds the views and turns on a loading state. initData hands the discount_id extra
 * to the presenter and asks it to load. The presenter's onDetailLoaded callback leads to
 * showDetail, which fills the views from getDiscountInfo. onNewIntent swaps in the new intent and
 * loads again, so a reused instance shows the newly requested discount.
 */
package com.welvaza.business.module.businesscircle.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.util.PriceFormatter;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.resources.AppResources;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.menu.AdvertLayout;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.presenter.business.businesscircle.contract.DiscountDetailViewContract.DiscountDetailPresenterApi;
import com.welvaza.presenter.business.businesscircle.contract.DiscountDetailViewContract.DiscountDetailView;
import com.welvaza.presenter.business.businesscircle.presenter.DiscountDetailPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 惠优惠详情
 **/
public class DiscountDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * showDetail writes to these views, so they must be bound before the presenter reports a
     * loaded detail.
     */
    private AdvertLayout advertLayout;
    private TextView nameView, priceView, descView, remarkView, validityView, addressView;

    @Override
    protected IBasePresenter createPresenter() {
        return createDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.business_discount_detail;
    }

    protected DiscountDetailPresenterApi createDetailPresenter() {
        // The view subclass given to the presenter keeps the base onDetailLoaded behaviour and
        // then fills the screen.
        return new DiscountDetailPresenter(new DiscountDetailView(this) {
            @Override
            public void onDetailLoaded() {
                super.onDetailLoaded();
                showDetail();
            }
        });
    }

    private void showDetail() {
        // Nothing is shown while no detail has been loaded; the layout stays as restoreState left
        // it.
        if (((DiscountDetailPresenterApi) presenter).getDiscountInfo() == null) return;
        findViewById(AppResources.id.discount_detail_layout).setVisibility(View.VISIBLE);
        // Only non-empty picture fields are collected, in pic1 to pic5 order; for example, with
        // pic1 and pic4 set and the rest empty, the banner gets two URLs, pic1 then pic4.
        List<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(((DiscountDetailPresenterApi) presenter).getDiscountInfo().pic1)) {
            urls.add(((DiscountDetailPresenterApi) presenter).getDiscountInfo().pic1);
        }
        if (!TextUtils.isEmpty(((DiscountDetailPresenterApi) presenter).getDiscountInfo().pic2)) {
            urls.add(((DiscountDetailPresenterApi) presenter).getDiscountInfo().pic2);
        }
        if (!TextUtils.isEmpty(((DiscountDetailPresenterApi) presenter).getDiscountInfo().pic3)) {
            urls.add(((DiscountDetailPresenterApi) presenter).getDiscountInfo().pic3);
        }
        if (!TextUtils.isEmpty(((DiscountDetailPresenterApi) presenter).getDiscountInfo().pic4)) {
            urls.add(((DiscountDetailPresenterApi) presenter).getDiscountInfo().pic4);
        }
        if (!TextUtils.isEmpty(((DiscountDetailPresenterApi) presenter).getDiscountInfo().pic5)) {
            urls.add(((DiscountDetailPresenterApi) presenter).getDiscountInfo().pic5);
        }
        advertLayout.setImageUrls(urls);
        // Each section below becomes visible only when its field has text; a section with an empty
        // field keeps the visibility it has in the layout.
        if (!TextUtils.isEmpty(((DiscountDetailPresenterApi) presenter).getDiscountInfo().name)) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(((DiscountDetailPresenterApi) presenter).getDiscountInfo().name);
        }
        if (!TextUtils.isEmpty(((DiscountDetailPresenterApi) presenter).getDiscountInfo().retailPrice)) {
            findViewById(AppResources.id.price_layout).setVisibility(View.VISIBLE);
            // The retail price string is parsed with Float.valueOf and formatted with 0.00 as the
            // second argument; an empty result falls back to the text 0.00.
            String priceValue = PriceFormatter.format(
                    Float.valueOf(((DiscountDetailPresenterApi) presenter).getDiscountInfo().retailPrice), "0.00");
            if (!TextUtils.isEmpty(priceValue)) {
                priceView.setText(priceValue);
            } else {
                priceView.setText("0.00");
            }
        }
        if (!TextUtils.isEmpty(((DiscountDetailPresenterApi) presenter).getDiscountInfo().desc)) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(((DiscountDetailPresenterApi) presenter).getDiscountInfo().desc);
        }
        if (!TextUtils.isEmpty(((DiscountDetailPresenterApi) presenter).getDiscountInfo().remark)) {
            findViewById(AppResources.id.discount_remark_layout).setVisibility(View.VISIBLE);
            remarkView.setText(((DiscountDetailPresenterApi) presenter).getDiscountInfo().remark);
        }
        // The validity line needs both start and end times; each is reduced by
        // ConvertTimeFormat.SplitToYmd, and the two results fill the business_discount_yxq format
        // string in start, end order.
        if (!TextUtils.isEmpty(((DiscountDetailPresenterApi) presenter).getDiscountInfo().validStartTime)
                && !TextUtils.isEmpty(((DiscountDetailPresenterApi) presenter).getDiscountInfo().validEndTime)) {
            findViewById(AppResources.id.discount_yxq_layout).setVisibility(View.VISIBLE);
            validityView.setText(String.format(getResources().getString(AppResources.string.business_discount_yxq),
                    ConvertTimeFormat.SplitToYmd(((DiscountDetailPresenterApi) presenter).getDiscountInfo().validStartTime),
                    ConvertTimeFormat.SplitToYmd(((DiscountDetailPresenterApi) presenter).getDiscountInfo().validEndTime)));
        }
        // The seller block and its address appear only when the discount carries a nested seller
        // record.
        if (((DiscountDetailPresenterApi) presenter).getDiscountInfo().sellerInfo != null) {
            findViewById(AppResources.id.seller_detail_layout).setVisibility(View.VISIBLE);
            addressView.setText(((DiscountDetailPresenterApi) presenter).getDiscountInfo().sellerInfo.address);
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button backButton = findViewById(AppResources.id.LButton);
        advertLayout = findViewById(AppResources.id.discount_img);
        nameView = findViewById(AppResources.id.discount_name);
        priceView = findViewById(AppResources.id.discount_price);
        descView = findViewById(AppResources.id.discount_desc);
        remarkView = findViewById(AppResources.id.discount_remark);
        validityView = findViewById(AppResources.id.discount_yxq);
        addressView = findViewById(AppResources.id.seller_address);
        // The banner height is set to half the screen width, giving it a 2:1 width-to-height
        // shape.
        advertLayout.setLayoutHeight(ScreenUtils.screenWidth / 2);
        advertLayout.setDefaultImg(AppResources.drawable.pic_default_720x480);
        findViewById(AppResources.id.seller_phoneNumber).setOnClickListener(this);
        backButton.setText(AppResources.string.detail);
        backButton.setOnClickListener(this);
        findViewById(AppResources.id.seller_detail).setOnClickListener(this);
        setLoadingState(true, AppResources.string.loading);
    }

    @Override
    protected void initData() {
        // The discount_id extra is the one DiscountBusinessListFragment puts in; setItemSid comes
        // first so that loadDetail runs for the requested discount.
        if (getIntent() != null) {
            ((DiscountDetailPresenterApi) presenter).setItemSid(getIntent().getStringExtra("discount_id"));
            ((DiscountDetailPresenterApi) presenter).loadDetail();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which initData reads; without it the
        // old discount_id would be loaded again.
        setIntent(intent);
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.id.LButton) {
            finish();
        } else if (id == AppResources.id.seller_detail) {
            // Opening the seller page waits for a loaded detail, since the seller id is read from
            // it and passed as a string under seller_id.
            if (((DiscountDetailPresenterApi) presenter).getDiscountInfo() != null) {
                Intent intent = new Intent(this, SellerDetailActivity.class);
                intent.putExtra("seller_id",
                        String.valueOf(((DiscountDetailPresenterApi) presenter).getDiscountInfo().sellerId));
                startActivity(intent);
            }
        } else if (id == AppResources.id.seller_phoneNumber) {
            // An empty phone number ends with a toast and no dialog.
            if (TextUtils.isEmpty(((DiscountDetailPresenterApi) presenter).getDiscountInfo().sellerInfo.phoneNumber)) {
                showToastRes(AppResources.string.business_tel_null);
                return;
            }
            // The confirm dialog shows the number as its message, with cancel and call buttons;
            // only the call button leads on, to a CALL_PHONE permission request.
            showConfirmDialog("", ((DiscountDetailPresenterApi) presenter).getDiscountInfo().sellerInfo.phoneNumber,
                    getResources().getString(AppResources.string.cancel),
                    getResources().getString(AppResources.string.call), new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            PermissionUtils.permission(Manifest.permission.CALL_PHONE).callback(new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // This runs once the permission is granted; the call intent is
                                    // built from the seller's phone number and is started only if
                                    // checkSelfPermission also reports CALL_PHONE as granted.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(""
                                            + ((DiscountDetailPresenterApi) presenter).getDiscountInfo().sellerInfo.phoneNumber));
                                    if (ActivityCompat.checkSelfPermission(DiscountDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                        startActivity(intent);
                                    }
                                }

                                // A denied permission or a cancelled dialog leaves the screen as
                                // it is.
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
    public boolean isImmersive() {
        return false;
    }
}
