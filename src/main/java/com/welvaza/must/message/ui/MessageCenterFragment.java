/*
 * Shows the message tab: a pull-to-refresh list of message groups, a list footer holding a native
 * ad, and a title-bar menu button with a red-point badge. The presenter drives the screen through
 * the anonymous view callbacks built in createMessagePresenter, which switch between the empty
 * view and the list, show or hide the menu button, badge and ad, and end the refresh animation.
 * Those callbacks use views that initData looks up and stores in fields. Tapping a group clears
 * its badge preference, asks MessageProcessor to update that group's stored status and routes to
 * the group screen. Tapping the menu button opens a MessageMenuPopup placed under it.
 */
package com.welvaza.must.message.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.welvaza.baselib.anno.TabFragment;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.must.home.model.NewMenuInfo;
import com.welvaza.model.must.message.action.MessageActionType;
import com.welvaza.model.must.message.logic.MessageProcessor;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.model.utils.AppInfoUtils;
import com.welvaza.must.R;
import com.welvaza.must.message.adapter.MessageGroupAdapter;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.must.message.MessageCenterContract;
import com.welvaza.presenter.must.message.MessageCenterPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息页
 */
@TabFragment("TAB_MESSAGE")
public class MessageCenterFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * The pull-gesture wrapper; the ListView inside it is kept separately in listView.
	 */
	PullToRefreshListView refreshList;
	private ListView listView;
	private MessageGroupAdapter messageAdapter;
	private TextView menuButton;
	private ImageView redPointButton;
	/**
	 * Rebuilt on every menu-button tap and null until the first tap, which is why showMenuLoaded
	 * checks it.
	 */
	private MessageMenuPopup menuPopup;
	
	/**
	 * Inflated once in initData; it holds adContainer and the ad icon, title and description
	 * views, so bindAdView looks them up here rather than in the fragment layout.
	 */
	private View footView;
	private NativeAdContainer adContainer;

	@Override
	protected IBasePresenter createPresenter() {
		return createMessagePresenter();
	}

	protected MessageCenterContract.MessageCenterPresenterApi createMessagePresenter() {
		return new MessageCenterPresenter(new MessageCenterContract.MessageCenterView(this) {
			@Override
			public void onRefresh() {
				// Empty state: the ad is hidden and the empty view is raised above the list so the
				// list does not cover it.
				adContainer.setVisibility(View.GONE);
				findView(ResourceIds.id.refresh_empty).setVisibility(View.VISIBLE);
				findView(ResourceIds.id.refresh_empty).bringToFront();
			}
			
			@Override
			public void showMenuGroups() {
				menuButton.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void showMenuEmpty() {
				menuButton.setVisibility(View.INVISIBLE);
			}

			@Override
			public void showMenuLoaded() {
				// Only a popup that is on screen is refreshed; a closed one is rebuilt from
				// current menu items on the next tap.
				if(menuPopup != null && menuPopup.isMenuShowing()) {
					menuPopup.refreshMenu();
				}
			}

			@Override
			public void setRedPointVisible(boolean isVisible) {
				showRedPoint(isVisible);
			}

			@Override
			public void showMessages() {
				findView(ResourceIds.id.refresh_empty).setVisibility(View.GONE);
				refreshMessageList();
				listView.bringToFront();
			}

			@Override
			public void finishRefresh() {
				// Both indicators are completed although only pull-down is enabled, so whichever
				// one is active gets reset.
				refreshList.onPullDownRefreshComplete();
				refreshList.onPullUpRefreshComplete();
			}

			@Override
			public void setAdVisible(boolean isVisible){
				if(isVisible){
					adContainer.setVisibility(View.VISIBLE);
					// The ad data comes from the presenter; bindAdView does nothing when it is
					// null, leaving the container visible but unfilled.
					bindAdView(((MessageCenterContract.MessageCenterPresenterApi) presenter).getAdView());
				}else{
					adContainer.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.home_message;
	}

	@Override
	protected void lazyLoad() {
		// Records this page's site code in the shared AppInfoUtils field before the list and ad
		// are loaded.
		AppInfoUtils.sNowSite = "99996";//页面站点
		((MessageCenterContract.MessageCenterPresenterApi) presenter).loadMessageList();
		((MessageCenterContract.MessageCenterPresenterApi) presenter).resumeAd();
	}

	@Override
	public void onResume() {
		// Repeats the lazyLoad steps so the list and ad are reloaded each time the fragment
		// resumes.
		super.onResume();
		AppInfoUtils.sNowSite = "99996";//页面站点
		((MessageCenterContract.MessageCenterPresenterApi) presenter).loadMessageList();
		((MessageCenterContract.MessageCenterPresenterApi) presenter).resumeAd();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		((TextView) findView(R.id.title)).setText(R.string.title_message);
		
		refreshList = (PullToRefreshListView) findView(R.id.refresh_list);
		refreshList.setPullRefreshEnabled(true);
		// Only pull-down refresh is on; pull-up and scroll loading stay off, which is why
		// onPullUpToRefresh is empty.
		refreshList.setPullLoadEnabled(false);
		refreshList.setScrollLoadEnabled(false);
		listView = (ListView) refreshList.getRefreshableView();
		refreshList.setOnRefreshListener(refreshListener);
		listView.setDivider(getResources().getDrawable(R.drawable.message_item_divider));
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setCacheColorHint(getResources().getColor(R.color.transparent));
		listView.setSelector(R.drawable.selector_listview_item);
		listView.setOnItemClickListener(this);
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.owner_message_foot, null);
		adContainer = (NativeAdContainer)footView.findViewById(R.id.ad_container);
		// Added here, before refreshMessageList first calls setAdapter, so the list is built with
		// the ad footer in place.
		listView.addFooterView(footView);
		
		menuButton = (TextView) findView(R.id.menu_btn);
		menuButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_morelist, 0, 0, 0);
		// Stays hidden until the presenter reports menu groups through showMenuGroups.
		menuButton.setVisibility(View.INVISIBLE);
		
		redPointButton = (ImageView)findView(R.id.red_point_btn);
		
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) findView(R.id.headRy)
				.getLayoutParams();
		// Reads the platform's status_bar_height dimension and uses it as the header's top margin,
		// pushing the header down by the status bar's height.
		int id = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
		params.topMargin = this.getResources().getDimensionPixelSize(id);
	}

	@Override
	protected void initListener() {
		((MessageCenterContract.MessageCenterPresenterApi) presenter).loadLocalMessageList();
		((MessageCenterContract.MessageCenterPresenterApi) presenter).loadMenu();
	}

    @Override
    protected void initView() {
        menuButton.setOnClickListener(this);
    }
    
    @Override
    public void onHiddenChanged(boolean isVisible) {
    	// The framework passes true when the fragment becomes hidden; in that case the site code
    	// is cleared and the superclass is not called, while false is passed on to it.
    	if(!isVisible) {
    		super.onHiddenChanged(isVisible);
    	}else{
			AppInfoUtils.sNowSite = "";
		}
    }
    
    /**
     * 填充广告内容
     */
    private void bindAdView(NativeUnifiedADData data){
    	if(data != null){
    		List<View> clickableViews = new ArrayList<View>();
    		// Only the ad_layout view is registered with the ad SDK as the clickable area.
    		clickableViews.add((LinearLayout)footView.findViewById(R.id.ad_layout));
    		data.bindAdToView(getActivity(), adContainer, null, clickableViews);
    		// The icon falls back to the default drawable until or unless the URL loads.
    		ImageLoader.loadRoundedImage(getActivity(), (ImageView)footView.findViewById(R.id.ad_icon),
					data.getIconUrl(), R.drawable.pic_default_142x142);
    		((TextView)footView.findViewById(R.id.ad_title)).setText(data.getTitle());
			((TextView)footView.findViewById(R.id.ad_desc)).setText(data.getDesc());
    	}
    }

	private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
		
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		}
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			((MessageCenterContract.MessageCenterPresenterApi) presenter).loadMessageList();
		}
	};
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.menu_btn) {
			// The popup is built from the presenter's current menu items, and the badge is hidden
			// once the menu is opened.
			showMenuPopup(((MessageCenterContract.MessageCenterPresenterApi) presenter).getMenuItems(), menuButton);
			showRedPoint(false);
		}
	}
	
	private void showMenuPopup(ArrayList<NewMenuInfo> menus, TextView btn) {
		menuPopup = new MessageMenuPopup(getContext(), menus);
		int pos[] = new int[2];
		int dis[] = new int[2];
		btn.getLocationOnScreen(pos);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		dis[0] = dm.widthPixels; 
		dis[1] = dm.heightPixels;
		int margin = getResources().getDimensionPixelOffset(R.dimen.x12);
		// Right-aligns the popup with a margin: on a 1080 px wide screen with a 280 px popup and a
		// 12 px margin, x = 1080 - 280 - 12 = 788.
		int x = dis[0] - menuPopup.getMenuWidth() - margin;
		// With NO_GRAVITY, x and y are offsets from the window's top-left, so y is the button's
		// bottom edge on screen plus a small gap.
		int y = pos[1] + btn.getMeasuredHeight() + getResources().getDimensionPixelOffset(R.dimen.x10);
		menuPopup.showAt(btn, Gravity.NO_GRAVITY, x, y);
	}

	private void showRedPoint(boolean isVisible) {
		if(isVisible) {
			redPointButton.setVisibility(View.VISIBLE);
		}else {
			redPointButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The ad footer sits at the position equal to the message count, so this check makes taps
		// on it do nothing.
		if (pos < ((MessageCenterContract.MessageCenterPresenterApi) presenter).getMessageList().size()) {
			// Splitting a literal with no comma gives a one-element array, the form the
			// preferences call takes.
			String[] resCode = "RES_MESSAGE".split(",");
			RedPointSharedPreferences.getInstance().removeMenuSettingsIdByResCode(resCode);
			MessageInfo message = (MessageInfo) ((MessageCenterContract.MessageCenterPresenterApi) presenter)
					.getMessageList().get(pos);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("groupId", message.groupId);
			// Sent without waiting for a result, before the group screen opens.
			requestSilently(MessageProcessor.getInstance(), MessageActionType.UPDATE_MESSAGE_STATUS_DB, map);
			IntentRouter.openMessageGroup(getActivity(), message);
		}
	}
	
	private void refreshMessageList() {
			// The adapter is created once over the presenter's list; later calls only notify it
			// that the list changed.
			if(messageAdapter == null) {
				messageAdapter = new MessageGroupAdapter(getContext(),
						((MessageCenterContract.MessageCenterPresenterApi) presenter).getMessageList(),
						R.layout.owner_message_center_item);
				listView.setAdapter(messageAdapter);
			}else{
				messageAdapter.notifyDataSetChanged();
			}
	}
}
