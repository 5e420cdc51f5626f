/*
 * Shared base screen for the post editors, holding a text field, an editable picture grid, an
 * agreement checkbox and the confirm button. Subclasses add their own checks in submit and then
 * call super.submit. If pictures are present, it asks the presenter to upload them; otherwise it
 * calls doSubmit at once. The presenter's view callbacks close the loop: onPicUploaded calls
 * doSubmit and onQuizPublished calls finishWithResult. Subclasses rely on restoreState having
 * bound the views before initListeners and initData use them.
 */
package com.welvaza.socialcontact.module.ugc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.PicTypeListener;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.ClickUtils;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.Taotie;
import com.welvaza.common.view.EditableImageLayout;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.model.social.module.ugc.model.SendQuizInfo;
import com.welvaza.presenter.social.module.ugc.contract.AddQuizViewContract;
import com.welvaza.presenter.social.module.ugc.presenter.AddQuizViewPresenter;
import com.welvaza.socialcontact.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AddQuizActivity extends BaseActivity implements View.OnClickListener {

    protected Button leftButton;
    private Button rightButton;
    protected EditText contentEdit;
    protected EditableImageLayout imageLayout;
    protected TextView communityNameView;
    private TextView regulationsView;
    private CheckBox agreeCheckBox;

    /**
     * Bridges the picture grid to the image loader and the picker. Tapping a picture opens a
     * preview, and tapping the add slot opens the camera-or-album popup.
     */
    private EditableImageLayout.ImageOptionListener imageOptionListener = new EditableImageLayout.ImageOptionListener() {
        @Override
        public void onLoadImage(ImageView holder, String imagePath, int addMode) {
            // In add mode 2 the path is passed as a String built by concatenation, so a null path
            // becomes the text "null". Other modes pass the value unchanged.
            if (addMode == 2) {
                ImageLoader.loadImage((Context) AddQuizActivity.this, holder, (Object) (""+imagePath), R.drawable.pic_default_260x390);
            } else {
                ImageLoader.loadImage((Context) AddQuizActivity.this, holder, (Object) imagePath, R.drawable.pic_default_260x390);
            }
        }

        @Override
        public void onImageClick(int addMode, String imagePath, int position) {
            // The preview returns the full list, which replaces the grid's pictures rather than
            // adding to them.
            Taotie.of(AddQuizActivity.this).preview(addMode, (ArrayList) imageLayout.getImageInfos()).start(10010, new Taotie.PictureCallback() {
                @Override
                public void onPictureSelected(int requestCode, ArrayList<ImageInfo> images) {
                    imageLayout.setImageListsAndShow(images);
                }
            });
        }

        @Override
        public void onImageRemoved(int addMode, String imagePath) {
        }

        @Override
        public void onAddClick(int addViewNumber) {
            showPicTypePopup();
        }
    };

    private PicTypeListener picTypeCallback = new PicTypeListener() {
        @Override
        public void onTakePhoto() {
            // Captured pictures are appended one by one. An empty or null result leaves the grid
            // unchanged.
            Taotie.of(AddQuizActivity.this).capture().start(0, new Taotie.PictureCallback() {
                @Override
                public void onPictureSelected(int requestCode, ArrayList<ImageInfo> images) {
                    if (images != null && images.size() > 0) {
                        for (ImageInfo info : images) {
                            imageLayout.addImageInfo(info);
                        }
                    }
                }
            });

        }

        @Override
        public void onPickFromAlbum() {
            // only as many pictures as free slots remain
            Taotie.of(AddQuizActivity.this).selectMore(imageLayout.getMaxSize() - imageLayout.getUrlSize()).start(1, new Taotie.PictureCallback() {
                @Override
                public void onPictureSelected(int requestCode, ArrayList<ImageInfo> images) {
                    if (images != null && images.size() > 0) {
                        for (ImageInfo info : images) {
                            imageLayout.addImageInfo(info);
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
    protected IBasePresenter createPresenter() {
        return createQuizPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_quiz;
    }

    /**
     * Subclasses may override this to supply another presenter, but they must keep the two
     * callbacks, or the upload never leads to doSubmit and publishing never closes the screen.
     */
    protected AddQuizViewContract.AddQuizViewPresenterApi createQuizPresenter(){
        return new AddQuizViewPresenter(new AddQuizViewContract.AddQuizDefaultView(this){
            @Override
            public void onPicUploaded() {
                super.onPicUploaded();
                doSubmit();
            }

            @Override
            public void onQuizPublished() {
                super.onQuizPublished();
                finishWithResult();
            }
        });
    }


    /**
     * The result carries no data; AddHelpActivity overrides this to attach its help card.
     */
    protected void finishWithResult(){
        setResult(22361);
        finish();
    }

    @Override
    protected void restoreState(Bundle state) {
        super.restoreState(state);
        leftButton = (Button) findViewById(R.id.LButton);
        rightButton = (Button) findViewById(R.id.RButton);
        contentEdit = (EditText) findViewById(R.id.quiz_desc_et);
        communityNameView = (TextView) findViewById(R.id.community_name);
        imageLayout = (EditableImageLayout) findViewById(R.id.create_iv_view);
        agreeCheckBox = (CheckBox) findViewById(R.id.release_agree);
        regulationsView = (TextView) findViewById(R.id.release_regulations);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        imageLayout.setOnImageViewOptionListener(imageOptionListener);
        regulationsView.setOnClickListener(this);
    }

    /**
     * The quiz info is only stored when the extra has the expected type, so a missing or foreign
     * extra leaves the presenter's quiz info unset. The community name row is hidden when the
     * presenter has no name.
     */
    @Override
    protected void initData() {
        super.initData();
        Serializable serializable = getIntent().getSerializableExtra("send_quiz_info");
        if(serializable instanceof SendQuizInfo){
            ((AddQuizViewContract.AddQuizViewPresenterApi) presenter).setQuizInfo((SendQuizInfo)serializable);
        }
        leftButton.setText(R.string.release);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.ok);
        rightButton.setTextColor(getResources().getColor(R.color.gray1));
        communityNameView.setVisibility(TextUtils.isEmpty(((AddQuizViewContract.AddQuizViewPresenterApi) presenter).getCommunityName()) ? View.GONE : View.VISIBLE);
        communityNameView.setText(((AddQuizViewContract.AddQuizViewPresenterApi) presenter).getCommunityName());
        showLoadingRes(false, R.string.creating);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.LButton == id) {
            finish();
        }else if(R.id.RButton == id){
            // Drops rapid repeated taps on the confirm button so one post is not submitted twice.
            if(ClickUtils.isFastClick()){
                return;
            }
            submit();
        }else if(R.id.release_regulations == id){
            Intent agreeIntent = new Intent("");
            // The disclaimer page address is built from the configured API base plus a fixed path.
            agreeIntent.putExtra("params_url",AppConfig.apiBaseUrl+"h5/protocol/disclaimer.html");
            agreeIntent.putExtra("params_title",getResources().getString(R.string.disclaimer_str));
            startActivity(agreeIntent);
        }
    }

    protected void submit() {
        // The agreement check runs after each subclass's own checks, since the subclasses call
        // this method last.
        if(!agreeCheckBox.isChecked()){
            showToastRes(R.string.ugc_add_agree);
            return;
        }
        // pictures are uploaded first; the quiz is sent once the upload is done
        if (getUploadPaths().size() > 0) {
            ((AddQuizViewContract.AddQuizViewPresenterApi) presenter).uploadQuizPics(getUploadPaths());
        }else{
            doSubmit();
        }
    }

    private void showPicTypePopup() {
        hideKeyboard();
        new SelectPicTypePopupWindow(this, picTypeCallback).showPopup();
    }

    /**
     * The keyboard is only hidden when the input service is active and a focused view has a window
     * token. Otherwise the call is skipped.
     */
    private void hideKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null  && inputMethodManager.isActive()){
            if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Sends the post through the presenter. It is called either straight from submit or after the
     * pictures are uploaded.
     */
    protected abstract void doSubmit();

    protected String getContent() {

        return contentEdit.getText().toString();
    }

    /**
     * This is the picture list shown in the grid; the size test in submit depends on it not being
     * null.
     */
    protected List<String> getUploadPaths() {
        return imageLayout.getUploadViewPathList();
    }

    protected abstract int getMinLength();

    protected abstract int getMaxLength();

}
