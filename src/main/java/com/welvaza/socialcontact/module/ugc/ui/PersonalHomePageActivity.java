/*
 * Shows one user's profile header above a scrolling list of that user's UGC posts. The presenter
 * owns the post list, and the anonymous view built in newPresenter turns each presenter callback
 * into view changes. restoreState builds the header, list and adapter that initData and
 * bindUserInfo then depend on. Delete events from the push manager are passed through handler
 * after 300 ms and removed from the presenter's list by object id and type. Scrolling fades the
 * title bar in as the header moves up under it.
 */
package com.welvaza.socialcontact.module.ugc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.framework.lib.image.ImageLoader;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.base.enums.UGCTypeEnums;
import com.welvaza.model.base.notice.PushEventListener;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.enums.UserAuthEnums;
import com.welvaza.model.common.model.UgcFilterInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.social.module.ugc.model.UGCModelInfo;
import com.welvaza.presenter.social.module.ugc.contract.PersonalHomePageViewContract;
import com.welvaza.presenter.social.module.ugc.presenter.PersonalHomePagePresenter;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.module.pgc.ui.ChannelDetailActivity;
import com.welvaza.socialcontact.module.pgc.ui.PictorialDetailActivity;
import com.welvaza.socialcontact.module.topic.activity.TopicDetailActivity;
import com.welvaza.socialcontact.module.ugc.adapter.UgcAdapter;

import java.util.ArrayList;

/**
 * @文件名：个人中心
 */

public class PersonalHomePageActivity extends BaseActivity
        implements View.OnClickListener, PushEventListener {
    private View headerView;
    private PullToRefreshListView pullRefreshList;
    private ListView listView;
    private ImageView userIconImg, personalDataView;
    private TextView nickNameView, communityNameView, introductionView, addButton;
    private ImageView authImg, levelImg;
    private UgcAdapter adapter;

    /**
     * Bound to the looper of the thread that constructs the activity. It handles only what == 0
     * messages whose payload is a UgcFilterInfo, which onRaised posts; any other message is
     * ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0 && msg.obj instanceof UgcFilterInfo) {
                UgcFilterInfo info = (UgcFilterInfo) msg.obj;
                removeDeletedUgc(info);
            }
        }
    };

    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_home_page;
    }

    /**
     * Each callback calls super first and then adjusts this screen. The callbacks read data back
     * through the activity's presenter field cast to the API type, so that field must hold the
     * presenter built here.
     */
    protected PersonalHomePageViewContract.PersonalHomePagePresenterApi newPresenter() {
        return new PersonalHomePagePresenter(new PersonalHomePageViewContract.PersonalHomeDefaultView(this) {
            @Override
            public void onOwnUserInfoLoaded() {
                super.onOwnUserInfoLoaded();
                // true marks the viewer's own profile, which makes bindUserInfo show the edit-data
                // button, the add button and the incomplete-profile dot.
                bindUserInfo(((PersonalHomePageViewContract.PersonalHomePagePresenterApi) PersonalHomePageActivity.this.presenter).getUserInfo(), true);
            }

            @Override
            public void onOtherUserInfoLoaded() {
                super.onOtherUserInfoLoaded();
                bindUserInfo(((PersonalHomePageViewContract.PersonalHomePagePresenterApi) PersonalHomePageActivity.this.presenter).getUserInfo(), false);
            }

            @Override
            public void onUserInfoLoadFailed() {
                super.onUserInfoLoadFailed();
                // Without user info the list is hidden entirely. The title bar is forced visible
                // because it otherwise fades in only with scrolling.
                pullRefreshList.setVisibility(View.GONE);
                findViewById(R.id.title_container).setVisibility(View.VISIBLE);
                findViewById(R.id.load_failed).setVisibility(View.VISIBLE);
            }

            @Override
            public void onUgcListLoadFailed() {
                super.onUgcListLoadFailed();
                // The list stays visible so the header with the already bound user info still
                // shows; only the failure image inside the header appears.
                pullRefreshList.setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.load_failed_img).setVisibility(View.VISIBLE);
            }

            @Override
            public void onUgcListChanged() {
                super.onUgcListChanged();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReload() {
                super.onReload();
                // Ends the pull-down indicator once the presenter reports a reload.
                pullRefreshList.onPullDownRefreshComplete();
            }

            @Override
            public void onEmptyData() {
                super.onEmptyData();
                // Ends the footer loading state when a page comes back empty, so scroll loading
                // can trigger again.
                pullRefreshList.onPullUpRefreshComplete();
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // The empty-content layout lives inside the header, so it scrolls with the user
                // info rather than replacing the list.
                headerView.findViewById(R.id.empty_lay).setVisibility(android.view.View.VISIBLE);
            }

            @Override
            public void onSwipeBack() {
                super.onSwipeBack();
                headerView.findViewById(R.id.empty_lay).setVisibility(android.view.View.GONE);
            }

            @Override
            public void onUserUnavailable() {
                super.onUserUnavailable();
                // A user who can't be shown closes the screen instead of leaving a blank page.
                PersonalHomePageActivity.this.finish();
            }
        });
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        //返回
        View backBtn = findViewById(R.id.LButton);
        // The back button and every header button share this activity's onClick, which tells them
        // apart by view id.
        backBtn.setOnClickListener(this);
        //pull down list header view
        headerView = LayoutInflater.from(this).inflate(R.layout.personal_home_page_head, null);

        personalDataView = headerView.findViewById(R.id.tx_personal_data);
        personalDataView.setOnClickListener(this);

        //用户头像
        userIconImg = headerView.findViewById(R.id.user_icon_img);
        View iconLay = headerView.findViewById(R.id.user_icon_img_lay);
        iconLay.setOnClickListener(this);
        //昵称
        nickNameView = (TextView) headerView.findViewById(R.id.user_nick_name_tv);
        //昵称右侧标识
        authImg = headerView.findViewById(R.id.user_auth_img);
        //用户级别
        levelImg = headerView.findViewById(R.id.user_level_img);
        //所在社区
        communityNameView = (TextView) headerView.findViewById(R.id.user_community_name_tv);
        introductionView = (TextView) headerView.findViewById(R.id.user_introduction_tv);
        Button authBtn = (Button) headerView.findViewById(R.id.user_auth_btn);
        authBtn.setOnClickListener(this);
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.user_ugc_list);
        // Only loading on reaching the bottom is on; both pull gestures are off, which is why
        // onPullDownToRefresh is empty.
        pullRefreshList.setScrollLoadEnabled(true);
        pullRefreshList.setPullLoadEnabled(false);
        pullRefreshList.setPullRefreshEnabled(false);
        pullRefreshList.setScrollLoadFooter(false);
        pullRefreshList.setOnRefreshListener(refreshListener);
        pullRefreshList.setOnScrollListener(scrollListener);


        listView = pullRefreshList.getRefreshableView();
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        // The header is added before setAdapter, since older ListView versions reject
        // addHeaderView after an adapter is set. Because it scrolls with the items, its getTop
        // drives the title fade in scrollListener.
        listView.addHeaderView(headerView);
        // The adapter gets the list instance the presenter returns at this moment. Changes reach
        // the screen only through that instance plus onUgcListChanged or removeDeletedUgc calling
        // notifyDataSetChanged.
        adapter = new UgcAdapter(this, ((PersonalHomePageViewContract.PersonalHomePagePresenterApi) presenter).getUgcList(), R.layout.personal_home_page_item, itemClickListener);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        showEmptyImageAndText(R.drawable.pic_default_nocontent, R.string.embarrassed_noting);
        addButton = headerView.findViewById(R.id.add);
        addButton.setOnClickListener(this);
        showLoadingDialog(true, R.string.loading);

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Paired with removeListener in onDestroy, so onRaised is only called while this activity
        // is registered.
        PushEventListenerManager.addListener(this);
    }

    @Override
    protected void initData() {
        // The user id comes from the "extra_data1" extra and is set before refreshHomePage so the
        // refresh targets that user.
        super.initData();

        ((PersonalHomePageViewContract.PersonalHomePagePresenterApi) presenter).setUserId(getIntent().getStringExtra("extra_data1"));
        ((PersonalHomePageViewContract.PersonalHomePagePresenterApi) presenter).refreshHomePage();
    }

    /**
     * 绑定用户信息
     */
    private void bindUserInfo(UserInfo userInfo, boolean isRefresh) {
        //用户头像
        int defSize = getResources().getDimensionPixelSize(R.dimen.x10);
        // "" + ico turns a null icon into the text "null". The raw value, possibly null, goes in
        // the tag below.
        ImageLoader.loadRoundedImage(this, userIconImg, "" + userInfo.ico, R.drawable.headportrait_default_160x160, defSize);
        // The click handler reads this tag; a null or empty value opens no image viewer.
        headerView.findViewById(R.id.user_icon_img_lay).setTag(userInfo.ico);
        //昵称
        nickNameView.setText(userInfo.nickName);
        ((TextView) findViewById(R.id.title)).setText(userInfo.nickName);
        //用户角标
        if (UserAuthEnums.AUTH_DEFAULT.value() == userInfo.authType) {
            // Only the user, service and official auth types get a badge; the default type and any
            // unknown value hide it.
            authImg.setVisibility(View.GONE);
        } else if (UserAuthEnums.AUTH_USER.value() == userInfo.authType) {
            authImg.setImageResource(R.drawable.label_household);
            authImg.setVisibility(View.VISIBLE);
        } else if (UserAuthEnums.AUTH_SERVICE.value() == userInfo.authType) {
            authImg.setImageResource(R.drawable.label_servicer);
            authImg.setVisibility(View.VISIBLE);
        } else if (UserAuthEnums.AUTH_OFFIC.value() == userInfo.authType) {
            authImg.setImageResource(R.drawable.label_official);
            authImg.setVisibility(View.VISIBLE);
        } else {
            authImg.setVisibility(View.GONE);
        }


        //等级
        if (userInfo.levelUrl != null && !TextUtils.isEmpty(userInfo.levelUrl)) {
            // The level image loads asynchronously and becomes visible only when a bitmap arrives.
            // If loading never completes, the view keeps whatever visibility it had before.
            ImageLoader.loadBitmapInto(this, "" + userInfo.levelUrl, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    levelImg.setVisibility(View.VISIBLE);
                    levelImg.setImageBitmap(resource);
                }
            });
        } else {
            levelImg.setVisibility(View.GONE);
        }
        //所在社区
        String communityName = userInfo.communityName;
        String cityName = userInfo.cityName;
        if (communityName != null && !TextUtils.isEmpty(communityName)
                && (cityName != null && !TextUtils.isEmpty(cityName))) {
            communityNameView.setVisibility(View.VISIBLE);
            // City and community are joined with no separator, so "A" and "B" show as "AB". The
            // line is shown only when both are non-empty.
            communityNameView.setText(String.valueOf(cityName + communityName));
        } else {
            communityNameView.setVisibility(View.GONE);
        }
        //个性签名
        if (userInfo.desc != null && !TextUtils.isEmpty(userInfo.desc)) {
            introductionView.setVisibility(View.VISIBLE);
            introductionView.setText(userInfo.desc);
        } else {
            introductionView.setVisibility(View.GONE);
        }
        // Own profile: the dot appears only when profileFinishFlag is exactly "0". Other users'
        // profiles hide both edit controls.
        if (isRefresh) {
            personalDataView.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            if ("0".equals(userInfo.profileFinishFlag)) {
                headerView.findViewById(R.id.img_dot).setVisibility(View.VISIBLE);
            } else {
                headerView.findViewById(R.id.img_dot).setVisibility(View.GONE);
            }
        } else {
            personalDataView.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.tx_personal_data) {//个人资料
            // Clears the refresh flag before leaving. The flag checked next comes from the
            // logged-in user's stored preferences, not from the profile being shown.
            UHomeCommonPreferences.getInstance().setIsNeedRefreshUserInfo(false);
            if ("0".equals(UserInfoPreferences.getInstance().getUserInfo().profileFinishFlag)) {

                // An unfinished profile (flag "0") goes to the gender step and clears the entrance
                // flag; any other value opens the normal profile screen.
                Intent intent = new Intent("com.hdwy.uhome.action.PERFECT_GENDER");
                UHomeCommonPreferences.getInstance().setPerfectDataEntrance(false);
                startActivity(intent);
            } else {
                Intent intent = new Intent("com.hdwy.uhome.action.PROFILE");
                startActivity(intent);
            }
        } else if (id == R.id.add) {
            openMainPage();
        } else if (id == R.id.user_auth_btn) {//点击认证按钮
            IntentRouter.openApproval(this);
        } else if (id == R.id.user_icon_img_lay) {
            // The tag was set in bindUserInfo. The viewer gets a one-image list with index 0,
            // started with FLAG_ACTIVITY_NEW_TASK.
            Object object = v.getTag();
            if (object instanceof String) {
                String iconUrl = (String) object;
                if (!TextUtils.isEmpty(iconUrl)) {
                    Intent intent = new Intent("com.hdwy.uhome.action.IMAGE_LIST_VIEWER");
                    ArrayList<String> array = new ArrayList<>();
                    array.add("" + iconUrl);
                    intent.putStringArrayListExtra("image_list_path",
                            array);
                    intent.putExtra("image_current_index", 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
    }

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The next page is requested only while pageNo < totalPage. For example, pageNo 2 of 3
            // requests "3", while pageNo 3 of 3 just closes the footer. The page number is sent as
            // a string.
            if (((PersonalHomePageViewContract.PersonalHomePagePresenterApi) presenter).getPageInfo().pageNo < ((PersonalHomePageViewContract.PersonalHomePagePresenterApi) presenter).getPageInfo().totalPage) {
                int pageNum = ((PersonalHomePageViewContract.PersonalHomePagePresenterApi) presenter).getPageInfo().pageNo + 1;
                ((PersonalHomePageViewContract.PersonalHomePagePresenterApi) presenter).loadUgcPage(String.valueOf(pageNum));
            } else {
                pullRefreshList.onPullUpRefreshComplete();
            }
        }
    };

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (headerView != null) {
                // offset is how far the header has scrolled above the list top. While it is below
                // the title height, alpha = offset / titleH, so 60 px under a 120 px bar gives 0.5
                // with the title text hidden. If titleH is still 0 before layout, offset < 0 never
                // holds, so the bar is simply opaque and no division by zero happens.
                int offset = Math.abs(headerView.getTop());
                int titleH = findViewById(R.id.title_container).getHeight();

                if (offset < titleH) {
                    findViewById(R.id.title_container).setAlpha(Math.abs(offset / (float) titleH));
                    findViewById(R.id.title).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.title).setVisibility(View.VISIBLE);
                    findViewById(R.id.title_container).setAlpha(1.0f);
                }

                findViewById(R.id.title_container).invalidate();
            } else {
                // headerView is null only before restoreState has inflated it.
                findViewById(R.id.title).setVisibility(View.GONE);
            }
        }
    };


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras rather than the ones that first
        // started this screen.
        setIntent(intent);
        String entranceType = intent.getStringExtra("entrance_type");

        // "personal" is the entrance type this screen passes to UGCDetailActivity. Coming back
        // with it reloads the list from page 1.
        if (!TextUtils.isEmpty(entranceType)
                && "personal".equals(entranceType)) {
            ((PersonalHomePageViewContract.PersonalHomePagePresenterApi) presenter).loadUgcPage("1");
        }
    }

    public void openMainPage() {
        Intent intent = new Intent();
        // Implicit action intent carrying an empty "extra_data1".
        intent.setAction("com.hdwy.uhome.action.MAIN");
        intent.putExtra("extra_data1", "");
        startActivity(intent);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            Object object = v.getTag();

            // For post and pictorial cards the tag is an Integer index into the presenter's list,
            // not a ListView position, so the header row needs no offset. listView's tag records
            // the last opened index.
            if (id == R.id.personal_ugc_view) {
                if (object instanceof Integer) {
                    int position = (Integer) object;
                    listView.setTag(position);
                    UGCModelInfo info = ((PersonalHomePageViewContract.PersonalHomePagePresenterApi) presenter).getUgcList().get(position);

                    // Collection entries don't open UGC detail from this view. All other types
                    // open it for a result with request code 22360.
                    if (!String.valueOf(UGCTypeEnums.COLLECTION.value()).equals(info.operationType)) {
                        Intent intent = new Intent(PersonalHomePageActivity.this, UGCDetailActivity.class);
                        intent.putExtra("ugc_type", info.operationType);
                        intent.putExtra("obj_id", info.objId);
                        intent.putExtra("obj_type", info.objType);
                        intent.putExtra("entrance_type", "personal");
                        intent.putExtra("ugc_name", info.content);
                        startActivityForResult(intent, 22360);
                    }

                }
            } else if (id == R.id.pgc_view) {
                if (object instanceof Integer) {
                    int position = (Integer) object;
                    listView.setTag(position);
                    UGCModelInfo info = ((PersonalHomePageViewContract.PersonalHomePagePresenterApi) presenter).getUgcList().get(position);

                    Intent intent = new Intent(PersonalHomePageActivity.this, PictorialDetailActivity.class);
                    intent.putExtra("pictorial_id", info.shareId);
                    intent.putExtra("pictorial_name", info.shareTitle);

                    // Pictorial detail is opened for a result only for collection entries; other
                    // types start it plainly.
                    if (String.valueOf(UGCTypeEnums.COLLECTION.value()).equals(info.operationType)) {
                        startActivityForResult(intent, 22360);
                    } else {
                        startActivity(intent);
                    }

                }
            } else if (id == R.id.topic_tag) {
                // Topic tags carry the whole UGCModelInfo, not an index.
                if (object instanceof UGCModelInfo) {
                    UGCModelInfo info = (UGCModelInfo) object;

                    Intent intent = new Intent(PersonalHomePageActivity.this, TopicDetailActivity.class);
                    intent.putExtra("topic_id", info.shareId);
                    intent.putExtra("topic_name", info.shareTitle);
                    startActivity(intent);
                }
            } else if (id == R.id.pgc_share_channel) {
                // Any non-null tag is cast to String and passed to the channel screen as
                // "extra_data1".
                if (object != null) {
                    String tag = (String) object;
                    Intent intent = new Intent(PersonalHomePageActivity.this, ChannelDetailActivity.class);
                    intent.putExtra("extra_data1", tag);
                    startActivity(intent);
                }
            }

        }
    };

    @Override
    public void onRaised(String type, Object obj) {
        // Only "ugc_delete_success" events are handled. The payload is forwarded unchecked, and
        // the handler later drops anything that isn't a UgcFilterInfo.
        if ("ugc_delete_success".equals(type)) {
            Message message = new Message();
            message.what = 0;
            message.obj = obj;
            handler.sendMessageDelayed(message, 300);
        }
    }

    private void removeDeletedUgc(UgcFilterInfo info) {
        // Nothing happens when the list is null or already empty, so the empty layout is not
        // touched in that case either.
        if (((PersonalHomePageViewContract.PersonalHomePagePresenterApi) presenter).getUgcList() != null && ((PersonalHomePageViewContract.PersonalHomePagePresenterApi) presenter).getUgcList().size() > 0) {
            for (int i = 0; i < ((PersonalHomePageViewContract.PersonalHomePagePresenterApi) presenter).getUgcList().size(); i++) {
                UGCModelInfo ugcInfo = ((PersonalHomePageViewContract.PersonalHomePagePresenterApi) presenter).getUgcList().get(i);
                // Only the first item whose objId and objType both match is removed. The break
                // stops the loop right after remove, so the shifted indexes are never walked.
                if (ugcInfo != null && ugcInfo.objId.equals(info.objId)
                        && ugcInfo.objType.equals(info.objType)) {
                    ((PersonalHomePageViewContract.PersonalHomePagePresenterApi) presenter).getUgcList().remove(i);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
            // The empty layout shows once the last post is removed and hides while any remain.
            if (((PersonalHomePageViewContract.PersonalHomePagePresenterApi) presenter).getUgcList().size() == 0) {
                headerView.findViewById(R.id.empty_lay).setVisibility(android.view.View.VISIBLE);
            } else {
                headerView.findViewById(R.id.empty_lay).setVisibility(android.view.View.GONE);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so delete events stop reaching a destroyed activity.
        PushEventListenerManager.removeListener(this);
    }

    @Override
    public void onRemove() {

    }
}
