/*
 * Collects a text entry, a set of images and a show-to-neighbours flag, then submits them for the
 * activity whose id arrives in the intent's "extra_data1". On confirm, the text is checked (not
 * blank, at most 140 trimmed characters) and the image paths go to the presenter for upload. Only
 * when the presenter calls back onFilesUploaded does submitActivity send the quiz, using the
 * presenter's upload path. When onQuizSubmitted arrives, the screen sets result 1000 and finishes.
 * The neighbour flag is stored as a "1"/"0" string in the checkbox's tag, which submitActivity
 * reads back.
 */
package com.welvaza.activities.module.actmanage.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.framework.lib.image.ImageLoader;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.PicTypeListener;
import com.welvaza.activities.R;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.ClickUtils;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.Taotie;
import com.welvaza.common.view.EditableImageLayout;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.presenter.activities.actmanage.contract.UploadContract;
import com.welvaza.presenter.activities.actmanage.presenter.UploadPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片页面
 */
public class UploadActivity extends BaseActivity implements View.OnClickListener {

    private String actId;
    private EditText contentEdit;
    private CheckBox showNeighborCheck;
    private EditableImageLayout imageLayout;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecked maps to "0" and checked to "1"; submitActivity sends the tag through
            // String.valueOf, so the tag must always hold one of these two strings.
            String showNeighbourTag = "0";
            if (isChecked) {
                showNeighbourTag = "1";
            }

            showNeighborCheck.setTag(showNeighbourTag);
        }
    };

    /**
     * Listener for the photo-source popup; the camera and album branches both append each returned
     * image to imageLayout, and a null or empty result is ignored.
     */
    private PicTypeListener picSelectListener = new PicTypeListener() {
        @Override
        public void onTakePhoto() {
            // The camera request uses request code 0, and each captured image is appended after
            // the ones already shown.
            Taotie.of(UploadActivity.this).capture()
                    .start(0, new Taotie.PictureCallback() {
                        @Override
                        public void onPictureSelected(int resultCode, ArrayList<ImageInfo> pictures) {
                            if (pictures != null && pictures.size() > 0) {
                                for (ImageInfo imageInfo : pictures) {
                                    imageLayout.addImage(imageInfo);
                                }
                            }
                        }
                    });
        }

        @Override
        public void onPickFromAlbum() {
            // Album selection is capped at the free slots, max size minus current count; with a
            // max of 9 and 4 images present, at most 5 more can be picked. Request code 1
            // separates it from the camera request.
            Taotie.of(UploadActivity.this).selectMore(imageLayout.getMaxSize() - imageLayout.getUrlSize()).start(1, new Taotie.PictureCallback() {
                @Override
                public void onPictureSelected(int resultCode, ArrayList<ImageInfo> pictures) {
                    if (pictures != null && pictures.size() > 0) {
                        for (ImageInfo imageInfo : pictures) {
                            imageLayout.addImage(imageInfo);
                        }
                    }
                }
            });
        }

        @Override
        public void onCancel() {

        }
    };
    private String hideNeighborOption;


    @Override
    protected int getLayoutId() {
        // Returns 0; the layout is instead set directly with setContentView in onCreate.
        return 0;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createUploadPresenter();
    }

    protected UploadContract.UploadIPresenter createUploadPresenter() {
        // The view callbacks chain the two network steps: a finished upload triggers quiz
        // submission, and a finished submission closes the screen.
        return new UploadPresenter(new UploadContract.UploadView(this) {
            @Override
            public void onFilesUploaded() {
                super.onFilesUploaded();
                // The text is read again at upload completion, so edits made while the upload runs
                // are the ones submitted.
                String content = contentEdit.getText().toString();
                // The cast holds because createPresenter returns the UploadPresenter built here.
                submitActivity(((UploadContract.UploadIPresenter) UploadActivity.this.presenter).getUploadPath(), content);
            }

            @Override
            public void onQuizSubmitted() {
                super.onQuizSubmitted();
                // The launching screen receives result code 1000 when the submission completes.
                UploadActivity.this.setResult(1000);
                UploadActivity.this.finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actmanage_upload_activity);

        // Both extras may stay null; a null actId makes submitActivity return without submitting.
        if (getIntent() != null) {
            actId = getIntent().getStringExtra("extra_data1");
            hideNeighborOption = getIntent().getStringExtra("extra_data2");
        }
        setupViews();
    }

    private void setupViews() {
        Button leftBT = findViewById(R.id.LButton);
        leftBT.setText(R.string.release);
        leftBT.setOnClickListener(this);

        Button rightBT = findViewById(R.id.RButton);
        rightBT.setVisibility(View.VISIBLE);
        rightBT.setText(R.string.ok);
        rightBT.setTextColor(getResources().getColor(R.color.color_theme));
        rightBT.setOnClickListener(this);

        contentEdit = findViewById(R.id.upload_et);
        showNeighborCheck = findViewById(R.id.is_show_neighbor);
        showNeighborCheck.setOnCheckedChangeListener(checkedChangeListener);
        // The tag starts as "1" whatever the layout's initial checked state is, so without a
        // toggle the submission sends "1".
        showNeighborCheck.setTag("1");
        imageLayout = findViewById(R.id.create_iv_view);
        imageLayout.setOnImageViewOptionListener(new EditableImageLayout.ImageOptionListener() {
            @Override
            public void onLoadImage(ImageView view, String url, int type) {
                if (type == 2) {
                    ImageLoader.loadImage(UploadActivity.this, view,
                            url + "", R.drawable.pic_default_260x390);
                } else {
                    ImageLoader.loadImage(UploadActivity.this, view, url,
                            R.drawable.pic_default_260x390);
                }
            }

            @Override
            public void onImageClick(int position, String url, int type) {
                // Opens a preview at the tapped position with request code 10010; the returned
                // list replaces all images in the layout, so changes made in the preview carry
                // back.
                Taotie.of(UploadActivity.this).preview(position, (ArrayList) imageLayout.getImageInfos())
                        .start(10010, new Taotie.PictureCallback() {
                            @Override
                            public void onPictureSelected(int resultCode, ArrayList<ImageInfo> pictures) {
                                imageLayout.setImageListsAndShow(pictures);
                            }
                        });
            }

            @Override
            public void onAddClick(int position) {
                showPicSelectPopup();
            }

            @Override
            public void onImageRemoved(int index, String url) {
            }

            @Override
            public void onVideoClick(int position, String videoUrl) {
                //不需要做什么
            }
        });

        // An "extra_data2" of "1" hides the whole neighbour-option row; the tag still holds its
        // initial "1", so the submission sends "1".
        if (!TextUtils.isEmpty(hideNeighborOption) && "1".equals(hideNeighborOption)) {
            findViewById(R.id.is_show_lay).setVisibility(View.GONE);
        }

        showLoadingDialog(false, R.string.creating);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left button closes the screen without uploading or submitting.
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.RButton) {
            String content = contentEdit.getText().toString();
            // Checks run in order: blank text, trimmed length, double-tap guard, then image
            // presence. For example, 141 non-space characters are rejected with a tip naming 140.
            if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
                showToastRes(R.string.please_input_quiz_content);
                return;
            }

            if (content.trim().length() > 140) {
                showToast4(getString(R.string.input_tip, "140"));
                return;
            }

            //防止重复提交
            if (ClickUtils.isFastDoubleClick()) {
                // The double-tap guard comes after the text checks, so validation toasts still
                // appear on rapid taps.
                return;
            }

            List<String> selectedPath = imageLayout.getUploadViewPathList();
            // With no images, nothing is uploaded and a toast asks the user to add images first.
            if (selectedPath.size() > 0) {
                ((UploadContract.UploadIPresenter) presenter).uploadFiles(selectedPath);
            } else {
                showToast4("亲，没有上传图片，请上传图片后再确定提交！");
            }

        }
    }

    /**
     * Sends the activity id, text, neighbour tag, business type value and the uploaded image path
     * string to the presenter.
     */
    private void submitActivity(String imgs, String content) {
        // A missing or empty actId ends the flow here with no submission and no message.
        if (actId == null || TextUtils.isEmpty(actId)) {
            return;
        }

        ((UploadContract.UploadIPresenter) presenter).submitQuiz(actId, content, String.valueOf(showNeighborCheck.getTag())
                , String.valueOf(BbsBussEnums.ACTIVITY_MANAGE.value()), imgs
        );
    }


    private void showPicSelectPopup() {
        // The keyboard is closed before the picture-source popup appears.
        hideKeyboard();
        SelectPicTypePopupWindow selectTypePopupWindows = new SelectPicTypePopupWindow(UploadActivity.this, picSelectListener);
        selectTypePopupWindows.show();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Each check guards one link of the chain: the input service, an active input, a focused
        // view and its window token.
        if (imm != null && imm.isActive() && this.getCurrentFocus() != null
                && this.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
