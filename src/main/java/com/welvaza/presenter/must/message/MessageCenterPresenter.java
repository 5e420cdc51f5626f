/*
 * Drives the message center page: it builds the tab menu with its red dots, loads the message list
 * and shows one native ad. The menu comes from the network model first and falls back to the local
 * model on an error or a failed request. messageList is filled only by the local load, which the
 * network message load triggers from its onBeforeResult hook. The constructor registers with the
 * push listener manager and the EventBus, and onDestroy drops both, so message pushes and
 * UpdateMessageListMessage events reload the list while the page lives.
 */
package com.welvaza.presenter.must.message;

import androidx.lifecycle.LifecycleOwner;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.baselib.message.UpdateMessageListMessage;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.notice.enums.TypeAndResCodeEnum;
import com.welvaza.baselib.utils.NativeAdLoader;
import com.welvaza.model.base.notice.PushEventListener;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.base.preferences.MenuPreferences;
import com.welvaza.model.base.preferences.ServiceNumberPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.advert.logic.TxAdConfigManager;
import com.welvaza.model.must.advert.model.TxAdConfigInfo;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.MenuInfoGroupParent;
import com.welvaza.model.must.home.model.NewMenuInfo;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.model.must.message.provider.MessageDbAdapter;
import com.welvaza.model.must.message.request.MessageCenterRequestModel;
import com.welvaza.model.must.property.model.ServiceNumberInfo;
import com.welvaza.model.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * Description : 消息列表管理
 *
 */
public class MessageCenterPresenter extends BasePresenter implements PushEventListener, MessageCenterContract.MessageCenterPresenterApi {
    /**
     * Menu entries flattened out of the menu groups by buildMenu. refreshRedPoints replaces this
     * reference with the list it gets back, so the view should read it through getMenuItems rather
     * than keep an old reference.
     */
    private ArrayList<NewMenuInfo> menuItems = new ArrayList<>();
    private ArrayList<MessageInfo> messageList = new ArrayList<>();
    /**
     * The single native ad for the page, null until loadAd receives one; it is destroyed when the
     * local load returns an empty list or a message, and in onDestroy.
     */
    private NativeUnifiedADData adView;
    /**
     * Set while a native ad request is in flight, so loadAd does not start a second one; it is
     * cleared when an ad arrives.
     */
    private boolean adLoading = false;

    @Override
    protected BaseModel createModel() {
        // Every load casts mModel back to MessageCenterRequestModel, and the protected
        // createRequestModel factory lets a subclass supply one.
        return (MessageCenterRequestModel) createRequestModel();
    }

    protected MessageCenterRequestModel createRequestModel(){
        return new MessageCenterRequestModel();
    }

    public MessageCenterPresenter(MessageCenterContract.MessageCenterView view) {
        super(view);
        // The removals in onDestroy undo both registrations; they must stay paired so that events
        // stop reaching the presenter once the page is gone.
        PushEventListenerManager.addListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadMenu() {
        Map<String,String> datas = new HashMap<>();
        // The request carries the menu sid and the settings id that MenuPreferences stores for the
        // TAB_MESSAGE action, with a fixed menu version of 1.
        datas.put("menuVersion", "1");
        datas.put("menuSid", MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_MESSAGE"));
        datas.put("settingsId", MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_MESSAGE"));
        datas.put("appCode", "YOUR_APP_CODE");

        ((MessageCenterRequestModel)mModel).loadNetMessageMenu(datas, new CollectionResultCallback<List<MenuInfoGroupParent>>() {
            @Override
            public void onDataResult(List<MenuInfoGroupParent> objects) {
                // Red points are refreshed after buildMenu fills menuItems, and updateRedPoint
                // then reads the marked list to set the dot on the message tab.
                buildMenu(objects);
                // 更新红点
                refreshRedPoints();
                updateRedPoint();
                ((MessageCenterContract.MessageCenterView)mView).showMenuLoaded();
            }

            @Override
            public void onMessageResult(String message) {
                ((MessageCenterContract.MessageCenterView)mView).showMenuEmpty();
            }

            @Override
            public void onResultError(int errorCode, String error) {
                // A result error or a failed request falls back to the locally stored menu, while
                // a message result shows the empty state with no fallback.
                loadLocalMenu();
            }

            @Override
            public void onRequestFailed(int errorCode, String error) {
                loadLocalMenu();
            }
        });
    }

    @Override
    public void loadLocalMenu() {
        // Sends the same parameters as loadMenu; here every outcome except data ends in the empty
        // menu state.
        Map<String,String> datas = new HashMap<>();
        datas.put("menuVersion", "1");
        datas.put("menuSid", MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_MESSAGE"));
        datas.put("settingsId", MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_MESSAGE"));
        datas.put("appCode", "YOUR_APP_CODE");
        ((MessageCenterRequestModel)mModel).loadLocalMessageMenu(datas, new CollectionResultCallback<List<MenuInfoGroupParent>>() {
            @Override
            public void onDataResult(List<MenuInfoGroupParent> menus) {
                // 构建菜单
                buildMenu(menus);
                // 更新红点
                refreshRedPoints();
                updateRedPoint();
                ((MessageCenterContract.MessageCenterView)mView).showMenuLoaded();
            }

            @Override
            public void onMessageResult(String message) {
                ((MessageCenterContract.MessageCenterView)mView).showMenuEmpty();
            }

            @Override
            public void onResultError(int errorCode, String error) {
                ((MessageCenterContract.MessageCenterView)mView).showMenuEmpty();
            }

            @Override
            public void onRequestFailed(int errorCode, String error) {
                ((MessageCenterContract.MessageCenterView)mView).showMenuEmpty();
            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
            }
        });
    }

    @Override
    public void loadMessageList() {
        // Only the user's province and city ids are sent; onDataResult does nothing with its
        // argument, so the list on screen comes from loadLocalMessageList.
        final UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();

        Map<String,String> datas = new HashMap<>();
        datas.put("provinceId", userInfo.provinceId);
        datas.put("cityId", userInfo.cityId);

        ((MessageCenterRequestModel)mModel).loadNetMessageListData(datas, new CollectionResultCallback() {

            @Override
            public void onDataResult(Object count) {

            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onResultError(int errorCode, String error) {

            }

            @Override
            public void onRequestFailed(int errorCode, String error) {
                // On a failed request, the message red point is cleared if the database reports no
                // unread message.
                clearMessageRedPoint();
            }

            @Override
            public void onBeforeResult(final IRequest request, final IResponse response) {
                // The local list is reloaded from this hook, so the page re-reads the store on
                // every response that reaches it.
                loadLocalMessageList();
            }

        });
    }

    @Override
    public void loadLocalMessageList() {
        // isHaveProperty is "1" only when service number info exists and its status is "1";
        // missing info, or any other status including null, gives "0".
        String isHaveProperty;
        ServiceNumberInfo serviceNumberInfo = ServiceNumberPreferences.getInstance().getServiceNumberInfo();
        if (serviceNumberInfo != null && "1".equals(serviceNumberInfo.status)) {
            isHaveProperty = "1";
        } else {
            isHaveProperty = "0";
        }
        HashMap<String, String> datas = new HashMap<>();
        datas.put("isHaveProperty", isHaveProperty);
        ((MessageCenterRequestModel)mModel).loadLocalMessageListData(datas, new CollectionResultCallback<ArrayList<MessageInfo>>() {
            @Override
            public void onDataResult(ArrayList<MessageInfo> messageInfos) {
                messageList.clear();
                messageList.addAll(messageInfos);

                // A non-empty list is shown and an ad is requested; an empty list destroys the
                // current ad and calls onRefresh.
                if(messageList.size() > 0) {
                    ((MessageCenterContract.MessageCenterView)mView).showMessages();
                    loadAd();
                } else {
                    if (adView != null) {
                        adView.destroy();
                    }
                    ((MessageCenterContract.MessageCenterView)mView).onRefresh();
                }
            }

            @Override
            public void onMessageResult(String message) {
                // A message result destroys the ad and clears adView, so a later loadAd may
                // request a new one.
                if (adView != null) {
                    adView.destroy();
                    adView = null;
                }
                ((MessageCenterContract.MessageCenterView)mView).onRefresh();
            }

            @Override
            public void onResultError(int errorCode, String error) {
                ((MessageCenterContract.MessageCenterView)mView).onRefresh();
            }

            @Override
            public void onRequestFailed(int errorCode, String error) {

            }

            // finishRefresh is called from onBeforeResult, for every response that reaches it,
            // whichever outcome callback follows.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((MessageCenterContract.MessageCenterView)mView).finishRefresh();
            }
        });
    }

    private void loadAd() {
        // When AppConfig.featureEnabled is false, no ad is requested and the view's ad visibility
        // is left as it was.
        if (!AppConfig.featureEnabled) {
            return;
        }
        TxAdConfigInfo adConfig = TxAdConfigManager.getInstance().getConfigByCode(TxAdvertConfig.AD_ID_MESSAGE_CENTER);
        if (adConfig != null && !adConfig.isCurrentClosed()) {
            // A request starts only if no ad is held and none is in flight, so repeated list loads
            // reuse the first ad; a missing or closed config hides the slot instead.
            if (adView == null && !adLoading) {
                adLoading = true;
                NativeAdLoader loader = new NativeAdLoader();
                loader.loadNativeAds(((MessageCenterContract.MessageCenterView)mView).getActivity(), TxAdvertConfig.AD_ID_MESSAGE_CENTER, 1, new NativeAdLoader.NativeAdListener() {
                    @Override
                    public void onAdLoaded(List<NativeUnifiedADData> arrayList) {
                        // The first ad of a non-empty result is kept and the slot shown; mView is
                        // checked because the result arrives later, when the view may be gone.
                        if (arrayList != null && arrayList.size() > 0) {
                            adLoading = false;
                            adView = arrayList.get(0);
                            if (mView != null) {
                                ((MessageCenterContract.MessageCenterView)mView).setAdVisible(true);
                            }
                        }
                    }

                    @Override
                    public void onNoAd(AdError adError) {
                    }
                });
            }
        } else if(mView != null) {
            ((MessageCenterContract.MessageCenterView)mView).setAdVisible(false);
        }
    }

    private void buildMenu(List<MenuInfoGroupParent> menus) {

        // The cast expects the model to deliver an ArrayList. Entries are then flattened group by
        // group into menuItems, skipping null parents, parents without groups and null groups.
        if (menus != null && menus.size() > 0) {
            ((MessageCenterContract.MessageCenterView)mView).showMenu((ArrayList<MenuInfoGroupParent>) menus);
            for (MenuInfoGroupParent menu : menus) {
                if (menu != null && menu.menuInfoGroups.size() > 0) {
                    for (MenuInfoGroup menuGroup : menu.menuInfoGroups) {
                        if (menuGroup == null) {
                            continue;
                        }
                        menuItems.addAll(menuGroup.menuInfos);
                    }
                }
            }
        }
        // With at least one entry the view shows the groups and red points are refreshed;
        // otherwise it shows the empty state.
        if (menuItems.size() > 0) {
            ((MessageCenterContract.MessageCenterView)mView).showMenuGroups();
            refreshRedPoints();
        } else {
            ((MessageCenterContract.MessageCenterView)mView).showMenuEmpty();
        }
    }


    /**
     * Description: 更新红点
     */
    private void refreshRedPoints() {
        // Res codes are refreshed before the entries are marked; the list returned by
        // refreshRedPointByMenuInfoGroupListNew replaces menuItems.
        RedPointSharedPreferences.getInstance().refreshMenuResCode();
        menuItems = RedPointSharedPreferences.getInstance().refreshRedPointByMenuInfoGroupListNew(menuItems);
    }

    /**
     * Description:
     *首页消息栏目是否需要红点显示
     */
    private void updateRedPoint(){
        // The tab dot is shown as soon as one entry has isShowRedPoint equal to "1", and hidden if
        // none does. With no entries the view is not called, so the dot keeps its last state.
        if(menuItems != null && menuItems.size() > 0){
            for(NewMenuInfo newMenuInfo : menuItems ){
                if("1".equals(newMenuInfo.isShowRedPoint)){
                    ((MessageCenterContract.MessageCenterView)mView).setRedPointVisible(true);
                    return;
                }
            }
            ((MessageCenterContract.MessageCenterView)mView).setRedPointVisible(false);
        }
    }

    @Override
    public ArrayList<NewMenuInfo> getMenuItems() {
        return menuItems;
    }

    @Override
    public ArrayList<MessageInfo> getMessageList() {
        return messageList;
    }

    @Override
    public NativeUnifiedADData getAdView() {
        return adView;
    }

    @Override
    public void resumeAd() {
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Description: 清除消息首页红点
     */
    private void clearMessageRedPoint(){
        // The RES_MESSAGE settings ids are removed from the red point preferences only when no
        // unread message remains; the single code is split on commas to build the array that the
        // method takes.
        if(!MessageDbAdapter.getInstance().queryMessageNotRead()){
            String resCode = "RES_MESSAGE";
            String[] resCodes = resCode.split(",");
            RedPointSharedPreferences.getInstance().removeMenuSettingsIdByResCode(resCodes);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        EventBus.getDefault().unregister(this);
        PushEventListenerManager.removeListener(this);

        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy(owner);
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onRaised(String resCode, Object message) {
        // Only pushes whose tag name contains RES_MESSAGE reload the list; among those, the three
        // listed codes are ignored when the current site is one of the two listed sites.
        if (TypeAndResCodeEnum.toTagName(resCode).contains("RES_MESSAGE")) {
            if(("101800".equals(resCode) ||
                "100320".equals(resCode) ||
                    "100888".equals(resCode)) &&
                ("100888".equals(AppInfoUtils.sNowSite) ||
                        "101800".equals(AppInfoUtils.sNowSite))) {
                return;

            }
            loadMessageList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventReceived(UpdateMessageListMessage event) {
        // Bus events are delivered on the main thread and reload only the local list; they are
        // dropped once the view is gone.
        if (mView == null) {
            return;
        }
        loadLocalMessageList();
    }
}
