/*
 * Runs the home screen: it builds a bottom TabLayout from a menu list loaded through MenuProcessor
 * and shows one cached Fragment per tab action inside R.id.tab_content. On startup and after a
 * community switch it sends many requests (password check, push tags, menu, version, adverts, push
 * token, community config, share red packet, door gift, service number), and every result comes
 * back through onProcessSuccessResult or onProcessFailResult keyed by action ID. A WeakHandler
 * puts the startup UI in order by message code: advert classification, then the popup advert, then
 * the top advert dialog, then the guide popup and version dialog. Push events and EventBus
 * messages trigger red-dot refreshes and reloads, and onDestroy undoes the listener registrations,
 * pending messages and open dialogs.
 */
package com.welvaza.must.home;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.framework.download.DownloadError;
import com.framework.download.DownloadManager;
import com.framework.download.Progress;
import com.framework.download.listener.DownloadListener2;
import com.framework.immersionbar.ImmersionBar;
import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.storage.StoragePaths;
import com.framework.lib.util.AppUtil;
import com.framework.lib.util.IntentUtils;
import com.framework.lib.util.NetworkUtils;
import com.framework.view.dialog.ProgressDialog;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.google.android.material.tabs.TabLayout;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.config.AdvertTypeEnums;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.message.NullTitleMessage;
import com.welvaza.baselib.message.ShareTabAgainMessage;
import com.welvaza.baselib.message.SwitchCommunityMessage;
import com.welvaza.baselib.message.UgcTabAgainMessage;
import com.welvaza.baselib.utils.ClickUtils;
import com.welvaza.baselib.utils.DateUtils2;
import com.welvaza.baselib.utils.FragmentRegistry;
import com.welvaza.baselib.utils.WeakHandler;
import com.welvaza.baselib.view.dialog.UpdateDialog;
import com.welvaza.baselib.view.dialog.WideAlertDialog;
import com.welvaza.baselib.view.popup.GuidePopupWindow;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.DeepLinkRouter;
import com.welvaza.common.utils.UrlPlaceholderUtils;
import com.welvaza.common.view.AdvertDialog;
import com.welvaza.common.view.AdvertSplashPopup;
import com.welvaza.common.view.menu.MenuViewFactory;
import com.welvaza.common.view.menu.ShareRedPacketDialog;
import com.welvaza.model.activities.actmanage.action.ActManageAction;
import com.welvaza.model.activities.actmanage.model.IsSignInfo;
import com.welvaza.model.activities.actmanage.model.TaskListInfo;
import com.welvaza.model.base.notice.PushEventListener;
import com.welvaza.model.base.notice.TagAliasOperatorHelper;
import com.welvaza.model.base.notice.preferences.JpushSharedPreferences;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.base.notice.preferences.TagSharedPreferences;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.base.notice.utils.TagUtils;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.common.action.LotteryRequestSetting;
import com.welvaza.model.common.action.SafeRequestSetting;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.model.common.enums.IntegralModuleCodeEnums;
import com.welvaza.model.common.logic.LotteryProcessor;
import com.welvaza.model.common.logic.SafeProcessor;
import com.welvaza.model.common.logic.VersionProcessor;
import com.welvaza.model.common.model.CommunityBizConfigInfo;
import com.welvaza.model.common.model.GiftEntity;
import com.welvaza.model.common.model.ShareRedPacketInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.advert.action.AdvertActionType;
import com.welvaza.model.must.advert.logic.AdvertProcessor;
import com.welvaza.model.must.advert.logic.TxAdConfigManager;
import com.welvaza.model.must.advert.model.AdvertInfo;
import com.welvaza.model.must.home.action.MenuRequestSetting;
import com.welvaza.model.must.home.logic.MenuProcessor;
import com.welvaza.model.must.home.model.NewMenuInfo;
import com.welvaza.model.must.im.action.ImActionType;
import com.welvaza.model.must.im.logic.ChatProcessor;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;
import com.welvaza.model.must.owner.model.VersionInfo;
import com.welvaza.model.must.property.action.ServiceNumberActionType;
import com.welvaza.model.must.property.logic.ServiceNumberProcessor;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.must.R;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
    WeakHandler.MessageListener, PushEventListener {

  /**
   * previousTabIndex is written only by onTabUnselected, and both indices are reset to 0 in
   * rebuildTabs. currentTabIndex is used as an index into menuList, which works because
   * rebuildTabs drops every menu entry that gets no tab, so menu position i and tab position i
   * match.
   */
  int previousTabIndex = 0;
  int currentTabIndex = 0;
  /**
   * Filled in the GET_BASE_MENU_LOCAL success branch by action whitelist and user type.
   * rebuildTabs then trims it further, so it must not be changed without rebuilding the tabs.
   */
  ArrayList<NewMenuInfo> menuList = new ArrayList<>();

  /**
   * Last result of ACT_MANAGE_IS_SIGN. Its actId is passed as extra_data1 by the sign, task and
   * NullTitleMessage handlers, and an empty string is passed while it is still null.
   */
  private IsSignInfo signInfo;
  /**
   * Holds the last non-empty advert list from the server. While it has entries, loadAdverts reuses
   * it instead of requesting again. It is cleared only on a community switch.
   */
  private ArrayList<AdvertInfo> advertList = new ArrayList<>();
  /**
   * Stays null until VERSION_CHECK succeeds, and initData requests the version only while it is
   * null. Its isShowingDialog flag stops showVersionDialog from building a second dialog for the
   * same result.
   */
  private VersionInfo versionInfo = null;
  /**
   * Set from the door gift result. showGuidePopup does nothing while it is null or empty, and a
   * community switch resets it.
   */
  private String giftForwardUrl;
  /**
   * Chosen by classifyAdverts: the first type "0" advert at position 0 becomes topAdvert, and the
   * first at position 5 becomes popupAdvert.
   */
  private AdvertInfo topAdvert, popupAdvert;
  private TabLayout tabLayout;
  /**
   * Maps a tab action to its fragment instance. rebuildTabs clears it together with removing every
   * fragment from the manager, so a rebuilt tab never shows a fragment that was detached.
   */
  private HashMap<String, Fragment> fragmentCache = new HashMap<>();


  /**
   * Looks up the class registered under the name in FragmentRegistry and creates it through its
   * no-argument constructor by reflection. It returns null when nothing is registered or when
   * construction throws one of the two caught exceptions; the stack trace is printed in that case.
   */
  public Fragment createFragment(String fragmentName) {
    Class<?> fragmentClass = FragmentRegistry.getInstance().getFragmentClass(fragmentName);
    if (fragmentClass != null) {
      try {
        return (Fragment) fragmentClass.newInstance();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InstantiationException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Only non-null fragments are cached. An action with no registered class is therefore retried,
   * and returns null, on every call.
   */
  private Fragment getOrCreateFragment(String action) {
    if (fragmentCache.containsKey(action)) {
      return fragmentCache.get(action);
    } else {
      Fragment fragment = createFragment(action);
      if (fragment != null) {
        fragmentCache.put(action, fragment);
        return fragment;
      }
    }
    return null;
  }

  /**
   * Every numeric message code handled in onMessage is posted through this handler. onDestroy
   * removes all pending messages, so delayed retries and chained advert steps stop with the
   * activity.
   */
  private final WeakHandler<MainActivity> handler = new WeakHandler<>(this);
  private GuidePopupWindow guidePopup;
  private ShareRedPacketDialog sharePacketDialog;
  private UpdateDialog versionDialog;
  private ProgressDialog downloadDialog;
  private WideAlertDialog passwordRiskDialog;
  private AdvertDialog advertDialog;
  private AdvertSplashPopup floatAdvertPopup;

  /**
   * Message codes: 2 refreshes tab red dots, 1003 reclassifies cached adverts, 1004 shows the top
   * advert dialog, 10002 retries push token submission, 1008 follows a dismissed advert, and 1001
   * builds the popup advert.
   */
  @Override
  public void onMessage(Message msg) {
    if (msg.what == 2) {
      // Each menu entry is checked against every dot-bearing action, and updateTabDot acts only
      // where the action matches. The index read assumes currentTabIndex is below menuList.size().
      if (menuList != null && menuList.size() > 0) {
        String showingTab = menuList.get(currentTabIndex).action;
        for (NewMenuInfo menu : menuList) {
          boolean res = RedPointSharedPreferences.getInstance().isHasId(menu.settingsId);
          updateTabDot(menu, "TAB_SHARE", res, showingTab);
          updateTabDot(menu, "TAB_SERVICE", res, showingTab);
          updateTabDot(menu, "TAB_MESSAGE", res, showingTab);
          updateTabDot(menu, "TAB_ME", res, showingTab);
          updateTabDot(menu, "TAB_UGC", res, showingTab);
        }
      }
    } else if (msg.what == 1003) {
      classifyAdverts(advertList);
    } else if (msg.what == 1004) {

      // The dialog is built only while advertDialog is null; refreshAll resets it so a fresh one
      // can be built. msg.obj supplies the advert to display.
      Object o = msg.obj;
      final UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
      if (o instanceof AdvertInfo && advertDialog == null) {
        AdvertInfo advertInfo = (AdvertInfo) o;
        advertDialog = new AdvertDialog(this, R.style.customDialog, advertInfo
        );
        advertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            // The per-day key joins user ID, community ID, year, month (plus 1 because
            // Calendar.MONTH counts from 0) and day, with no separators or padding. It is
            // recomputed at dismissal time. The delayed 1008 then brings up the guide popup and
            // version dialog after the advert.
            String isPopName = String
                .format("%s%s%d%d%d", userInfo.userId, userInfo.communityId,
                    Calendar.getInstance().get(Calendar.YEAR),
                    Calendar.getInstance().get(Calendar.MONTH) + 1,
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            UHomeCommonPreferences.getInstance().setIsPopAdvert(isPopName);
            handler.sendEmptyMessageDelayed(1008, 200);
          }
        });
      }
      // The same key for today decides the path. The dialog is shown only if it exists, is not
      // already showing and getIsPopAdvert returns true for the key. Otherwise the guide popup and
      // version dialog are shown at once.
      String isPopName = String
          .format("%s%s%d%d%d", userInfo.userId, userInfo.communityId,
              Calendar.getInstance().get(Calendar.YEAR),
              Calendar.getInstance().get(Calendar.MONTH) + 1,
              Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
      if (advertDialog != null && !advertDialog.isShowing() && UHomeCommonPreferences
          .getInstance().getIsPopAdvert(isPopName)) {
        advertDialog.show();
      } else {
        showGuidePopup();
        showVersionDialog();
      }
    } else if (msg.what == 10002) {
      // registerPushToken posts this code to itself while the registration ID is still empty. This
      // forms a 500 ms retry loop that ends when an ID appears or onDestroy clears the handler.
      registerPushToken();
    } else if (msg.what == 1008) { //退出启动类型广告,显示引导界面和版本更新界面
      showGuidePopup();
      showVersionDialog();
    } else if (msg.what == 1001) { //显示弹窗类型广告
      // The popup is built from popupAdvert, anchored on main_layout, and built only once until a
      // community switch nulls it; msg.obj is not read. On dismissal the chain moves on to the top
      // advert through 1004, or, if there is none, to the guide and version step through 1008.
      if (floatAdvertPopup == null) {
        floatAdvertPopup = new AdvertSplashPopup(this, popupAdvert, findViewById(R.id.main_layout));
        floatAdvertPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
            if (topAdvert != null) {
              Message advertMessage = handler.obtainMessage(1004);
              advertMessage.obj = topAdvert;
              handler.sendMessage(advertMessage);
            } else {
              handler.sendEmptyMessageDelayed(1008, 200);
            }
          }
        });
      }
    }
  }


  @Override
  protected int getLayoutId() {
    return R.layout.main;
  }

  @Override
  protected boolean isFullscreen() {
    return false;
  }

  /**
   * Every tab method dereferences this field, so it must be assigned before setupTabListener or
   * any menu result runs.
   */
  @Override
  protected void restoreState(Bundle savedInstanceState) {
    tabLayout = (TabLayout) findViewById(R.id.tab_layout);
  }

  @Override
  protected void initListeners() {
    // Both registrations are undone in onDestroy. This object receives push callbacks (onRaised,
    // onRemove) and the @Subscribe methods below.
    PushEventListenerManager.addListener(this);
    EventBus.getDefault().register(this);
    setupTabListener();
  }

  @Override
  protected void initData() {
    //密码风险通知
    sendRequestSimple(SafeProcessor.getInstance(), SafeRequestSetting.CHECK_USER_PASSWORD, null);

    // Tags are loaded only when a user exists and the network is up. On failure, the GET_TAG
    // handler falls back to saved tags.
    UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
    if (userInfo != null && NetworkUtils.isNetworkAvailable()) {
      String communityId = String.valueOf(userInfo.communityId);
      if (!TextUtils.isEmpty(communityId)) {
        loadTags(communityId);
      }
    }
    TagAliasOperatorHelper.getJpushRegistrationID();
    // loadMenu leads to rebuildTabs, which creates the tabs and, by adding the first tab, selects
    // it.
    loadMenu();

    //获取版本信息
    if (NetworkUtils.isNetworkAvailable() && null == versionInfo) {
      // Sent only once per activity, because versionInfo stays set after the first success.
      sendRequestSimple(VersionProcessor.getInstance(), CommonRequestSetting.VERSION_CHECK, null);
    }
    refreshAll();
  }

  /**
   * 刷新广告配置
   */
  private void refreshAdConfig() {
    // The local config is read before the network fetch and read again after it succeeds. A failed
    // fetch leaves the first local read in effect.
    TxAdConfigManager.getInstance().getLocalConfig();
    TxAdConfigManager.getInstance()
        .getNetConfig(new Cancelable() {
          @Override
          public void onProcessSuccessResult(IRequest request, IResponse response) {
            TxAdConfigManager.getInstance().getLocalConfig();
          }

          @Override
          public void onProcessFailResult(IRequest request, IResponse response) {

          }
        });
  }

  /**
   * Also called after a community switch, so every step here must tolerate running more than once.
   */
  private void refreshAll() {

    if (AppConfig.isTxAdEnabled) {
      refreshAdConfig();
    }

    UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
    // The old dialog is dismissed and dropped so that the next 1004 message builds a new one bound
    // to the current advert.
    if (advertDialog != null) {
      if (advertDialog.isShowing()) {
        advertDialog.dismiss();
      }
      advertDialog = null;
    }
    loadAdverts(userInfo);

    registerPushToken();
    //小区业务跳转路由
    loadCommunityBizConfig(userInfo);
    //请求分享领取广告
    checkShareRedPacket(userInfo);

    loadOpenDoorGift();

    updateLotteryBadge();
    loadServiceNumberInfo();
  }


  @Override
  protected void onResume() {
    super.onResume();
    // A global flag that other code can read to know the home screen is in front.
    AppConfig.isHomeResumed = true;

    refreshTabState();
    updateLotteryBadge();

    // A pending deep link is stored in preferences. The literal string "null" is treated like a
    // missing value.
    String turnTo = UHomeCommonPreferences.getInstance().getTurnToActivity();
    if (turnTo != null && !TextUtils.isEmpty(turnTo) && !"null".equals(turnTo)) {
      if (turnTo.contains("ssegi.msg-center.list")) {
        // For a message-center link, currentTabIndex points at the last TAB_MESSAGE tab before
        // routing. This relies on menuList lining up with the tab positions.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
          if ("TAB_MESSAGE".equals(menuList.get(i).action)) {
            currentTabIndex = i;
          }
        }
      }
      DeepLinkRouter.routeUrl(this, turnTo);
    }
  }

  /**
   * 版本更新后奖励积分
   */
  private void showUpdateIntegral() {
    int versionCode = AppUtil.getVersionCode();
    int lastVer = UHomeCommonPreferences.getInstance().getLastVersionCode();
    if (versionCode > lastVer) {
      UHomeCommonPreferences.getInstance().setLastVersionCode(versionCode);
      BbsGrowthCallback.awardGrowth(this, IntegralBussEnums.UPDATEPRODUCT.value());
    }
  }

  /**
   * 拉取广告
   */
  private void loadAdverts(UserInfo userInfo) {
    if (advertList != null && advertList.size() != 0) {
      handler.sendEmptyMessageDelayed(1003, 200);
    } else {
      if (userInfo.userType != -1 && NetworkUtils.isNetworkAvailable()) {
        sendRequestSimple(AdvertProcessor.getInstance(), AdvertActionType.NEW_ADVERT_LIST,
            AdvertTypeEnums.FIRST_PAGE.value());
      }
    }
  }

  /**
   * 提交推送注册ID，未获取到时稍后重试
   */
  private void registerPushToken() {
    try {
      String jPushRegId = JpushSharedPreferences.getRegisterId(MainActivity.this);
      JSONObject obj = new JSONObject();
      obj.put("tokenCode", jPushRegId);
      obj.put("isOpen", "1");
      obj.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
      if (!TextUtils.isEmpty(jPushRegId)) {
        sendRequestSimple(ChatProcessor.getInstance(), ImActionType.SUBMIT_TOKEN, obj.toString());
      } else {
        handler.sendEmptyMessageDelayed(10002, 500);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 拉取小区业务跳转路由
   */
  private void loadCommunityBizConfig(UserInfo userInfo) {
    if (NetworkUtils.isNetworkAvailable()) {
      Map<String, Object> map = new HashMap<String, Object>();
      map.put("communityId", userInfo.communityId);
      map.put("token", userInfo.token);
      sendRequestSimple(OwnerProcessor.getInstance(), UserActionType.GET_COMMUNITY_BIZ_CONFIG,
          map);
    }
  }

  /**
   * 检查是否分享拉新
   */
  private void checkShareRedPacket(UserInfo userInfo) {
    if (UHomeCommonPreferences.getInstance().isOpenShareAppPacket(userInfo.userId)) {
      if (NetworkUtils.isNetworkAvailable()) {
        sendRequestSimple(LotteryProcessor.getInstance(), LotteryRequestSetting.CHECK_SHARE_RECORD,
            null);
      }
    }
  }


  /**
   * Builds the guide popup once, anchored on the open-door button. The field is never reset to
   * null, so later calls with a new gift URL build nothing.
   */
  private void showGuidePopup() {
    if ((!TextUtils.isEmpty(giftForwardUrl)) && guidePopup == null) {
      guidePopup = new GuidePopupWindow(this, findViewById(R.id.btn_open_door),
          R.layout.guide_lottery_popupwindow, 0, 0, 3);
    }
  }

  /**
   * Acts only when the server version ID is higher than the installed version code and no dialog
   * has been built for this result. The flag is set before the isFinishing check, so a dialog
   * skipped while finishing is not retried. The last argument is true exactly when must equals 0.
   * updateType 1 downloads inside the app; any other value opens the download page.
   */
  private void showVersionDialog() {
    if (versionInfo != null && versionInfo.versionId > AppUtil.getVersionCode()
        && !versionInfo.isShowingDialog) {
      versionInfo.isShowingDialog = true;
      versionDialog = new UpdateDialog(this, new UpdateDialog.UpdateListener() {
        @Override
        public void onUpdate() {
          if (versionInfo.updateType == 1) { //应用内下载安装
            downloadAndInstall(versionInfo.url);
          } else { //打开下载页
            startActivity(IntentUtils.getUrlIntent("http://download.example/app/download.html"));
          }
        }
      }, String.format(getString(R.string.version_code), versionInfo.versionName),
          versionInfo.message, versionInfo.must == 0);
      if (!isFinishing()) {
        versionDialog.show();
      }
    }
  }


  /**
   * A progress dialog follows the DownloadManager task, which is keyed by this class name and
   * writes to the APK path. Success dismisses the dialog and launches the install intent. An error
   * shows a toast and opens the download page with platform parameters appended. Progress sets the
   * percentage, and a cancel changes nothing, so the dialog stays open.
   */
  private void downloadAndInstall(String downUrl) {
    downloadDialog = new ProgressDialog(this);
    downloadDialog.show();

    DownloadManager.getInstance()
        .download(MainActivity.class.getName(), downUrl, StoragePaths.getApkPath(),
            new DownloadListener2() {
              @Override
              public void onSuccess(String path) {
                if (downloadDialog != null && downloadDialog.isShowing()) {
                  downloadDialog.dismiss();
                }
                startActivity(IntentUtils.getInstallApkIntent(path));
              }

              @Override
              public void onError(DownloadError downloadError) {
                showToastRes(R.string.download_fail);
                if (downloadDialog != null && downloadDialog.isShowing()) {
                  downloadDialog.dismiss();
                }
                startActivity(IntentUtils.getUrlIntent(UrlPlaceholderUtils
                    .appendPlatformParams(("http://download.example/app/download.html"))));
              }

              @Override
              public void onProgress(Progress progress) {
                if (downloadDialog != null) {
                  downloadDialog.setProgress(progress.getPercent());
                }
              }

              @Override
              public void onCancel() {

              }
            });
  }

  /**
   * 请求打开门禁弹窗广告数据
   */
  private void loadOpenDoorGift() {

    // Requests the gift only when isDoor is "Y" and userType is not 5. The result is handled in
    // the LOAD_GIFT_URL_AIR_BUBBLE branch.
    final UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
    if ("Y".equals(userInfo.isDoor) && userInfo.userType != 5) {
      Map<String, String> map = new HashMap<>();
      map.put("from", "opendoor");
      sendRequestSimple(LotteryProcessor.getInstance(), LotteryRequestSetting.LOAD_GIFT_URL_AIR_BUBBLE, map);
    }
  }


  /**
   * Both picks are reset, and then the first match of each kind wins; adverts of other types or
   * positions are ignored. For example, with type "0" adverts [A at 5, B at 0, C at 5], popup is A
   * and top is B.
   */
  private void classifyAdverts(List<AdvertInfo> advertList) {
    popupAdvert = null;
    topAdvert = null;
    for (AdvertInfo adInfo : advertList) {
      if ("0".equals(adInfo.getType())) {
        if (adInfo.getPosition() == 0 && topAdvert == null) {
          topAdvert = adInfo;
        } else if (adInfo.getPosition() == 5) {
          if (popupAdvert == null) {
            popupAdvert = adInfo;
          }
        }
      }
    }
    showNextAdvertOrPopup();
  }

  /**
   * The popup advert takes priority; its dismiss listener then moves on to the top advert. When
   * neither exists, the guide popup and version dialog are shown directly.
   */
  private void showNextAdvertOrPopup() {
    if (popupAdvert != null) {
      Message msg = handler.obtainMessage(1001);
      msg.obj = popupAdvert;
      handler.sendMessage(msg);
    } else if (topAdvert != null) {
      Message msg = handler.obtainMessage(1004);
      msg.obj = topAdvert;
      handler.sendMessage(msg);
    } else {
      showGuidePopup();
      showVersionDialog();
    }
  }

  private void loadServiceNumberInfo() {

    // A failure of this request is absorbed in onProcessFailResult without calling super.
    HashMap<String, Object> map = new HashMap<>();
    map.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
    sendRequestSimple(ServiceNumberProcessor.getInstance(), ServiceNumberActionType.GET_SERVICE_NUMBER_INFO,
        map);

  }


  /**
   * 创建Menu
   */
  private View createTabView(int index) {
    // Weight 1 with wrap_content, bottom and horizontally centred, so every tab view takes an
    // equal share of the row.
    View view = MenuViewFactory.createView(this, getLayoutInflater(), menuList.get(index));
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    params.weight = 1;
    view.setLayoutParams(params);
    return view;
  }

  /**
   * 选中状态
   */
  private void highlightTab(int actionIndex) {
    // Shows the selected indicator and hides the normal one. The custom view must contain both
    // image IDs and the text ID, or this call throws.
    ImageView indicator = (ImageView) tabLayout.getTabAt(actionIndex).getCustomView()
        .findViewById(R.id.indicatorImageView);
    ImageView normalIndicator = (ImageView) tabLayout.getTabAt(actionIndex).getCustomView()
        .findViewById(R.id.indicatorImageView_normal);
    indicator.setVisibility(View.VISIBLE);
    normalIndicator.setVisibility(View.GONE);

    TextView indicatorTV = (TextView) tabLayout.getTabAt(actionIndex).getCustomView()
        .findViewById(R.id.indicatorTextView);
    indicatorTV.setText(menuList.get(actionIndex).serviceName);
  }

  /**
   * 未选中状态
   */
  private void resetTab(int actionIndex) {
    // The reverse of highlightTab: the normal indicator is shown and the label is set again from
    // the menu entry.
    ImageView indicator = (ImageView) tabLayout.getTabAt(actionIndex).getCustomView()
        .findViewById(R.id.indicatorImageView);
    ImageView normalIndicator = (ImageView) tabLayout.getTabAt(actionIndex).getCustomView()
        .findViewById(R.id.indicatorImageView_normal);
    indicator.setVisibility(View.GONE);
    normalIndicator.setVisibility(View.VISIBLE);

    TextView indicatorTV = (TextView) tabLayout.getTabAt(actionIndex).getCustomView()
        .findViewById(R.id.indicatorTextView);
    indicatorTV.setText(menuList.get(actionIndex).serviceName);
  }

  /**
   * 请求FootNavigator接口
   */
  private void loadMenu() {
    // Online, the server menu is requested with fixed parameters. Success or failure of that
    // request both send GET_BASE_MENU_LOCAL, so the tabs are always built from the local result;
    // offline, that request is sent directly.
    if (NetworkUtils.isNetworkAvailable()) {
      Map<String, Object> map = new HashMap<String, Object>();
      map.put("menuSid", "0");
      map.put("settingsId", "0");
      map.put("menuVersion", "1");
      map.put("appCode", "ahhdwy");
      sendRequestSimple(MenuProcessor.getInstance(), MenuRequestSetting.MENU_LIST_NEW, map);
    } else {
      sendSilentRequest(MenuProcessor.getInstance(), MenuRequestSetting.GET_BASE_MENU_LOCAL, null);
    }
  }

  @Override
  public void onProcessSuccessResult(IRequest request, IResponse response) {
    // Base handling runs first, and then the action ID picks the branch.
    super.onProcessSuccessResult(request, response);
    int id = request.getActionId();
    if (id == MenuRequestSetting.MENU_LIST_NEW) {
      // This result is not read here. The follow-up local request supplies the list that builds
      // the tabs.
      sendSilentRequest(MenuProcessor.getInstance(), MenuRequestSetting.GET_BASE_MENU_LOCAL, null);
    } else if (id == MenuRequestSetting.GET_BASE_MENU_LOCAL) {
      if (response.getResultCode() == 0) {
        if (response.getResultData() instanceof ArrayList<?>) {
          // The old entries are dropped only when the data is a list. With non-list data,
          // rebuildTabs still runs, using the previous menuList.
          menuList.clear();
          //底部menu
          ArrayList<NewMenuInfo> tempList = (ArrayList<NewMenuInfo>) response.getResultData();
          if (tempList.size() > 0) {

            //过滤
            for (int i = 0; i < tempList.size(); i++) {
              // An entry is kept when its action is in the eight-action set and its userType,
              // split on "|", contains the current user's type. For example, "1|3" with user type
              // 3 matches on "3", and break adds the entry only once. A non-numeric piece makes
              // parseInt throw NumberFormatException out of this handler.
              if (("TAB_SHARE".equals(tempList.get(i).action)
                  || "TAB_SERVICE".equals(tempList.get(i).action)
                  || "TAB_DOOR".equals(tempList.get(i).action)
                  || "TAB_MESSAGE".equals(tempList.get(i).action)
                  || "TAB_PROPERTY".equals(tempList.get(i).action)
                  || "TAB_ME".equals(tempList.get(i).action) ||
                  "TAB_UGC".equals(tempList.get(i).action)
                  || "TAB_COMMUNITY".equals(tempList.get(i).action))
                  && !TextUtils.isEmpty(tempList.get(i).userType)) {
                String[] userTypes = tempList.get(i).userType.split("\\|");
                if (userTypes.length > 0) {
                  for (String str : userTypes) {
                    if (!TextUtils.isEmpty(str)) {
                      if (UserInfoPreferences.getInstance().getUserInfo().userType == Integer
                          .parseInt(str)) {
                        menuList.add(tempList.get(i));
                        break;
                      }
                    }
                  }
                }
              }
            }
            // Clears the same list object the response holds, not a copy.
            tempList.clear();

            // The three presence flags are saved to preferences only when the source list had
            // entries; otherwise the earlier stored values stay.
            boolean isHasMessageTab = false;
            boolean isHasUGCTab = false;
            boolean isHasShareTab = false;
            for (int i = 0; i < menuList.size(); i++) {
              if (menuList.get(i).action.equals("TAB_MESSAGE")) {
                isHasMessageTab = true;
              } else if (menuList.get(i).action.equals("TAB_UGC")) {
                isHasUGCTab = true;
              } else if (menuList.get(i).action.equals("TAB_SHARE")) {
                isHasShareTab = true;
              }
            }
            //MessageTab，UGCTab，ShareTab 是否存在，存入本地
            //是否有消息Tab
            UHomeCommonPreferences.getInstance().setIsHasMessageTab(isHasMessageTab);
            //是否有UGC Tab
            UHomeCommonPreferences.getInstance().setIsHasUGCTab(isHasUGCTab);
            //是否有分享Tab
            UHomeCommonPreferences.getInstance().setIsHasShareTab(isHasShareTab);
          }
        }
        // Runs for any result code 0, even when the list was empty. In that case rebuildTabs
        // removes all tabs and fragments and returns early.
        rebuildTabs();
      } else {
        showToast4((CharSequence) response.getResultDesc());
      }

    } else if (id == ImActionType.GET_TAG) {
      // Server tags are applied and saved only when they form a non-empty set. An empty set, a
      // null result or a non-zero code all apply the saved tags instead.
      if (response.getResultCode() == 0) {
        Object object = response.getResultData();
        if (object != null) {
          Set<String> tagSet = (Set<String>) object;
          if (tagSet.size() > 0) {
            TagUtils.setTags(tagSet);
            TagSharedPreferences.getInstance().saveTags(tagSet);
          } else {
            Set<String> tagSetTemp = TagSharedPreferences.getInstance().getSavedTags();
            TagUtils.setTags(tagSetTemp);
          }
        } else {
          Set<String> tagSetTemp = TagSharedPreferences.getInstance().getSavedTags();
          TagUtils.setTags(tagSetTemp);
        }
      } else {
        Set<String> tagSetTemp = TagSharedPreferences.getInstance().getSavedTags();
        TagUtils.setTags(tagSetTemp);
      }
    } else if (id == AdvertActionType.NEW_ADVERT_LIST) {
      if (response.getResultCode() == 0) {
        List<AdvertInfo> list = (List<AdvertInfo>) response.getResultData();
        // An empty or null list keeps the old cache and shows nothing new, so the guide and
        // version step does not run from here.
        if (list != null && list.size() > 0) {
          advertList.clear();
          advertList.addAll(list);
          classifyAdverts(advertList);
        }
      }
    } else if (id == CommonRequestSetting.VERSION_CHECK) {
      if (response.getResultCode() == 0) {
        if (response.getResultData() != null) {
          // Gate trace: with popupAdvert present and isRead 0, the first clause is false; the ads
          // are not both null, so the method returns and the dialog waits for the advert chain.
          // The dialog is shown here only when both adverts exist and are read, or when neither
          // was classified.
          versionInfo = (VersionInfo) response.getResultData();
          //只有当启动焦点图/弹窗广告/为已读)/(启动焦点图/弹窗广告 无广告位)时 才做版本更新点处理
          if (!((popupAdvert != null && popupAdvert.getIsRead() != 0) && (topAdvert != null
              && topAdvert.getIsRead() != 0))
              && !(popupAdvert == null && topAdvert == null)) {
            return;
          }
          showVersionDialog();
        }
      }
    } else if (id == LotteryRequestSetting.LOAD_GIFT_URL_AIR_BUBBLE) {
      if (response.getResultCode() == 0) {
        if (response.getResultData() != null) {
          Object object = response.getResultData();
          if (object != null && object instanceof GiftEntity) {
            // The same gate as the version result. When it returns early, the popup still appears
            // later through message 1008 or showNextAdvertOrPopup, because giftForwardUrl is
            // already set.
            giftForwardUrl = ((GiftEntity) object).forwardUrl;
            //只有当启动焦点图/弹窗广告/为已读)/(启动焦点图/弹窗广告 无广告位)时 才做开锁气泡提示点处理
            if (!((popupAdvert != null && popupAdvert.getIsRead() != 0) && (topAdvert != null
                && topAdvert.getIsRead() != 0))
                && !(popupAdvert == null && topAdvert == null)) {
              return;
            }
            showGuidePopup();
          }
        }
      }
    } else if (id == LotteryRequestSetting.CHECK_SHARE_RECORD) {
      if (response.getResultCode() == 0) {
        if (response.getResultData() != null) {
          Object object = response.getResultData();
          if (object != null && object instanceof ShareRedPacketInfo) {
            final ShareRedPacketInfo shareRedPacketInfo = (ShareRedPacketInfo) object;
            final UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            // The per-user flag is cleared before the dialog is shown, so later calls to
            // checkShareRedPacket skip the request.
            UHomeCommonPreferences.getInstance().setOpenShareAppPacket(userInfo.userId, false);
            sharePacketDialog = new ShareRedPacketDialog(this, shareRedPacketInfo);
            sharePacketDialog.show();
          }
        }
      }
    } else if (id == ImActionType.SUBMIT_TOKEN) {
      // Growth awards run only after the push token is submitted. The register and login flags are
      // each cleared after their award, so resubmissions do not award again.
      if (response.getResultCode() == 0) {
        //版本更新积分
        showUpdateIntegral();
        //注册成功后奖励积分
        if (UHomeCommonPreferences.getInstance().isRegisterSuccess()) {
          BbsGrowthCallback.awardGrowth(this,
              IntegralBussEnums.SIGNUP.value());
          UHomeCommonPreferences.getInstance().setRegisterSuccess(false);
        }
        //登录成功后奖励积分
        if (UHomeCommonPreferences.getInstance().isLoginSuccess()) {
          BbsGrowthCallback.awardGrowth(this, IntegralBussEnums.LOGIN.value());
          UHomeCommonPreferences.getInstance().setLoginSuccess(false);
        }
      }
    } else if (id == UserActionType.GET_COMMUNITY_BIZ_CONFIG) {
      if (response.getResultCode() == 0) {
        if (response.getResultData() != null) {
          Object object = response.getResultData();
          if (object != null && object instanceof CommunityBizConfigInfo) {
            CommunityBizConfigInfo communityBizConfigInfo = (CommunityBizConfigInfo) object;
            UserInfoPreferences.getInstance().setCommunityBizConfig(communityBizConfigInfo);
          }
        }
      }
    } else if (id == ActManageAction.ACT_MANAGE_IS_SIGN) {
      //判断是否报名
      if (response.getResultCode() == 0) {
        // The sign view is shown, and the task view hidden, only when isHome is "1", isSign is "2"
        // and the current tab is SHARE or SERVICE. Other field values hide the sign view, and if
        // the conditions hold on another tab, neither view changes.
        if (response.getResultData() instanceof IsSignInfo) {
          IsSignInfo info = (IsSignInfo) response.getResultData();
          signInfo = info;
          if ("1".equals(info.isHome) && "2".equals(info.isSign)) {
            if (menuList != null && menuList.size() > 0) {
              if (menuList.get(currentTabIndex).action.equals("TAB_SHARE") || menuList
                  .get(currentTabIndex).action.equals("TAB_SERVICE")) {
                popTaskView.setVisibility(View.GONE);
                popSignView.setVisibility(View.VISIBLE);
              }
            }
          } else {
            popSignView.setVisibility(View.GONE);
          }
        }
      } else {
        popSignView.setVisibility(View.GONE);
      }
      refreshSignState();
    } else if (id == ActManageAction.LOAD_TASK_LIST_DATA) {
      if (response.getResultCode() == 0) {
        if (response.getResultData() instanceof TaskListInfo) {
          TaskListInfo taskListInfo = (TaskListInfo) response.getResultData();
          List<TaskListInfo.MainTaskListBean> mainTaskList = taskListInfo.getMainTaskList();
          if (mainTaskList != null && mainTaskList.size() > 0) {
            // Counts entries whose whetherComplete is 1. For example, flags 1, 0, 1 give num 2 of
            // 3, shown as "2/3". An empty or null list leaves the task view unchanged.
            int num = 0;
            for (TaskListInfo.MainTaskListBean mainTaskListBean : mainTaskList) {
              int whetherComplete = mainTaskListBean.getWhetherComplete();
              if (whetherComplete == 1) {
                num = num + 1;
              }
            }
            updateTaskPopup(num, mainTaskList.size());
          }
        }
      } else {
        popTaskView.setVisibility(View.GONE);
      }

    } else if (id == SafeRequestSetting.CHECK_USER_PASSWORD) {
      // Only result code 3001 opens the dialog. It cannot be cancelled by back or by touching
      // outside, so the user must choose one of the two buttons.
      if (3001 == response.getResultCode()) {
        passwordRiskDialog = new WideAlertDialog.Builder(MainActivity.this)
            .setMessage("您的密码存在安全隐患，为了保障您的账号安全，请修改密码。")
            .setTitle("安全提示")
            .setNegativeText("暂时不")
            .setPositiveText("去修改")
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setListener(new ConfirmDialogListener() {
              @Override
              public void onConfirm() {
                // 修改密码
                Intent i = new Intent("com.hdwy.uhome.action.UPDATE_PSWD");
                startActivity(i);
              }

              @Override
              public void onCancel() {
                // 推迟处理
                onPasswordDialogSkipped();
              }
            }).build();
        passwordRiskDialog.show();
      }
    }

  }

  @Override
  public void onProcessFailResult(IRequest request, IResponse response) {
    // A failed server menu falls back to the local menu. The listed IDs are handled here without
    // calling super, so base failure handling is skipped for them. A failed task-list request
    // hides the task view.
    int id = request.getActionId();
    if (id == MenuRequestSetting.MENU_LIST_NEW) {
      sendSilentRequest(MenuProcessor.getInstance(), MenuRequestSetting.GET_BASE_MENU_LOCAL, null);
    } else if (id == UserActionType.GET_COMMUNITY_BIZ_CONFIG
        || id == ServiceNumberActionType.GET_SERVICE_NUMBER_INFO
        || id == SafeRequestSetting.CHECK_USER_PASSWORD
        || id == SafeRequestSetting.CHECK_PASSWORD_CALLBACK
        || id == ActManageAction.LOAD_TASK_LIST_DATA) {
      if (id == ActManageAction.ACT_MANAGE_IS_SIGN) {
        popSignView.setVisibility(View.GONE);
        refreshSignState();
      } else if (id == ActManageAction.LOAD_TASK_LIST_DATA) {
        popTaskView.setVisibility(View.GONE);
      }
    } else {
      super.onProcessFailResult(request, response);
    }

  }


  /**
   * 每日任务
   */
  private void updateTaskPopup(int num, int size) {
    //签到弹窗显示时，不显示
    if (popSignView.getVisibility() == View.VISIBLE) {
      popTaskView.setVisibility(View.GONE);
      return;
    }
    //完成后，不显示
    if (num == size) {
      popTaskView.setVisibility(View.GONE);
      return;
    }
    //当天已关闭过则不显示
    if (DateUtils2.isToday(UserInfoPreferences.getInstance().getDismissTaskPopTime())) {
      popTaskView.setVisibility(View.GONE);
    } else {
      if (menuList != null && menuList.size() > 0) {
        if (menuList.get(currentTabIndex).action.equals("TAB_SHARE") || menuList
            .get(currentTabIndex).action.equals("TAB_SERVICE")) {
          taskCompleteNumView.setText(num + "/" + size);
          popTaskView.setVisibility(View.VISIBLE);
        }
      }
    }
  }


  /**
   * The dialog is dismissed before the server is told the change was skipped. A failed callback
   * request is absorbed silently in onProcessFailResult.
   */
  private void onPasswordDialogSkipped() {
    passwordRiskDialog.dismiss();
    // 通知服务端已跳过修改密码
    sendRequestSimple(SafeProcessor.getInstance(), SafeRequestSetting.CHECK_PASSWORD_CALLBACK,
        null);
  }

  //重建Tabs
  private void rebuildTabs() {
    // All tabs and fragments are cleared and the indices reset before rebuilding, so stale
    // positions never index the new menuList.
    if (this.tabLayout.getTabCount() > 0) {
      this.tabLayout.removeAllTabs();
    }
    previousTabIndex = 0;
    currentTabIndex = 0;

    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    if (fragments.size() > 0) {
      // The removal commits synchronously, so the fragment manager is empty before the first new
      // tab is added and selected.
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      for (Fragment frg : fragments) {
        ft.remove(frg);
      }
      ft.commitNowAllowingStateLoss();
      fragmentCache.clear();
    }

    if (menuList.size() == 0) {
      return;
    }
    try {
      int i = 0;
      // The index advances only when an entry is kept, because remove shifts the next entry into
      // slot i. For example, with [A, X, B] and X unregistered, X is removed at i = 1, B moves to
      // index 1 and is handled without skipping. TabLayout selects the first tab it adds, which
      // fires onTabSelected during this loop.
      while (i < menuList.size()) {
        Class<?> fragmentClass =
            FragmentRegistry.getInstance().getFragmentClass(menuList.get(i).action);
        if (fragmentClass == null && !"TAB_DOOR"
            .equals(menuList.get(i).action)) {
          menuList.remove(menuList.get(i));
          continue;
        }
        TabLayout.Tab newTab = this.tabLayout.newTab();
        View view = createTabView(i);
        newTab.setCustomView(view);
        newTab.setTag(menuList.get(i));
        if (FragmentRegistry.getInstance()
            .getFragmentClass(menuList.get(i).action) != null
            || menuList.get(i).action.equals("TAB_DOOR")) {
          this.tabLayout.addTab(newTab);
        }
        i++;
      }

      // The open-door button overlays the door tab using integer division. For example, width 1080
      // with 5 tabs and door at j = 2 gives width 216 and left margin 432.
      int count = this.tabLayout.getTabCount();
      for (int j = 0; j < count; j++) {
        NewMenuInfo menu = (NewMenuInfo) this.tabLayout.getTabAt(j).getTag();
        if ("TAB_DOOR".equals(menu.action)) {
          View btn = findViewById(R.id.btn_open_door);
          btn.setVisibility(View.VISIBLE);
          RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn.getLayoutParams();
          params.leftMargin = tabLayout.getWidth() / count * j;
          params.width = tabLayout.getWidth() / count;
          btn.setLayoutParams(params);
          btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              openDoor();
            }
          });
        }
      }
    } catch (Exception e) {
      // Any exception stops the loop and leaves the tabs built so far in place.
      e.printStackTrace();
    }

    if (getIntent() != null && getIntent().getExtras() != null) {
      // The tab index is read as an int extra. Bundle.getInt returns the default -1 when the key
      // is absent or holds a non-int value. onNewIntent clears the stored intent, so later
      // rebuilds do not apply it again.
      int selectTabIndex = getIntent().getExtras().getInt("extra_data1", -1);
      if (-1 != selectTabIndex) {
        currentTabIndex = selectTabIndex;
      }
    }

    // The tab is selected only when the index is in range and differs from the current selection;
    // the selection fires onTabSelected. Red-dot state is refreshed, and the dots are redrawn 3 s
    // later through message 2.
    if (currentTabIndex < menuList.size()
        && currentTabIndex != this.tabLayout.getSelectedTabPosition()) {
      this.tabLayout.getTabAt(currentTabIndex).select();
    }
    RedPointSharedPreferences.getInstance().refreshMenuResCode();
    handler.sendEmptyMessageDelayed(2, 3000);
  }


  private void loadTags(String communityId) {
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("communityId", communityId);
    // The result is handled in the GET_TAG branch, which falls back to saved tags on failure.
    sendRequestSimple(ChatProcessor.getInstance(), ImActionType.GET_TAG, map);
  }


  @Override
  public void onDestroy() {
    // Unregistering and clearing pending messages keep late EventBus posts, push callbacks and
    // handler messages from reaching this destroyed activity. Each dialog is then dismissed if it
    // is still showing, so none outlives the window.
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    TxAdConfigManager.getInstance().clear();
    handler.removeCallbacksAndMessages(null);
    PushEventListenerManager.removeListener(this);
    if (advertDialog != null && advertDialog.isShowing()) {
      advertDialog.dismiss();
    }
    if (guidePopup != null && guidePopup.isShowing()) {
      guidePopup.dismiss();
    }
    if (sharePacketDialog != null && sharePacketDialog.isShowing()) {
      sharePacketDialog.dismiss();
    }
    if (versionDialog != null && versionDialog.isShowing()) {
      versionDialog.dismiss();
    }
    if (downloadDialog != null && downloadDialog.isShowing()) {
      downloadDialog.dismiss();
    }
    if (passwordRiskDialog != null && passwordRiskDialog.isShowing()) {
      passwordRiskDialog.dismiss();
    }
    if (floatAdvertPopup != null && floatAdvertPopup.isShowing()) {
      floatAdvertPopup.dismiss();
    }
  }

  @Override
  protected void onNewIntent(Intent i) {
    super.onNewIntent(i);
    // The old intent is cleared so that a later rebuildTabs does not reapply its tab index.
    setIntent(null);
    String action = null;
    if (i.getExtras() != null) {
      action = i.getExtras().getString("extra_data1");
    }
    // The extra_data1 string names the tab action. When it is missing or empty, the intent action
    // is used instead.
    action = TextUtils.isEmpty(action) ? i.getAction() : action;
    selectTabByAction(action);
    if (menuList != null) {
      // selectTabByAction selects synchronously, so onTabSelected has already updated
      // currentTabIndex by this check. A browse award is given only when the share tab ends up
      // current.
      if (menuList.size() > 0
          && menuList.get(currentTabIndex).action.equals("TAB_SHARE")) {
        BbsGrowthCallback.awardGrowth(this,
            IntegralBussEnums.BROWSE.value(), IntegralModuleCodeEnums.ENJOY.value());
      }

    }
  }

  //Tab点击监听
  private void setupTabListener() {

    this.tabLayout.addOnTabSelectedListener(
        new TabLayout.OnTabSelectedListener() {
          @Override
          public void onTabSelected(TabLayout.Tab tab) {//进入tab
            // The door tab only opens the door activity: it switches no fragment and leaves
            // currentTabIndex unchanged.
            final NewMenuInfo menu = (NewMenuInfo) tab.getTag();
            if ("TAB_DOOR".equals(menu.action)) {
              openDoor();
            } else {
              // A cached fragment is shown again; otherwise a new one is added to tab_content.
              // Both transactions commit synchronously, so the fragment is in place before the tab
              // is highlighted.
              if (fragmentCache.containsKey(menu.action)) {
                getSupportFragmentManager().beginTransaction()
                    .show(fragmentCache.get(menu.action))
                    .commitNowAllowingStateLoss();
              } else {
                Fragment fragment = getOrCreateFragment(menu.action);
                if (fragment != null) {
                  getSupportFragmentManager().beginTransaction()
                      .add(R.id.tab_content, fragment)
                      .commitNowAllowingStateLoss();
                }
              }
              currentTabIndex = tab.getPosition();
              highlightTab(currentTabIndex);
              // Opening a tab clears its red-point ID, so the next dot refresh hides that tab's
              // dot.
              RedPointSharedPreferences.getInstance().removeMenuSettingsId(menu.settingsId);
              //刷新tab页签
              if ("TAB_SHARE".equals(menu.action)) {
                refreshTabState();
              } else if ("TAB_SERVICE".equals(menu.action)) {
                refreshTabState();
              } else {
                // The sign and task views are shown only on the share and service tabs, so every
                // other tab hides them.
                popSignView.setVisibility(View.GONE);
                popTaskView.setVisibility(View.GONE);
              }
            }
          }

          @Override
          public void onTabUnselected(TabLayout.Tab tab) {//离开
            // Hides the fragment of the tab being left, using a synchronous commit. The door tab
            // has no indicator state to reset.
            previousTabIndex = tab.getPosition();
            Fragment previousFragment = getOrCreateFragment(
                ((NewMenuInfo) tab.getTag()).action);
            if (previousFragment != null) {
              getSupportFragmentManager().beginTransaction()
                  .hide(previousFragment).commitNow();
            }
            if (!"TAB_DOOR"
                .equals(menuList.get(previousTabIndex).action)) {
              resetTab(previousTabIndex);
            }
          }

          @Override
          public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting clears the red point, and on the share and UGC tabs it posts an EventBus
            // message for subscribers to act on. Reselecting share also logs an analytics event.
            final NewMenuInfo menu = (NewMenuInfo) tab.getTag();
            RedPointSharedPreferences.getInstance().removeMenuSettingsId(menu.settingsId);
            if ("TAB_SHARE".equals(menu.action)) {
              EventBus.getDefault().post(new ShareTabAgainMessage());
              AnalysisSdkUtil.saveEventLog(MainActivity.this, BehaviorsEventEnum.BTM_REF);
            } else if ("TAB_UGC".equals(menu.action)) {
              EventBus.getDefault().post(new UgcTabAgainMessage());
            }
          }
        });
  }

  private void selectTabByAction(String action) {
    // Selects the tab whose action matches and returns. A null or unmatched action falls back to
    // tab 0. Nothing happens when there are no tabs.
    if (tabLayout.getTabCount() > 0) {
      for (int i = 0; i < tabLayout.getTabCount(); i++) {
        NewMenuInfo menu = (NewMenuInfo) tabLayout.getTabAt(i).getTag();
        if (menu.action.equals(action)) {
          if (tabLayout.getSelectedTabPosition() != i) {
            tabLayout.getTabAt(i).select();
          }
          return;
        }
      }
      if (tabLayout.getSelectedTabPosition() != 0) {
        tabLayout.getTabAt(0).select();
      }
    }
  }

  private void openDoor() {
    // 快速点击判断
    if (ClickUtils.isFastClick()) {
      return;
    }
    UserInfo info = UserInfoPreferences.getInstance().getUserInfo();
    // Opens the door list when sign is "1" (ignoring case) and userType is not 5, and the door
    // guide otherwise. A launch failure is only printed.
    if ("1".equalsIgnoreCase(info.sign) && 5 != info.userType) {
      try {
        startActivity(
            new Intent("com.hdwy.uhome.action.OPEN_DOOR_LIST"));
        overridePendingTransition(R.anim.slide_in_from_bottom,
            android.R.anim.fade_out);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      try {
        startActivity(
            new Intent("com.hdwy.uhome.action.DOOR_GUIDE"));
        overridePendingTransition(R.anim.slide_in_from_bottom,
            android.R.anim.fade_out);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBusEventReceived(SwitchCommunityMessage message) {
    // Redraws the dots after 300 ms, reloads tags for the new community, and rebuilds the menu
    // from local data at once.
    handler.sendEmptyMessageDelayed(2, 300);
    UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
    if (!TextUtils.isEmpty(userInfo.communityId)) {
      loadTags(userInfo.communityId);
    }
    TagAliasOperatorHelper.getJpushRegistrationID();

    //切换小区后,立即更新menuList
    sendSilentRequest(MenuProcessor.getInstance(), MenuRequestSetting.GET_BASE_MENU_LOCAL, null);

    // All advert and gift state is reset, including floatAdvertPopup, so that refreshAll runs the
    // whole advert chain again for the new community.
    giftForwardUrl = null;
    topAdvert = null;
    popupAdvert = null;
    advertList.clear();
    floatAdvertPopup = null;
    refreshAll();
  }

  /**
   * Acts only when the menu entry matches targetAction and that tab exists. If the red point is
   * set on the tab being shown, the ID is removed instead of drawing a dot. Otherwise the dot
   * follows res, and INVISIBLE keeps its layout space.
   */
  private void updateTabDot(NewMenuInfo menuInfo, String targetAction, boolean res,
      String showingTab) {
    if (targetAction.equals(menuInfo.action) && findTabViewByAction(targetAction) != null) {
      if (res && targetAction.equals(showingTab)) {
        //同步remove
        RedPointSharedPreferences.getInstance().removeMenuSettingsId(menuInfo.settingsId);
      } else {
        findTabViewByAction(targetAction).findViewById(R.id.dotImage)
            .setVisibility(res ? View.VISIBLE : View.INVISIBLE);
      }
    }
  }

  /**
   * Searches the tabs for a matching tag and returns the tab's custom view, or null when no tab
   * matches or there are no tabs.
   */
  public View findTabViewByAction(String action) {
    if (this.tabLayout.getTabCount() == 0) {
      return null;
    }
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      NewMenuInfo menu = (NewMenuInfo) tabLayout.getTabAt(i).getTag();
      if (menu != null && action.equals(menu.action)) {
        return tabLayout.getTabAt(i).getCustomView();
      }
    }
    return null;
  }

  @Override
  public void onRaised(String menuCode, Object params) {
    // Menu code "50001" updates only the lottery badge. Every other code redraws the red dots
    // after 300 ms.
    if ("50001".equals(menuCode)) {
      updateLotteryBadge();
    } else {
      handler.sendEmptyMessageDelayed(2, 300);
    }
  }

  @Override
  public void onRemove() {
    handler.sendEmptyMessageDelayed(2, 300);
  }

  /**
   * Time of the last counted back press; 0 means no back press has been counted yet.
   */
  private long lastBackPressTime;

  //拦截返回键事件
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Back key-down events are consumed, so back never finishes this activity; it goes through
    // exitApp instead.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
        && event.getAction() == KeyEvent.ACTION_DOWN) {
      exitApp();
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

  /**
   * A second press within 2000 ms sends the user to the home screen. For example, presses at 10000
   * and 11500 (gap 1500) go home. Presses at 10000 and 12500 (gap 2500) show the toast again and
   * restart the window.
   */
  private void exitApp() {
    long tempTime = System.currentTimeMillis();
    if (lastBackPressTime == 0) {
      lastBackPressTime = tempTime;
      showToastRes(R.string.exit_system);
    } else if (tempTime - lastBackPressTime > 2000) {
      showToastRes(R.string.exit_system);
      lastBackPressTime = tempTime;
    } else {
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addCategory(Intent.CATEGORY_HOME);
      try {
        startActivity(intent);
      } catch (ActivityNotFoundException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onLotteryClick() {
    super.onLotteryClick();
    // Opens the lottery screen by its action string after the base click handling.
    startActivity(new Intent("com.hdwy.uhome.action.ACT_TOUCH_LOTTERY"));
  }

  @Override
  protected void onSignClick() {
    super.onSignClick();
    // Opens the sign detail screen with the activity ID from signInfo. onTaskClick below opens the
    // same screen.
    try {
      Intent intent = new Intent("com.hdwy.uhome.action.ACT_MANAGE_SGIN_DETAIL");
      intent.putExtra("extra_data1",
          signInfo != null ? String.valueOf(signInfo.actId) : "");
      startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onTaskClick() {
    super.onTaskClick();
    try {
      Intent intent = new Intent("com.hdwy.uhome.action.ACT_MANAGE_SGIN_DETAIL");
      intent.putExtra("extra_data1",
          signInfo != null ? String.valueOf(signInfo.actId) : "");
      startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onTaskClosed() {
    super.onTaskClosed();
    // The stored time makes DateUtils2.isToday true in updateTaskPopup, which keeps the task view
    // hidden for the rest of the day.
    UserInfoPreferences.getInstance().setDismissTaskPopCurrentTime((new Date()).getTime());
    popTaskView.setVisibility(View.GONE);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBusEventReceived(NullTitleMessage message) {
    // Ignores the event once the activity is destroyed, so no screen is started from a dead
    // activity.
    if (isDestroyed()) {
      return;
    }
    try {
      Intent intent = new Intent("com.hdwy.uhome.action.ACT_MANAGE_SGIN_DETAIL");
      intent.putExtra("extra_data1",
          signInfo != null ? String.valueOf(signInfo.actId) : "");
      startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void refreshSignState() {
  }

  @Override
  public boolean isImmersive() {
    return false;
  }

  @Override
  protected void initImmersionBar() {
    // Uses dark status-bar text over the light home layout.
    ImmersionBar.with(this).statusBarDarkFont(true).init();
  }

  private void refreshTabState() {
  }

  @Override
  public void onClick(View view) {
  }
}
