/*
 * Shows a pull-to-refresh, paged list of IdleVo posts that the presenter loads, with a strip of
 * category radio buttons above it and a floating button that opens a menu of post kinds. The flow
 * starts when initData asks the presenter for categories. showIdleTypes builds one radio button
 * per category and checks the first; the check listener selects that category and loads page "1",
 * and each loaded page comes back through onIdleListLoaded to updateContent. The right title
 * button switches a stored scope tag between "1" and "2" and refreshes the list. Row taps open
 * detail, profile, image viewer, share or report screens. Pushed report, delete and sellout events
 * remove the matching row after a short delay.
 */
package com.welvaza.socialcontact.module.idle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.ClickUtils;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.share.ShareListener;
import com.welvaza.common.view.share.SharePopupWindow2;
import com.welvaza.common.view.menu.CustomImageLayout;
import com.welvaza.model.base.enums.UGCTypeEnums;
import com.welvaza.model.base.notice.PushEventListener;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.model.common.enums.IntegralModuleCodeEnums;
import com.welvaza.model.common.model.ActImageVo;
import com.welvaza.model.common.model.UgcFilterInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.social.base.model.AddTypeDialogInfo;
import com.welvaza.model.social.module.idle.enums.IdleTypeEnums;
import com.welvaza.model.social.module.idle.model.IdleTypeInfo;
import com.welvaza.model.social.module.idle.model.IdleVo;
import com.welvaza.model.social.module.ugc.model.SendReportInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;
import com.welvaza.presenter.social.module.idle.contract.IdleListViewContract;
import com.welvaza.presenter.social.module.idle.presenter.IdleListPresenter;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.helper.IdleHelper;
import com.welvaza.socialcontact.module.idle.adapter.IdleVoAdapter;
import com.welvaza.socialcontact.module.ugc.ui.PersonalHomePageActivity;
import com.welvaza.socialcontact.module.ugc.ui.UGCDetailActivity;
import com.welvaza.socialcontact.module.ugc.ui.UGCReportActivity;
import com.welvaza.socialcontact.view.AddUGCTypePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 闲置模块首页
 */
public class IdleListActivity extends BaseActivity implements OnClickListener, PushEventListener {

    private ListView listView;
    private PullToRefreshListView refreshListView;
    private IdleVoAdapter adapter;
    private Button sendButton;

    private RadioGroup typeRadioGroup;
    private TextView refreshNumTip;

    private SharePopupWindow2 shareDialog;
    private AddUGCTypePopupWindow addTypePopup;

    private Button rightButton;

    /**
     * Created while the activity is constructed on the main thread, so messages run on the UI
     * thread. Only what == 0 with a UgcFilterInfo payload does anything; onRaised posts these 300
     * ms after a report, delete or sellout event, and the matching row is then removed.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (msg.obj instanceof UgcFilterInfo) {
                    UgcFilterInfo filterEntity = (UgcFilterInfo) msg.obj;
                    removeDeletedItem(filterEntity);
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.idle_list_activity;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createIdleListPresenter();
    }

    /**
     * Protected so a subclass can supply its own presenter. Each callback override calls super
     * first and then updates this activity's views, so the views set up in restoreState must exist
     * before any callback arrives.
     */
    protected IdleListPresenter createIdleListPresenter() {
        return new IdleListPresenter(new IdleListViewContract.IdleListView(this) {
            @Override
            public void onIdleTypesLoaded(ArrayList<IdleTypeInfo> typeList) {
                super.onIdleTypesLoaded(typeList);
                // A failed category load goes to hideIdleTypes below, which still loads page 1, so
                // the list appears even without a category strip.
                showIdleTypes(typeList);
            }

            @Override
            public void onIdleTypesLoadFailed() {
                super.onIdleTypesLoadFailed();
                hideIdleTypes();
            }

            @Override
            public void onIdleListLoaded() {
                super.onIdleListLoaded();
                updateContent();
            }

            @Override
            public void onIdleListLoadFailed() {
                super.onIdleListLoadFailed();
                // A failed page load only hides the tip and re-enables the scope button; the list
                // and empty views stay as they were.
                hideRefreshTip();
            }

            @Override
            public void onDialogTypesLoaded(List<AddTypeDialogInfo> list) {
                super.onDialogTypesLoaded(list);
                showAddTypeDialog(list);
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // Shows the empty layout and hides the list until the next onIdleListLoaded, where
                // updateContent picks between them again by list size.
                findViewById(R.id.empty_lay).setVisibility(View.VISIBLE);
                findViewById(R.id.idle_list).setVisibility(View.GONE);
            }

            @Override
            public void onReload() {
                super.onReload();
                // Ends the pull-down indicator. onEmptyData below ends the pull-up indicator in
                // the same way.
                refreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void onEmptyData() {
                super.onEmptyData();
                refreshListView.onPullUpRefreshComplete();
            }
        });
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Button buttonL = (Button) findViewById(R.id.LButton);
        String titleString = getResources().getString(R.string.idle_list_title);
        // A non-empty title overrides the default title string on the left button.
        if (!TextUtils.isEmpty(title)) {
            titleString = title;
        }
        buttonL.setText(titleString);
        buttonL.setOnClickListener(this);

        rightButton = (Button) findViewById(R.id.RButton);
        rightButton.setVisibility(View.VISIBLE);
        // The label follows the stored tag: "1" shows 同城, and any other value, including an unset
        // one, shows 本社区. updateContent sets the same label again after each load.
        rightButton.setText("1".equals(UHomeCommonPreferences.getInstance().getIdleListTag()) ? "同城" : "本社区");
        rightButton.setOnClickListener(this);

        refreshNumTip = (TextView) findViewById(R.id.refresh_num_tip);

        refreshListView = (PullToRefreshListView) findViewById(R.id.idle_list);
        // The pull-down gesture is enabled and pull-to-load is disabled. Scroll-triggered loading
        // stays on, without a footer.
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadFooter(false);
        refreshListView.setScrollLoadEnabled(true);

        listView = refreshListView.getRefreshableView();
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(getResources().getDrawable(R.color.more_light_gray));
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.x10));
        listView.setOnItemClickListener(itemClickListener);
        refreshListView.setOnRefreshListener(refreshListener);
        refreshListView.setOnScrollListener(scrollListener);

        // The adapter is built once from the list getIdleList returns. Later changes reach the
        // screen only through notifyDataSetChanged; no new list is passed in. childClickListener
        // handles taps on views inside each row.
        adapter = new IdleVoAdapter(this, ((IdleListViewContract.IdleListPresenterApi) presenter).getIdleList(), R.layout.ugc_list_item, childClickListener);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        sendButton = (Button) findViewById(R.id.send_idle);
        sendButton.setOnClickListener(this);
        // The add button and send_idle share onClick and both request the add-type menu.
        findViewById(R.id.add).setOnClickListener(this);//添加type

        // Placeholder and loading state are set before any data arrives. The radio group is still
        // empty at this point; showIdleTypes fills it once the categories are loaded.
        showEmptyImageAndText(R.drawable.pic_default_nodynamic, R.string.idle_list_empty);
        showLoading(true, (CharSequence) getResources().getString(R.string.loading));

        typeRadioGroup = (RadioGroup) findViewById(R.id.idle_type_lay);
        typeRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
        findViewById(R.id.line).setVisibility(View.GONE);
    }


    @Override
    protected void initData() {
        super.initData();
        ((IdleListViewContract.IdleListPresenterApi) presenter).loadIdleTypes();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        PushEventListenerManager.addListener(this);
    }

    /**
     * 展示闲置分类
     *
     * @param typeList 分类单
     */
    private void showIdleTypes(ArrayList<IdleTypeInfo> typeList) {
        // An empty category list falls through to hideIdleTypes, which hides the strip but still
        // loads page 1.
        if (typeList.size() > 0) {
            findViewById(R.id.idle_type_list).setVisibility(View.VISIBLE);
            //设置标签
            for (int i = 0; i < typeList.size(); i++) {
                IdleTypeInfo info = typeList.get(i);
                // Inflated with no parent, so the size comes only from rp. Height is x80. Every
                // button except the last gets an x86 right margin, so a list of three types puts
                // margins on the first two only.
                RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.idle_type_radiobutton, null);
                RadioGroup.LayoutParams rp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.x80));
                if (i != typeList.size() - 1) rp.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.x86), 0);
                radioButton.setText(info.marketName);
                // The checked-change listener reads this tag as the category id for the presenter.
                // A button without a tag is ignored there.
                radioButton.setTag(info.marketId);
                typeRadioGroup.addView(radioButton, rp);
            }

            // If the first button is not yet checked, checking it fires checkedChangeListener,
            // which selects that type and loads page 1. If it already is checked, selectTypeTab
            // reloads directly. Either way page 1 is requested.
            selectTypeTab(0);

        } else {
            hideIdleTypes();
        }
    }

    /**
     * 根据下标选取选中的闲置 type
     *
     * @param index 分类下标
     */
    public void selectTypeTab(int index) {

        // Returns without loading when the group has no buttons or the index is out of range; with
        // two buttons, an index of 2 returns here.
        if (0 == typeRadioGroup.getChildCount() || typeRadioGroup.getChildCount() <= index) {
            return;
        }
        // Checking a button that is already checked does not fire the change listener, so this
        // branch scrolls to the top and requests page 1 itself.
        if (typeRadioGroup.getCheckedRadioButtonId() == typeRadioGroup.getChildAt(index).getId()) {
            if (listView != null) {
                listView.setSelection(0);
            }
            //刷新数据
            ((IdleListViewContract.IdleListPresenterApi) presenter).loadIdlePage("1");
        } else {
            ((RadioButton) typeRadioGroup.getChildAt(index)).setChecked(true);
        }
    }

    /**
     * 刷新界面
     */
    private void updateContent() {
        // Restores the scope label and re-enables the right button that onClick disabled while the
        // list refreshed.
        rightButton.setText("1".equals(UHomeCommonPreferences.getInstance().getIdleListTag()) ? "同城" : "本社区");
        rightButton.setClickable(true);
        // Only a first-page result shows the refresh tip and brings back the send button, so
        // loading more pages does not replay the tip.
        if (1 == ((IdleListViewContract.IdleListPresenterApi) presenter).getPageInfo().pageNo) {
            if (((IdleListViewContract.IdleListPresenterApi) presenter).getIdleList() != null && ((IdleListViewContract.IdleListPresenterApi) presenter).getIdleList().size() > 0) {
                showRefreshTip();
            }
            setSendButtonVisibility(View.VISIBLE);
        }
        // Picks between the empty layout and the list by the size of the presenter's list, undoing
        // what onRefresh set.
        if (((IdleListViewContract.IdleListPresenterApi) presenter).getIdleList().size() == 0) {
            findViewById(R.id.empty_lay).setVisibility(View.VISIBLE);
            findViewById(R.id.idle_list).setVisibility(View.GONE);
        } else {
            findViewById(R.id.empty_lay).setVisibility(View.GONE);
            findViewById(R.id.idle_list).setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 隐藏刷新提示
     */
    private void hideRefreshTip() {
        if (refreshNumTip != null) {
            refreshNumTip.setVisibility(View.GONE);
        }
        // Re-enables the scope button here too, so a failed load does not leave it disabled after
        // a toggle.
        rightButton.setClickable(true);
    }

    /**
     * 显示添加闲置栏目对话框
     *
     * @param list 数据
     */
    private void showAddTypeDialog(final List<AddTypeDialogInfo> list) {
        // A new popup is built for each request from the presenter's list. The tapped entry's
        // value is parsed as an int and matched against four IdleTypeEnums values. Any other
        // number returns early, which leaves the popup open and starts nothing.
        addTypePopup = new AddUGCTypePopupWindow(list, this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //跳转到闲置发布界面
                int type = Integer.valueOf(list.get(i).value);
                Intent intent = new Intent();
                if (IdleTypeEnums.SECONDE_HAND.value() == type) {
                    intent.setClass(IdleListActivity.this, AddSecondHandActivity.class);
                } else if (IdleTypeEnums.LEND.value() == type) {
                    intent.setClass(IdleListActivity.this, AddRentActivity.class);
                } else if (IdleTypeEnums.SMALLBUS.value() == type) {
                    intent.setClass(IdleListActivity.this, AddSmallBusActivity.class);
                } else if (IdleTypeEnums.GIFT.value() == type) {
                    intent.setClass(IdleListActivity.this, AddGiftActivity.class);
                } else {
                    return;
                }
                // Both the publish screen and the popup receive the same "ugc_idle_list" entrance
                // marker as the list's other launches.
                intent.putExtra("entrance_type", "ugc_idle_list");
                startActivity(intent);
                addTypePopup.dismissPopup();
            }
        }, "ugc_idle_list");
        addTypePopup.showPopup();
    }


    private void hideIdleTypes() {
        // Hides the category strip and loads page 1 without selecting any type here.
        findViewById(R.id.idle_type_list).setVisibility(View.GONE);
        ((IdleListViewContract.IdleListPresenterApi) presenter).loadIdlePage("1");
    }

    /**
     * 设置发闲置按钮可见性
     *
     * @param visibility 可见性
     */
    private void setSendButtonVisibility(int visibility) {
        {
            // Acts only on a real change, so repeated scroll-state callbacks with the same target
            // do not restart the slide animation. GONE slides the button out and VISIBLE slides it
            // in.
            if (sendButton.getVisibility() != visibility) {

                sendButton.setVisibility(visibility);

                Animation animation;

                if (View.GONE == visibility) {
                    animation = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
                    sendButton.setAnimation(animation);
                } else {
                    animation = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
                    sendButton.setAnimation(animation);
                }
            }
        }
    }

    /**
     * 刷新
     */
    public void refreshList() {//转接至同城,本社区之间
        // The null checks cover calls made before restoreState has set the views. The view scrolls
        // to the top, then the refresh control starts a programmatic pull-down refresh with a 300
        // ms argument.
        if (refreshListView != null && listView != null) {
            listView.setSelection(0);
            refreshListView.doPullRefreshing(false, 300);
        }
    }

    private OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int selectId) {
            // selectId comes from the group, so the button is looked up by that id. Its tag holds
            // the marketId set in showIdleTypes.
            RadioButton radioButton = ((RadioButton) findViewById(selectId));
            if (radioButton.getTag() != null) {
                ((IdleListViewContract.IdleListPresenterApi) presenter).selectType((String) radioButton.getTag());
                if (listView != null) {
                    listView.setSelection(0);
                }
                ((IdleListViewContract.IdleListPresenterApi) presenter).loadIdlePage("1");
            }
        }
    };

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A row opens detail only when its ugc_list_view child carries an IdleVo tag; other
            // rows do nothing.
            View layout = view.findViewById(R.id.ugc_list_view);
            if (layout != null) {
                Object obj = layout.getTag();
                if (obj instanceof IdleVo) {
                    // The tapped position is kept on the list view's tag. The share and child-list
                    // handlers store positions the same way.
                    listView.setTag(position);
                    IdleVo idle = (IdleVo) obj;
                    Intent intent = new Intent(IdleListActivity.this, UGCDetailActivity.class);
                    intent.putExtra("ugc_type", String.valueOf(UGCTypeEnums.IDLE.value()));
                    intent.putExtra("obj_id", String.valueOf(idle.goodsId));
                    // The idle type is mapped through IdleHelper.toBbsBussType. removeDeletedItem
                    // compares that same mapped value with the event's objType.
                    intent.putExtra("obj_type", String.valueOf(IdleHelper.toBbsBussType(idle.type)));
                    intent.putExtra("entrance_type", "ugc_idle_list");
                    // Null title or exp fields show up as "null" in this string, as Java string
                    // concatenation renders them.
                    intent.putExtra("ugc_name", String.valueOf(idle.title + "，" + idle.exp));
                    // Request code 10053 is shared with the child-list tap and the report screen.
                    startActivityForResult(intent, 10053);
                }
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            ((IdleListViewContract.IdleListPresenterApi) presenter).loadIdlePage("1");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            ((IdleListViewContract.IdleListPresenterApi) presenter).loadNextPage();
        }
    };

    private OnScrollListener scrollListener = new OnScrollListener() {


        @Override
        public void onScrollStateChanged(AbsListView absListView, int state) {
            // Idle shows the send button again; fling and touch scroll hide it, so it stays out of
            // the way while the list moves.
            switch (state) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    setSendButtonVisibility(View.VISIBLE);
                    break;
                case OnScrollListener.SCROLL_STATE_FLING:
                    setSendButtonVisibility(View.GONE);
                    break;
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    setSendButtonVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    private OnClickListener childClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the id of the tapped child view; each branch reads its own kind of
            // tag.
            int viewId = v.getId();
            if (viewId == R.id.comment_btn) {
                Object object = v.getTag();
                if (object instanceof IdleVo) {
                    IdleVo idle = (IdleVo) object;
                    Intent intent = new Intent(IdleListActivity.this, UGCDetailActivity.class);
                    intent.putExtra("ugc_type", String.valueOf(UGCTypeEnums.IDLE.value()));
                    intent.putExtra("obj_id", String.valueOf(idle.goodsId));
                    intent.putExtra("obj_type", String.valueOf(IdleHelper.toBbsBussType(idle.type)));
                    intent.putExtra("entrance_type", "ugc_idle_list");
                    intent.putExtra("ugc_name", idle.title + "，" + idle.exp);
                    // Same detail extras as a row tap, plus is_comment_btn. It is started without
                    // a result code, unlike the row tap.
                    intent.putExtra("is_comment_btn", true);
                    startActivity(intent);
                }
            } else if (viewId == CustomImageLayout.SHOW_IMAGE_DEFAULT_ID) {
                // The image tag is stored under the SHOW_IMAGE_DEFAULT_ID key, not as the plain
                // tag.
                Object object = v.getTag(CustomImageLayout.SHOW_IMAGE_DEFAULT_ID);
                if (object instanceof ActImageVo) {
                    ActImageVo imageVo = (ActImageVo) object;
                    StringBuilder sb = new StringBuilder();
                    // Each relative path gets the image host prefix and a trailing comma. Paths
                    // "/a.jpg" and "/b.jpg" become "<host>/a.jpg,<host>/b.jpg,", ending with a
                    // comma.
                    for (String path : imageVo.paths) {
                        sb.append("https://pic.vendor.example").append(path).append(",");
                    }
                    // An implicit action intent. image_current_index tells the viewer which image
                    // was tapped.
                    Intent intent = new Intent("com.hdwy.uhome.action.IMAGE_LIST_VIEWER");
                    intent.putExtra("image_from_server", true);
                    intent.putExtra("image_current_index", imageVo.index);
                    intent.putExtra("image_string_path", sb.toString());
                    startActivity(intent);
                }
            } else if (viewId == R.id.user_lay) {
                if (v.getTag() != null && v.getTag() instanceof IdleVo) {
                    IdleVo info = (IdleVo) v.getTag();
                    //直接跳转到个人中心
                    if (!TextUtils.isEmpty(String.valueOf(info.userId))) {
                        Intent intent = new Intent(IdleListActivity.this, PersonalHomePageActivity.class);
                        // The owner's id is passed as a string to the personal home page.
                        intent.putExtra("extra_data1", String.valueOf(info.userId));
                        startActivity(intent);
                    }
                }
            } else if (viewId == R.id.show_share_pop) {
                showSharePopup(v);
            } else if (viewId == R.id.child_comment_list_item) {//子列表点击
                Object object = v.getTag();
                // Here the tag is a position into the presenter's list, not an IdleVo, so the item
                // is read from the presenter.
                if (object instanceof Integer) {
                    int pos = (int) object;
                    listView.setTag(pos);
                    IdleVo idle = ((IdleListViewContract.IdleListPresenterApi) presenter).getIdleList().get(pos);
                    Intent intent = new Intent(IdleListActivity.this, UGCDetailActivity.class);
                    intent.putExtra("ugc_type", String.valueOf(UGCTypeEnums.IDLE.value()));
                    intent.putExtra("obj_id", String.valueOf(idle.goodsId));
                    intent.putExtra("obj_type", String.valueOf(IdleHelper.toBbsBussType(idle.type)));
                    intent.putExtra("entrance_type", "ugc_idle_list");
                    intent.putExtra("ugc_name", String.valueOf(idle.title + "，" + idle.exp));
                    startActivityForResult(intent, 10053);
                }
            }
        }
    };

    /**
     * 显示分享弹窗
     *
     * @param view 分享按钮，tag 为列表下标
     */
    private void showSharePopup(View view) {
        // The share button's tag must be an Integer position; any other tag does nothing. The
        // IdleVo is read from the presenter's list at that position.
        if (view.getTag() != null && view.getTag() instanceof Integer) {
            int pos = (int) view.getTag();
            listView.setTag(pos);
            final IdleVo idle = ((IdleListViewContract.IdleListPresenterApi) presenter).getIdleList().get(pos);
            final String objId = String.valueOf(idle.goodsId);
            final String objType = String.valueOf(IdleHelper.toBbsBussType(idle.type));
            // The channels offered depend on the post owner's id, the IDLE type value and the post
            // status, as computed by IdleHelper.
            ShareChanel[] channels = IdleHelper.getShareChannels(String.valueOf(idle.userId), String.valueOf(UGCTypeEnums.IDLE.value()), String.valueOf(idle.status), false);
            // Only the first comma-separated image is used. With "/x.jpg,/y.jpg", "/x.jpg" gets
            // the host prefix. An empty img field, or one starting with a comma, keeps the default
            // image.
            String[] imgRes = TextUtils.isEmpty(idle.img) ? new String[0] : idle.img.split(",");
            String imgInfo = "https://pic.vendor.example/android/default.png";
            if (imgRes.length > 0 && !TextUtils.isEmpty(imgRes[0])) {
                imgInfo = "https://pic.vendor.example" + imgRes[0];
            }

            final String summary = idle.title + "，" + idle.exp;
            // The title quotes the poster's name. The link is built from AppConfig.apiBaseUrl plus
            // a page path with objId, objType and the IDLE operation type.
            shareDialog = new SharePopupWindow2(IdleListActivity.this, "“" + idle.userName + "”" + getString(R.string.ugc_share_title), summary, imgInfo,
                    AppConfig.apiBaseUrl + "h5/home-page-remould/index.html?#/ugc?objId=" + objId + "&objType=" + objType + "&operationType=" + String.valueOf(UGCTypeEnums.IDLE.value()), "",
                    channels, new ShareListener() {
                @Override
                public void onChannelSelected(ShareChanel chanel) {
                    // Only the three social channels set a non-empty code; management actions and
                    // reporting leave it empty, so they write no share event log.
                    String shareCode = "";
                    if (ShareChanel.SHARE_CHANEL_DELETE == chanel) {
                        ((IdleListViewContract.IdleListPresenterApi) presenter).updateIdleStatus(objId, "3", objType);
                    } else if (ShareChanel.SHARE_CHANEL_SHELVES == chanel) {//下架可编辑
                        // Both the shelves and edit channels open the same editor for this post.
                        IdleHelper.startIdleEdit(IdleListActivity.this, idle, "ugc_idle_list");
                    } else if (ShareChanel.SHARE_CHANEL_EDIT == chanel) {
                        IdleHelper.startIdleEdit(IdleListActivity.this, idle, "ugc_idle_list");
                    } else if (ShareChanel.SHARE_CHANEL_SELLOUT == chanel) {
                        ((IdleListViewContract.IdleListPresenterApi) presenter).updateIdleStatus(objId, "2", objType);
                    } else if (ShareChanel.SHARE_CHANEL_WEICHAT == chanel) {
                        shareCode = "1";
                        // Each social share also asks BbsGrowthCallback to award growth for the
                        // SHARE action in the neighborhood-circle module.
                        BbsGrowthCallback.awardGrowth(IdleListActivity.this, IntegralBussEnums.SHARE.value(), IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value());
                    } else if (ShareChanel.SHARE_CHANEL_PYQ == chanel) {
                        shareCode = "2";
                        BbsGrowthCallback.awardGrowth(IdleListActivity.this, IntegralBussEnums.SHARE.value(), IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value());
                    } else if (ShareChanel.SHARE_CHANEL_QQ == chanel) {
                        shareCode = "4";
                        BbsGrowthCallback.awardGrowth(IdleListActivity.this, IntegralBussEnums.SHARE.value(), IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value());
                    } else if (ShareChanel.SHARE_CHANEL_REPORT == chanel) {//举报
                        // The reporter comes from the stored user info. The reported user, content
                        // id, mapped type, text and raw image string come from the post.
                        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                        SendReportInfo report = new SendReportInfo();
                        report.informantId = userInfo.userId;
                        report.informantNickname = userInfo.nickName;
                        report.byReportedId = String.valueOf(idle.userId);
                        report.byReportedNickname = idle.userName;
                        report.byReportedContId = objId;
                        report.byReportedContTypeCode = objType;
                        report.byReportedContDetails = idle.title + "，" + idle.exp;
                        report.byReportedContImages = idle.img;

                        Intent intent = new Intent(IdleListActivity.this, UGCReportActivity.class);
                        intent.putExtra("extra_data1", report);
                        startActivityForResult(intent, 10053);
                    }
                    if (!TextUtils.isEmpty(shareCode))
                        AnalysisSdkUtil.saveEventLog(IdleListActivity.this, BehaviorsEventEnum.SHARE_MKT, objId, summary, idle.type, shareCode);
                }

                @Override
                public String buildShareUrl(String suffix, ShareChanel chanel) {
                    // The link is shared as given, with nothing added to it.
                    return suffix;
                }
            });
            // Shows the window only when it is not already showing and the activity is not
            // finishing, so it does not open on an activity that is going away.
            if (!shareDialog.isShowing() && !isFinishing()) {
                shareDialog.showAtLocation((View) findViewById(R.id.idle_list_view), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras.
        setIntent(intent);

        String entranceType = intent.getStringExtra("entrance_type");
        // Re-entering with entrance_type "ugc_idle_list" selects the first type again. If it is
        // already selected, selectTypeTab scrolls to the top and calls the presenter
        // instead.
        if (!TextUtils.isEmpty(entranceType) && "ugc_idle_list".equals(entranceType)) {
            selectTypeTab(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.LButton == v.getId()) {
            finish();
        } else if (R.id.RButton == v.getId()) {
            // Fast repeat taps are ignored, so one tap gives one flip.
            if (ClickUtils.isFastDoubleClick())
                return;
            // Flips the scope tag: "1" becomes "2", and any other value, unset included, becomes
            // "1". From "1" the label changes to 本社区 after the reload.
            UHomeCommonPreferences.getInstance().setIdleListTag("1".equals(UHomeCommonPreferences.getInstance().getIdleListTag()) ? "2" : "1");
            refreshList();
            // Disabled until updateContent or hideRefreshTip turns it back on after the load
            // finishes.
            rightButton.setClickable(false);
        } else if (R.id.send_idle == v.getId() || R.id.add == v.getId()) {
            ((IdleListViewContract.IdleListPresenterApi) presenter).loadAddIdleTypes();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Open popups are dismissed before the activity goes away.
        if (shareDialog != null && shareDialog.isShowing()) shareDialog.dismiss();
        if (addTypePopup != null && addTypePopup.isPopupShowing()) {
            addTypePopup.dismissPopup();
        }
        // Pairs with addListener in initListeners, so push events stop reaching this activity.
        PushEventListenerManager.removeListener(this);
    }

    private void showRefreshTip() {
        if (refreshNumTip == null) {
            return;
        }
        // The tip text follows the same scope tag as the right button's label.
        String tip = getString(("1".equals(UHomeCommonPreferences.getInstance().getIdleListTag()) ? R.string.ugc_pass_tips_this_pull : R.string.ugc_pass_tips_city_pull));
        refreshNumTip.setText(tip);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.refresh_hide);
        // The tip is visible only while refresh_hide runs; it is shown at the start of the
        // animation and hidden at the end.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                refreshNumTip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                refreshNumTip.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        refreshNumTip.startAnimation(animation);
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onRaised(String eventName, Object data) {
        // Only these three event names trigger removal. Any payload is posted, but the handler
        // acts only on UgcFilterInfo and ignores other types.
        if ("ugc_report_success".equals(eventName) || "ugc_delete_success".equals(eventName) || "ugc_sellout_success".equals(eventName)) {
            Message message = new Message();
            message.what = 0;
            message.obj = data;
            // The removal is posted on messageHandler with a 300 ms delay instead of being done
            // inside this callback.
            messageHandler.sendMessageDelayed(message, 300);
        }
    }

    /**
     * 从列表中移除被举报、删除或售完的帖子
     *
     * @param filter 要移除的帖子信息
     */
    private void removeDeletedItem(UgcFilterInfo filter) {
        // A row matches only when both its goodsId string equals objId and its mapped type equals
        // objType; goodsId 42 with a mapped type of 5 matches objId "42" and objType "5".
        if (((IdleListViewContract.IdleListPresenterApi) presenter).getIdleList() != null && ((IdleListViewContract.IdleListPresenterApi) presenter).getIdleList().size() > 0) {
            for (int i = 0; i < ((IdleListViewContract.IdleListPresenterApi) presenter).getIdleList().size(); i++) {
                IdleVo info = ((IdleListViewContract.IdleListPresenterApi) presenter).getIdleList().get(i);
                if (info != null && String.valueOf(info.goodsId).equals(filter.objId) && String.valueOf(IdleHelper.toBbsBussType(info.type)).equals(filter.objType)) {
                    ((IdleListViewContract.IdleListPresenterApi) presenter).getIdleList().remove(i);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Stops after the first match, so each event removes at most one row and the
                    // loop never continues over indexes shifted by the removal.
                    break;
                }
            }
        }
    }

}
