/*
 * Lets the user review the parking and monthly-card details for one car and pay for a chosen
 * number of fee cycles. The car number comes from the launching intent and drives a car-info
 * request. The response fills the detail views, sets parkingInfo and seeds the list of parking
 * places. Picking a place re-runs that request for the place, and picking a cycle count runs a fee
 * request. The fee request's result is kept as the total view's tag, and submit needs that tag,
 * parkingInfo, a card type and a cycle count before it opens the payment-method screen.
 */
package com.welvaza.pay.moudle.mooncard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.common.model.ConfirmFeeInfo;
import com.welvaza.model.pay.enums.PayForModels;
import com.welvaza.pay.moudle.R2;
import com.welvaza.pay.moudle.mooncard.http.MoonCardHttpProcessor;
import com.welvaza.pay.moudle.mooncard.model.CalculateFeeInfo;
import com.welvaza.pay.moudle.mooncard.model.ParkingInfo;
import com.welvaza.pay.moudle.mooncard.model.ParkingPlace;
import com.welvaza.pay.moudle.mooncard.request.ParkingRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MoonCardDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Display fields filled from the car-info and fee responses; placeView's tag also holds the
     * last place picked in the chooser.
     */
    private TextView carNumberView,validityView,placeView,typeView,priceView,payNumsView,hasJoinActView;
    private TextView totalPriceView;
    /**
     * maxPayNums is the upper bound passed to the cycle chooser; selectedPayNums stays 0 until a
     * cycle is picked and is passed back so the chooser can show the current choice.
     */
    int maxPayNums = 12, selectedPayNums = 0;
    private String carNo;
    /**
     * Null until the first successful car-info response; submit and the fee query both depend on
     * it, and a failed later query keeps the previous value.
     */
    private ParkingInfo parkingInfo;
    /**
     * Filled from the first car-info response only, so it is the full place list seen by the
     * chooser.
     */
    private ArrayList<ParkingPlace> parkingPlaces = new ArrayList<ParkingPlace>();
    @Override
    protected int getLayoutId() {
        return R2.layout.mooncard_detail;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    /**
     * All view lookup and listener setup happens here, because initListeners and initData are
     * empty.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button lBtn = (Button) findViewById(R2.id.LButton);
        Button submitBtn = (Button) findViewById(R2.id.submit);
        carNumberView = (TextView) findViewById(R2.id.car_number);
        payNumsView = (TextView) findViewById(R2.id.pay_nums);
        totalPriceView = (TextView) findViewById(R2.id.total_price);
        validityView = (TextView) findViewById(R2.id.validity);
        placeView = (TextView) findViewById(R2.id.place);
        typeView = (TextView) findViewById(R2.id.type);
        priceView = (TextView) findViewById(R2.id.price);
        hasJoinActView = (TextView) findViewById(R2.id.has_join_act);

        lBtn.setText(R2.string.mooncard);
        lBtn.setOnClickListener(this);
        submitBtn.setText(R2.string.pay2);

        placeView.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        payNumsView.setOnClickListener(this);

        // Without extras there is no car number, so no query runs and the screen stays blank.
        if (getIntent().getExtras() != null) {
            showLoadingRes(true, R2.string.loading);
            showLoadingDialog();
            carNo = getIntent().getExtras().getString("extra_data1");
            // An empty parking sequence asks for the car's default place; a chosen place passes
            // its communityParkingSeq instead.
            queryParkingInfo(carNo, "");
        }
    }

    /**
     * 根据车牌号查询车位信息
     *
     * @param carNo 车牌号
     */
    private void queryParkingInfo(String carNo, String parkingSeq) {
        // A null or empty car number sends nothing, so no response ever reaches
        // onProcessSuccessResult.
        if (!TextUtils.isEmpty(carNo)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("communityParkingSeq", parkingSeq);
            params.put("carNo", carNo);
            sendRequestSimple(MoonCardHttpProcessor.getInstance(), ParkingRequest.ACTION_CAR_INFO, params);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R2.id.place) {
            // With zero or one place there is nothing to choose from, so only a toast is shown.
            if (parkingPlaces.size() > 1) {
                Object tag = v.getTag();
                Intent intent = new Intent(this, ChooseParkingActivity.class);
                // The current place, if one was picked before, goes along as extra_data2, and the
                // request code 6278 is checked again in onActivityResult.
                if (tag != null && tag instanceof ParkingPlace) {
                    intent.putExtra("extra_data2", (ParkingPlace) tag);
                }
                intent.putParcelableArrayListExtra("extra_data1", parkingPlaces);
                // 6278: request code for choosing a parking place
                startActivityForResult(intent, 6278);
            } else {
                showToast4("没有更多车场数据");
            }
        } else if (id == R2.id.LButton) {
            finish();
        } else if (id == R2.id.submit) {
            // Checks run in order: loaded parkingInfo, card type, cycle text, then a calculated
            // fee; the first one that fails shows a toast and stops.
            if (parkingInfo != null) {
                ConfirmFeeInfo confirmFeeInfo = new ConfirmFeeInfo();
                // The cycle count is read from the view text, so after resetFeeViews blanks it,
                // submit is refused until a cycle is picked again.
                String cycleLength = payNumsView.getText().toString();
                if (TextUtils.isEmpty(parkingInfo.cardtype)) {
                    showToast4("月卡类型不能为空");
                    return;
                } else if (TextUtils.isEmpty(cycleLength)) {
                    showToast4("缴费周期不能为空");
                    return;
                }
                // Only a successful fee response stores a CalculateFeeInfo here, and the failure
                // paths set it back to null, so a total that was never calculated cannot be paid.
                Object tag = totalPriceView.getTag();
                if (tag == null || !(tag instanceof CalculateFeeInfo)) {
                    showToast4("缴费金额不能为空");
                    return;
                }
                CalculateFeeInfo feeInfo = (CalculateFeeInfo) tag;
                confirmFeeInfo.paymentFee = feeInfo.paymentFee;
                confirmFeeInfo.newExpDate = feeInfo.newExpDate;
                confirmFeeInfo.cardtype = parkingInfo.cardtype;
                confirmFeeInfo.cycleLength = cycleLength;
                confirmFeeInfo.parkingPayField = parkingInfo.parkingPayField;

                // Implicit intent to the payment-method screen, with the pay-for model value and
                // the bundled fee details as extras.
                Intent intent = new Intent("com.hdwy.uhome.action.PAY_METHOD_A");
                intent.putExtra("extra_data1", PayForModels.MOONCARD.getValue());
                intent.putExtra("extra_data2", confirmFeeInfo);
                startActivity(intent);
            } else {
                showToastRes(R2.string.please_select_mooncard_parking);
            }
        } else if (id == R2.id.pay_nums) {
            // Opens the cycle chooser with a title, the 12-cycle maximum and the current selection
            // under request code 1000.
            Intent intent = new Intent(this, ChooseNumsActivity.class);
            intent.putExtra("extra_data1", getString(R2.string.fee_cycle));
            intent.putExtra("extra_data2", maxPayNums);
            intent.putExtra("extra_data3", selectedPayNums);
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is read as a cycle count; the place chooser answers with 6279, so
        // it never enters this branch.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            selectedPayNums = bundle.getInt("extra_data1");
            // The count is shown even if parkingInfo is not loaded yet, but the fee is only
            // requested when it is. For example, picking 3 sends cardtype, "3" and
            // parkingPayField.
            if (parkingInfo != null) {
                queryFee(parkingInfo.cardtype, String.valueOf(selectedPayNums), parkingInfo.parkingPayField);
            }
            payNumsView.setText(Integer.toString(selectedPayNums));
        }
        // 6279: result code returned when a parking place was chosen
        if (resultCode == 6279 && requestCode == 6278) {
            ParkingPlace parkingPlace = data.getParcelableExtra("extra_data1");
            if (parkingPlace != null) {
                // Old fee and detail text is cleared first, so nothing from the previous place is
                // shown while the new query runs.
                resetFeeViews();
                ((TextView) findViewById(R2.id.place)).setTag(parkingPlace);
                queryParkingInfo(carNo, parkingPlace.communityParkingSeq);
            }
        }
    }

    /**
     * The result arrives in onProcessSuccessResult under ACTION_PAYMENT_CHARGE, where it sets the
     * total view and its tag.
     */
    private void queryFee(String cardtype, String cycleLength, String parkingPayField) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cardtype", cardtype);
        params.put("cycleLength", cycleLength);
        params.put("parkingPayField", parkingPayField);
        sendRequestSimple(MoonCardHttpProcessor.getInstance(), ParkingRequest.ACTION_PAYMENT_CHARGE, params);
    }

    /**
     * Blanks the place-specific fields and shows 0 for the discount and total text. The car
     * number, parkingInfo, selectedPayNums and the total view's tag are left as they were.
     */
    private void resetFeeViews() {
        validityView.setText("");
        placeView.setText("");
        typeView.setText("");
        priceView.setText("");
        payNumsView.setText("");
        hasJoinActView.setText(getString(R2.string.has_dis_bill_fee, "0"));
        totalPriceView.setText(getString(R2.string.payment_record_count, "0"));
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        // Every response dismisses the loading dialog, whichever action it belongs to.
        dismissLoadingDialog();
        int actionId = request.getActionId();
        if (actionId == ParkingRequest.ACTION_CAR_INFO) {
            if (response.getResultCode() == 0) {
                Object obj = response.getResultData();
                if (obj != null && obj instanceof ParkingInfo) {
                    parkingInfo = (ParkingInfo) obj;
                    carNumberView.setText(parkingInfo.carNo);
                    validityView.setText(parkingInfo.expiredate);
                    placeView.setText(parkingInfo.parkingName);
                    typeView.setText(parkingInfo.cardname);
                    priceView.setText(parkingInfo.monthlyfee + "元");
                    // Later queries for a single place return the same car, so the list is only
                    // added to while it is empty, which avoids duplicates.
                    if (parkingPlaces.size() == 0) {
                        parkingPlaces.addAll(parkingInfo.parkPlaceList);
                    }
                }
            } else {
                resetFeeViews();
                showToast4(response.getResultDesc());
            }
        } else if (actionId == ParkingRequest.ACTION_PAYMENT_CHARGE) {
            if (response.getResultCode() == 0) {
                Object obj = response.getResultData();
                if (obj != null && obj instanceof CalculateFeeInfo) {
                    CalculateFeeInfo feeInfo = (CalculateFeeInfo) obj;
                    totalPriceView.setText(getString(R2.string.payment_record_count, feeInfo.paymentFee));
                    // The tag is what submit reads, so the amount shown and the amount paid come
                    // from the same object.
                    totalPriceView.setTag(feeInfo);
                    // disFee must be a numeric string. For example, "5.00" parses to 5.0 and shows
                    // the discount line, while "0" hides it.
                    if (Float.valueOf(feeInfo.disFee) > 0) {
                        hasJoinActView.setVisibility(View.VISIBLE);
                        hasJoinActView.setText(getString(R2.string.bill_has_dis_bill_fee02, feeInfo.disFee));
                    } else {
                        hasJoinActView.setVisibility(View.GONE);
                    }
                } else {
                    totalPriceView.setText(getString(R2.string.payment_record_count, "0"));
                    totalPriceView.setTag(null);
                    hasJoinActView.setVisibility(View.GONE);
                    showToast4(response.getResultDesc());
                }
            } else {
                totalPriceView.setText(getString(R2.string.payment_record_count, "0"));
                totalPriceView.setTag(null);
                hasJoinActView.setVisibility(View.GONE);
                showToast4(response.getResultDesc());
            }
        }
    }
}
