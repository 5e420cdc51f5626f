/*
 * Shows the result of a finished points exchange, with a back button and a link that opens the
 * exchange record page. The message passed by the confirm screen replaces the default tip only
 * when it is non-empty.
 */
package com.welvaza.integral.module.wallet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvaza.baselib.config.AppConfig;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.integral.R;

public class ExchangeSuccessActivity extends BaseActivity implements View.OnClickListener{
	private TextView successTip;
	
	@Override
	protected int getLayoutId() {
		return R.layout.points_exchange_success;
	}
	
	@Override
	protected void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		Button back = (Button) findViewById(R.id.LButton);
		back.setText(R.string.exchange_success_title);
		back.setOnClickListener(this);
		successTip = (TextView) findViewById(R.id.success_tip);
		findViewById(R.id.turn_to_record).setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		super.initData();
		if (getIntent().getExtras()!=null) {
			String message = getIntent().getStringExtra("message");
			// A missing or empty message leaves the layout's own tip text in place.
			if (!TextUtils.isEmpty(message)) {
				successTip.setText(message);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.LButton) {
			finish();
		} else if (id == R.id.turn_to_record) {
			Intent intent = new Intent("");
			// The page address is built from the configured API base URL plus a fixed path, and it
			// is passed to the started activity as params_url.
			intent.putExtra("params_url", AppConfig.apiBaseUrl+ "h5/bonuses-h5-v2/index.html#/exchangeRecord");
			startActivity(intent);
		} 
	}
}
