/*
 * Hosts the form for listing a parking space for rent or sale: images, community, parking type,
 * area, a sale price or a day or month rent, deposit mode, title and description. The presenter is
 * built around an anonymous view object that reads these widgets when asked and can switch between
 * the rent and sale sections or fill them from a loaded ParkingSpaceDetail. restoreState binds the
 * widgets and listeners and then calls the presenter's initView; initData then calls its loadData.
 * Picker dialogs and the image flows write each choice into both a widget and the presenter, and
 * the right toolbar button passes the form to the presenter's submit.
 */
package com.welvaza.business.module.rentsale.ui.psrelease;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.PicTypeListener;
import com.welvaza.resources.AppResources;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.view.wheelpicker.WheelPickerDialog;
import com.welvaza.business.module.rentsale.view.PriceRadioEditView;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.Taotie;
import com.welvaza.common.view.EditableImageLayout;
import com.welvaza.model.business.rentsale.model.DictModel;
import com.welvaza.model.business.rentsale.model.ParkingSpaceDetail;
import com.welvaza.model.business.rentsale.util.HouseConst;
import com.welvaza.model.business.rentsale.util.PositiveDecimalTextWatcher;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.presenter.business.rentsale.psrelease.PsReleaseContract;
import com.welvaza.presenter.business.rentsale.psrelease.PsReleasePresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 车位出租/出售
 */
public class PsReleaseActivityV3 extends BaseActivity implements View.OnClickListener {

    /**
     * 添加的图片布局
     */
    private EditableImageLayout imageLayout;
    /**
     * 小区
     */
    private TextView regionView;
    /**
     * 车位类型
     */
    private TextView parkingTypeView;
    /**
     * 面积
     */
    private EditText areaEdit;
    /**
     * 售价
     */
    private EditText priceEdit;
    /**
     * 租金，按日付
     */
    private PriceRadioEditView dayPriceView;
    /**
     * 租金，按月付
     */
    private PriceRadioEditView monthPriceView;
    /**
     * 押金模式
     */
    private TextView depositModeView;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 描述
     */
    private EditText descEdit;
    private TextView leftButton;


    /**
     * Returns the parking-space presenter through an overridable factory method, so a subclass can
     * supply another IPsReleasePresenter without changing the view wiring.
     */
    @Override
    protected IBasePresenter createPresenter() {
        return createPsReleasePresenter();
    }

    protected PsReleaseContract.IPsReleasePresenter createPsReleasePresenter() {
        // The anonymous view reads each widget's current content at the moment the presenter calls
        // it, so values are never cached here. The fields it touches are only assigned in
        // restoreState, so the presenter must not call these methods before that runs.
        return new PsReleasePresenterImpl(new PsReleaseContract.IPsReleaseView(this) {
            @Override
            public List<ImageInfo> getImageInfos() {
                return imageLayout.getImageInfos();
            }

            @Override
            public String getDesc() {
                return descEdit.getText().toString();
            }

            @Override
            public String getTitle() {
                return titleView.getText().toString();
            }

            @Override
            public String getPrice() {
                return priceEdit.getText().toString();
            }

            @Override
            public String getDayPrice() {
                return dayPriceView.getPrice();
            }

            @Override
            public String getMonthPrice() {
                return monthPriceView.getPrice();
            }

            @Override
            public boolean isMonthChecked() {
                return monthPriceView.isChecked();
            }

            @Override
            public boolean isDayChecked() {
                return dayPriceView.isChecked();
            }

            // This is true when neither rent option is selected. That is the state after
            // restoreState, and also after fillDetail takes the sale branch.
            @Override
            public boolean isNeitherChecked() {
                return !dayPriceView.isChecked() && !monthPriceView.isChecked();

            }

            @Override
            public String getArea() {
                return areaEdit.getText().toString();
            }

            @Override
            public void showRentLayout() {
                leftButton.setText("");
                // This only toggles the visibility of the two sections. Values already typed in
                // the hidden section stay in their widgets.
                findViewById(AppResources.id.rent_ll).setVisibility(View.VISIBLE);
                findViewById(AppResources.id.sale_price_ll).setVisibility(View.GONE);
            }

            @Override
            public void showSaleLayout() {
                leftButton.setText("");
                findViewById(AppResources.id.rent_ll).setVisibility(View.GONE);
                findViewById(AppResources.id.sale_price_ll).setVisibility(View.VISIBLE);
            }

            @Override
            public void setRegion(String region) {
                regionView.setText(region);
            }

            @Override
            public List<String> getUrlList() {
                return imageLayout.getUrlList();
            }

            @Override
            public void fillDetail(ParkingSpaceDetail model, int type) {
                // Delegates to the activity's private fillDetail, which also shows or hides the
                // rent and sale sections according to the type.
                PsReleaseActivityV3.this.fillDetail(model, type);
            }

            @Override
            public void setImageList(ArrayList<ImageInfo> list) {
                imageLayout.setImageListsAndShow(list);
            }

            @Override
            public List<String> getUploadPathList() {
                return imageLayout.getUploadViewPathList();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.act_ps_lease_v3;
    }

    /**
     * Binds the views, sets up the toolbar buttons and the mutual selection between day and month
     * rent, and then asks the presenter to initView. That call comes last, so the presenter can
     * rely on every field being set.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        findViewById(AppResources.id.tool_bar).setVisibility(View.VISIBLE);

        leftButton = findViewById(AppResources.id.LButton);
        // The text size is given in raw pixels from a dimension resource, so it is not scaled a
        // second time as sp would be.
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(AppResources.dimen.x32));
        leftButton.setOnClickListener(this);
        Button rightButton = findViewById(AppResources.id.RButton);
        rightButton.setText(getString(AppResources.string.submit2));
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(AppResources.dimen.x26));
        rightButton.setTextColor(getResources().getColor(AppResources.color.housev2_release_btn));
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);

        imageLayout = findViewById(AppResources.id.create_iv_view);
        EditableImageLayout.ImageOptionListener imageOptionListener = new EditableImageLayout.ImageOptionListener() {
            @Override
            public void onLoadImage(ImageView imageView, String url, int position) {
                // When position is 2, the URL goes through string concatenation before loading, so
                // a null URL becomes the text "null" instead of a null reference. Other positions
                // pass the URL object unchanged.
                if (position == 2) {
                    ImageLoader.loadImage(PsReleaseActivityV3.this, imageView, (Object) ("" + url), AppResources.drawable.pic_default_260x390);
                } else {
                    ImageLoader.loadImage(PsReleaseActivityV3.this, imageView, (Object) url, AppResources.drawable.pic_default_260x390);
                }
            }

            @Override
            public void onImageClick(int index, String url, int position) {
                // The preview starts at the tapped index over all current images. Whatever list it
                // returns replaces the layout's whole list through setImageListsAndShow instead of
                // being appended.
                ArrayList imageInfos = (ArrayList) imageLayout.getImageInfos();
                Taotie.of(PsReleaseActivityV3.this)
                        .preview(index, imageInfos)
                        .start(10100, (requestCode, list) -> setSelectedImages(requestCode, list));
            }

            private void setSelectedImages(int requestCode, ArrayList selectPictures) {
                imageLayout.setImageListsAndShow(selectPictures);
            }

            @Override
            public void onImageRemoved(int index, String url) {
            }

            @Override
            public void onAddClick(int index) {
                showPicTypeDialog();
            }
        };
        imageLayout.setOnImageViewOptionListener(imageOptionListener);
        regionView = findViewById(AppResources.id.region);
        dayPriceView = findViewById(AppResources.id.pay_type_day);
        // Both rent options start unchecked, so a new listing begins with no payment period chosen
        // until the user taps one.
        dayPriceView.setUnits("", "");
        dayPriceView.setCheck(false);
        monthPriceView = findViewById(AppResources.id.pay_type_month);
        monthPriceView.setUnits("", "");
        monthPriceView.setCheck(false);

        priceEdit = findViewById(AppResources.id.price);
        // The sale price and the area use the same PositiveDecimalTextWatcher configuration, (6,
        // 2).
        priceEdit.addTextChangedListener(new PositiveDecimalTextWatcher(6, 2));
        titleView = findViewById(AppResources.id.ps_title);
        descEdit = findViewById(AppResources.id.ps_desc);
        parkingTypeView = findViewById(AppResources.id.parking_type);
        depositModeView = findViewById(AppResources.id.deposit_mode);

        parkingTypeView.setOnClickListener(this);
        depositModeView.setOnClickListener(this);
        // Tapping a check button always leaves exactly one option selected. For example, tapping
        // day while month is checked clears month first and then checks day.
        dayPriceView.getCheckButton().setOnClickListener(v -> onDayPriceChecked(v));
        monthPriceView.getCheckButton().setOnClickListener(v -> onMonthPriceChecked(v));
        // Tapping the price field of one option only unchecks the other option. It does not check
        // its own, so both can end up unchecked.
        dayPriceView.setEditTextClickListener(() -> uncheckMonthPrice());
        monthPriceView.setEditTextClickListener(() -> uncheckDayPrice());
        areaEdit = findViewById(AppResources.id.area);
        areaEdit.addTextChangedListener(new PositiveDecimalTextWatcher(6, 2));

        ((PsReleaseContract.IPsReleasePresenter) presenter).initView();
    }

    private void onDayPriceChecked(View v) {
        monthPriceView.setCheck(false);
        dayPriceView.setCheck(true);
    }

    private void onMonthPriceChecked(View v) {
        dayPriceView.setCheck(false);
        monthPriceView.setCheck(true);
    }

    private void uncheckMonthPrice() {
        monthPriceView.setCheck(false);
    }

    private void uncheckDayPrice() {
        dayPriceView.setCheck(false);
    }

    /**
     * Runs the presenter's loadData after restoreState has bound the views and called initView.
     */
    @Override
    protected void initData() {
        ((PsReleaseContract.IPsReleasePresenter) presenter).loadData();
    }


    /**
     * Dispatches on the view id. Left closes the screen and right submits through the presenter.
     * The deposit mode and parking type views open a single-column wheel picker, but only when the
     * presenter has at least one dictionary entry; with an empty list the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.id.LButton) {
            finish();
        } else if (id == AppResources.id.RButton) {
            ((PsReleaseContract.IPsReleasePresenter) presenter).submit();
        } else if (id == AppResources.id.deposit_mode) {
            // 选择押金模式
            if (((PsReleaseContract.IPsReleasePresenter) presenter).getDepositDicts().size() > 0) {
                WheelPickerDialog<DictModel, DictModel> dialog = new WheelPickerDialog<>(this, AppResources.style.WhellshareDialog, "",
                        (picker1, column1Object, picker2, column2Object, picker3, column3Object) -> onDepositModeSelected(picker1, column1Object, picker2, column2Object, picker3, column3Object));
                dialog.showWithLayout(true);
                dialog.showSingleColumn(((PsReleaseContract.IPsReleasePresenter) presenter).getDepositDicts());
            }
        } else if (id == AppResources.id.parking_type) {
            // 选择车位类型
            if (((PsReleaseContract.IPsReleasePresenter) presenter).getParkingTypeDicts().size() > 0) {
                WheelPickerDialog<DictModel, DictModel> dialog = new WheelPickerDialog<>(this, AppResources.style.WhellshareDialog, "",
                        (picker1, column1Object, picker2, column2Object, picker3, column3Object) -> onParkingTypeSelected(picker1, column1Object, picker2, column2Object, picker3, column3Object));
                dialog.showWithLayout(true);
                dialog.showSingleColumn(((PsReleaseContract.IPsReleasePresenter) presenter).getParkingTypeDicts());
            }
        }
    }

    /**
     * Only the first column's value is used because the picker is shown with a single column. The
     * chosen label goes to the view and its value goes to the presenter, so what is displayed and
     * what is submitted stay in step.
     */
    private void onDepositModeSelected(int column1, DictModel val1, int column2, DictModel val2, int column3, DictModel val3) {
        TextView textView = findViewById(AppResources.id.deposit_mode);
        textView.setText(val1.getStringValue());
        ((PsReleaseContract.IPsReleasePresenter) presenter).setDepositMode(val1.value);
    }

    /**
     * Same pattern as the deposit mode: the label from the first column is displayed, and the
     * DictModel value is stored in the presenter as the parking type.
     */
    private void onParkingTypeSelected(int column1, DictModel val1, int column2, DictModel val2, int column3, DictModel val3) {
        TextView textView = findViewById(AppResources.id.parking_type);
        textView.setText(val1.getStringValue());
        ((PsReleaseContract.IPsReleasePresenter) presenter).setParkingType(val1.value);
    }


    /**
     * Fills the form from a loaded detail. A type of 5 selects the rent section, and any other
     * value selects sale. In the rent branch, a deposit option of 1 checks the day rent with the
     * formatted price and clears the month rent. Any other value, for example 2, does the reverse.
     * The sale branch clears both rent options and puts the price into the sale field.
     */
    private void fillDetail(ParkingSpaceDetail ps, int type) {
        // Region name and community name are joined with no separator between them.
        regionView.setText(ps.getRegionName() + ps.getCommunityName());
        parkingTypeView.setText(HouseConst.getParkingType(ps.getParkingType()));
        areaEdit.setText(ps.getArea());
        if (type == 5) { //type == 5 租赁
            findViewById(AppResources.id.rent_ll).setVisibility(View.VISIBLE);
            findViewById(AppResources.id.sale_price_ll).setVisibility(View.GONE);
            if (ps.getDepositOption() == 1) {
                dayPriceView.setCheck(true);
                dayPriceView.getPriceEdit().setText(HouseConst.formatPriceArea(ps.getPrice()));
                monthPriceView.setCheck(false);
                monthPriceView.getPriceEdit().setText("");
            } else {
                monthPriceView.setCheck(true);
                monthPriceView.getPriceEdit().setText(HouseConst.formatPriceArea(ps.getPrice()));
                dayPriceView.setCheck(false);
                dayPriceView.getPriceEdit().setText("");
            }
            depositModeView.setText(HouseConst.getDepositMode(ps.getDepositMode()));
        } else {
            findViewById(AppResources.id.rent_ll).setVisibility(View.GONE);
            findViewById(AppResources.id.sale_price_ll).setVisibility(View.VISIBLE);
            // Unchecking and emptying both rent views here means isNeitherChecked reports true and
            // the rent prices read as empty text for a sale listing.
            monthPriceView.setCheck(false);
            monthPriceView.getPriceEdit().setText("");
            dayPriceView.setCheck(false);
            dayPriceView.getPriceEdit().setText("");
            priceEdit.setText(HouseConst.formatPriceArea(ps.getPrice()));
        }
        titleView.setText(ps.getRentalTitle());
        descEdit.setText(ps.getRentalDesc());
    }

    /**
     * Hides the soft keyboard and then shows a popup to pick from the album or take a photo. Each
     * result is added to the image layout one at a time.
     */
    private void showPicTypeDialog() {
        PicTypeListener picTypeListener = new PicTypeListener() {

            @Override
            public void onPickFromAlbum() {
                //相册
                Taotie.of(PsReleaseActivityV3.this).selectMore(imageLayout.getMaxSize() - imageLayout.getUrlSize())
                        .start(8959, (requestCode, list) -> addPickedImages(requestCode, list));
            }

            private void addPickedImages(int requestCode, ArrayList selectPictures) {
                // A null or empty result leaves the image list unchanged. Otherwise each item is
                // cast to ImageInfo and added in order.
                if (selectPictures != null && selectPictures.size() > 0) {
                    for (ImageInfo imageInfo : (ArrayList<ImageInfo>) selectPictures) {
                        imageLayout.addImageInfo(imageInfo);
                    }
                }
            }

            @Override
            public void onTakePhoto() {
                //打开相机
                Taotie.of(PsReleaseActivityV3.this).capture().start(4863, (requestCode, list) -> addCapturedImages(requestCode, list));
            }

            private void addCapturedImages(int requestCode, ArrayList capturedPictures) {
                if (capturedPictures != null && capturedPictures.size() > 0) {
                    for (ImageInfo imageInfo : (ArrayList<ImageInfo>) capturedPictures) {
                        imageLayout.addImageInfo(imageInfo);
                    }
                }
            }

            @Override
            public void onCancel() {
                //取消
            }
        };
        SelectPicTypePopupWindow mPicTypePopupWindow = new SelectPicTypePopupWindow(this, picTypeListener);
        // The keyboard is dismissed using the image layout's window token, so it does not cover
        // the popup.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(imageLayout.getWindowToken(), 0);
        }
        mPicTypePopupWindow.showPopup();
    }
}
