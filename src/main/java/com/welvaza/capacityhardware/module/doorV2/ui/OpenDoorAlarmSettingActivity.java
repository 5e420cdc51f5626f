/*
 * Lets the user turn the door-open alert sound on or off and pick one of four voices, reading both
 * settings from UHomeCommonPreferences and writing changes through the presenter. restoreState
 * finds the views, initListeners wires the back button and the four voice containers to onClick,
 * and initData fills the switch, shows or hides the voice list and marks the stored voice. The
 * switch listener saves the enabled flag and toggles the voice list. Each container click
 * highlights its row through selectVoice and then saves the matching negative code.
 */
package com.welvaza.capacityhardware.module.doorV2.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.capacityhardware.R;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.presenter.hardware.door.doorV2.alarmset.AlarmSetContract;
import com.welvaza.presenter.hardware.door.doorV2.alarmset.OpenDoorAlarmSettingPresent;

/**
 * @Description 门禁开门提示音设置界面
 */
public class OpenDoorAlarmSettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Only one voice row is highlighted at a time; selectVoice keeps the check marks and
	 * label colors in step.
	 */
	private Button backButton;
	private CheckBox openDoorAlarmSwitch;
	private TextView girlVoiceText;
	private TextView boyVoiceText;
	private TextView maleVoiceText;
	private TextView femaleVoiceText;
	private ImageView checkMark1;
	private ImageView checkMark2;
	private ImageView checkMark3;
	private ImageView checkMark4;
	private View alarmContainer;

	@Override
	protected IBasePresenter createPresenter(){
		// Delegates to newPresenter, whose return type is the concrete presenter, so overriding
		// newPresenter changes the presenter used by this screen.
		return newPresenter();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.open_door_alarm_act;
	}

	protected OpenDoorAlarmSettingPresent newPresenter(){
		// The empty anonymous subclass of AlarmSetView wraps this activity and is handed to the
		// presenter; it overrides nothing.
		return new OpenDoorAlarmSettingPresent(new AlarmSetContract.AlarmSetView(this) {

		});
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		// The savedInstanceState bundle is not read; this only finds views, and initListeners,
		// initData and selectVoice use the fields set here without null checks.
		backButton = (Button) findViewById(R.id.LButton);
		openDoorAlarmSwitch = (CheckBox) findViewById(R.id.setting);
		alarmContainer = findViewById(R.id.alarm_container);

		femaleVoiceText = (TextView) findViewById(R.id.tx_female_voice);
		maleVoiceText = (TextView) findViewById(R.id.tx_male_voice);
		girlVoiceText = (TextView) findViewById(R.id.tx_girl_voice);
		boyVoiceText = (TextView) findViewById(R.id.tx_boy_voice);
		checkMark1 = (ImageView) findViewById(R.id.img_check_mark1);
		checkMark2 = (ImageView) findViewById(R.id.img_check_mark2);
		checkMark3 = (ImageView) findViewById(R.id.img_check_mark3);
		checkMark4 = (ImageView) findViewById(R.id.img_check_mark4);

	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		findViewById(R.id.female_voice_container).setOnClickListener(this);
		findViewById(R.id.male_voice_container).setOnClickListener(this);
		findViewById(R.id.girl_voice_container).setOnClickListener(this);
		findViewById(R.id.boy_voice_container).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		backButton.setText(getResources().getString(R.string.set_open_door_alarm));

		final boolean alarmEnabled = UHomeCommonPreferences.getInstance().hasOpenDoorSound();
		final int bpKeyCode = UHomeCommonPreferences.getInstance().getOpenDoorSound();

		// The voice list is shown only while the sound is enabled, both here at start and in the
		// switch listener below.
		alarmContainer.setVisibility(alarmEnabled ? View.VISIBLE : View.GONE);

		// The stored state is set before the listener is attached, so restoring it does not call
		// setDoorSoundEnabled again.
		openDoorAlarmSwitch.setChecked(alarmEnabled);
		openDoorAlarmSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
						//保存设置
						((AlarmSetContract.AlarmSetContractApi) OpenDoorAlarmSettingActivity.this.presenter).setDoorSoundEnabled(isChecked);
						alarmContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
					}});

		// Here the argument is the stored sound code, not a view id; selectVoice accepts
		// both.
		selectVoice(bpKeyCode);
	}

	@Override
	public void onClick(View v) {
		// Each container maps to one stored code: female -1, male -2, girl -3, boy -4. These codes
		// must match the checks in selectVoice.
		int id = v.getId();
		if (id == R.id.LButton) {
			finish();
		} else if (id == R.id.girl_voice_container) {
			//保存设置
			selectVoice(id);
			((AlarmSetContract.AlarmSetContractApi) presenter).setDoorSound(-3);

		} else if (id == R.id.male_voice_container) {
			//保存设置
			selectVoice(id);
			((AlarmSetContract.AlarmSetContractApi) presenter).setDoorSound(-2);

		} else if (id == R.id.female_voice_container) {
			//保存设置
			selectVoice(id);
			((AlarmSetContract.AlarmSetContractApi) presenter).setDoorSound(-1);

		} else if (id == R.id.boy_voice_container) {
			//保存设置
			selectVoice(id);
			((AlarmSetContract.AlarmSetContractApi) presenter).setDoorSound(-4);
		}
	}

    /**
     * Takes either a container view id (from onClick) or a stored sound code (from initData). For
     * each of the four rows it checks whether the argument matches that row's id or code: on a
     * match it shows the check mark and uses the theme color, otherwise it hides the mark and uses
     * gray1.
     */
    public void selectVoice(int layoutId) {
		// A code of 0 is handled as the girl voice, but only the girl check mark and label are
		// changed; the other three rows keep whatever state they already have.
		if (layoutId == 0) {
			checkMark3.setVisibility(View.VISIBLE);
			girlVoiceText.setTextColor(getResources().getColor(R.color.color_theme));
			return;
		}

		// Example: a stored code of -2 makes only the male condition true, so checkMark2 becomes
		// visible and checkMark1, 3 and 4 go GONE. Android resource ids are positive, so the
		// negative codes cannot match a container id.
		checkMark3.setVisibility(layoutId == R.id.girl_voice_container
				|| layoutId == -3 ? View.VISIBLE : View.GONE);
		checkMark2.setVisibility(layoutId == R.id.male_voice_container
				|| layoutId == -2 ? View.VISIBLE : View.GONE);
		checkMark1.setVisibility(layoutId == R.id.female_voice_container
				|| layoutId == -1 ? View.VISIBLE : View.GONE);
		checkMark4.setVisibility(layoutId == R.id.boy_voice_container
				|| layoutId == -4 ? View.VISIBLE : View.GONE);

		// Label colors follow the same matches as the check marks, so the -2 example leaves only
		// maleVoiceText in color_theme.
		girlVoiceText.setTextColor(layoutId == R.id.girl_voice_container
				|| layoutId == -3 ? getResources().getColor(R.color.color_theme)
				: getResources().getColor(R.color.gray1));
		maleVoiceText.setTextColor(layoutId == R.id.male_voice_container
				|| layoutId == -2 ? getResources().getColor(R.color.color_theme)
				: getResources().getColor(R.color.gray1));
		femaleVoiceText.setTextColor(layoutId == R.id.female_voice_container
				|| layoutId == -1 ? getResources().getColor(R.color.color_theme)
				: getResources().getColor(R.color.gray1));
		boyVoiceText.setTextColor(layoutId == R.id.boy_voice_container
				|| layoutId == -4 ? getResources().getColor(R.color.color_theme)
				: getResources().getColor(R.color.gray1));
	}
}
