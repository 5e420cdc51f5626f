/*
 * Entry screen for the monthly card. The user types a car number or picks one from a list and then
 * opens the detail screen for it. The right button opens the payment history. At start, the car
 * numbers for the user's community are requested to fill the picker list.
 */
package com.welvaza.pay.moudle.mooncard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.pay.moudle.R2;
import com.welvaza.pay.moudle.mooncard.http.MoonCardHttpProcessor;
import com.welvaza.pay.moudle.mooncard.request.ParkingRequest;

import java.util.ArrayList;

public class MoonCardMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until the car-number response arrives; the picker is opened with whatever value it has
     * at that moment.
     */
    ArrayList<String> carNumbers;
    EditText carNumberEdit;

    @Override
    protected int getLayoutId() {
        return R2.layout.mooncard_main;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        carNumberEdit = (EditText) findViewById(R2.id.carNumber);
        Button lBtn = (Button) findViewById(R2.id.LButton);
        Button rBtn = (Button) findViewById(R2.id.RButton);
        Button submitBtn = (Button) findViewById(R2.id.submit);

        rBtn.setVisibility(View.VISIBLE);
        // Uses the activity title when one is set and falls back to the default monthly-card label
        // otherwise.
        lBtn.setText(TextUtils.isEmpty(this.title) ? getResources().getString(R2.string.mooncard) : this.title);
        rBtn.setText(R2.string.mooncard_history);

        lBtn.setOnClickListener(this);
        rBtn.setOnClickListener(this);
        findViewById(R2.id.choose_car_list_iv).setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        // The community id itself is the request parameter rather than a map, and the result is
        // handled in onProcessSuccessResult.
        sendRequestSimple(MoonCardHttpProcessor.getInstance(), ParkingRequest.ACTION_CAR_NUMBERS, UserInfoPreferences.getInstance().getUserInfo().communityId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R2.id.LButton) {
            finish();
        } else if (id == R2.id.RButton) {
            startActivity(new Intent(this, MoonCardHistoryActivity.class));
        } else if (id == R2.id.submit) {
            // Surrounding whitespace is trimmed, and the detail screen reads the number back from
            // extra_data1.
            String carNum = carNumberEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(carNum)) {
                Intent intent = new Intent(this, MoonCardDetailActivity.class);
                intent.putExtra("extra_data1", carNum);
                startActivity(intent);
            } else {
                showToastRes(R2.string.please_input_mooncard_carnum);
            }
        } else if (id == R2.id.choose_car_list_iv) {
            Intent intent = new Intent(this, ChooseCarNumberActivity.class);
            intent.putExtra("extra_data1", carNumbers);
            // Request code 1000 is the only one onActivityResult accepts.
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1000) {
            Bundle bundle = data.getExtras();
            String carNumber = bundle.getString("extra_data1");
            // A picked number only fills the input; the user still has to press submit.
            carNumberEdit.setText(carNumber);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        if (response.getResultCode() == 0) {
            if (request.getActionId() == ParkingRequest.ACTION_CAR_NUMBERS) {
                if (response.getResultData() != null) {
                    // Each successful response replaces the list instead of adding to it, so
                    // repeated responses never duplicate numbers.
                    carNumbers = new ArrayList<String>();
                    ArrayList<String> strings = (ArrayList<String>) response.getResultData();
                    carNumbers.addAll(strings);
                }
            }
        } else {
            showToast4(response.getResultDesc());
        }
    }
}
