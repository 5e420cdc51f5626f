/*
 * Collects the fields for a new activity (name, registration start and end dates, activity time,
 * person limit, description and images) and hands them to a presenter for submission. restoreState
 * binds the views, and initListeners then wires the touch and click handlers. Each date picker
 * writes its field and clears it again if the dates fall out of order. Pressing submit packs the
 * form into an ActivityInfo on the presenter. Only after a confirmation dialog does SubmitListener
 * either upload local images or submit directly. The submit button's clickable state is shared
 * between setLoading, onConfirm and onProcessFailResult.
 */
package com.welvaza.activities.module.act.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.DialogClickListener;
import com.framework.view.dialog.listener.PicTypeSelectListener;
import com.framework.view.picker.num.CustomNumPickerDialog;
import com.framework.view.picker.num.PickerEnum;
import com.welvaza.activities.R;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.DateUtils;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.Taotie;
import com.welvaza.common.view.EditableImageLayout;
import com.welvaza.model.activities.act.logic.MyActProcessor;
import com.welvaza.model.activities.act.model.ActivityInfo;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.presenter.activities.act.contract.CreateActContract;
import com.welvaza.presenter.activities.act.presenter.CreateActPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both click listener (cancel, submit, activity time) and touch listener (the two
 * registration date fields).
 */
public class CreateActActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	/** 活动名称输入框 */
	private EditText nameInput;

	/** 报名开始时间输入框 */
	private EditText startTimeInput;

	/** 报名结束时间输入框 */
	private EditText endTimeInput;

	/** 活动开始时间输入框 */
	private TextView playTimeView;

	/** 人数限制输入框 */
	private EditText personNumInput;

	/** 活动介绍输入框 */
	private EditText descriptionInput;

	/** 提交Button */
	private Button submitButton;

	/** 图片布局 */
	private EditableImageLayout imageLayout;

	@Override
	protected IBasePresenter createPresenter() {
		return createActPresenter();
	}

	protected CreateActContract.CreateActIPresenter createActPresenter() {
		return new CreateActPresenter(new CreateActContract.CreateActView(this) {
			@Override
			public void setLoading(boolean loading) {
				if (loading) {
					submitButton.setClickable(true);
				} else {
					submitButton.setClickable(false);
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_create;
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		// The right title button is reused as submit and the left one as cancel; initListeners
		// reads these fields, so this must run first.
		submitButton = (Button) findViewById(R.id.RButton);
		Button cancelButton = (Button) findViewById(R.id.LButton);
		nameInput = (EditText) findViewById(R.id.neigh_myact_create_name);
		startTimeInput = (EditText) findViewById(R.id.neigh_myact_create_stime);
		endTimeInput = (EditText) findViewById(R.id.neigh_myact_create_etime);
		descriptionInput = (EditText) findViewById(R.id.neigh_myact_create_info);
		playTimeView = (TextView) findViewById(R.id.neigh_myact_create_ptime);
		personNumInput = (EditText) findViewById(R.id.neigh_myact_create_total_count);
		cancelButton.setText(R.string.act_create_toptitle);
		submitButton.setText(R.string.finish);

		submitButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(this);

		// The registration date inputs cannot take focus or typing, so their text only ever comes
		// from the pickers opened in onTouch.
		startTimeInput.setFocusable(false);
		endTimeInput.setFocusable(false);
		imageLayout = (EditableImageLayout) findViewById(R.id.create_iv_view);
		imageLayout.setOnImageViewOptionListener(imageOptionListener);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		submitButton.setOnClickListener(this);
		startTimeInput.setOnTouchListener(this);
		playTimeView.setOnClickListener(this);
		endTimeInput.setOnTouchListener(this);
	}

	@Override
	public void onClick(View master) {
		final int id = master.getId();
		if (id == R.id.LButton) {
			finish();
		} else if (id == R.id.RButton) {
			// Besides validating, isFormIncomplete stores the ActivityInfo on the presenter, so
			// SubmitListener's later upload or submit works from the values captured at this
			// moment.
			if (isFormIncomplete()) {
				showToast4("请填写好资料！");
			} else {
				showConfirmDialogRes(R.string.act_create_questiontip, new SubmitListener());
			}
		} else if (id == R.id.neigh_myact_create_ptime) {
			showTimePicker(R.id.neigh_myact_create_ptime);
		}
	}

	private void showPicTypeDialog() {
		new SelectPicTypePopupWindow(this, picTypeListener).showPopupWindow();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN opens a picker, so one tap opens a single dialog; returning false
		// leaves the event to the view's default handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int vid = v.getId();
			if (vid == R.id.neigh_myact_create_stime || vid == R.id.neigh_myact_create_etime) {
				showTimePicker(v.getId());
			}
		}
		return false;
	}

	public void showTimePicker(int id) {
		if (id == R.id.neigh_myact_create_stime) {
			new CustomNumPickerDialog(this, "", PickerEnum.YYYYMMDD, new CustomNumPickerDialog.NumPickerListener() {
				@Override
				public void timeSelectedCallBack(String year, String month, String day, String hour, String minutes) {
					startTimeInput.setText(year + "-" + month + "-" + day);// 设置开始时间
					// If start is after end, checkTimeOrder has already shown a toast and start is
					// cleared. Otherwise start, taken at 00:00 of that day, must not be later than
					// the activity time; on success focus moves on to the end date.
					if (checkTimeOrder(startTimeInput.getText().toString(), endTimeInput.getText().toString())) {
						if (!TextUtils.isEmpty(startTimeInput.getText().toString())) {
							if (DateUtils.isEarlierOrEqual(startTimeInput.getText().toString() + " 00:00", playTimeView.getText().toString())) {
								endTimeInput.requestFocus();
							} else {
								startTimeInput.setText("");
								showToast4("报名开始时间要小于等于活动时间");
							}
						}
					} else {
						startTimeInput.setText("");
					}
				}
			}).show();
		} else if (id == R.id.neigh_myact_create_etime) {
			new CustomNumPickerDialog(this, "", PickerEnum.YYYYMMDD, new CustomNumPickerDialog.NumPickerListener() {
				@Override
				public void timeSelectedCallBack(String year, String month, String day, String hour, String minutes) {
					endTimeInput.setText(year + "-" + month + "-" + day);// 设置结束时间
					// The end date is checked only against the start date; the activity time does
					// not constrain it.
					if (!checkTimeOrder(startTimeInput.getText().toString(), endTimeInput.getText().toString())) {
						endTimeInput.setText("");
					}
				}
			}).show();
		} else if (id == R.id.neigh_myact_create_ptime) {
			new CustomNumPickerDialog(this, "", PickerEnum.YYYYMMDDHHMM, new CustomNumPickerDialog.NumPickerListener() {
				@Override
				public void timeSelectedCallBack(String year, String month, String day, String hour, String minutes) {
					// The activity time carries hour and minute, while the start date is compared
					// as that day at 00:00. A start on the same day as the activity therefore
					// always passes; with no start date set, no check is made.
					playTimeView.setText(year + "-" + month + "-" + day + " " + hour + ":" + minutes);// 设置活动时间
					if (!TextUtils.isEmpty(startTimeInput.getText().toString())) {
						if (!DateUtils.isEarlierOrEqual(startTimeInput.getText().toString() + " 00:00", playTimeView.getText().toString())) {
							playTimeView.setText("");
							showToast4("活动时间要大于等于报名开始时间");
						}
					}
				}
			}).show();
		}
	}

	private boolean isFormIncomplete() {
		// Empty end date and activity time become "", and an empty person count becomes 0. A
		// non-numeric count would make Integer.valueOf throw NumberFormatException.
		ActivityInfo act = new ActivityInfo();
		act.activityGroup = MyActProcessor.getInstance().getGroupId();
		act.name = nameInput.getText().toString();
		act.startDate = startTimeInput.getText().toString() + "";
		act.endDate = TextUtils.isEmpty(endTimeInput.getText().toString()) ? "" : endTimeInput.getText().toString() + "";
		act.personNum = TextUtils.isEmpty(personNumInput.getText().toString()) ? 0 : Integer.valueOf(personNumInput.getText().toString());
		act.playTime = !TextUtils.isEmpty(playTimeView.getText().toString()) ? playTimeView.getText().toString() : "";
		act.description = descriptionInput.getText().toString();

		((CreateActContract.CreateActIPresenter) presenter).setActivity(act);
		// Only name, registration start and description are required; end date, activity time,
		// person count and images may be left empty.
		return TextUtils.isEmpty(act.name) || TextUtils.isEmpty(startTimeInput.getText().toString()) || TextUtils.isEmpty(act.description);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent, for example after a cancelled screen, is ignored.
		if (data == null) {
			return;
		}
		// 10010 is the request code that onImageClick uses for preview, and the returned
		// image_list replaces the whole image set.
		if (requestCode == 10010) {
			@SuppressWarnings("unchecked")
			ArrayList<ImageInfo> images = (ArrayList<ImageInfo>) data.getSerializableExtra("image_list");
			imageLayout.setImageListsAndShow(images);
		}
	}

	private EditableImageLayout.ImageOptionListener imageOptionListener = new EditableImageLayout.ImageOptionListener() {
		@Override
		public void onLoadImage(ImageView view, String imageURL, int screenWidth) {
			if (screenWidth == 2) {
				ImageLoader.loadImage(CreateActActivity.this, view, ("" + imageURL), R.drawable.pic_default_260x390);
			} else {
				ImageLoader.loadImage(CreateActActivity.this, view, imageURL, R.drawable.pic_default_260x390);
			}
		}

		@Override
		public void onImageClick(int index, String url, int arrow_size_height) {
			// The preview can change the image set, so its result replaces the layout's list
			// rather than appending to it.
			Taotie.of(CreateActActivity.this)
					.preview(index, (ArrayList<ImageInfo>) imageLayout.getImageInfos())
					.start(10010, new Taotie.PictureCallback() {
						@Override
						public void onPictureSelected(int code, ArrayList<ImageInfo> imageInfos) {
							imageLayout.setImageListsAndShow(imageInfos);
						}
					});
		}

		@Override
		public void onImageRemoved(int index, String url) {
		}

		@Override
		public void onAddClick(int index) {
			showPicTypeDialog();
		}
	};

	private PicTypeSelectListener picTypeListener = new PicTypeSelectListener() {
		@Override
		public void onTakePhoto() {
			// Captured photos are appended one by one; a null or empty result leaves the layout
			// unchanged.
			Taotie.of(CreateActActivity.this)
					.capture()
					.start(0, new Taotie.PictureCallback() {
						@Override
						public void onPictureSelected(int code, ArrayList<ImageInfo> imageInfos) {
							if (imageInfos != null && imageInfos.size() > 0) {
								for (ImageInfo imgInfo : imageInfos) {
									imageLayout.addImage(imgInfo);
								}
							}
						}
					});
		}

		@Override
		public void onSelectAlbum() {
			// Album selection is capped at the remaining free slots: with a maximum of 9 and 3
			// images present, at most 6 can be picked.
			Taotie.of(CreateActActivity.this)
					.selectMore(imageLayout.getMaxSize() - imageLayout.getUrlSize())
					.start(1, new Taotie.PictureCallback() {
						@Override
						public void onPictureSelected(int code, ArrayList<ImageInfo> imageInfos) {
							if (imageInfos != null && imageInfos.size() > 0) {
								for (ImageInfo imgInfo : imageInfos) {
									imageLayout.addImage(imgInfo);
								}
							}
						}
					});
		}

		@Override
		public void onCancel() {
		}
	};

	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		super.onProcessFailResult(request, response);
		// A failed request makes the submit button clickable again so the user can retry.
		submitButton.setClickable(true);
	}

	/** 提交监听 */
	private class SubmitListener implements DialogClickListener {
		@Override
		public void onCancel() {
			// 取消
		}

		@Override
		public void onConfirm() {
			// The button is disabled before any request starts, so a second tap cannot send the
			// form twice.
			submitButton.setClickable(false);
			showLoading(false, getResources().getString(R.string.creating));
			com.framework.lib.util.InputMethodUtil.hideSoftKeyboard(CreateActActivity.this);
			List<String> paths = imageLayout.getUploadViewPathList();
			// When local image paths exist, uploadImages is called instead of submitActivity;
			// without images, the activity is submitted straight away.
			if (paths != null && paths.size() > 0) {
				((CreateActContract.CreateActIPresenter) presenter).uploadImages(paths);
			} else {
				((CreateActContract.CreateActIPresenter) presenter).submitActivity();
			}
		}
	}

	/**
	 * 验证时间,结束时间要大于等于开始时间
	 */
	private boolean checkTimeOrder(String startTime, String endTime) {
		// If either date is empty the order counts as valid, so picking one date before the other
		// is allowed.
		if (TextUtils.isEmpty(endTime) || TextUtils.isEmpty(startTime)) {
			return true;
		}
		// Dashes are removed and the remaining digits compared as longs; text with non-digit
		// characters would make Long.valueOf throw.
		long startTimeNum = Long.valueOf(startTime.replaceAll("-", ""));
		long endTimeNum = Long.valueOf(endTime.replaceAll("-", ""));
		if (startTimeNum > endTimeNum) {
			showToast4("报名开始时间要小于或等于报名结束时间");
			return false;
		}
		return true;
	}
}
