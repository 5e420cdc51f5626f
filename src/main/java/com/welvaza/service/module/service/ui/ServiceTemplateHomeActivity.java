/*
 * Hosts ServiceTemplateHomeFragment in a FrameLayout built in code, handing the fragment the
 * intent's extras plus an int "form" set to 1.
 */
package com.welvaza.service.module.service.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.welvaza.common.base.BaseActivity;
import com.welvaza.service.AppResources;

public class ServiceTemplateHomeActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        // No layout resource is used; the content view is built and set in restoreState.
        return 0;
    }


    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        layout.setFitsSystemWindows(true);
        layout.setClipToPadding(true);
        Drawable drawable = getResources().getDrawable(AppResources.DrawableIds.bg_title);
        layout.setBackground(drawable);
        // This fixed id is both the fragment container and the key for the lookup below, so the
        // two must stay equal.
        layout.setId(0x33331122);
        setContentView(layout);



        ServiceTemplateHomeFragment homeFragment = new ServiceTemplateHomeFragment();
        // the door strategy's repair link starts it with no extras
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        bundle.putInt("form", 1);
        homeFragment.setArguments(bundle);

        // The fragment is added only when the container is empty, so a restored fragment is not
        // duplicated on recreation; commitNow applies the add at once.
        if (getSupportFragmentManager().findFragmentById(0x33331122) == null) {
            getSupportFragmentManager().beginTransaction().add(0x33331122, homeFragment).commitNow();
        }

    }
}
