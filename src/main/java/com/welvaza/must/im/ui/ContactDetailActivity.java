/*
 * Shows one contact's profile. initData passes the contact id from the intent to the presenter and
 * starts the load. The presenter is built with an anonymous view, and its loaded callback runs
 * refreshViews, which copies the contact's fields into the views bound in restoreState. Those
 * views must therefore be bound before the load result arrives.
 */
package com.welvaza.must.im.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.must.R;
import com.welvaza.presenter.must.im.contract.ContactDetailViewContract;
import com.welvaza.presenter.must.im.presenter.ContactDetailPresenter;

public class ContactDetailActivity extends BaseActivity implements View.OnClickListener {

    private UhomeHeaderImageView avatarImage;

    private TextView nameText, nicknameText, descriptionText;

    @Override
    protected IBasePresenter createPresenter() {
        return createContactDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_contact_detail;
    }

    protected ContactDetailViewContract.ContactDetailPresenterApi createContactDetailPresenter() {
        // Keeps the base view behaviour by calling super before refreshing the screen.
        ContactDetailViewContract.ContactDetailView view = new ContactDetailViewContract.ContactDetailView(this) {

            @Override
            public void onContactLoaded() {
                super.onContactLoaded();
                refreshViews();
            }
        };

        return new ContactDetailPresenter(view);
    }

    private void refreshViews() {
        // There is nothing to show until the presenter holds a contact, so the views keep their
        // layout content.
        if (((ContactDetailViewContract.ContactDetailPresenterApi) presenter).getContactInfo() == null) return;

        // An empty nickname leaves both name fields untouched. A non-empty one fills both the name
        // and the nickname line with the same text.
        if (!TextUtils.isEmpty(((ContactDetailViewContract.ContactDetailPresenterApi) presenter).getContactInfo().getNickname())) {
            nameText.setText(((ContactDetailViewContract.ContactDetailPresenterApi) presenter).getContactInfo().getNickname());
            nicknameText.setText(((ContactDetailViewContract.ContactDetailPresenterApi) presenter).getContactInfo().getNickname());
        }

        if (!TextUtils.isEmpty(((ContactDetailViewContract.ContactDetailPresenterApi) presenter).getContactInfo().getDescription())) {
            descriptionText.setText(((ContactDetailViewContract.ContactDetailPresenterApi) presenter).getContactInfo().getDescription());
        }

        // The avatar loads with a fade and uses the default portrait as its placeholder. Without a
        // URL, the layout's image stays.
        if (!TextUtils.isEmpty(((ContactDetailViewContract.ContactDetailPresenterApi) presenter).getContactInfo().getAvatarUrl())) {
            ImageLoader.loadImageFade(this, avatarImage, ((ContactDetailViewContract.ContactDetailPresenterApi) presenter).getContactInfo().getAvatarUrl(), R.mipmap.headportrait_default_96x96);
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button backButton = (Button) findViewById(R.id.LButton);
        backButton.setOnClickListener(this);
        backButton.setText(R.string.im_contact_deatil);

        avatarImage = (UhomeHeaderImageView) findViewById(R.id.headImg);
        // A zero border width draws the header image without a frame.
        avatarImage.setBorderWidth(0);

        nameText = (TextView) findViewById(R.id.name1);
        nicknameText = (TextView) findViewById(R.id.name2);
        descriptionText = (TextView) findViewById(R.id.desc);
    }

    /**
     * The id comes from the "contactID" intent extra and must be set before loadContactDetail
     * runs.
     */
    @Override
    protected void initData() {
        ((ContactDetailViewContract.ContactDetailPresenterApi) presenter).setContactId(getIntent().getStringExtra("contactID"));
        ((ContactDetailViewContract.ContactDetailPresenterApi) presenter).loadContactDetail();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so a click just closes the
        // screen.
        if (v.getId() == R.id.LButton) {
            finish();
        }
    }

}
