/*
 * Runs a two-step check before the bound phone number can be changed: the user types an image
 * captcha code to request an SMS code, then enters that SMS code to verify. The presenter drives
 * the flow through the anonymous view callbacks, which store the captcha response as a tag on the
 * captcha field, toggle the send control and start the resend countdown. The countdown is a
 * handler that reposts itself every second. A successful verification opens the number-update
 * screen for a result, and an OK result from it closes this screen as well.
 */
package com.welvaza.must.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;
import com.welvaza.must.R;
import com.welvaza.presenter.must.setting.VerifyPhoneNumberContract;
import com.welvaza.presenter.must.setting.VerifyPhoneNumberPresenter;

public class VerifyPhoneNumberActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Request code for the number-update screen; onActivityResult checks only the result code, not
	 * this value.
	 */
	private static final int REQUEST_UPDATE_PHONE_NUMBER = 1;

	private EditText smsCodeEdit, picCodeEdit;
	private TextView getCodeText;
	private Button titleButton;
	private Button nextButton;
	private ImageView captchaImage;
	private TextView changeCodeText;
	private TextView bindPhoneText;
	@Override
	protected IBasePresenter createPresenter() {
		return createVerifyPresenter();
	}

	protected VerifyPhoneNumberContract.VerifyPhoneNumberPresenterApi createVerifyPresenter(){
		// These callbacks touch the activity's widgets without null checks, so they depend on
		// restoreState having bound them before the presenter calls back.
		return new VerifyPhoneNumberPresenter(new VerifyPhoneNumberContract.VerifyPhoneNumberView(this){

			@Override
			public void showImgCode(Bitmap bitmap){
				captchaImage.setImageBitmap(bitmap);
			}

			@Override
			public void showVerifyCodeInfo(VerifyCodeInfo data) {
				if(picCodeEdit == null) {
					return;
				}
				// The captcha response is kept as the field's tag. The send and next handlers both
				// do nothing until this tag is set, and the send handler passes its randomToken
				// along with the typed captcha code.
				picCodeEdit.setTag(data);
			}

			@Override
			public void setInteractionEnabled(boolean clickable) {
				VerifyPhoneNumberActivity.this.setVerifyViewsClickable(clickable);
			}

			@Override
			public void setSendEnabled(boolean enabled) {
				getCodeText.setEnabled(enabled);
			}

			@Override
			public void resetCountDown() {
				VerifyPhoneNumberActivity.this.resetForm();
			}

			@Override
			public void startCountDown() {
				// The handler shows 60 first and then counts down to 0, posting once a second. One
				// second after showing 0 it sees -1 and re-enables the send control, so a resend
				// is possible after about 61 seconds.
				countdownSeconds = 60;
				countdownHandler.sendEmptyMessage(0);
				getCodeText
						.setTextColor(getResources().getColor(com.welvaza.presenter.R.color.gray3));
			}

			@Override
			public void onVerifySucceeded() {
				Intent intent = new Intent("com.hdwy.uhome.action.UPDATE_PHONE_NUMBER");
				// a non-negative request code is needed for onActivityResult to be called
				startActivityForResult(intent, REQUEST_UPDATE_PHONE_NUMBER);
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.owner_verify_phone_number;
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		titleButton = findViewById(R.id.LButton);
		bindPhoneText = findViewById(R.id.bind_phone_number);
		smsCodeEdit = findViewById(R.id.sms_code_edit);
		getCodeText = findViewById(R.id.get_code);
		picCodeEdit = findViewById(R.id.et_pic_code);
		nextButton = findViewById(R.id.next);
		// Next starts grey, and initListeners makes it unclickable. It becomes clickable only once
		// both code fields hold non-blank text.
		nextButton.setBackgroundColor(getResources().getColor(R.color.gray6));
		captchaImage = findViewById(R.id.img_verity_code);
		changeCodeText = findViewById(R.id.change_code);
		titleButton.setText(R.string.update_phone_number);
	}

	@Override
	protected void initListeners() {
		titleButton.setOnClickListener(this);
		getCodeText.setOnClickListener(this);
		changeCodeText.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		nextButton.setClickable(false);
		picCodeEdit.addTextChangedListener(inputWatcher);
		smsCodeEdit.addTextChangedListener(inputWatcher);
		captchaImage.setOnClickListener(this);
		String bindPhone = ((VerifyPhoneNumberContract.VerifyPhoneNumberPresenterApi) presenter).getUserInfo().accountName;
		if (!TextUtils.isEmpty(bindPhone)) {
			  // Masks the bound number by keeping its first three characters and everything from
			  // index 7 onward. For example, 12345678901 shows as 123****8901.
			  String phoneHead = bindPhone.substring(0, 3);
			  String phoneTail = bindPhone.substring(7);
			  bindPhoneText.setText("已绑定" + phoneHead + "****" + phoneTail + "手机号");
		}
	}

	@Override
	protected void initData() {
		resetForm();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.LButton){
			finish();
		}else if(id == R.id.get_code){
			if(TextUtils.isEmpty(((VerifyPhoneNumberContract.VerifyPhoneNumberPresenterApi) presenter).getUserInfo().accountName)){
				showToastRes(R.string.bind_phone_is_null);
				return;
			}
			if(TextUtils.isEmpty(picCodeEdit.getText().toString().trim())){
				showToastRes(R.string.please_input_img_code);
				return;
			}
			if(picCodeEdit != null){
				if(picCodeEdit.getTag() != null){
					// The send control is disabled before the request. It comes back through
					// setSendEnabled or when the countdown passes zero.
					v.setEnabled(false);
					VerifyCodeInfo verifyCodeInfo = (VerifyCodeInfo) picCodeEdit.getTag();
					((VerifyPhoneNumberContract.VerifyPhoneNumberPresenterApi) presenter).sendPhoneSmsCode(picCodeEdit.getText().toString(),verifyCodeInfo.randomToken);
				}
			}
		}else if(id == R.id.change_code || id == R.id.img_verity_code){
			// Tapping the image or the change text clears the captcha field and fetches a new
			// image. resetForm makes both unclickable first, so repeated taps cannot queue more
			// fetches until the presenter re-enables them through setInteractionEnabled.
			resetForm();
		}else if(id == R.id.next){
			if(TextUtils.isEmpty(((VerifyPhoneNumberContract.VerifyPhoneNumberPresenterApi) presenter).getUserInfo().accountName)){
				showToastRes(R.string.bind_phone_is_null);
				return;
			}
			if(picCodeEdit != null) {
				// A captcha tag must exist, but only the SMS code is sent for verification.
				if(picCodeEdit.getTag() != null){
					((VerifyPhoneNumberContract.VerifyPhoneNumberPresenterApi) presenter).verifySmsCode(smsCodeEdit.getText().toString());
				}
			}
		}
	}


	private TextWatcher inputWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Both fields are read, instead of the changed text, because one watcher serves both
			// fields.
			String cod = picCodeEdit.getText().toString().trim();
			String smsCod = smsCodeEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(cod) && !TextUtils.isEmpty(smsCod)) {
				nextButton.setBackgroundResource(R.drawable.shape_rectangle_6px_theme);
				nextButton.setClickable(true);
			} else {
				nextButton.setBackgroundResource(R.drawable.shape_rectangle_6px_gray);
				nextButton.setClickable(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Also called from initData, so the first captcha image is requested when the screen opens.
	 */
	private void resetForm(){
		setVerifyViewsClickable(false);
		if(picCodeEdit != null)
			picCodeEdit.setText("");
		((VerifyPhoneNumberContract.VerifyPhoneNumberPresenterApi) presenter).requestImgVerifyCode();
	}


	private void setVerifyViewsClickable(boolean clickable){
		changeCodeText.setClickable(clickable);
		captchaImage.setClickable(clickable);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			//更新手机号成功，关闭当前页面
			finish();
		}
	}

	/**
	 * 倒计时
	 * **/
	private int countdownSeconds = 0;
	/**
	 * For each message with what 0, it shows the remaining seconds if the count is still zero or
	 * above, posts the next message a second later, then decrements. Once the count is below zero
	 * it stops reposting and restores the resend label and theme colour.
	 */
	Handler countdownHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (countdownSeconds >= 0) {
					getCodeText.setText(String
							.format(getResources().getString(
									R.string.sms_code_remaining_time), String
									.valueOf(countdownSeconds)));
					// The next tick is posted before the decrement, so the label always shows the
					// value from before it is lowered.
					countdownHandler.sendEmptyMessageDelayed(0, 1000);
					countdownSeconds--;
				} else {
					getCodeText.setEnabled(true);
					getCodeText.setText(R.string.get_confirmation_code_again);
					getCodeText.setTextColor(getResources().getColor(
							R.color.color_theme));
				}
			}
		}
	};
}
