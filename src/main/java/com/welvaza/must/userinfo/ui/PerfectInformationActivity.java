/*
 * Second step of the profile-completion flow: the user sets a head picture and a nickname, then
 * goes on to the profession step. The gender from the previous screen comes in as "extra_data1"
 * and is kept in the presenter through saveNickName; getNickName later passes it back out under
 * the same key. The stored user info pre-fills the picture and the nickname. A popup offers camera
 * or album, and a picked picture is handed to the presenter. Continue checks the input and sends
 * the gender, the nickname and the picture path to the profession screen, while skip sends empty
 * values; an OK from that screen closes this one with OK.
 */
package com.welvaza.must.userinfo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.PicTypeListener;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.Taotie;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.must.R;
import com.welvaza.presenter.must.userinfo.constract.PrefectHeadAndNickNameContract;
import com.welvaza.presenter.must.userinfo.presenter.PrefectHeadAndNickNamePresenter;

import java.util.ArrayList;

/**
 * 头像和昵称界面
 */
public class PerfectInformationActivity extends BaseActivity implements View.OnClickListener {

    private EditText nickNameInput;
    private ImageView headImage;

    protected PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi createContractPresenter() {
        return new PrefectHeadAndNickNamePresenter(new PrefectHeadAndNickNameContract.PrefectHeadAndNickNameView(this) {
            @Override
            public void showNickName(String url) {
                // The presenter calls this with a picture address, which is loaded into the round
                // head image.
                PerfectInformationActivity.this.loadHeadImage(url);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.perfect_personal_information;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // The bundle can be null when no extras were passed, and then no value is stored.
        if (bundle != null) {
            ((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) presenter).saveNickName(bundle.getString("extra_data1"));
        }

        headImage = (ImageView) findViewById(R.id.img_head_portrait);
        nickNameInput = (EditText) findViewById(R.id.et_nick_name);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.upload_head_portrait_container).setOnClickListener(this);
        findViewById(R.id.go_on).setOnClickListener(this);
        findViewById(R.id.skip).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        UserInfo userInfo = ((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) presenter).getUserInfo();
        if (!TextUtils.isEmpty(userInfo.ico)) {
            // The stored icon value is a path appended to a fixed image base address.
            loadHeadImage("https://images.example" + userInfo.ico);
        }

        if (!TextUtils.isEmpty(userInfo.nickName)) {
            nickNameInput.setText(userInfo.nickName);
        }

        // When the presenter has a head address, it is shown in the info_perfect message.
        String url = ((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) presenter).getHeadUrl();
        if (!TextUtils.isEmpty(url)) {
            findViewById(R.id.info_perfect).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.info_perfect)).setText(getResources().getString(R.string.info_perfect, url));
        }
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createContractPresenter();
    }

    private PicTypeListener picSourceListener = new PicTypeListener() {
        @Override
        public void onTakePhoto() {
            // The camera result is cropped to 300 by 300 and uses picker request code 0; the album
            // allows one picture and uses code 1.
            Taotie.of(PerfectInformationActivity.this)
                    .capture().crop(true, 300,
                    300)
                    .start(0, new Taotie.PictureCallback() {
                        @Override
                        public void onPictureSelected(int requestCode, ArrayList<ImageInfo> list) {
                            // A null or empty selection is ignored and the previous picture is
                            // kept.
                            if (list != null && list.size() > 0)
                                ((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) PerfectInformationActivity.this.presenter).saveHeadImage(list);
                        }
                    });
        }

        @Override
        public void onPickFromAlbum() {
            Taotie.of(PerfectInformationActivity.this).selectMore(1).crop(true, 300, 300)
                    .start(1, new Taotie.PictureCallback() {
                        @Override
                        public void onPictureSelected(int requestCode, ArrayList<ImageInfo> list) {
                            if (list != null && list.size() > 0)
                                ((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) PerfectInformationActivity.this.presenter).saveHeadImage(list);
                        }
                    });

        }

        @Override
        public void onCancel() {

        }
    };


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.skip) {
            // Skip goes on without checks and sends empty strings for the nickname and the picture
            // path.
            Intent intent = new Intent("com.hdwy.uhome.action.CHOOSE_PROFESSION");
            intent.putExtra("extra_from", 8193);
            intent.putExtra("extra_data1", ((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) presenter).getNickName());
            intent.putExtra("extra_data2", "");
            intent.putExtra("extra_data3", "");
            startActivityForResult(intent, 4369);
        } else if (id == R.id.go_on) {
            // A head picture counts as present if the stored user info has one or one was picked
            // in this session.
            if (TextUtils.isEmpty(((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) presenter).getUserInfo().ico) && TextUtils.isEmpty(((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) presenter).getHeadImagePath())) {
                showToast4("请上传头像");
                return;
            }

            if (TextUtils.isEmpty(nickNameInput.getText().toString().trim())) {
                showToastRes(R.string.please_input_nickname);
                return;
            }
            Intent intent = new Intent("com.hdwy.uhome.action.CHOOSE_PROFESSION");
            intent.putExtra("extra_from", 8193);
            intent.putExtra("extra_data1", ((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) presenter).getNickName());
            // extra_data2 is the trimmed nickname from the field, and extra_data3 is the picked
            // picture path, which may be empty when only the stored icon exists.
            intent.putExtra("extra_data2", nickNameInput.getText().toString().trim());
            intent.putExtra("extra_data3", ((PrefectHeadAndNickNameContract.PrefectHeadAndNickNamePresenterApi) presenter).getHeadImagePath());
            startActivityForResult(intent, 4369);
        } else if (id == R.id.upload_head_portrait_container) {
            SelectPicTypePopupWindow window = new SelectPicTypePopupWindow(this, picSourceListener);
            window.showPopup();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from the profession step (request 4369) closes this screen with OK too, so the
        // gender step closes in turn. A cancel, or a picked head picture, leaves it open.
        if (requestCode == 4369 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void loadHeadImage(String url) {
        // The view callback can run before restoreState has found the image view, so a null view
        // is skipped.
        if (headImage != null) {
            // The upload icon is the placeholder shown while the picture loads or if it fails.
            ImageLoader.loadRoundedImage(this, headImage, url, R.drawable.icon_login_upload);
            headImage.invalidate();
        }
    }
}
