/*
 * Composes a post under a chosen topic: text and, for image-type topics, pictures held in an
 * EditableImageLayout. The topic is picked through ChooseTopicListActivity with request code 10085
 * and stored on the presenter with setTopic. That stored topic decides whether the image area is
 * shown, which validation applies and which publish call is made. Pictures come from the camera,
 * album and preview flows of Taotie and are pushed into the image layout. The RButton checks the
 * input and hands it to the presenter; onPublishSuccess reports TOPIC_ACTIVITY_RESULT_OK and
 * closes the screen.
 */
package com.welvaza.socialcontact.module.topic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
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
import com.welvaza.model.social.module.topic.model.TalkSquareItemInfo;
import com.welvaza.model.social.module.ugc.enums.TopicTypeEnums;
import com.welvaza.presenter.social.module.topic.contract.PublishTopicViewContract;
import com.welvaza.presenter.social.module.topic.presenter.PublishTopicPresenter;
import com.welvaza.socialcontact.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：发布话题
 */

public class PublishTopicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result code set on a successful publish instead of Activity.RESULT_OK, so callers must
     * compare against this constant.
     */
    public static final int TOPIC_ACTIVITY_RESULT_OK = 22361;

    private EditText descEditText;
    private EditableImageLayout imageLayout;
    private TextView topicNameView;
    /**
     * Must be checked before the RButton will publish.
     */
    private CheckBox agreeCheckBox;

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_publish;
    }

    protected PublishTopicViewContract.PublishTopicPresenterApi buildPresenter() {
        // Only the success callback is overridden; it reports the custom result code to the opener
        // and finishes.
        return new PublishTopicPresenter(new PublishTopicViewContract.PublishTopicView(this) {
            @Override
            public void onPublishSuccess() {
                super.onPublishSuccess();
                PublishTopicActivity.this.setResult(TOPIC_ACTIVITY_RESULT_OK);
                PublishTopicActivity.this.finish();
            }
        });
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button mLButton = (Button) findViewById(R.id.LButton);
        Button mRButton = (Button) findViewById(R.id.RButton);

        mLButton.setOnClickListener(this);
        mRButton.setOnClickListener(this);

        mLButton.setText(R.string.release);
        mRButton.setVisibility(View.VISIBLE);
        mRButton.setText(R.string.ok);
        mRButton.setTextColor(getResources().getColor(R.color.gray1));

        descEditText = findViewById(R.id.topic_desc_et);
        imageLayout = findViewById(R.id.create_iv_view);
        // Image loading, previews and the add button of the image layout are all routed through
        // imageOptionListener.
        imageLayout.setOnImageViewOptionListener(imageOptionListener);
        topicNameView = findViewById(R.id.topic_name);
        topicNameView.setOnClickListener(this);
        TextView releaseLayout = findViewById(R.id.release_regulations);
        releaseLayout.setOnClickListener(this);
        agreeCheckBox = findViewById(R.id.release_agree);
        showLoadingRes(false, R.string.creating);
    }


    /**
     * Connects the image layout to ImageLoader for thumbnails and to the Taotie picker and preview
     * screens.
     */
    private EditableImageLayout.ImageOptionListener imageOptionListener = new EditableImageLayout.ImageOptionListener() {
        @Override
        public void onLoadImage(ImageView imageView, String path, int index) {
            // For slot index 2 the path is concatenated into a String first, so a null path
            // becomes the text "null". Other slots pass the path object unchanged.
            if (index == 2) {
                ImageLoader.loadImage((Context) PublishTopicActivity.this, imageView, (Object) ("" + path),
                        R.drawable.pic_default_260x390);
            } else {
                ImageLoader.loadImage((Context) PublishTopicActivity.this, imageView, (Object) path,
                        R.drawable.pic_default_260x390);
            }
        }

        @Override
        public void onImageClick(int index, String path, int addBtnType) {
            // The list returned by the preview replaces the layout's images wholesale rather than
            // being merged.
            Taotie.of(PublishTopicActivity.this).preview(index, (ArrayList<ImageInfo>) imageLayout.getImageInfos())
                    .start(0, new Taotie.PictureCallback() {
                        @Override
                        public void onPictureSelected(int requestCode, ArrayList<ImageInfo> imageInfos) {
                            imageLayout.setImageListsAndShow(imageInfos);
                        }
                    });

        }

        @Override
        public void onAddClick(int addBtnType) {
            // The add button opens the camera/album choice popup, which reports back through
            // picTypeListener.
            showPicTypePopup();
        }

        @Override
        public void onImageRemoved(int addBtnType, String filePath) {

        }
    };

    private PicTypeListener picTypeListener = new PicTypeListener() {
        @Override
        public void onTakePhoto() {
            // Capture uses request code 0. Each returned image is appended; a null or empty result
            // leaves the layout unchanged.
            Taotie.of(PublishTopicActivity.this).capture().start(0, new Taotie.PictureCallback() {
                @Override
                public void onPictureSelected(int requestCode, ArrayList<ImageInfo> imageInfos) {
                    if (imageInfos != null && imageInfos.size() > 0) {
                        for (ImageInfo item : imageInfos) {
                            imageLayout.addImage(item);
                        }
                    }
                }
            });
        }

        @Override
        public void onPickFromAlbum() {
            // Album selection is capped at the free slots, maximum minus current count; for
            // example, with a maximum of 9 and 3 images present, up to 6 can be picked. Uses
            // request code 1.
            Taotie.of(PublishTopicActivity.this).selectMore(imageLayout.getMaxSize() - imageLayout.getUrlSize())
                    .start(1, new Taotie.PictureCallback() {
                        @Override
                        public void onPictureSelected(int requestCode, ArrayList<ImageInfo> imageInfos) {
                            if (imageInfos != null && imageInfos.size() > 0) {
                                for (ImageInfo item : imageInfos) {
                                    imageLayout.addImage(item);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the topic chooser started with 10085 is handled. The
        // chosen topic is read back as a Serializable under "topic_id".
        if (10085 == requestCode
                && resultCode == Activity.RESULT_OK) {
            TalkSquareItemInfo talkSquareItemInfo = (TalkSquareItemInfo) data.getSerializableExtra("topic_id");
            if (talkSquareItemInfo == null) {
                return;
            }
            PublishTopicViewContract.PublishTopicPresenterApi topicPresenter =
                    (PublishTopicViewContract.PublishTopicPresenterApi) presenter;
            // Picking the topic that is already set returns early, so the text and images typed so
            // far are kept.
            if (topicPresenter.getTopic() != null && talkSquareItemInfo.objId
                    .equals(topicPresenter.getTopic().objId)) {
                return;
            }
            // A different topic resets the form: the image area is shown only for TOPIC_IMAGE, the
            // text and images are cleared, and the title shows the new topic.
            topicPresenter.setTopic(talkSquareItemInfo);
            if (TopicTypeEnums.TOPIC_IMAGE.value() == topicPresenter.getTopic().pgcType) {
                imageLayout.setVisibility(View.VISIBLE);
            } else {
                imageLayout.setVisibility(View.GONE);
            }
            descEditText.setText("");
            imageLayout.setImageListsAndShow(new ArrayList<>());
            topicNameView.setText(topicPresenter.getTopic().title);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_topic);
            // setCompoundDrawables draws with each drawable's own bounds, so the bounds are set to
            // the intrinsic minimum size first; without this the icons would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            Drawable drawable1 = getResources().getDrawable(R.drawable.btn_more_black);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            topicNameView.setCompoundDrawables(drawable, null, drawable1, null);
        }
    }

    /**
     * Created lazily on first use and then reused for every later add click.
     */
    private SelectPicTypePopupWindow picTypePopup;

    private void showPicTypePopup() {
        if (picTypePopup == null) {
            picTypePopup = new SelectPicTypePopupWindow(this, picTypeListener);
        }

        // Skips show when the popup is already up or the activity is closing, since showing a
        // window on a finishing activity can fail.
        if (!picTypePopup.isShowing() && !isFinishing()) {
            picTypePopup.show();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.RButton) {
            // Debounces repeated taps so one submission is not sent twice.
            if (ClickUtils.isFastClick()) return;
            TalkSquareItemInfo topicInfo = ((PublishTopicViewContract.PublishTopicPresenterApi) presenter).getTopic();
            if (topicInfo == null) {
                showToastRes(R.string.please_choose_topic);
                return;
            }
            // Minimum length is 2 for TOPIC_WORDS topics and 0 otherwise; the maximum is 70 for
            // all. For example, "a" on a words topic gives 1 < 2 and shows the too-short toast.
            int contentLength = 0;
            if (TopicTypeEnums.TOPIC_WORDS.value() == topicInfo.pgcType) {
                contentLength = 2;
            }
            String content = descEditText.getText().toString();
            // 只有换行和空格时按空内容处理
            if (content.replaceAll("\n", "").replaceAll(" ", "").equals("")) {
                content = "";
            }
            // Text with other characters is not trimmed, so " ab " counts as 4. Only newlines and
            // spaces were stripped in the emptiness check; tabs still count as content.
            int length = content.length();
            if (length < contentLength) {
                showToast4(getString(R.string.add_tips_short, String.valueOf(contentLength)));
                return;
            } else if (length > 70) {
                showToast4(getString(R.string.input_tip, String.valueOf(70)));
                return;
            }
            // Image topics need at least one image. The agreement checkbox is checked last, so
            // text and image errors are reported before it.
            List<String> path = imageLayout.getUploadViewPathList();
            if (TopicTypeEnums.TOPIC_IMAGE.value() == topicInfo.pgcType && path.size() <= 0) {
                showToastRes(R.string.topic_img_tip);
                return;
            } else if (!agreeCheckBox.isChecked()) {
                showToastRes(R.string.ugc_add_agree);
                return;
            }
            // Image topics publish the text with the image paths; every other type publishes the
            // text with an empty second argument.
            if (TopicTypeEnums.TOPIC_IMAGE.value() == topicInfo.pgcType) {
                ((PublishTopicViewContract.PublishTopicPresenterApi) presenter).publishTopicWithPics(content, path);
            } else {
                ((PublishTopicViewContract.PublishTopicPresenterApi) presenter).publishTopic(content, "");
            }
        } else if (id == R.id.release_regulations) {
            // Opens a page screen with the disclaimer address, built from AppConfig.apiBaseUrl,
            // and its title passed as extras.
            Intent intent = new Intent("");
            intent.putExtra("params_url", AppConfig.apiBaseUrl + "h5/protocol/disclaimer.html");
            intent.putExtra("params_title", getResources().getString(R.string.disclaimer_str));
            startActivity(intent);
        } else if (id == R.id.topic_name) {
            // The current topic's objId is passed so the chooser can mark it. The answer arrives
            // in onActivityResult under the same "topic_id" key, but as a full TalkSquareItemInfo.
            Intent intent = new Intent(this, ChooseTopicListActivity.class);
            if (((PublishTopicViewContract.PublishTopicPresenterApi) presenter).getTopic() != null) {
                intent.putExtra("topic_id", ((PublishTopicViewContract.PublishTopicPresenterApi) presenter).getTopic().objId);
            }
            startActivityForResult(intent, 10085);
        }
    }

}
