/*
 * Turns the shared UGC list into the community tab. It swaps in a home title bar with publish,
 * mine and community buttons, adds a new-message icon and pushes the bar below the status bar.
 * Each onResume runs lazyLoad, which sets the tab filter, refreshes once when a stored preference
 * asks for it, and re-reads the neighbour red-point count. A non-zero count shows the message icon
 * in place of the left button. Tapping the icon clears that count. An EventBus UgcTabAgainMessage
 * scrolls the list to the top and refreshes it, and the fragment stays registered from initData
 * until onDestroy.
 */
package com.welvaza.socialcontact.module.ugc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaza.baselib.anno.TabFragment;
import com.welvaza.baselib.message.UgcTabAgainMessage;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.presenter.social.module.ugc.contract.UgcListFragmentContract;
import com.welvaza.socialcontact.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社区Tab
 */

@TabFragment("TAB_UGC")
public class UgcHomeFragment extends UGCListFragment {

    /**
     * Both views are assigned in initData, which must run before showNewMessageIcon because that
     * method toggles them as a pair.
     */
    private ImageView newMessageImage;
    private TextView  leftButton;

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);

        // Registered here and unregistered in onDestroy, so this fragment receives bus events only
        // while it lives.
        EventBus.getDefault().register(this);

        findView(R.id.ugc_common_title).setVisibility(View.GONE);
        findView(R.id.ugc_home_title).setVisibility(View.VISIBLE);
        ((TextView) findView(R.id.ugc_home_title).findViewById(R.id.title)).setText(R.string.ugc_list_title);

        // 发布
        TextView rightButton = (TextView) findView(R.id.menu_btn_right);
        // Each title button shows only a left-side drawable.
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_fabu, 0, 0, 0);
        rightButton.setVisibility(View.VISIBLE);
        // Clicks on these buttons reach onClick below, which handles only the message icon and
        // passes the rest to the parent fragment.
        rightButton.setOnClickListener(UgcHomeFragment.this);
        // The red dot on publish stays until the stored flag records that publish has been
        // clicked.
        if (!UHomeCommonPreferences.getInstance().getIsClickUgcPublish()) {
            findView(R.id.menu_btn_right_point).setVisibility(View.VISIBLE);
        }

        // 我的
        TextView middleButton = (TextView) findView(R.id.menu_btn_middle);
        middleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_mine, 0, 0, 0);
        middleButton.setVisibility(View.VISIBLE);
        middleButton.setOnClickListener(UgcHomeFragment.this);

        // 本社区
        leftButton = (TextView) findView(R.id.menu_btn_left);
        leftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_benshequ, 0, 0, 0);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(UgcHomeFragment.this);

        newMessageImage = (ImageView) findView(R.id.community_new_new_message_iv);
        newMessageImage.setOnClickListener(UgcHomeFragment.this);
        // Hidden at first. Later toggles use INVISIBLE, so the icon keeps its space once
        // refreshNewMessageIcon has run.
        newMessageImage.setVisibility(View.GONE);

        // 状态栏下边距处理
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) findView(R.id.ugc_home_title).getLayoutParams();
        // Adds the platform status-bar height, looked up by name in the android package, as the
        // top margin of the home title bar.
        params.topMargin = getResources().getDimensionPixelSize(getResources()
                .getIdentifier("status_bar_height", "dimen", "android"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the refresh flag and the red-point count are read again whenever
        // the tab comes back.
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // 设置用户过滤条件
        ((UgcListFragmentContract.UgcListFragmentPresenterApi)presenter).setTabName("tab_ugc_list");

        // 是否需要刷新列表
        if (UHomeCommonPreferences.getInstance().getIsTabUgcListNeedRefresh()) {
            scrollToTopAndRefresh();
            // The flag is cleared after one refresh, so later resumes do not refresh again unless
            // it is set once more.
            UHomeCommonPreferences.getInstance().setIsTabUgcListNeedRefresh(false);
        }
        refreshNewMessageIcon();
    }

    @Override
    public void onClick(View v) {
        if (R.id.community_new_new_message_iv == v.getId()) {
            // 顶部显示本社区
            showNewMessageIcon(false);
            // The key is removed before refreshNewMessageIcon(), so the count reads 0 and the left button
            // comes back.
            RedPointSharedPreferences.getInstance().removePreferencesByKey("RES_NEIGHBOR");
            refreshNewMessageIcon();

            // Opens the UGC list through an implicit intent action, passing the scope id as a
            // string extra.
            Intent intent = new Intent("com.hdwy.uhome.action.UGC_LIST");
            intent.putExtra("scope_id", "1");
            startActivity(intent);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void refreshNewMessageIcon() {
        // A count above zero shows the message icon. Zero or less shows the community button.
        if (RedPointSharedPreferences.getInstance().getPreferencesByKey("RES_NEIGHBOR") > 0) {
            showNewMessageIcon(true);
        } else {
            showNewMessageIcon(false);
        }
    }

    public void showNewMessageIcon(boolean isVisible) {
        // Uses INVISIBLE rather than GONE, so the swapped views keep their layout positions.
        if (isVisible) {
            newMessageImage.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.INVISIBLE);

        } else {
            newMessageImage.setVisibility(View.INVISIBLE);
            leftButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Delivered on the main thread because the handler works with the list views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventReceived(UgcTabAgainMessage message) {
        // Events that arrive after the fragment is detached are ignored.
        if (isDetached()) {
            return;
        }
        scrollToTopAndRefresh();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
