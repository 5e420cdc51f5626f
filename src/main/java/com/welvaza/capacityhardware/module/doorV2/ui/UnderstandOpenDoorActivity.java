/*
 * Shows a static page explaining ways to open the door, titled through the back button's text;
 * tapping that button closes the page.
 */
package com.welvaza.capacityhardware.module.doorV2.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welvaza.capacityhardware.R;
import com.welvaza.common.base.BaseActivity;

/**
 * @Description 了解开门方式
 */
public class UnderstandOpenDoorActivity extends BaseActivity implements View.OnClickListener {

	public Button backButton;

	@Override
	protected int getLayoutId() {
		return R.layout.understand_open_door_act;
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		// Only the back button is looked up; the rest of the page comes from the layout as it is.
		backButton = (Button) findViewById(R.id.LButton);
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		backButton.setText(getResources().getString(R.string.understand_open_door));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.LButton) {
			finish();
		}
	}
}
