/*
 * Runs the screen where a user fills in and submits a house listing for rent or for sale, acting
 * as the view half of a presenter pair. createPresenter wires a HouseReleasePresenterImpl to an
 * anonymous view adapter: its getters read the form's EditTexts, image layout and configuration
 * chips, and its show and fill methods push presenter data back into the layout. restoreState
 * binds views and listeners and only then asks the presenter to initialise from the intent. Wheel
 * pickers opened from onClick write each choice both to a label and to the presenter, and the
 * right toolbar button hands off to publish.
 */
package com.welvaza.business.module.rentsale.ui.houserelease;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.PicTypeListener;
import com.framework.view.layout.FlowLayout;
import com.welvaza.res.R;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.view.wheelpicker.WheelPickerDialog;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.Taotie;
import com.welvaza.common.view.EditableImageLayout;
import com.welvaza.model.business.rentsale.model.DictModel;
import com.welvaza.model.business.rentsale.model.HouseDetailBeanV2;
import com.welvaza.model.business.rentsale.model.MyIndexStringValue;
import com.welvaza.model.business.rentsale.model.ReleaseHouseConfig;
import com.welvaza.model.business.rentsale.util.HouseConst;
import com.welvaza.model.business.rentsale.util.PositiveDecimalTextWatcher;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.model.must.numeric.model.HouseInfo;
import com.welvaza.presenter.business.rentsale.houserelease.HouseReleaseContract;
import com.welvaza.presenter.business.rentsale.houserelease.HouseReleasePresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * @file HouseReleaseActivity.java
 * @brief 房源发布页
 */
public class HouseReleaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The base class receives the presenter typed as IBasePresenter; elsewhere it is cast back to
     * IHouseReleasePresenter, so whatever createHouseReleasePresenter returns must implement that
     * contract.
     */
    @Override
    protected IBasePresenter createPresenter() {
        return createHouseReleasePresenter();
    }

    protected HouseReleaseContract.IHouseReleasePresenter createHouseReleasePresenter() {
        // The anonymous HouseReleaseView is the only bridge the presenter has to the layout:
        // getters hand it raw form text, and the show and fill methods let it redraw parts of the
        // form. Its getters read fields assigned in restoreState, so the presenter may call them
        // only after those fields are bound.
        return new HouseReleasePresenterImpl(new HouseReleaseContract.HouseReleaseView(this) {

            @Override
            public void showConfigs(List<ReleaseHouseConfig> items) {
                showHouseConfigs(items);
            }

            @Override
            public void fillFromDetail(HouseDetailBeanV2 detailBeanV2, int rentalType) {
                fillHouseDetail(detailBeanV2, rentalType);
            }

            @Override
            public String getHouseFacility() {
                // Delegates to getHouseConfigCodes, which builds a comma-joined string of the
                // codes of the selected configuration chips, or an empty string if none is
                // selected.
                return getHouseConfigCodes();
            }

            @Override
            public String getArea() {
                // Returns the text exactly as typed, which can be an empty string; any parsing or
                // validation is left to the presenter.
                return areaEt.getText().toString();
            }

            @Override
            public String getFloor() {
                return floorEt.getText().toString();
            }

            @Override
            public String getTotalFloor() {
                return totalFloorEt.getText().toString();
            }

            @Override
            public String getPrice() {
                return rentEt.getText().toString();
            }

            @Override
            public String getRentalTitle() {
                return titleHintEt.getText().toString();
            }

            @Override
            public String getDescription() {
                return descEt.getText().toString();
            }

            @Override
            public List<String> getPhotoUrls() {
                // The image layout keeps separate lists for display URLs, local upload paths and
                // ImageInfo objects; each of these three getters exposes one of them.
                return imageLayout.getUrlList();
            }

            @Override
            public List<String> getUploadPathList() {
                return imageLayout.getUploadViewPathList();
            }

            @Override
            public List<ImageInfo> getImageInfos() {
                return imageLayout.getImageInfos();
            }

            @Override
            public void showHouseName(String houseName) {
                ((TextView) findViewById(R.id.release_house_tv)).setText(houseName);
            }

            @Override
            public void setHouseTitle(String title) {
                leftButton.setText(title);
            }

            @Override
            public void disableHouseSelection() {
                // Locks the house choice by making its row unclickable, greying the text and
                // removing the compound drawables.
                findViewById(R.id.house_rl).setClickable(false);
                ((TextView)findViewById(R.id.release_house_tv)).setTextColor(getResources().getColor(R.color.gray3));
                ((TextView)findViewById(R.id.release_house_tv)).setCompoundDrawables(null, null, null, null);
            }

            @Override
            public void showSaleForm() {
                // Hides the rows for rental type, deposit, check-in time and house configuration,
                // plus the chip container, since none of them are filled for a sale listing.
                findViewById(R.id.rent_type_rl).setVisibility(View.GONE);
                findViewById(R.id.deposit_rl).setVisibility(View.GONE);
                findViewById(R.id.checkin_time_rl).setVisibility(View.GONE);
                findViewById(R.id.hosue_config_rl).setVisibility(View.GONE);
                configLayout.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.release_floor_rent)).setText("");
                ((TextView) findViewById(R.id.release_floor_rent2)).setText("");
                // The same price field holds either the sale price or the rent; only its hint
                // changes between the two forms.
                rentEt.setHint(getResources().getString(R.string.house_release_rent_hint_sale));
            }

            @Override
            public void showRentForm(boolean showRentalType, int type) {
                // Mirror of showSaleForm: restores every row that form hides and switches the
                // price hint back to the rent text.
                findViewById(R.id.rent_type_rl).setVisibility(View.VISIBLE);
                findViewById(R.id.deposit_rl).setVisibility(View.VISIBLE);
                findViewById(R.id.checkin_time_rl).setVisibility(View.VISIBLE);
                findViewById(R.id.hosue_config_rl).setVisibility(View.VISIBLE);
                configLayout.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.release_floor_rent)).setText("");
                ((TextView) findViewById(R.id.release_floor_rent2)).setText("");
                rentEt.setHint(getResources().getString(R.string.house_release_rent_hint_rent));
                // The rental type label is written only when the caller asks for it; otherwise it
                // keeps whatever text it already had.
                if (showRentalType) {
                    ((TextView) findViewById(R.id.rent_type)).setText(HouseConst.getRentalType(type));
                }
            }

            @Override
            public void showImages(ArrayList<ImageInfo> list) {
                // Replaces the images in the layout with the given list instead of appending to
                // it.
                imageLayout.setImageListsAndShow(list);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        // Layout inflated by the base activity; every view id looked up in this class must exist
        // in it.
        return R.layout.act_house_release_v2;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Binds every view and listener, then calls initFromIntent as the final step, so any
        // presenter callback during that call already finds all fields assigned.
        findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);

        leftButton = findViewById(R.id.LButton);
        // Text size is passed in raw pixels from a dimension resource, so
        // TypedValue.COMPLEX_UNIT_PX stops the value from being scaled a second time.
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x32));
        leftButton.setOnClickListener(this);

        // The right toolbar button is the submit action; its click reaches onClick and ends in
        // presenter.publish.
        Button submitBt = findViewById(R.id.RButton);
        submitBt.setText(getString(R.string.submit2));
        submitBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x26));
        submitBt.setTextColor(getResources().getColor(R.color.housev2_release_btn));
        submitBt.setOnClickListener(this);
        submitBt.setVisibility(View.VISIBLE);

        areaEt = findViewById(R.id.release_area_et);
        // Area and price inputs get the same PositiveDecimalTextWatcher configuration, which
        // filters what can be typed into them.
        areaEt.addTextChangedListener(new PositiveDecimalTextWatcher(6, 2));
        floorEt = findViewById(R.id.release_floor_et);
        floorEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the floor at four characters: when a fifth is typed, for example "12345",
                // the text is reset to "1234" and the cursor moved to its end. The setText call
                // fires this watcher again, but the new length is 4, so the check fails and it
                // stops there.
                if(s.toString().length()==5) {
                    CharSequence str = s.subSequence(0,4);
                    floorEt.setText(str);
                    floorEt.setSelection(str.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The total floor field has no watcher, unlike the floor field above it.
        totalFloorEt = findViewById(R.id.release_total_floor_et);
        rentEt = findViewById(R.id.release_floor_rent_et);
        rentEt.addTextChangedListener(new PositiveDecimalTextWatcher(6, 2));

        imageLayout = findViewById(R.id.create_iv_view);
        // The image layout reports add, remove, load and click events to imageOptionListener,
        // which drives picking, loading and previewing.
        imageLayout.setOnImageViewOptionListener(imageOptionListener);

        // All these rows share onClick; several lead to pickers, and rows with no branch there do
        // nothing when tapped.
        findViewById(R.id.rent_type_rl).setOnClickListener(this);
        findViewById(R.id.house_rl).setOnClickListener(this);
        findViewById(R.id.area_rl).setOnClickListener(this);
        findViewById(R.id.space_rl).setOnClickListener(this);
        findViewById(R.id.rent_rl).setOnClickListener(this);
        findViewById(R.id.title_rl).setOnClickListener(this);
        findViewById(R.id.elevator_rl).setOnClickListener(this);
        findViewById(R.id.fit_level_rl).setOnClickListener(this);
        findViewById(R.id.deposit_rl).setOnClickListener(this);
        findViewById(R.id.checkin_time_rl).setOnClickListener(this);

        configLayout = findViewById(R.id.house_confit_container);
        titleHintEt = findViewById(R.id.release_floor_title_hint);
        descEt = findViewById(R.id.release_desc);
        // The description box scrolls its own text inside a scrolling parent, so its touches go
        // through onDescTouch.
        descEt.setOnTouchListener((view, motionEvent) -> onDescTouch(view, motionEvent));

        ((HouseReleaseContract.IHouseReleasePresenter) presenter).initFromIntent();

    }

    /**
     * While the description can scroll, the parent is told not to intercept touches so the drag
     * scrolls the text instead of the page. On ACTION_UP interception is allowed again, and
     * returning false lets the EditText still handle every event itself.
     */
    private boolean onDescTouch(View v, MotionEvent event) {
        if (canScroll(descEt)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Masking with ACTION_MASK strips the pointer index bits, so the check matches ACTION_UP
        // however many pointers are down.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    //如果返回值true，说明edittext可以滑动
    public static boolean canScroll(EditText editText)
    {
        // Compares the full height of the laid-out text with the visible area inside the compound
        // paddings. Example: text 500 px high in a 300 px view with 20 px padding top and bottom
        // gives an extent of 260 and a difference of 240; at scrollY 0 the check 0 < 239 is true,
        // so it can scroll.
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent =
                editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        // A difference of 0 means the text fills the box exactly, so there is nothing to scroll.
        // When the text is shorter the difference is negative; with scrollY 0 both tests below are
        // false, so false is returned there too.
        if(scrollDifference == 0)
        {
            return false;
        }
        // True when the text is scrolled at all, or is not yet within one pixel of the bottom
        // limit.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * View references assigned in restoreState; they stay null until it runs, and both the adapter
     * getters and the click handlers read them.
     */
    EditableImageLayout imageLayout;
    FlowLayout configLayout;
    EditText titleHintEt;
    EditText descEt;
    TextView leftButton;
    EditText rentEt;
    EditText floorEt;
    EditText areaEt;
    EditText totalFloorEt;


    @Override
    protected void initData() {
        // Calls the base setup first, then lets the presenter load its data.
        super.initData();
        ((HouseReleaseContract.IHouseReleasePresenter) presenter).initData();
    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for the toolbar buttons and form rows; most branches open a
        // WheelPickerDialog whose callback sets a label and the matching presenter value.
        final int id= v.getId();
        if (id == R.id.LButton) {
            finish();

        } else if (id == R.id.rent_type_rl) {
            // The picker opens only when the presenter has rental type options; with an empty list
            // the tap is ignored.
            if (((HouseReleaseContract.IHouseReleasePresenter) presenter).getRentalTypeOptions().size() > 0) {
                WheelPickerDialog picker = new WheelPickerDialog(this,
                        R.style.WhellshareDialog, "请选择出租类型",
                        new HouseReleaseActivity.ValueSelectCallback() {
                            @Override
                            public void onValueSelected(int index, MyIndexStringValue item) {
                                ((TextView) findViewById(R.id.rent_type)).setText(item.getStringValue());
                                ((HouseReleaseContract.IHouseReleasePresenter) presenter).setRentalType(Integer.parseInt(item.value));
                            }

                        });
                picker.showWithLayout(true);
                picker.showSingleColumn(((HouseReleaseContract.IHouseReleasePresenter) presenter).getRentalTypeOptions());
            }

        } else if (id == R.id.house_rl) {
            // Checks for null and empty before opening the house picker, so a missing house list
            // just ignores the tap.
            if (((HouseReleaseContract.IHouseReleasePresenter) presenter).getOwnerHouses() != null
                    && ((HouseReleaseContract.IHouseReleasePresenter) presenter).getOwnerHouses().size() > 0) {
                WheelPickerDialog picker = new WheelPickerDialog(this
                        , R.style.WhellshareDialog, getResources().getString(R.string.choose_house)
                        , new WheelPickerDialog.SelectionListener() {

                    @Override
                    public void selectItemIndexes(int indexInDimension1, Object dimension1Value,
                                                  int indexInDimension2, Object dimension2Value,
                                                  int indexInDimension3, Object dimension3Value) {
                        // The dialog hands back plain Objects; casting them to HouseInfo relies on
                        // the list given to showSingleColumn holding HouseInfo items.
                        onValuesSelected(indexInDimension1, (HouseInfo) dimension1Value,
                                indexInDimension2, (HouseInfo) dimension2Value,
                                indexInDimension3, (HouseInfo) dimension3Value);
                    }

                    public void onValuesSelected(int indexInDimension1,
                                                  HouseInfo dimension1Value,
                                                  int indexInDimension2,
                                                  HouseInfo dimension2Value,
                                                  int indexInDimension3,
                                                  HouseInfo dimension3Value) {
                        ((TextView) findViewById(R.id.release_house_tv)).setText(dimension1Value.houseName);
                        ((HouseReleaseContract.IHouseReleasePresenter) presenter).setHouseIds("" + dimension1Value.buildId, "" + dimension1Value.communityId, "" + dimension1Value.unitId, "" + dimension1Value.houseId);

                    }
                });
                picker.showWithLayout(true);
                picker.showSingleColumn(((HouseReleaseContract.IHouseReleasePresenter) presenter).getOwnerHouses());
            }
        } else if (id == R.id.space_rl) {
            ((HouseReleaseContract.IHouseReleasePresenter) presenter).buildLayoutOptions();
            // buildLayoutOptions is called before the dialog is built, and the room, hall and
            // toilet option lists are read only after that call.
            WheelPickerDialog pickerSpace = new WheelPickerDialog(this, R.style.WhellshareDialog, getResources().getString(R.string.choose_housetype), new WheelPickerDialog.SelectionListener() {
                @Override
                public void selectItemIndexes(int indexInDimension1, Object dimension1Value,
                                              int indexInDimension2, Object dimension2Value,
                                              int indexInDimension3, Object dimension3Value) {
                    onValuesSelected(indexInDimension1, (MyIndexStringValue) dimension1Value,
                            indexInDimension2, (MyIndexStringValue) dimension2Value,
                            indexInDimension3, (MyIndexStringValue) dimension3Value);
                }

                public void onValuesSelected(int indexInDimension1, MyIndexStringValue dimension1Value,
                                              int indexInDimension2, MyIndexStringValue dimension2Value,
                                              int indexInDimension3, MyIndexStringValue dimension3Value) {
                    ((TextView) findViewById(R.id.release_space_tv2)).setText(String.format(getResources().getString(R.string.house_detail_housetype),
                            dimension1Value.value,
                            dimension2Value.value,
                            dimension3Value.value));

                    ((HouseReleaseContract.IHouseReleasePresenter) presenter).setHouseLayout(dimension1Value.value, dimension2Value.value, dimension3Value.value);
                }
            });
            pickerSpace.showWithLayout(true);
            pickerSpace.showThreeColumns(((HouseReleaseContract.IHouseReleasePresenter) presenter).getRoomOptions(),
                    ((HouseReleaseContract.IHouseReleasePresenter) presenter).getHallOptions(),
                    ((HouseReleaseContract.IHouseReleasePresenter) presenter).getToiletOptions());
        } else if (id == R.id.elevator_rl) {
            // The elevator picker uses a fixed two-item list built here instead of options from
            // the presenter; the presenter receives the picked item's value string.
            ArrayList<MyIndexStringValue> groups = new ArrayList<>();
            groups.add(new MyIndexStringValue("1", "", false));
            groups.add(new MyIndexStringValue("2", "", false));
            WheelPickerDialog pickerElevator = new WheelPickerDialog(this, R.style.WhellshareDialog, getResources().getString(R.string.choose_iselevator), new WheelPickerDialog.SelectionListener() {
                @Override
                public void selectItemIndexes(int indexInDimension1, Object dimension1Value,
                                              int indexInDimension2, Object dimension2Value,
                                              int indexInDimension3, Object dimension3Value) {
                    onValuesSelected(indexInDimension1, (MyIndexStringValue) dimension1Value,
                            indexInDimension2, (MyIndexStringValue) dimension2Value,
                            indexInDimension3, (MyIndexStringValue) dimension3Value);
                }

                public void onValuesSelected(int indexInDimension1, MyIndexStringValue dimension1Value,
                                              int indexInDimension2, MyIndexStringValue dimension2Value,
                                              int indexInDimension3, MyIndexStringValue dimension3Value) {
                    ((TextView) findViewById(R.id.release_ele_tv)).setText(dimension1Value.getStringValue());
                    ((HouseReleaseContract.IHouseReleasePresenter) presenter).setElevator(dimension1Value.value);

                }
            });
            pickerElevator.showWithLayout(true);
            pickerElevator.showSingleColumn(groups);

        } else if (id == R.id.fit_level_rl) {
            // The decoration level, deposit and check-in pickers follow one pattern: open only
            // with a non-empty option list, cast items to DictModel, show getStringValue in a
            // label and pass value to the presenter.
            if (((HouseReleaseContract.IHouseReleasePresenter) presenter).getDecorationLevelOptions().size() > 0) {
                WheelPickerDialog pickerLevel = new WheelPickerDialog(this, R.style.WhellshareDialog, getResources().getString(R.string.choose_decorationlevel), new WheelPickerDialog.SelectionListener() {
                    @Override
                    public void selectItemIndexes(int indexInDimension1, Object dimension1Value,
                                                  int indexInDimension2, Object dimension2Value,
                                                  int indexInDimension3, Object dimension3Value) {
                        onValuesSelected(indexInDimension1, (DictModel) dimension1Value,
                                indexInDimension2, (DictModel) dimension2Value,
                                indexInDimension3, (DictModel) dimension3Value);
                    }

                    public void onValuesSelected(int indexInDimension1, DictModel dimension1Value,
                                                  int indexInDimension2, DictModel dimension2Value,
                                                  int indexInDimension3, DictModel dimension3Value) {
                        ((TextView) findViewById(R.id.release_fit_level_tv)).setText(dimension1Value.getStringValue());
                        ((HouseReleaseContract.IHouseReleasePresenter) presenter).setDecorationLevel(dimension1Value.value);

                    }
                });
                pickerLevel.showWithLayout(true);
                pickerLevel.showSingleColumn(((HouseReleaseContract.IHouseReleasePresenter) presenter).getDecorationLevelOptions());
            }
        } else if (id == R.id.deposit_rl) {
            if (((HouseReleaseContract.IHouseReleasePresenter) presenter).getDepositModeOptions().size() > 0) {
                WheelPickerDialog pickerLevel = new WheelPickerDialog(this, R.style.WhellshareDialog, getResources().getString(R.string.choose_depositmode), new WheelPickerDialog.SelectionListener() {
                    @Override
                    public void selectItemIndexes(int indexInDimension1, Object dimension1Value,
                                                  int indexInDimension2, Object dimension2Value,
                                                  int indexInDimension3, Object dimension3Value) {
                        onValuesSelected(indexInDimension1, (DictModel) dimension1Value,
                                indexInDimension2, (DictModel) dimension2Value,
                                indexInDimension3, (DictModel) dimension3Value);
                    }

                    public void onValuesSelected(int indexInDimension1, DictModel dimension1Value,
                                                  int indexInDimension2, DictModel dimension2Value,
                                                  int indexInDimension3, DictModel dimension3Value) {
                        ((TextView) findViewById(R.id.release_deposit_mode_tv)).setText(dimension1Value.getStringValue());
                        ((HouseReleaseContract.IHouseReleasePresenter) presenter).setDepositMode(dimension1Value.value);

                    }
                });
                pickerLevel.showWithLayout(true);
                pickerLevel.showSingleColumn(((HouseReleaseContract.IHouseReleasePresenter) presenter).getDepositModeOptions());
            }
        } else if (id == R.id.checkin_time_rl) {
            if (((HouseReleaseContract.IHouseReleasePresenter) presenter).getCheckInTimeOptions().size() > 0) {
                WheelPickerDialog pickerLevel = new WheelPickerDialog(this, R.style.WhellshareDialog, getResources().getString(R.string.choose_checkin_time), new WheelPickerDialog.SelectionListener() {
                    @Override
                    public void selectItemIndexes(int indexInDimension1, Object dimension1Value,
                                                  int indexInDimension2, Object dimension2Value,
                                                  int indexInDimension3, Object dimension3Value) {
                        onValuesSelected(indexInDimension1, (DictModel) dimension1Value,
                                indexInDimension2, (DictModel) dimension2Value,
                                indexInDimension3, (DictModel) dimension3Value);
                    }

                    public void onValuesSelected(int indexInDimension1, DictModel dimension1Value,
                                                  int indexInDimension2, DictModel dimension2Value,
                                                  int indexInDimension3, DictModel dimension3Value) {
                        ((TextView) findViewById(R.id.release_checkin_time_tv)).setText(dimension1Value.getStringValue());
                        ((HouseReleaseContract.IHouseReleasePresenter) presenter).setCheckInTime(dimension1Value.value);

                    }
                });
                pickerLevel.showWithLayout(true);
                pickerLevel.showSingleColumn(((HouseReleaseContract.IHouseReleasePresenter) presenter).getCheckInTimeOptions());
            }
        } else if (id == R.id.RButton) {
            ((HouseReleaseContract.IHouseReleasePresenter) presenter).publish();
        }
    }

    /**
     * Walks the chips in display order and joins the codes of selected ones with commas. Example:
     * chips A, B and C with A and C selected build "A,C," and then drop the trailing comma to give
     * "A,C". Every child's tag must be a ReleaseHouseConfig, as set in showHouseConfigs.
     */
    final String getHouseConfigCodes() {
        StringBuilder houseTitles = new StringBuilder("");
        int count = configLayout.getChildCount();
        ReleaseHouseConfig config;
        for (int i = 0; i < count; ++i) {
            config = (ReleaseHouseConfig) configLayout.getChildAt(i).getTag();
            if (config.choose) {
                houseTitles.append(config.code).append(",");
            }
        }
        // Checking for a comma first guarantees the builder is not empty before charAt reads its
        // last character; with nothing selected the result is an empty string.
        if (houseTitles.indexOf(",") >= 0 && houseTitles.charAt(houseTitles.length() - 1) == ','){
            houseTitles.deleteCharAt(houseTitles.length() - 1);
        }
        return houseTitles.toString();
    }

    /**
     * Fills the form from an existing listing. Area and price pass through
     * HouseConst.formatPriceArea, while floor values, title and description are set as they come.
     */
    private void fillHouseDetail(HouseDetailBeanV2 houseDetailBean, int status) {
        ((TextView) findViewById(R.id.rent_type)).setText(HouseConst.getRentalType(houseDetailBean.getRentalType()));
        ((TextView) findViewById(R.id.release_house_tv)).setText(houseDetailBean.getHouseName());
        areaEt.setText(HouseConst.formatPriceArea(houseDetailBean.getArea()));
        ((TextView) findViewById(R.id.release_space_tv2)).setText(String.format(getResources().getString(R.string.house_detail_housetype),
                houseDetailBean.getRoom(),
                houseDetailBean.getHall(),
                houseDetailBean.getToilet()));
        floorEt.setText(houseDetailBean.getFloor());
        totalFloorEt.setText(houseDetailBean.getTotalFloor());
        rentEt.setText(HouseConst.formatPriceArea(houseDetailBean.getPrice()));
        titleHintEt.setText(houseDetailBean.getRentalTitle());
        descEt.setText(houseDetailBean.getRentalDesc());

        ((TextView) findViewById(R.id.release_ele_tv)).setText(HouseConst.isIsElevator(houseDetailBean.getIsElevator()));
        ((TextView) findViewById(R.id.release_fit_level_tv)).setText(HouseConst.decorationLevel(houseDetailBean.getDecorationLevel()));
        // Deposit, check-in time and the configuration chips are filled only when status is not 4;
        // in that case those labels keep their previous text and the chips are not rebuilt here.
        if (status != 4) {
            ((TextView) findViewById(R.id.release_deposit_mode_tv)).setText(HouseConst.getRentalType(houseDetailBean.getRentalType()));
            ((TextView) findViewById(R.id.release_deposit_mode_tv)).setText(HouseConst.getDepositMode(houseDetailBean.getDepositMode()));
            ((TextView) findViewById(R.id.release_checkin_time_tv)).setText(HouseConst.getCheckinTime(houseDetailBean.getCheckInTime()));
            // The chips are rebuilt from a list the presenter derives from the detail, and
            // showHouseConfigs replaces any chips already shown.
            List<ReleaseHouseConfig> items = ((HouseReleaseContract.IHouseReleasePresenter) presenter).buildReleaseConfigs(houseDetailBean);
            showHouseConfigs(items);
        }
    }

    /**
     * 房源配置,动态展示
     */
    private void showHouseConfigs(List<ReleaseHouseConfig> items) {
        // Clearing first makes each call replace the chip set, so calling it twice does not
        // duplicate chips.
        configLayout.removeAllViews();
        // Dimensions and colours are resolved once, outside the loop, and shared by every chip.
        final int height = getResources().getDimensionPixelSize(R.dimen.x60);
        final int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.x26);
        final int textSize = getResources().getDimensionPixelSize(R.dimen.x28);
        final int margin = getResources().getDimensionPixelSize(R.dimen.x10);
        final int white = getResources().getColor(R.color.white);
        final int gray = getResources().getColor(R.color.gray2);
        for (ReleaseHouseConfig item : items) {
            final TextView tv = new TextView(this);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            lp.setMargins(margin, margin, margin, margin);
            tv.setLayoutParams(lp);
            tv.setText(item.name);
            // The item is stored as the view's tag and is the single holder of the selection
            // state; getHouseConfigCodes reads it back from the tag.
            tv.setTag(item);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Starting colours follow the item's own choose flag, so preselected configurations
            // show as selected right away.
            if (item.choose) {
                tv.setTextColor(white);
                tv.setBackground(getResources().getDrawable(R.drawable.shape_radius28_green));
            } else {
                tv.setTextColor(gray);
                tv.setBackground(getResources().getDrawable(R.drawable.shape_radius28_gray));
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping flips the choose flag on the tagged item in place and swaps colour
                    // and background to match; nothing is sent to the presenter until it asks for
                    // the codes.
                    final ReleaseHouseConfig cfg = (ReleaseHouseConfig) tv.getTag();
                    if (cfg.choose) {
                        cfg.choose = false;
                        tv.setTextColor(gray);
                        tv.setBackground(getResources().getDrawable(R.drawable.shape_radius28_gray));
                    } else {
                        cfg.choose = true;
                        tv.setTextColor(white);
                        tv.setBackground(getResources().getDrawable(R.drawable.shape_radius28_green));
                    }
                }
            });
            configLayout.addView(tv);
        }
    }

    /**
     * Callbacks from the image layout: adding opens the source popup, loading fills each thumbnail
     * through ImageLoader with a shared placeholder, and tapping opens a preview.
     */
    private EditableImageLayout.ImageOptionListener imageOptionListener = new EditableImageLayout.ImageOptionListener() {
        @Override
        public void onAddClick(int position) {
            showPicPopup();
        }


        @Override
        public void onImageRemoved(int state, String path) {

        }

        @Override
        public void onLoadImage(final ImageView img, final String path, final int location) {
            // Both branches load the same placeholder; the location 2 branch passes the path after
            // string concatenation, the other passes it unchanged.
            if (location == 2) {
                ImageLoader.loadImage(HouseReleaseActivity.this, img, (Object) ("" + path), R.drawable.pic_default_260x390);
            } else {
                ImageLoader.loadImage(HouseReleaseActivity.this, img, (Object) path, R.drawable.pic_default_260x390);
            }
        }

        @Override
        public void onImageClick(final int currentPosition, final String url, int status) {
            // Opens a preview at the tapped position over the current image list, and the list it
            // returns replaces the layout's whole image set. The cast requires getImageInfos to
            // return an ArrayList.
            Taotie.of(HouseReleaseActivity.this).preview(currentPosition, (ArrayList<ImageInfo>) imageLayout.getImageInfos()).start(10010, new Taotie.PictureCallback() {
                @Override
                public void onPictureSelected(int requestCode, ArrayList<ImageInfo> list) {
                    imageLayout.setImageListsAndShow(list);
                }
            });
        }
    };

    /**
     * The camera and album paths both append each returned ImageInfo to the layout and ignore a
     * null or empty result.
     */
    private PicTypeListener picTypeListener = new PicTypeListener() {
        @Override
        public void onTakePhoto() {
            Taotie.of(HouseReleaseActivity.this).capture().start(0, new Taotie.PictureCallback() {
                @Override
                public void onPictureSelected(int requestCode, ArrayList<ImageInfo> list) {
                    if (list != null && list.size() > 0) {
                        for (ImageInfo info : list) {
                            imageLayout.addImage(info);
                        }
                    }
                }
            });
        }

        @Override
        public void onPickFromAlbum() {
            // The album selection limit is the free space left in the layout, for example a
            // maximum of 9 with 3 images already present allows up to 6 more.
            Taotie.of(HouseReleaseActivity.this).selectMore(imageLayout.getMaxSize() - imageLayout.getUrlSize()).start(1, new Taotie.PictureCallback() {
                @Override
                public void onPictureSelected(int requestCode, ArrayList<ImageInfo> list) {
                    if (list != null && list.size() > 0) {
                        for (ImageInfo info : list) {
                            imageLayout.addImage(info);
                        }
                    }
                }
            });
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * The soft keyboard is dismissed through the image layout's window token before the
     * picture-source popup is shown.
     */
    private void showPicPopup() {
        SelectPicTypePopupWindow picPopup = new SelectPicTypePopupWindow(this, picTypeListener);
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(imageLayout.getWindowToken(), 0);

        picPopup.showPopup();
    }

    //一个抽象子类
    abstract class ValueSelectCallback implements WheelPickerDialog.SelectionListener{

        /**
         * Single-column form of the selection callback; subclasses get only the first column's
         * index and value.
         */
        public abstract void onValueSelected(int indexInDimension1, MyIndexStringValue dimension1Value);

        /**
         * Drops the second and third columns and forwards just the first to onValueSelected.
         */
        public void onValuesSelected(int indexInDimension1, MyIndexStringValue dimension1Value,
                                      int indexInDimension2, MyIndexStringValue dimension2Value,
                                      int indexInDimension3, MyIndexStringValue dimension3Value) {
            onValueSelected(indexInDimension1, dimension1Value);
        }

        @Override
        public void selectItemIndexes(int indexInDimension1, Object dimension1Value, int indexInDimension2, Object dimension2Value, int indexInDimension3, Object dimension3Value) {
            // Casts all three column values to MyIndexStringValue, so this adapter only fits
            // pickers whose items are of that type.
            onValuesSelected(indexInDimension1, (MyIndexStringValue) dimension1Value,
                    indexInDimension2, (MyIndexStringValue) dimension2Value,
                    indexInDimension3, (MyIndexStringValue) dimension3Value);
        }

    }

}
