/*
 * Hosts UGCListFragment in a FrameLayout built in code, passing the launching intent's extras to
 * the fragment as its arguments.
 */
package com.welvaza.socialcontact.module.ugc.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.welvaza.common.base.BaseActivity;

public class UGCListActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        // No layout resource; the content view is set in restoreState.
        return 0;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        //承载 Fragment 的容器 id
        int id = 0x33331111;
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(id);
        setContentView(frameLayout);
        // On recreate the fragment manager has already restored the fragment into the container.
        if (savedInstanceState == null) {
            UGCListFragment fragment = new UGCListFragment();
            Bundle args = getIntent().getExtras();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(id, fragment)
                    .commitNow();
        }
    }
}
