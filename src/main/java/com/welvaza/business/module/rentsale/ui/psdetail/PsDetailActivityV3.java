/*
 * Shows one parking-space listing for rent or sale, filling its views from data the presenter
 * passes to the PsDetailView built in buildPresenter. restoreState binds every view and then calls
 * initView, and initData then asks for loadDetail, so all fields are set before the presenter
 * calls back. Two title bars share one set of click handlers: the transparent one covers the photo
 * area and the solid one replaces it once scrolling passes the photos. Share, call and help-find
 * taps go to the presenter or to another screen; an owner sees no bottom action bar.
 */
package com.welvaza.business.module.rentsale.ui.psdetail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.framework.view.scroll.ObservableScrollView;
import com.welvaza.res.R;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.view.text.DrawableTextHelper;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.menu.AdvertLayout;
import com.welvaza.common.view.share.ShareListener;
import com.welvaza.common.view.share.SharePopupWindow2;
import com.welvaza.model.business.rentsale.model.ParkingSpaceDetail;
import com.welvaza.model.business.rentsale.util.HouseConst;
import com.welvaza.presenter.business.rentsale.psdetail.PsDetailContract.IPsDetailPresenter;
import com.welvaza.presenter.business.rentsale.psdetail.PsDetailContract.PsDetailView;
import com.welvaza.presenter.business.rentsale.psdetail.PsDetailPresenterImpl;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 描    述:停车位租售详情界面
 */
public class PsDetailActivityV3 extends BaseActivity implements View.OnClickListener {

    /**
     * Found in restoreState; the view callbacks below use them without null checks.
     */
    private View contentLayout, bottomLayout, lineView;
    private View rightButton;
    private View rightButtonTwo;
    private AdvertLayout picsLayout;

    private TextView titleText, depositModeText, addressText;
    protected TextView priceText, descText, areaText;
    private TextView communityText, parkingTypeText;
    private TextView releaseTimeText;
    protected TextView callButton;
    private View helpFindView;
    private View middleLine;

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_paking_space_detail_v3;
    }

    protected IPsDetailPresenter buildPresenter() {
        // Callbacks the presenter uses to push data and visibility changes into this screen.
        return new PsDetailPresenterImpl(new PsDetailView(this) {

            @Override
            public void showPhotos(List<String> photos) {
                // Any exception from the image list is discarded, so the rest of the page still
                // loads.
                try {
                    picsLayout.setImageListUrls(photos);
                } catch (Exception e) {

                }
            }

            @Override
            public void showSharePopup(ParkingSpaceDetail detail) {
                String url = detail.getParkingPhoto();
                String photoUrl = "";
                // Only the first comma-separated photo is shared, e.g. "p1.jpg,p2.jpg" shares
                // "p1.jpg".
                photoUrl += url.split(",")[0];
                String mContent = detail.getRentalDesc();
                // This share link uses the parkingRentSale route with the rental id and type as
                // query values.
                String shareUrl = AppConfig.apiBaseUrl + "h5/rent-sale-sharepage/?#/parkingRentSale?rentalId=" + detail.getRentalId() + "&rentalType=" + detail.getRentalType();
                SharePopupWindow2 sharePopupWindow2 = new SharePopupWindow2(PsDetailActivityV3.this, detail.getRentalTitle(),
                        mContent, photoUrl, shareUrl, "", new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ},
                        new ShareListener() {
                            @Override
                            public String buildShareUrl(String contentUrl, ShareChanel chanel) {
                                return contentUrl;
                            }

                            @Override
                            public void onChannelSelected(ShareChanel chanel) {
                            }
                        });
                // The popup is anchored to the bottom action bar.
                sharePopupWindow2.showAtLocation((View) findViewById(R.id.bottom_layout), Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void setOwner(boolean isOwner) {
                // An owner gets neither the bottom action bar nor the line above it.
                if (isOwner) {
                    bottomLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void setRentMode(boolean isRent) {
                // For rent the deposit-mode row and its line are hidden; otherwise they are shown.
                if (isRent) {
                    findViewById(R.id.deposit_mode_ll).setVisibility(View.GONE);
                    findViewById(R.id.deposit_mode_line).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.rent_price_name)).setText("");
                } else {
                    findViewById(R.id.deposit_mode_ll).setVisibility(View.VISIBLE);
                    findViewById(R.id.deposit_mode_line).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.rent_price_name)).setText("");
                }
            }

            @Override
            public void showDetailWithType(ParkingSpaceDetail detail, int type) {
                descText.setText(detail.getRentalDesc(), TextView.BufferType.NORMAL);

                // The area number is formatted and followed by the unit string from resources.
                areaText.setText(HouseConst.formatPriceArea(detail.getArea()) + getResources().getString(R.string.release_area_unit));
                addressText.setText(detail.getRegionName());
                communityText.setText(HouseConst.getStringExist(detail.getCommunityName()));
                // A release time of zero or less leaves the field empty.
                if (detail.getReleaseTime() <= 0) {
                    releaseTimeText.setText("");
                } else {
                    try {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
                        // The stored value is multiplied by 1000 before formatting, so it is read
                        // as seconds: 1 becomes 1000 ms.
                        releaseTimeText.setText(dateFormat.format(detail.getReleaseTime() * 1000L));
                    } catch (Exception e) {
                        // A formatting failure falls back to HouseConst.getStringExist("") rather
                        // than throwing.
                        releaseTimeText.setText(HouseConst.getStringExist(""));
                    }
                }
                // When type equals 6 the title is drawn with the icon and the deposit-mode text is
                // left unset; any other type shows the plain title and sets deposit mode.
                if (type == 6) {
                    showTitle(detail.getRentalTitle(), true);
                    priceText.setText(HouseConst.formatPriceArea(detail.getPrice()) + "");
                } else {
                    showTitle(detail.getRentalTitle(), false);
                    if (detail.getDepositOption() == 1) {
                        priceText.setText(HouseConst.formatPriceArea(detail.getPrice()) + "");
                    } else {
                        priceText.setText(HouseConst.formatPriceArea(detail.getPrice()) + "");
                    }
                    depositModeText.setText(HouseConst.getDepositMode(detail.getDepositMode()));
                }
                parkingTypeText.setText(HouseConst.getParkingType(detail.getParkingType()));
            }

            @Override
            public void setAgentRelease(boolean enable) {
                // Shows or hides the share buttons on both title bars together.
                if (enable) {
                    rightButton.setVisibility(View.VISIBLE);
                    rightButtonTwo.setVisibility(View.VISIBLE);
                } else {
                    rightButton.setVisibility(View.GONE);
                    rightButtonTwo.setVisibility(View.GONE);
                }
            }

            @Override
            public void showCallDialog(String phone, String name, String callText, String cancelText, ConfirmDialogListener listener) {
                showConfirmDialog(phone, name, callText, cancelText, listener);
            }

            @Override
            public void setContentVisible(boolean show) {
                // INVISIBLE keeps the content's layout space while hiding it.
                findViewById(R.id.house_detail_content).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void setHelpFindVisible(boolean visible) {
                // The click listener is only attached on the visible path; hiding just removes the
                // view and its separator.
                if (visible) {
                    helpFindView.setOnClickListener(PsDetailActivityV3.this);
                    helpFindView.setVisibility(View.VISIBLE);
                    middleLine.setVisibility(View.VISIBLE);
                } else {
                    helpFindView.setVisibility(View.GONE);
                    middleLine.setVisibility(View.GONE);
                }
            }

        });
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        // The bottom bar, its line and the help-find views are looked up inside the content
        // layout, so that layout must contain them.
        contentLayout = findViewById(R.id.house_detail_content);
        bottomLayout = contentLayout.findViewById(R.id.bottom_layout);
        lineView = contentLayout.findViewById(R.id.line);
        helpFindView = bottomLayout.findViewById(R.id.help_find);
        middleLine = bottomLayout.findViewById(R.id.middle_line);

        ((ObservableScrollView) findViewById(R.id.content_layout)).setOnScrollListener((scrollY, scrollX, oldScrollX, oldScrollY, totalScrollRange) -> PsDetailActivityV3.this.onScrollChanged(scrollY, scrollX, oldScrollX, oldScrollY, totalScrollRange));
        findViewById(R.id.transparent_title).findViewById(R.id.LButton).setOnClickListener(this);
        rightButton = findViewById(R.id.transparent_title).findViewById(R.id.RButton);
        rightButton.setOnClickListener(this);
        // Share buttons start hidden until setAgentRelease shows them.
        rightButton.setVisibility(View.GONE);

        findViewById(R.id.detail_title).setOnClickListener(this);
        TextView detailTitleLBtn = findViewById(R.id.detail_title).findViewById(R.id.LButton_1);
        // The solid bar's back button has no text, only the icon set below.
        detailTitleLBtn.setText("");
        detailTitleLBtn.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.x50));
        Drawable leftIcon = getResources().getDrawable(R.mipmap.btn_nav_back_blank);
        // The icon spans x28 to x28 + x16 across, giving a drawn width of x16 and a height of x30.
        leftIcon.setBounds(getResources().getDimensionPixelOffset(R.dimen.x28), 0, getResources().getDimensionPixelOffset(R.dimen.x16) + getResources().getDimensionPixelOffset(R.dimen.x28), getResources().getDimensionPixelOffset(R.dimen.x30));
        detailTitleLBtn.setCompoundDrawables(leftIcon, null, null, null);
        detailTitleLBtn.setOnClickListener(this);

        rightButtonTwo = findViewById(R.id.detail_title).findViewById(R.id.RButton_1);
        rightButtonTwo.setOnClickListener(this);
        rightButtonTwo.setVisibility(View.GONE);

        picsLayout = findViewById(R.id.house_pics);
        // The picture area height is fixed at x433, the height onScrollChanged compares against.
        picsLayout.setLayoutHeight(getResources().getDimensionPixelSize(R.dimen.x433));
        picsLayout.setDefaultImg(R.mipmap.pic_default_720x480);
        titleText = findViewById(R.id.house_title);
        depositModeText = findViewById(R.id.deposit_mode);//押金租借方式
        priceText = findViewById(R.id.price);
        areaText = findViewById(R.id.area);
        parkingTypeText = findViewById(R.id.parking_type);//停车分类

        releaseTimeText = findViewById(R.id.release_time);
        addressText = findViewById(R.id.address);
        communityText = findViewById(R.id.house_community);
        descText = findViewById(R.id.desc);
        callButton = findViewById(R.id.play_call);

        ((IPsDetailPresenter) presenter).initView();
    }

    private void onScrollChanged(int scrollY, int scrollX, int oldScrollX, int oldScrollY, int totalScrollRange) {
        // Once the scroll offset reaches the photo height, e.g. 433 px scrolled for 433 px of
        // photos, the transparent bar is hidden and the solid one shown; below that the reverse.
        if (scrollY >= findViewById(R.id.house_pics).getHeight()) {
            findViewById(R.id.transparent_title).setVisibility(View.GONE);
            findViewById(R.id.detail_title).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.transparent_title).setVisibility(View.VISIBLE);
            findViewById(R.id.detail_title).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // callButton must already have been found in restoreState, or this throws a
        // NullPointerException.
        callButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        ((IPsDetailPresenter) presenter).loadDetail();
    }

    private void showTitle(String content, boolean show) {
        // Without the flag the title is plain text; with it the icon is drawn in front using
        // x27-based margins and an x20 size.
        if (!show) {
            titleText.setText(content);
        } else {
            Drawable leftSmall = getResources().getDrawable(R.mipmap.icon_house_sale_tag);
            int d20 = getResources().getDimensionPixelSize(R.dimen.x20);
            int margin = getResources().getDimensionPixelSize(R.dimen.x27);
            DrawableTextHelper.drawTextWithIcon(titleText, leftSmall, content, margin * 2, margin, 0, d20);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both title bars use the same handlers, so each action checks the ids from both.
        if (id == R.id.LButton || id == R.id.LButton_1) { //返回
            finish();
        } else if (id == R.id.RButton || id == R.id.RButton_1) {
            ((IPsDetailPresenter) presenter).share();
        } else if (id == R.id.play_call) {
            ((IPsDetailPresenter) presenter).callAdvisor();
        } else if (id == R.id.help_find) {
            // Opens the help-find screen by its action name, with no extras.
            startActivity(new Intent("com.hdwy.uhome.action.HELP_FIND"));
        }
    }
}
