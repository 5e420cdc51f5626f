/*
 * Provides the form screen for publishing or editing an idle item, while the presenter holds the
 * item state (source tag, goods type, edited record, status, extra) that this class and its
 * subclasses read and write. initViews wires up the form, and when the intent carries an IdleVo it
 * fills the fields and images from that record. The right button validates the inputs, then submit
 * checks the goods type and the agreement box, uploads any local images, and hands the result to
 * the subclass's submitWithImages. Presenter callbacks carry the chain on: an upload result
 * triggers submitWithImages, and a finished publish hides the keyboard and routes to the screen
 * named by the entrance_type extra.
 */
package com.welvaza.socialcontact.module.idle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.util.InputMethodUtil;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.PicTypeListener;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.ClickUtils;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.Taotie;
import com.welvaza.common.view.EditableImageLayout;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.model.social.module.idle.model.IdleGoodsTypeVo;
import com.welvaza.model.social.module.idle.model.IdleVo;
import com.welvaza.presenter.social.module.idle.contract.AddIdleViewContract;
import com.welvaza.presenter.social.module.idle.presenter.AddIdlePresenter;
import com.welvaza.socialcontact.SocialContactResources;
import com.welvaza.socialcontact.module.ugc.ui.PersonalHomePageActivity;
import com.welvaza.socialcontact.module.ugc.ui.UGCListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AddIdleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Protected so subclasses can reach it. A click on it only calls finish.
     */
    protected Button leftButton;
    private EditableImageLayout imageLayout;
    private EditText descEdit, titleEdit;
    private CheckBox agreeCheck;

    @Override
    protected IBasePresenter createPresenter() {

        return createAddIdlePresenter();
    }

    @Override
    protected int getLayoutId() {
        return SocialContactResources.layout.add_idle;
    }

    /**
     * Subclasses may override this to supply their own presenter, since createPresenter returns
     * whatever this gives. Each of the three callbacks runs its base handling first. The upload
     * result then goes to submitWithImages, a publish closes the keyboard and navigates away, and
     * loaded rent units reach the onSubmitComplete hook.
     */
    protected AddIdlePresenter createAddIdlePresenter() {
        return new AddIdlePresenter(new AddIdleViewContract.AddIdleView(this) {
            @Override
            public void onPicUploaded(String images) {
                super.onPicUploaded(images);
                submitWithImages(images);
            }

            @Override
            public void onPublished() {
                super.onPublished();

                InputMethodUtil.hideSoftKeyboard(AddIdleActivity.this);
                navigateAfterRelease();
            }

            @Override
            public void onRentUnitsLoaded() {
                super.onRentUnitsLoaded();
                onSubmitComplete();
            }
        });

    }


    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        // View lookup and presenter seeding run here, after the base class has restored its state.
        // A subclass that overrides initViews does its own setup before calling super, as the gift
        // screen does.
        initViews();
    }


    protected void initViews() {
        // The extra is read as a Serializable and used only when it is an IdleVo. A missing or
        // differently typed extra leaves the form empty, as for a new item.
        Serializable idleVo = getIntent().getSerializableExtra("idle_vo");

        findViewById(SocialContactResources.id.select_idle_type_view).setOnClickListener(this);
        leftButton = (Button) findViewById(SocialContactResources.id.LButton);
        leftButton.setOnClickListener(this);
        leftButton.setText(SocialContactResources.string.release);

        Button rightButton = (Button) findViewById(SocialContactResources.id.RButton);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextColor(getResources().getColor(SocialContactResources.color.gray1));
        rightButton.setText(SocialContactResources.string.ok);

        imageLayout = (EditableImageLayout) findViewById(SocialContactResources.id.create_iv_view);
        imageLayout.setOnImageViewOptionListener(imageListener);

        descEdit = (EditText) findViewById(SocialContactResources.id.idle_goods_desc_et);
        titleEdit = (EditText) findViewById(SocialContactResources.id.idle_title);

        // The record must be stored in the presenter first. fillEditFields and loadImages read it
        // back from there and do nothing without it, and onClick uses its presence to pick the
        // image check for editing.
        if (idleVo instanceof IdleVo) {
            ((AddIdleViewContract.AddIdlePresenterApi) presenter).setIdleVo(((IdleVo) idleVo));
            fillEditFields();
            loadImages();
        }

        agreeCheck = (CheckBox) findViewById(SocialContactResources.id.release_agree);
        TextView tvRegulations = (TextView) findViewById(SocialContactResources.id.release_regulations);
        tvRegulations.setOnClickListener(this);

        showLoadingRes(false, SocialContactResources.string.creating);
    }

    /**
     * Copies title, exp and className from the presenter's record into the form, and returns early
     * when there is no record.
     */
    protected void fillEditFields() {
        if (((AddIdleViewContract.AddIdlePresenterApi) presenter).getIdleVo() == null) return;

        titleEdit.setText(((AddIdleViewContract.AddIdlePresenterApi) presenter).getIdleVo().title);
        descEdit.setText(((AddIdleViewContract.AddIdlePresenterApi) presenter).getIdleVo().exp);

        TextView goodsTypeTv = (TextView) findViewById(SocialContactResources.id.idle_type);
        goodsTypeTv.setText(((AddIdleViewContract.AddIdlePresenterApi) presenter).getIdleVo().className);
    }

    /**
     * The record's img is a comma-separated list, so "a,b" becomes two ImageInfo entries of type
     * 2, the type onLoadImage branches on. The new list replaces whatever the layout showed.
     */
    private void loadImages() {
        if (((AddIdleViewContract.AddIdlePresenterApi) presenter).getIdleVo() != null) {
            String imgStr = ((AddIdleViewContract.AddIdlePresenterApi) presenter).getIdleVo().img;
            String[] imgs = imgStr.split(",");

            ArrayList<ImageInfo> mImageList = new ArrayList<>();
            for (String url : imgs) {
                mImageList.add(new ImageInfo(2, url));
            }
            imageLayout.setImageListsAndShow(mImageList);
        }
    }

    /**
     * Callbacks from the image grid. Tapping an image opens a preview whose result replaces the
     * grid's list, tapping add opens the picture source chooser, and removal has an empty handler.
     */
    private EditableImageLayout.ImageOptionListener imageListener = new EditableImageLayout.ImageOptionListener() {


        @Override
        public void onImageClick(int imageSize, String imageUrls, int maxSize) {
            // The preview starts with request code 10010 and the current image infos, and the list
            // that comes back is shown as the new grid content.
            Taotie
                    .of(AddIdleActivity.this)
                    .preview(imageSize, (ArrayList<ImageInfo>) imageLayout.getImageInfos())
                    .start(10010, new Taotie.PictureCallback() {
                        @Override
                        public void onPictureSelected(int type, ArrayList<ImageInfo> filenames) {
                            imageLayout.setImageListsAndShow(filenames);
                        }
                    });
        }

        @Override
        public void onLoadImage(ImageView imageView, String localPaths, int imageType) {
            // type 2: image already uploaded, referenced by URL
            if (imageType == 2) {
                ImageLoader.loadImage(AddIdleActivity.this, imageView,
                        ""+localPaths, SocialContactResources.drawable.pic_default_260x390);
            } else {
                ImageLoader.loadImage(AddIdleActivity.this, imageView,
                        localPaths, SocialContactResources.drawable.pic_default_260x390);
            }
        }

        @Override
        public void onImageRemoved(int imageSize, String localPaths) {

        }

        @Override
        public void onAddClick(int imageSize) {
            showPicTypeDialog();
        }
    };


    /**
     * Copies the status extra into the presenter, which gets null when the extra is missing.
     */
    @Override
    protected void initData() {
        super.initData();
        ((AddIdleViewContract.AddIdlePresenterApi) presenter).setStatus(getIntent().getStringExtra("status"));
    }

    /**
     * Dispatches by view id. The type row opens the goods type picker, the left button closes the
     * screen, the right button validates and submits, and the regulations text opens the
     * disclaimer page.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == SocialContactResources.id.select_idle_type_view) {
            // The current source tag goes along as classifyId, and the chosen goods type is added
            // only when one exists. Request code 4727 is matched again in onActivityResult.
            Intent goodsTypeIntent = new Intent(AddIdleActivity.this, IdleGoodsTypeActivity.class);
            goodsTypeIntent.putExtra("classifyId", ((AddIdleViewContract.AddIdlePresenterApi) presenter).getSourceTag());
            if (((AddIdleViewContract.AddIdlePresenterApi) presenter).getGoodsType() != null) {
                goodsTypeIntent.putExtra("goods_type", ((AddIdleViewContract.AddIdlePresenterApi) presenter).getGoodsType());
            }
            startActivityForResult(goodsTypeIntent, 4727);

        } else if (viewId == SocialContactResources.id.LButton) {
            finish();

        } else if (viewId == SocialContactResources.id.RButton) {
            // Repeated taps inside the ClickUtils window return at once, so one submission is not
            // started twice.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            List<String> mlist = imageLayout.getUploadViewPathList();
            // The checks run in order and stop at the first failure, which shows one toast. The
            // emptiness checks look at the raw text but the length limits use trimmed text, so a
            // title of three spaces passes isEmpty and then fails the 5-character minimum. The
            // title must trim to 5..12 characters and the description to 5..140; "abcd " trims to
            // 4 and counts as too short.
            if (TextUtils.isEmpty(((AddIdleViewContract.AddIdlePresenterApi) presenter).getSourceTag())) {
                showToastRes(SocialContactResources.string.idle_type_isnull);
            } else if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                showToastRes(SocialContactResources.string.please_input_title);
            } else if (TextUtils.isEmpty(descEdit.getText().toString())) {
                showToastRes(SocialContactResources.string.please_input_desc);
            } else if (titleEdit.getText().toString().trim().length() < 5) {
                showToastRes(SocialContactResources.string.add_idle_title_tips_short);
            } else if (titleEdit.getText().toString().trim().length() > 12) {
                showToastRes(SocialContactResources.string.add_idle_title_tips_long);
            } else if (descEdit.getText().toString().trim().length() < 5) {
                showToast4(getString(SocialContactResources.string.add_tips_short, "5"));
            } else if (descEdit.getText().toString().trim().length() > 140) {
                showToast4(getString(SocialContactResources.string.input_tip, "140"));
            } else {
                // A new item needs at least one local image waiting for upload. An edited item
                // needs at least one image URL already in the layout. Either failure shows the
                // same toast and skips submit.
                if (((AddIdleViewContract.AddIdlePresenterApi) presenter).getIdleVo() == null) {
                    if (mlist.size() <= 0) {
                        showToastRes(SocialContactResources.string.please_update_img);
                        return;
                    }
                } else {
                    if (imageLayout.getUrlSize() == 0) {
                        showToastRes(SocialContactResources.string.please_update_img);
                        return;
                    }
                }
                submit();
            }
        } else if (viewId == SocialContactResources.id.release_regulations) {
            Intent it = new Intent("");
            // The page address is the API base URL plus the disclaimer path, and the disclaimer
            // string is passed as the title.
            it.putExtra("params_url", AppConfig.apiBaseUrl + "h5/protocol/disclaimer.html");
            it.putExtra("params_title", getResources().getString(SocialContactResources.string.disclaimer_str));
            startActivity(it);

        }
    }


    /**
     * Handles the picture source chooser. Camera results use request code 0 and album results use
     * request code 1, and both append every returned ImageInfo to the grid while ignoring null or
     * empty results.
     */
    private PicTypeListener picSelectListener = new PicTypeListener() {

        @Override
        public void onTakePhoto() {
            //拍照
            Taotie.of(AddIdleActivity.this).capture().start(0, new Taotie.PictureCallback() {
                @Override
                public void onPictureSelected(int type, ArrayList<ImageInfo> filenames) {
                    if (filenames != null && filenames.size() > 0) {
                        for (ImageInfo filename : filenames) {
                            imageLayout.addImageInfo(filename);
                        }
                    }
                }
            });
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onPickFromAlbum() {
            // The album may pick only what space is left: with a maximum of 9 and 4 URLs already
            // held, remainSize is 5.
            int remainSize = imageLayout.getMaxSize() - imageLayout.getUrlSize();
            Taotie.of(AddIdleActivity.this).selectMore(remainSize)
                    .start(1, new Taotie.PictureCallback() {
                        @Override
                        public void onPictureSelected(int type, ArrayList<ImageInfo> filenames) {
                            if (filenames != null && filenames.size() > 0) {
                                for (ImageInfo filename : filenames) {
                                    imageLayout.addImageInfo(filename);
                                }
                            }
                        }
                    });
        }
    };

    private void showPicTypeDialog() {
        // Hides the keyboard before the chooser popup is shown.
        InputMethodUtil.hideSoftKeyboard(AddIdleActivity.this);
        SelectPicTypePopupWindow picPop = new SelectPicTypePopupWindow(AddIdleActivity.this, picSelectListener);
        picPop.showPopup();
    }

    /**
     * Returns the raw, untrimmed text, which is what gets published even though validation trimmed
     * it.
     */
    protected String getTitleText() {
        return titleEdit.getText().toString();
    }

    protected String getDescText() {
        return descEdit.getText().toString();
    }

    /**
     * Joins the layout's existing URLs, each followed by a comma, then appends the new images
     * string. URLs "u1" and "u2" with imgs "n1" give "u1,u2,n1", and with no existing URLs the
     * result is imgs alone.
     */
    protected String joinImageUrls(String imgs) {
        List<String> imageUrlsList = imageLayout.getUrlList();

        StringBuilder sbState = new StringBuilder();
        for (int i = 0; i < imageUrlsList.size(); i++) {
            String url = imageUrlsList.get(i);
            sbState.append(url.replace("", ""));
            sbState.append(",");
        }
        sbState.append(imgs);
        return sbState.toString();
    }

    /**
     * Runs after a successful publish. A null or empty entrance_type starts nothing and only
     * finishes the screen. Otherwise the value picks the target, and the screen finishes after
     * startActivity.
     */
    private void navigateAfterRelease() {
        Intent intent = new Intent();
        String entrance_type = getIntent().getStringExtra("entrance_type");
        if (entrance_type != null && !TextUtils.isEmpty(entrance_type)) {
            if ("".equals(entrance_type)) {
                intent.setClass(this, UGCListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("entrance_type", entrance_type);
            } else if ("tab_ugc_list".equals(entrance_type)) {
                intent.setAction("com.hdwy.uhome.action.MAIN");
                intent.putExtra("extra_data1", "");
                // Before the main action is launched, the tab list refresh flag is set in the
                // common preferences.
                UHomeCommonPreferences.getInstance().setIsTabUgcListNeedRefresh(true);
            } else if ("ugc_idle_list".equals(entrance_type)) {
                intent.setClass(this, IdleListActivity.class);
                intent.putExtra("entrance_type", entrance_type);
                // The presenter's extra picks the tab; it is "GIFT" when started as the gift
                // screen, and an empty extra adds no tab.
                if (!TextUtils.isEmpty(((AddIdleViewContract.AddIdlePresenterApi) presenter).getExtra())) {
                    intent.putExtra("idle_tab", ((AddIdleViewContract.AddIdlePresenterApi) presenter).getExtra());
                }
            } else if ("personal".equals(entrance_type)) {
                intent.setClass(this, PersonalHomePageActivity.class);
                intent.putExtra("entrance_type", entrance_type);
                // The personal page gets the current user's id from the stored user info, and
                // CLEAR_TOP removes activities above an existing instance of it.
                intent.putExtra("extra_data1", UserInfoPreferences.getInstance().getUserInfo().userId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if ("discover".equals(entrance_type)) {
                intent.setAction("com.hdwy.uhome.action.MAIN");
                intent.putExtra("extra_data1", "TAB_SERVICE");
            }
            startActivity(intent);
        }
        finish();
    }

    /**
     * Empty hook reached when the presenter reports rent units loaded. Subclasses may override it.
     */
    protected void onSubmitComplete() {

    }

    /**
     * Subclasses publish here. The image string is "" when there were no local images to upload,
     * and the upload result otherwise.
     */
    protected abstract void submitWithImages(String image);

    /**
     * Last gate after onClick's field checks: a goods type must be chosen and the agreement box
     * checked. Local images are uploaded first, and the presenter's onPicUploaded callback later
     * calls submitWithImages. When there is nothing to upload, submitWithImages is called at once
     * with "".
     */
    protected void submit() {
        if (((AddIdleViewContract.AddIdlePresenterApi) presenter).getGoodsType() == null) {
            showToastRes(SocialContactResources.string.idle_goods_type_isnull);
            return;
        } else if (!agreeCheck.isChecked()) {
            showToastRes(SocialContactResources.string.ugc_add_agree);
            return;
        }

        List<String> imagePathList = imageLayout.getUploadViewPathList();

        if (imagePathList.size() > 0) {
            ((AddIdleViewContract.AddIdlePresenterApi) presenter).uploadPics(imagePathList);
        } else {
            String images = "";
            submitWithImages(images);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker's request code together with result code 4728. The extra is
        // stored in the presenter only when it is an IdleGoodsTypeVo, and its typeName replaces
        // the shown type text.
        if (requestCode == 4727 && resultCode == 4728) {
            Serializable typeVo = data.getSerializableExtra("goods_type");
            if (typeVo instanceof IdleGoodsTypeVo) {
                ((AddIdleViewContract.AddIdlePresenterApi) presenter).setGoodsType((IdleGoodsTypeVo) typeVo);

                TextView goodsTypeTv = (TextView) findViewById(SocialContactResources.id.idle_type);
                goodsTypeTv.setText(((AddIdleViewContract.AddIdlePresenterApi) presenter).getGoodsType().typeName);
            }
        }

    }

    /**
     * Every exit goes through here, including the left button and the post-publish navigation, so
     * the keyboard is hidden before finishing.
     */
    @Override
    public void finish() {
        InputMethodUtil.hideSoftKeyboard(this);
        super.finish();
    }

}
