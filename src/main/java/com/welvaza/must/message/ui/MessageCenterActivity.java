/*
 * Hosts MessageCenterDIYFragment in a full-screen FrameLayout built in code. It passes on the
 * launching intent's extras with form set to 1, so the fragment shows its own title bar and back
 * button.
 */
package com.welvaza.must.message.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.welvaza.common.base.BaseActivity;
import com.welvaza.must.R;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        // No layout resource is given; restoreState builds and sets the content view itself.
        return 0;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setFitsSystemWindows(true);
        frameLayout.setClipToPadding(true);
        frameLayout.setBackground(getResources().getDrawable(R.drawable.bg_title));
        // 容器视图使用固定ID
        frameLayout.setId(858984738);
        setContentView(frameLayout);
        // 系统恢复时会自动重建已有的Fragment
        if (savedInstanceState != null) {
            return;
        }
        MessageCenterDIYFragment fragment = new MessageCenterDIYFragment();
        Bundle message = getIntent().getExtras();
        if (message == null) {
            message = new Bundle();
        }
        // form is written into the caller's extras, or into a fresh Bundle, and overrides any form
        // value the caller passed.
        message.putInt("form", 1);
        fragment.setArguments(message);
        // commitNow adds the fragment synchronously, before restoreState returns.
        getSupportFragmentManager().beginTransaction().add(858984738, fragment).commitNow();
    }
}
