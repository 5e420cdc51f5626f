/*
 * Shows the user's profile (avatar, nickname, masked phone, address, intro, level, gender and
 * profession) and sends each row to its own editor. The presenter loads the user info and calls
 * back showUserInfo to fill the views and showAvatar to draw the avatar. Data reloads on every
 * restart, and the avatar reloads on every resume. Rows open other screens for a result with
 * request codes 4096 to 4100, while the phone rows only show a toast. The avatar row offers camera
 * or album with a 300x300 crop before the presenter uploads. Gender, profession, address and level
 * rows are hidden when UserSession turns them off.
 */
package com.welvaza.must.userinfo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.PicTypeListener;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.session.UserSession;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.Taotie;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.must.R;
import com.welvaza.must.address.ui.AddressListActivity;
import com.welvaza.presenter.must.userinfo.constract.MyUserInfoContract;
import com.welvaza.presenter.must.userinfo.constract.MyUserInfoContract.MyUserInfoPresenterApi;
import com.welvaza.presenter.must.userinfo.presenter.MyUserInfoPresenter;

import java.util.ArrayList;

public class OwnerInfoActivity extends BaseActivity implements OnClickListener {

    /**
     * 用户头像
     */
    private ImageView headImage;

    /**
     * 业主昵称
     */
    private TextView nickNameText;
    /**
     * 业主收获地址
     */
    private TextView addressText;
    /**
     * 业主电话
     */
    private TextView phoneText;

    /**
     * 业主描述
     */
    private TextView introText;

    /**
     * 业主等级说明
     */
    private TextView levelText;

    /**
     * 会员等级的图片
     */
    private ImageView levelImage;

    /**
     * 个人头像上传
     */
    private PicTypeListener pictureDialog = new PicTypeListener() {

        @Override
        public void onTakePhoto() {
            // Camera capture uses request code 0 and album picking uses code 1. Both crop to
            // 300x300 and pass the images to the presenter together with the current nickname,
            // trimmed.
            Taotie.of(OwnerInfoActivity.this).capture()
                    .crop(true, 300, 300)
                    .start(0, new Taotie.PictureCallback() {

                        @Override
                        public void onPictureSelected(int requestCode, ArrayList<ImageInfo> images) {
                            ((MyUserInfoPresenterApi) presenter).uploadHeadImage(images, nickNameText.getText().toString().trim());
                        }
                    });
        }

        @Override
        public void onPickFromAlbum() {
            // Album picking allows only one image.
            Taotie.of(OwnerInfoActivity.this).selectMore(1).crop(true, 300, 300)
                    .start(1, new Taotie.PictureCallback() {

                        @Override
                        public void onPictureSelected(int requestCode, ArrayList<ImageInfo> images) {
                            ((MyUserInfoPresenterApi) presenter).uploadHeadImage(images, nickNameText.getText().toString().trim());
                        }
                    });

        }

        // Dismissing the picker does nothing.
        @Override
        public void onCancel() {
        }
    };

    /**
     * 性别
     */
    private TextView genderText;
    /**
     * 职业选择
     */
    private TextView professionText;

    @Override
    protected IBasePresenter createPresenter() {
        return createPresenterApi();
    }

    protected MyUserInfoPresenterApi createPresenterApi() {
        // The anonymous view forwards presenter callbacks: showUserInfo fills the text rows and
        // showAvatar loads the avatar.
        return new MyUserInfoPresenter(new MyUserInfoContract.MyUserInfoView(this) {
            @Override
            public void showUserInfo(UserInfo userInfo) {
                bindUserInfo(userInfo);
            }

            @Override
            public void showAvatar(final String avatar) {
                OwnerInfoActivity.this.loadHeadImage(avatar);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.owner_info;
    }

    /**
     * Besides looking up views, this sets each row's click listener and hides rows according to
     * the UserSession flags. Later methods use the fields filled here.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button titleButton = (Button) findViewById(R.id.LButton);
        titleButton.setText(R.string.my_info);
        titleButton.setOnClickListener(this);
        headImage = (ImageView) findViewById(R.id.headImg);
        nickNameText = (TextView) findViewById(R.id.nickNameTv);
        addressText = (TextView) findViewById(R.id.delivery_address);
        phoneText = (TextView) findViewById(R.id.phoneNumber);
        introText = (TextView) findViewById(R.id.ownerIntroduceEt);
        levelImage = (ImageView) findViewById(R.id.img_user_level);
        genderText = (TextView) findViewById(R.id.tx_gender);
        professionText = (TextView) findViewById(R.id.tx_profession);
        levelText = (TextView) findViewById(R.id.leveTv);
        findViewById(R.id.btn_adress).setOnClickListener(this);
        findViewById(R.id.btn_description).setOnClickListener(this);
        findViewById(R.id.btn_nikename).setOnClickListener(this);
        findViewById(R.id.btn_img).setOnClickListener(this);
        findViewById(R.id.user_level_view).setOnClickListener(this);
        findViewById(R.id.phoneNumber).setOnClickListener(this);
        findViewById(R.id.gender_container).setOnClickListener(this);
        findViewById(R.id.profession_container).setOnClickListener(this);
        findViewById(R.id.phone_number_container).setOnClickListener(this);

        // Each hidden row also hides its divider line, so no separator is left behind.
        if (!UserSession.isGenderVisible()) {
            findViewById(R.id.gender_container).setVisibility(View.GONE);
            findViewById(R.id.gender_container_line).setVisibility(View.GONE);
        }
        if (!UserSession.isProfessionVisible()) {
            findViewById(R.id.profession_container).setVisibility(View.GONE);
            findViewById(R.id.profession_container_line).setVisibility(View.GONE);
        }
        if (!UserSession.isAddressVisible()) {
            findViewById(R.id.btn_adress).setVisibility(View.GONE);
            findViewById(R.id.btn_adress_line).setVisibility(View.GONE);
        }
        if (!UserSession.isLevelVisible()) {
            findViewById(R.id.user_level_view).setVisibility(View.GONE);
            findViewById(R.id.user_level_view_line).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        // phoneText already got this listener in restoreState; this sets the same listener again.
        phoneText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ((MyUserInfoPresenterApi) presenter).loadUserInfo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen reloads the user info, so edits made there show up.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo userInfo = ((MyUserInfoPresenterApi) presenter).getUserInfo();
        // userInfo can be null before the presenter has loaded anything; the avatar is then left
        // alone.
        if (userInfo != null) {
            loadHeadImage("" + userInfo.ico);
        }

    }


    /**
     * 绑定用户信息
     */
    private void bindUserInfo(UserInfo userInfo) {
        nickNameText.setText(userInfo.nickName);
        // Only an 11-character account name is masked, keeping the first three and last four
        // characters: "12345678901" becomes "123****8901". Any other value shows an empty phone.
        if (userInfo.accountName != null && !TextUtils.isEmpty(userInfo.accountName) && userInfo.accountName.length() == 11) {
            phoneText.setText(userInfo.accountName.substring(0, 3) + "****" + userInfo.accountName.substring(7, 11));
        } else {
            phoneText.setText("");
        }
        addressText.setText(userInfo.addressInfo);
        levelText.setText(userInfo.level);
        // An empty level icon URL hides the icon instead of loading it.
        if (TextUtils.isEmpty(userInfo.levelUrl)) {
            levelImage.setVisibility(View.GONE);
        } else {
            levelImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, levelImage, "" + userInfo.levelUrl, 0);
        }
        // "1" shows the female label and "2" the male label. Any other value leaves the previous
        // text.
        if (!TextUtils.isEmpty(userInfo.sex)
                && (userInfo.sex.equals("1") || userInfo.sex.equals("2"))) {
            genderText.setText(Integer.valueOf(userInfo.sex).intValue() == 1 ? getResources().getString(R.string.my_female) : getResources().getString(R.string.my_male));
        }
        // An empty profession name leaves whatever the view already shows.
        if (!TextUtils.isEmpty(userInfo.professionName)) {
            professionText.setText(userInfo.professionName);
        }

        String intro = userInfo.desc;
        if (TextUtils.isEmpty(intro)) {
            introText.setText("");
        } else {
            introText.setText(intro);
        }
    }

    private void loadHeadImage(String url) {
        if (headImage != null) {
            // Loads the URL as a rounded image with corners sized by R.dimen.x10, falling back to
            // the default portrait. Nothing is loaded if the view lookup has not run yet.
            ImageLoader.loadRoundedImage(this, headImage, url, R.drawable.headportrait_default_80x80, getResources().getDimensionPixelOffset(R.dimen.x10));
            headImage.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.btn_img) {
            new SelectPicTypePopupWindow(this, pictureDialog).show();
        } else if (id == R.id.btn_adress) {
            Intent intent = new Intent(this, AddressListActivity.class);
            // Request codes: 4096 for the address list, 4097 for the nickname edit, 4098 for the
            // intro edit, 4099 for gender and 4100 for profession.
            startActivityForResult(intent, 4096);
        } else if (id == R.id.phone_number_container || id == R.id.phoneNumber) {
            // 弹出提示 不可以修改
            showToast4(getString(R.string.my_phone_edit_inavailable));
        } else if (id == R.id.btn_nikename) {
            OwnerInfoEditActivity.start(OwnerInfoActivity.this, nickNameText.getText().toString(),
                    4097, null);
        } else if (id == R.id.btn_description) {
            // The intro editor also receives the current nickname as its last argument, where the
            // nickname editor receives null.
            OwnerInfoEditActivity.start(OwnerInfoActivity.this, introText.getText().toString(),
                    4098, nickNameText.getText().toString());
        } else if (id == R.id.user_level_view) {
            Intent intent = new Intent("");
            // The level rules page URL is built from the configured mall host.
            intent.putExtra("params_url", AppConfig.mallHost + "h5/bonuses-h5/index.html?router=lvcondition");
            intent.putExtra("params_title", "");
            startActivity(intent);

        } else if (id == R.id.gender_container) {
            Intent intent = new Intent("com.hdwy.uhome.action.CHOOSE_GENDER");
            startActivityForResult(intent, 4099);
        } else if (id == R.id.profession_container) {
            Intent intent = new Intent("com.hdwy.uhome.action.CHOOSE_PROFESSION");
            // The profession screen receives 4100 under "extra_from", matching its request code.
            intent.putExtra("extra_from", 4100);
            startActivityForResult(intent, 4100);
        }
    }

}
