/*
 * Sets up the shared idle-item publishing screen for gifts. Before the base setup runs, it tags
 * the presenter with the gift type value and the extra "GIFT", and hides three sections of the
 * shared layout. On submit it publishes the title, description and joined images through the
 * presenter's gift call.
 */
package com.welvaza.socialcontact.module.idle.activity;

import android.view.View;

import com.welvaza.model.social.module.idle.enums.IdleTypeEnums;
import com.welvaza.presenter.social.module.idle.contract.AddIdleViewContract;
import com.welvaza.socialcontact.SocialContactResources;

public class AddGiftActivity extends AddIdleActivity {

    @Override
    protected void initViews() {
        ((AddIdleViewContract.AddIdlePresenterApi) presenter).setSourceTag(String.valueOf(IdleTypeEnums.GIFT.value()));
        ((AddIdleViewContract.AddIdlePresenterApi) presenter).setExtra("GIFT");

        findViewById(SocialContactResources.id.sec_hand_view).setVisibility(View.GONE);
        findViewById(SocialContactResources.id.rend_view).setVisibility(View.GONE);
        findViewById(SocialContactResources.id.type_view_line).setVisibility(View.GONE);

        super.initViews();
    }

    /**
     * The last argument is always the fixed string "0". The images argument is either "" or the
     * presenter's upload result, and joinImageUrls puts any URLs already held in the layout in
     * front of it.
     */
    @Override
    protected void submitWithImages(String images) {
        // include images
        ((AddIdleViewContract.AddIdlePresenterApi) presenter).publishGift(getTitleText(), getDescText(), joinImageUrls(images), "0");
    }
}
