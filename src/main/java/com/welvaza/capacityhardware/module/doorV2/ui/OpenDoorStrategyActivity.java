/*
 * A static help page about opening the door, with a back button and a repair entry that is shown
 * only to a logged-in user. Tapping repair starts whatever activity handles the APPOINTMENT
 * action.
 */
package com.welvaza.capacityhardware.module.doorV2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welvaza.baselib.session.UserSession;
import com.welvaza.capacityhardware.R;
import com.welvaza.common.base.BaseActivity;

/**
 * @Description 开门攻略
 */
public class OpenDoorStrategyActivity extends BaseActivity implements View.OnClickListener {

	private Button backButton;

	@Override
	protected int getLayoutId() {
		return R.layout.open_door_strategy_act;
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		backButton = (Button) findViewById(R.id.LButton);
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		findViewById(R.id.repair).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		backButton.setText(getResources().getString(R.string.open_door_strategy));

		if (UserSession.isLoggedIn()) {
			findViewById(R.id.repair).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.repair).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.LButton) {
			finish();
		} else if(id == R.id.repair){
			try{
				// This is an implicit intent; if nothing handles it or starting fails, the
				// exception is printed and the screen stays open.
				startActivity(new Intent("com.hdwy.uhome.action.APPOINTMENT"));
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}
}
