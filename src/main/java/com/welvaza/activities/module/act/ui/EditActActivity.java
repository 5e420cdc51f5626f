/*
 * Shows an existing activity for editing, loads its details and sends the edited values back
 * through an EditActPresenter. restoreState puts the service id from the launching intent into the
 * presenter's ActivityInfo and binds the widgets. initData then asks the presenter for the local
 * and then the remote detail, and the view callback showActivity fills the form. The finish button
 * collects the form into that same ActivityInfo, which the presenter holds for the whole screen,
 * and then uploads new images or submits. Date fields open number pickers instead of the keyboard,
 * and status 4 makes the form read-only.
 */
package com.welvaza.activities.module.act.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.framework.view.dialog.listener.PicTypeListener;
import com.framework.view.picker.num.CustomNumPickerDialog;
import com.framework.view.picker.num.PickerEnum;
import com.welvaza.activities.RES;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.DateUtils;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.Taotie;
import com.welvaza.common.view.EditableImageLayout;
import com.welvaza.model.activities.act.model.ActivityInfo;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.presenter.activities.act.contract.EditActContract;
import com.welvaza.presenter.activities.act.presenter.EditActPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改活动
 *
 */
public class EditActActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private Button deleteButton;
    private Button rightButton;
    private EditableImageLayout imageLayout;
    /**
     * Start and end dates hold text in the form year-month-day, as written by showTimePicker.
     */
    private EditText nameInput, startTimeInput, endTimeInput, descriptionInput;
    private EditText personNumInput;
    /**
     * Holds the play time as "year-month-day hour:minute", the format the pickers and
     * DateUtils.isBefore compare against.
     */
    private TextView playTimeView;

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Builds the presenter around a view whose callbacks write into this activity's widgets; other
     * methods reach the presenter through the inherited presenter field, cast to
     * EditActIPersenter.
     */
    protected EditActContract.EditActIPersenter buildPresenter() {
        return new EditActPresenter(new EditActContract.EditActView(this) {

            @Override
            public void showActivity(ActivityInfo activityInfo) {
                // Fills the inputs from the loaded record and then copies its group, name, status
                // and person count into the presenter's own ActivityInfo, so later edits start
                // from the loaded values. personNum is an int, so a count of 0 shows as "0".
                nameInput.setText(activityInfo.name);
                startTimeInput.setText(activityInfo.startDate);
                endTimeInput.setText(activityInfo.endDate);
                playTimeView.setText(activityInfo.playTime);
                personNumInput.setText(Integer.toString(activityInfo.personNum));
                descriptionInput.setText(activityInfo.description);
                ((EditActContract.EditActIPersenter) EditActActivity.this.presenter).getActivityInfo().activityGroup = activityInfo.activityGroup;
                ((EditActContract.EditActIPersenter) EditActActivity.this.presenter).getActivityInfo().name = activityInfo.name;
                ((EditActContract.EditActIPersenter) EditActActivity.this.presenter).getActivityInfo().status = activityInfo.status;
                ((EditActContract.EditActIPersenter) EditActActivity.this.presenter).getActivityInfo().personNum = activityInfo.personNum;
                // Only a non-empty image is shown, wrapped as one ImageInfo of type 2, the type
                // that onLoadImage handles in its first branch.
                if (!TextUtils.isEmpty(activityInfo.image)) {
                    ((EditActContract.EditActIPersenter) EditActActivity.this.presenter).getActivityInfo().image = activityInfo.image;
                    ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();
                    list.add(new ImageInfo(2, activityInfo.image));
                    imageLayout.setImageListsAndShow(list);
                }

                // Status 4 hides the finish button and makes name, count and description
                // unfocusable; clicks on them then go to onClick, which shows a message instead of
                // editing. The date fields were already unfocusable in restoreState and check the
                // status in onTouch.
                if (activityInfo.status == 4) {
                    rightButton.setVisibility(View.GONE);
                    nameInput.setFocusable(false);
                    personNumInput.setFocusable(false);
                    descriptionInput.setFocusable(false);
                    nameInput.setOnClickListener(EditActActivity.this);
                    personNumInput.setOnClickListener(EditActActivity.this);
                    descriptionInput.setOnClickListener(EditActActivity.this);
                }
            }

            @Override
            public void onEditDone() {
                // Opens ActHomePage after the presenter reports the edit is done; this screen does
                // not call finish here.
                Intent intent = new Intent(EditActActivity.this, ActHomePage.class);
                EditActActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return RES.LAYOUT.act_create;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        // The service id comes from the intent with a default of 0; a 0 id makes
        // collectAndValidate report missing data, and delete needs an id above 0.
        Intent intent = getIntent();
        ((EditActContract.EditActIPersenter) presenter).getActivityInfo().serviceId = intent.getIntExtra("", 0);

        deleteButton = (Button)findViewById(RES.ID.neigh_myact_btn);
        rightButton = (Button)findViewById(RES.ID.RButton);
        Button leftButton = (Button)findViewById(RES.ID.LButton);
        nameInput = (EditText)findViewById(RES.ID.neigh_myact_create_name);
        startTimeInput = (EditText)findViewById(RES.ID.neigh_myact_create_stime);
        endTimeInput = (EditText)findViewById(RES.ID.neigh_myact_create_etime);
        descriptionInput = (EditText)findViewById(RES.ID.neigh_myact_create_info);
        personNumInput = (EditText)findViewById(RES.ID.neigh_myact_create_total_count);
        playTimeView = (TextView)findViewById(RES.ID.neigh_myact_create_ptime);

        // The shared layout's buttons are relabelled and the delete and finish buttons shown for
        // editing.
        rightButton.setText(RES.STRING.finish);
        leftButton.setText(RES.STRING.act_edit_title);

        deleteButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);

        rightButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        // Date fields take touches rather than focus, so the soft keyboard does not open and
        // onTouch opens a picker instead.
        startTimeInput.setOnTouchListener(this);
        startTimeInput.setFocusable(false);
        endTimeInput.setOnTouchListener(this);
        endTimeInput.setFocusable(false);
        playTimeView.setOnTouchListener(this);

        // 添加图片
        imageLayout = (EditableImageLayout)findViewById(RES.ID.create_iv_view);
        // Image taps, adds and loads go to imageOptionListener.
        imageLayout.setOnImageViewOptionListener(imageOptionListener);
    }


    @Override
    protected void initData() {
        super.initData();

        // Both loads use the service id set in restoreState, passed as a String; the local detail
        // is requested before the remote one.
        showLoading(true, (CharSequence) getResources().getString(RES.STRING.loading));
        showLoadingDialog();
        ((EditActContract.EditActIPersenter) presenter).loadLocalDetail(String.valueOf(((EditActContract.EditActIPersenter) presenter).getActivityInfo().serviceId));
        ((EditActContract.EditActIPersenter) presenter).loadDetail(String.valueOf(((EditActContract.EditActIPersenter) presenter).getActivityInfo().serviceId));
    }

    @Override
    public void onClick(View view) {

        // Dispatches by view id: back finishes the screen, the three text fields only answer when
        // locked, delete asks for confirmation, and finish validates and saves.
        int id = view.getId();
        if (id == RES.ID.LButton) {
            this.finish();
        } else if (id == RES.ID.neigh_myact_create_name) {
            // These three branches only run once showActivity has set click listeners for status
            // 4.
            if (((EditActContract.EditActIPersenter) presenter).getStatus() == 4) {
                showMessage("该活动已停止报名，无法编辑");
            }
        } else if (id == RES.ID.neigh_myact_create_total_count) {
            if (((EditActContract.EditActIPersenter) presenter).getStatus() == 4) {
                showMessage("该活动已停止报名，无法编辑");
            }
        } else if (id == RES.ID.neigh_myact_create_info) {
            if (((EditActContract.EditActIPersenter) presenter).getStatus() == 4) {
                showMessage("该活动已停止报名，无法编辑");
            }
        } else if (id == RES.ID.neigh_myact_btn) {
            // Delete is offered only for a positive service id; on confirm a loading dialog is
            // shown and presenter.cancel() is called.
            if (((EditActContract.EditActIPersenter) presenter).getServiceId() > 0) {
                showConfirmDialogRes(
                    RES.STRING.actdetail_delete_tip,
                    new ConfirmDialogListener() {

                        @Override
                        public void onConfirm() {
                            showLoading(false, (CharSequence) getResources().getString(RES.STRING.creating));
                            showLoadingDialog();
                            ((EditActContract.EditActIPersenter) EditActActivity.this.presenter).cancel();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            } else {
                showToastRes(RES.STRING.action_result_code_not_found);
            }
        } else if (id == RES.ID.RButton) {
            // collectAndValidate returns true when a required field is missing, so the true branch
            // only warns and nothing is sent.
            if (collectAndValidate()) {
                // 验证输入
                showToast4("请填写好资料！");

            } else {//验证数据通过
                showLoading(false, (CharSequence) getResources().getString(RES.STRING.creating));
                showLoadingDialog();
                // 上传图片
                List<String> pics = imageLayout.getUploadViewPathList();
                if (pics != null && pics.size() > 0) {
                    ((EditActContract.EditActIPersenter) presenter).uploadImages(pics);
                } else {
                    ((EditActContract.EditActIPersenter) presenter).submit();
                }
            }
        }
    }

    /**
     * 显示照片选项
     */
    private void showPicPopup(){

        // The keyboard is hidden first so it does not stay open over the photo-source popup.
        this.hideKeyboard();
        SelectPicTypePopupWindow popup = new SelectPicTypePopupWindow(this,picTypeListener);
        popup.show();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN opens a picker, so one tap opens one dialog; returning false lets the
        // view still handle the touch.
        if(MotionEvent.ACTION_DOWN == event.getAction()) {
            int i = view.getId();
            if(i == RES.ID.neigh_myact_create_stime || i == RES.ID.neigh_myact_create_etime || i == RES.ID.neigh_myact_create_ptime) {
                if(((EditActContract.EditActIPersenter) presenter).getStatus() != 4) {
                    showTimePicker(view.getId());
                } else {
                    showMessage("该活动已停止报名，无法编辑");
                }
            }
        }
        return false;
    }

    // 弹出时间选择控件
    public void showTimePicker(int id) {
        // Start date: the picked day is written, then checked against the end date and, when both
        // are set, against the play time, with " 00:00" added so it compares as the start of that
        // day. If it fails either check, the field is cleared.
        if (id == RES.ID.neigh_myact_create_stime) {
            new CustomNumPickerDialog(this, "", PickerEnum.YYYYMMDD, new CustomNumPickerDialog.NumPickerListener() {
                @Override
                public void timeSelectedCallBack(String year, String month, String day, String hour, String minute) {
                    startTimeInput.setText(year + "-" + month + "-" + day);
                    if(isTimeRangeValid(startTimeInput.getText().toString(), endTimeInput.getText().toString())) {
                        if(!TextUtils.isEmpty(startTimeInput.getText().toString()) && !DateUtils.isBefore(startTimeInput.getText().toString() + " 00:00", playTimeView.getText().toString())) {
                            startTimeInput.setText("");
                            showToast4("报名开始时间要小于等于活动时间");
                        } else {
                            endTimeInput.requestFocus();
                        }
                        endTimeInput.requestFocus();
                    } else {
                        startTimeInput.setText("");
                    }
                }
            }).show();
        } else if (id == RES.ID.neigh_myact_create_etime) {
            // End date: the picked day is kept only if it is not before the start date; otherwise
            // the field is cleared.
            new CustomNumPickerDialog(this, "", PickerEnum.YYYYMMDD, new CustomNumPickerDialog.NumPickerListener() {
                @Override
                public void timeSelectedCallBack(String year, String month, String day, String hour, String minute) {
                    endTimeInput.setText(year + "-" + month + "-" + day);
                    if(!isTimeRangeValid(startTimeInput.getText().toString(), endTimeInput.getText().toString())) {
                        endTimeInput.setText("");
                    }
                }
            }).show();
        } else if (id == RES.ID.neigh_myact_create_ptime) {
            // Play time uses the picker's minute format and is cleared when it falls before
            // midnight of the start date.
            new CustomNumPickerDialog(this, "", PickerEnum.YYYYMMDDHHMM, new CustomNumPickerDialog.NumPickerListener() {
                @Override
                public void timeSelectedCallBack(String year, String month, String day, String hour, String minute) {
                    playTimeView.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                    if(!TextUtils.isEmpty(startTimeInput.getText().toString()) && !DateUtils.isBefore(startTimeInput.getText().toString() + " 00:00", playTimeView.getText().toString())) {
                        playTimeView.setText("");
                        showToast4("活动时间要大于等于报名开始时间");
                    }
                }
            }).show();
        }
    }

    // 检查并收集数据
    private boolean collectAndValidate() {
        // Every field is written into the presenter's ActivityInfo and handed back with
        // setActivity, even when the check below fails. An empty count becomes 0; text that is not
        // an integer makes Integer.valueOf throw NumberFormatException.
        ActivityInfo activityInfo = ((EditActContract.EditActIPersenter) presenter).getActivityInfo();
        activityInfo.name = nameInput.getText().toString();
        activityInfo.startDate = startTimeInput.getText().toString() + "";
        activityInfo.endDate = TextUtils.isEmpty(endTimeInput.getText().toString()) ? "" : endTimeInput.getText().toString() + "";
        activityInfo.personNum = TextUtils.isEmpty(personNumInput.getText().toString()) ? 0 : Integer.valueOf(personNumInput.getText().toString());
        activityInfo.playTime = !TextUtils.isEmpty(playTimeView.getText().toString()) ? playTimeView.getText().toString() : "";
        activityInfo.description = descriptionInput.getText().toString();
        ((EditActContract.EditActIPersenter) presenter).setActivity(activityInfo);
        // Returns true, meaning invalid, when the service id is 0 or the name, start date or
        // description is empty; end date, play time, count and images are optional.
        return activityInfo.serviceId == 0 || TextUtils.isEmpty(activityInfo.name) || TextUtils.isEmpty(startTimeInput.getText().toString()) || TextUtils.isEmpty(activityInfo.description);
    }

    //验证时间段合法性
    private boolean isTimeRangeValid(String beginDate, String endDate) {

        // The check is skipped when either date is empty. Otherwise the dashes are removed and
        // each date is read as one Long, so the digits of year, month and day compare as a single
        // number; equal dates pass.
        if (!TextUtils.isEmpty(endDate) && !TextUtils.isEmpty(beginDate)) {
            Long begin = Long.valueOf(beginDate.replaceAll("-", ""));
            Long end = Long.valueOf(endDate.replaceAll("-", ""));
            if (begin > end) {
                showToast4("开始时间要小于或等于结束时间");
                return false;
            }
        }
        return true;
    }

    /**
     * Connects EditableImageLayout to the picture helper: a tap opens a preview, the add tile
     * opens the source popup, and images are loaded with a shared placeholder.
     */
    private EditableImageLayout.ImageOptionListener imageOptionListener = new EditableImageLayout.ImageOptionListener() {
        @Override
        public void onImageClick(int position, String tag, int type) {
            // The preview gets the current image list and, when it returns, its pictures replace
            // the whole list.
            Taotie.of(EditActActivity.this).preview(position, (ArrayList<ImageInfo>)imageLayout.getImageInfos())
                    .start(10010,
                            new Taotie.PictureCallback() {
                                @Override
                                public void onPictureSelected(int resultCode,
                                                              ArrayList<ImageInfo> pictures) {
                                    imageLayout.setImageListsAndShow(pictures);
                                }

                            });
        }

        @Override
        public void onAddClick(int type) {
            //添加图片
            showPicPopup();
        }

        @Override
        public void onImageRemoved(int position, String tag) {
        }

        @Override
        public void onLoadImage(ImageView iv, String url, int type) {
            // Type 2 is the type showActivity gives to the loaded server image; both branches load
            // with the same placeholder.
            if(type == 2)
                ImageLoader.loadImage((Context) EditActActivity.this,iv,(Object) (""+url), RES.DRAWABLE.pic_default_260x390);
            else
                ImageLoader.loadImage((Context) EditActActivity.this,iv,(Object) url,RES.DRAWABLE.pic_default_260x390);
        }
    };

    /**
     * Handles the popup's choice of photo source; pictures returned from either source are
     * appended one by one to imageLayout.
     */
    private PicTypeListener picTypeListener = new PicTypeListener(){

        @Override
        public void onTakePhoto() {

            // 拍照
            Taotie.of(EditActActivity.this)
                    .capture()
                    .start(
                            0,
                            new Taotie.PictureCallback() {

                                @Override
                                public void onPictureSelected(
                                        int resultCode,
                                        ArrayList<ImageInfo> pictures) {
                                    if (pictures != null
                                            && pictures.size() > 0) {

                                        for (ImageInfo imageInfo : pictures) {
                                            EditActActivity.this.imageLayout
                                                    .addImage(imageInfo);
                                        }
                                    }
                                }
                            });
        }

        @Override
        public void onPickFromAlbum() {
            // 相册
            Taotie.of(EditActActivity.this)
                    .selectMore(
                            imageLayout.getMaxSize()
                                    - imageLayout.getUrlSize())
                    .start(
                            1,
                            new Taotie.PictureCallback() {

                                @Override
                                public void onPictureSelected(
                                        int resultCode,
                                        ArrayList<ImageInfo> pictures) {
                                    if (pictures != null
                                            && pictures.size() > 0) {
                                        for (ImageInfo imageInfo : pictures) {
                                            EditActActivity.this.imageLayout
                                                    .addImage(imageInfo);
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
     * 隐藏软键盘
     */
    private void hideKeyboard(){

        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists; otherwise nothing happens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()&&getCurrentFocus()!=null){
            if (getCurrentFocus().getWindowToken()!=null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
