/*
 * Shows a door-opening screen that has two modes: a QR code panel when the presenter reports
 * common doors, and otherwise a four-column grid of doors that can be reordered by dragging. The
 * activity builds its presenter with an anonymous view. That view's callbacks switch between the
 * two layouts, show the invite dialog, popups and gift or open-door effects, and render the QR
 * bitmap. The adapter and the drag helper both take the same door list from the presenter. Tapping
 * a grid item sends the item view's tag to the presenter's openDoor. On pause, the presenter is
 * asked to save the door order.
 */
package com.welvaza.capacityhardware.module.doorV3.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.view.zxing.encoding.QrCodeEncoder;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.capacityhardware.R;
import com.welvaza.capacityhardware.module.doorV2.adapter.OpenDoorListAdapter;
import com.welvaza.capacityhardware.module.doorV2.helper.DragItemTouchHelper;
import com.welvaza.capacityhardware.module.doorV2.ui.OpenDoorAlarmSettingActivity;
import com.welvaza.capacityhardware.module.doorV2.view.DialogHelper;
import com.welvaza.capacityhardware.module.doorV2.view.ShareDialog;
import com.welvaza.capacityhardware.module.doorV2.view.ShutterPopupWindow;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.ActiveCommonUtil;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.presenter.hardware.door.doorV3.DoorListContractV3;
import com.welvaza.presenter.hardware.door.doorV3.DoorListPresenterV3;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;

import java.lang.ref.WeakReference;

/**
 * Acts as its own click listener for the close, back and settings buttons, the two header tabs and
 * the QR retry targets. Grid item taps go through the separate itemClickListener instead.
 */
public class DoorListActivityV3 extends BaseActivity implements View.OnClickListener {
  private RelativeLayout allDoorLayout;
  private RelativeLayout qrCodeLayout;
  private RelativeLayout buttonLayout;
  private ImageView closeButton;

  private GridLayoutManager layoutManager;
  private RecyclerView recyclerView;
  private OpenDoorListAdapter adapter;
  private ItemTouchHelper itemTouchHelper;
  private DragItemTouchHelper dragHelper;

  /**
   * Only message 0 is used. The close button sends it with a 200 ms delay, and onDestroy removes
   * any that are still pending.
   */
  private Handler handler = new MessageHandler(this);
  private ShareDialog inviteDialog;
  /**
   * Created lazily by whichever of showMessage or hideProgress runs first. It is cancelled and
   * cleared in onDestroy.
   */
  ActiveCommonUtil helper;
  private LinearLayout headerTitleLayout;

  /**
   * Static, and holding the activity only through a WeakReference, so a delayed message does not
   * keep the activity strongly reachable after it is gone.
   */
  private static final class MessageHandler extends Handler {
    WeakReference<DoorListActivityV3> activityRef;

    public MessageHandler(DoorListActivityV3 activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      // If the activity has already been collected, the message is dropped.
      if (null != activityRef.get()) {
        activityRef.get().handleExitMessage(msg);
      }
    }
  }

  private void handleExitMessage(Message msg) {
    // Finishes with a fade in and a slide out to the bottom, the same exit transition used by the
    // back button and onOpenSuccess.
    if (msg.what == 0) {
      this.finish();
      overridePendingTransition(android.R.anim.fade_in, R.anim.v_slide_out_to_bottom);
    }
  }

  @Override protected IBasePresenter createPresenter() {
    return createDoorListPresenter();
  }

  @Override protected int getLayoutId() {
    return R.layout.door_list_activity_v3;
  }

  /**
   * The bundle is not read here. This method binds the views and click listeners and then builds
   * the grid, so it has to run before initListeners uses the adapter.
   */
  @Override protected void restoreState(Bundle savedInstanceState) {

    closeButton = (ImageView) findViewById(R.id.btn_close);
    closeButton.setOnClickListener(this);

    headerTitleLayout = (LinearLayout) findViewById(R.id.header_title);

    buttonLayout = (RelativeLayout) findViewById(R.id.btn_lay);
    allDoorLayout = (RelativeLayout) findViewById(R.id.all_door_layout);
    qrCodeLayout = (RelativeLayout) findViewById(R.id.qr_code_layout);

    this.findViewById(R.id.LButton).setOnClickListener(this);
    this.findViewById(R.id.qr_code_title).setOnClickListener(this);
    this.findViewById(R.id.all_door_title).setOnClickListener(this);
    this.findViewById(R.id.setting).setOnClickListener(this);

    TextView tv = (TextView) this.findViewById(R.id.doorlist_guide);
    Intent intent = this.getIntent();
    // The guide text is replaced only when the "from" extra is exactly "service". In every other
    // case the layout's default text stays.
    if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("from")) && "service".equals(
        intent.getStringExtra("from"))) {
      tv.setText(getResources().getString(R.string.doorlist_guide_new));
    }

    initRecyclerView();
  }

  private void initRecyclerView() {
    recyclerView = (RecyclerView) findViewById(R.id.door_list);
    // Four columns with vertical scrolling turned off, so the grid itself never scrolls.
    layoutManager = new GridLayoutManager(this, 4) {
      @Override public boolean canScrollVertically() {
        return false;
      }
    };
    recyclerView.setLayoutManager(layoutManager);
    // The adapter is handed the presenter's door list directly rather than a copy made here, so
    // changes the presenter makes show up after notifyDataSetChanged.
    adapter = new OpenDoorListAdapter(this,
        ((DoorListContractV3.DoorListPresenterApi) presenter).getDoorList(),
        R.layout.open_door_list_item, itemClickListener, 8);
    recyclerView.setAdapter(adapter);

    // Receives the same adapter, list and layout manager, so a drag moves items within the list
    // the presenter holds.
    dragHelper =
        new DragItemTouchHelper(this, adapter,
            ((DoorListContractV3.DoorListPresenterApi) presenter).getDoorList(), layoutManager);
    itemTouchHelper = new ItemTouchHelper(dragHelper);
    itemTouchHelper.attachToRecyclerView(recyclerView);

    initInviteDialog(this);
  }

  private void initInviteDialog(Context context) {
    //邀请弹窗
    inviteDialog = new ShareDialog(context, new View.OnClickListener(){

      @Override public void onClick(View v) {
        // Only the invite_share button resets the door controller. Other clicks inside the dialog
        // do nothing here.
        if (v.getId() == R.id.invite_share) {
          ((DoorListContractV3.DoorListPresenterApi) presenter).resetDoorController();
        }
      }});

    // Because it is not cancelable, the back key cannot dismiss the dialog.
    inviteDialog.setCancelable(false);
  }

  /**
   * Starts loading doors. The results come back through the view callbacks, mainly
   * refreshDoorList.
   */
  @Override protected void initData() {
    ((DoorListContractV3.DoorListPresenterApi) presenter).loadDoors();
  }

  @Override protected void initListeners() {

    adapter.setLongClickListener(new OpenDoorListAdapter.ItemLongClickListener() {
      @Override public void onItemLongClick(RecyclerView.ViewHolder holder) {

        // Drags are started by hand from a long press on an item.
        itemTouchHelper.startDrag(holder);
      }
    });
  }

  protected DoorListPresenterV3 createDoorListPresenter() {
    return new DoorListPresenterV3(new DoorListContractV3.DoorListView(this) {

      // Picks the mode. A non-empty common list selects QR mode and requests a code. Anything else
      // selects grid mode. For example, with 2 common doors and 0 doors, the header shows,
      // door_list_title is hidden and requestQrCode is called. With no common doors and an empty
      // or null door list, the empty placeholder appears.
      @Override public void refreshDoorList() {
        if (((DoorListContractV3.DoorListPresenterApi) presenter).getCommonDoorList() != null
            && ((DoorListContractV3.DoorListPresenterApi) presenter).getCommonDoorList().size() > 0) {
          headerTitleLayout.setVisibility(View.VISIBLE);
          if (((DoorListContractV3.DoorListPresenterApi) presenter).getDoorList() != null
              && ((DoorListContractV3.DoorListPresenterApi) presenter).getDoorList().size() > 0) {
            findViewById(R.id.door_list_title).setVisibility(View.VISIBLE);
          } else {
            findViewById(R.id.door_list_title).setVisibility(View.GONE);
          }
          qrCodeLayout.setVisibility(View.VISIBLE);
          allDoorLayout.setVisibility(View.GONE);
          buttonLayout.setVisibility(View.GONE);
          ((DoorListContractV3.DoorListPresenterApi) presenter).requestQrCode();
        } else {
          headerTitleLayout.setVisibility(View.GONE);
          qrCodeLayout.setVisibility(View.GONE);
          buttonLayout.setVisibility(View.VISIBLE);
          allDoorLayout.setVisibility(View.VISIBLE);
          if (((DoorListContractV3.DoorListPresenterApi) presenter).getDoorList() != null
              && ((DoorListContractV3.DoorListPresenterApi) presenter).getDoorList().size() > 0) {

            findViewById(R.id.refresh_empty).setVisibility(View.GONE);
          } else {
            showEmptyImageAndText(0, R.string.open_door_list_empty_tips);
            findViewById(R.id.refresh_empty).setVisibility(View.VISIBLE);
          }
        }

        // Skips rebinding while a drag is in progress, so a refresh that arrives mid-gesture does
        // not redraw the item being moved.
        if (!dragHelper.isDragging()) {
          adapter.notifyDataSetChanged();
        }
      }

      // Falls back to grid mode, hides the scroll container and shows the empty placeholder.
      @Override public void onRefresh() {
        super.onRefresh();
        buttonLayout.setVisibility(View.VISIBLE);
        allDoorLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.scroll).setVisibility(View.GONE);
        showEmptyImageAndText(0, R.string.open_door_list_empty_tips);
        findViewById(R.id.refresh_empty).setVisibility(View.VISIBLE);
      }

      @Override public void showDoorError(String accessName, String factoryCode) {
        super.showDoorError(accessName, factoryCode);
        DialogHelper.showDoorDialog(DoorListActivityV3.this, accessName, factoryCode);
      }

      // Hides the share-app option and fills the tip and content. setButtonEnabled below reuses
      // the same dialog but lets the caller decide whether share-app shows.
      @Override public void showDialog(String tip, String votice) {
        super.showDialog(tip, votice);

        inviteDialog.setShareAppVisible(false);
        inviteDialog.setTip(tip);
        inviteDialog.setContent(votice);
        inviteDialog.show();
      }

      @Override public void setButtonEnabled(String voticeMobile, boolean needShareApp) {
        super.setButtonEnabled(voticeMobile, needShareApp);
        inviteDialog.setTip(voticeMobile);
        inviteDialog.setShareAppVisible(needShareApp);
        inviteDialog.show();
      }

      @Override public void onConnected() {
        BbsGrowthCallback.awardGrowth(DoorListActivityV3.this,
            IntegralBussEnums.OPENDOOR.value());
      }

      @Override public void onOpenSuccess() {
        super.onOpenSuccess();
        DoorListActivityV3.this.finish();
        DoorListActivityV3.this.overridePendingTransition(android.R.anim.fade_in, R.anim.v_slide_out_to_bottom);
      }

      @Override public void showMessage(String token) {
        super.showMessage(token);
        if (helper == null) {
          helper = new ActiveCommonUtil(DoorListActivityV3.this);
        }
        helper.loadGift(token);
      }

      // Besides hiding progress, this triggers the helper's door-open effect.
      @Override public void hideProgress() {
        super.hideProgress();
        if (helper == null) {
          helper = new ActiveCommonUtil(DoorListActivityV3.this);
        }
        helper.openDoor();
      }

      @Override public void showAccessInfo(AccessInfo accessInfo) {
        super.showAccessInfo(accessInfo);
        new ShutterPopupWindow(DoorListActivityV3.this, accessInfo).showPopup();
      }

      @Override public void showQrCode(String qr, int status) {
        super.showQrCode(qr, status);
        // Forwards to the activity's own showQrCode, which renders the result by status.
        DoorListActivityV3.this.showQrCode(qr, status);
      }
    });
  }

  private void showQrCode(String qr, int status) {
    ImageView codeImg = (ImageView) findViewById(R.id.qr_code_iv);
    LinearLayout layoutID = (LinearLayout) findViewById(R.id.code_empty_layout);
    ImageView codeEmptyImg = (ImageView) findViewById(R.id.code_empty_img);
    TextView codeEmptyText = (TextView) findViewById(R.id.code_empty_txt);

    // Status 1 with a non-empty code renders the bitmap and raises window brightness to 1.0.
    // Status 2 shows a load-failure image that retries when tapped. Status 3 shows a permission
    // image that is not clickable. Any other status, or status 1 with an empty code, leaves the
    // views unchanged.
    if (1 == status && !TextUtils.isEmpty(qr)) {
      findViewById(R.id.code_data_layout).setVisibility(View.VISIBLE);
      layoutID.setVisibility(View.GONE);
      // The bitmap's side length comes from the x440 dimension resource.
      Bitmap bitmap = QrCodeEncoder.createQrCode(this, qr,
          getResources().getDimensionPixelSize(R.dimen.x440));
      codeImg.setImageBitmap(bitmap);
      ScreenUtils.setWindowBrightness(this, 1.f);
      // Tapping the rendered code requests a fresh one through onClick.
      codeImg.setOnClickListener(this);
    } else if (2 == status){
      layoutID.setVisibility(View.VISIBLE);
      codeEmptyImg.setImageDrawable(getResources().getDrawable(R.drawable.load_fail));
      codeEmptyText.setText(R.string.request_fail);
      codeEmptyImg.setOnClickListener(this);
      codeEmptyImg.setClickable(true);
    } else if (3 == status){
      layoutID.setVisibility(View.VISIBLE);
      codeEmptyImg.setImageDrawable(getResources().getDrawable(R.drawable.default_permission));
      codeEmptyText.setText(R.string.qr_request_permission);
      codeEmptyImg.setClickable(false);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // With no QR header the close button is shown on every resume; the early return in
    // setCloseButtonVisibility stops the animation replaying when it is already visible.
    if (headerTitleLayout.getVisibility() != View.VISIBLE) {
      setCloseButtonVisibility(View.VISIBLE);
    }
  }

  @Override protected void onPause() {
    // Both presenter calls run on every pause, including just before the activity finishes.
    super.onPause();
    ((DoorListContractV3.DoorListPresenterApi) presenter).postUpdateForbidden();
    ((DoorListContractV3.DoorListPresenterApi) presenter).saveDoorOrder();
  }

  @Override protected void onDestroy() {
    // Drops a pending exit message so the delayed finish cannot run after teardown.
    handler.removeCallbacksAndMessages(null);
    if (helper != null) {
      helper.cancelRequests();
      helper = null;
    }
    super.onDestroy();
  }

  private View.OnClickListener itemClickListener = new View.OnClickListener() {

    @Override public void onClick(View v) {
      // The view's tag identifies the door for the presenter. Taps on other views, or on views
      // with a null tag, are ignored.
      if (v.getId() == R.id.image_container && v.getTag() != null) {
        ((DoorListContractV3.DoorListPresenterApi) presenter).openDoor(v.getTag());
      }
    }
  };

  @Override public void onClick(View v) {
    int pId = v.getId();
    if (pId == R.id.btn_close) {
      // The close button is hidden with its rotate animation first, and the activity finishes 200
      // ms later through the handler, which gives the animation time to play.
      setCloseButtonVisibility(View.GONE);
      handler.sendEmptyMessageDelayed(0, 200);
    } else if (pId == R.id.LButton) {
      this.finish();
      overridePendingTransition(android.R.anim.fade_in, R.anim.v_slide_out_to_bottom);
    } else if (pId == R.id.setting) {
      startActivity(new Intent(this, OpenDoorAlarmSettingActivity.class));
    } else if (pId == R.id.qr_code_title) {
      qrCodeLayout.setVisibility(View.VISIBLE);
      allDoorLayout.setVisibility(View.GONE);
      buttonLayout.setVisibility(View.GONE);
      ((TextView)v).setTextAppearance(this, R.style.Txt_1_B_44);
      TextView allDoorTitle = (TextView)findViewById(R.id.all_door_title);
      allDoorTitle.setTextAppearance(this, R.style.Txt_3_R_26);

      // Brightness is raised only if a code has actually been rendered, not when the failure or
      // permission view is showing.
      if (findViewById(R.id.code_data_layout).getVisibility() == View.VISIBLE) {
        ScreenUtils.setWindowBrightness(this, 1.f);
      }
    } else if (pId == R.id.all_door_title) {
      qrCodeLayout.setVisibility(View.GONE);
      allDoorLayout.setVisibility(View.VISIBLE);
      buttonLayout.setVisibility(View.VISIBLE);
      // Here the close button is hidden directly, so no rotate animation plays, unlike the path
      // through setCloseButtonVisibility.
      closeButton.setVisibility(View.GONE);
      ((TextView)v).setTextAppearance(this, R.style.Txt_1_B_44);
      TextView qrCodeTitle = (TextView)findViewById(R.id.qr_code_title);
      qrCodeTitle.setTextAppearance(this, R.style.Txt_3_R_26);
      // Passes -1 to setWindowBrightness, in contrast to the 1.0 used while a code is shown.
      ScreenUtils.setWindowBrightness(this, -1.f);
    } else if (pId == R.id.code_empty_img || pId == R.id.qr_code_iv){
      ((DoorListContractV3.DoorListPresenterApi) presenter).requestQrCode();
    }
  }

  /**
   * 切换关闭按钮的显示状态并播放旋转动画
   */
  private void setCloseButtonVisibility(int visibility) {
    // Guards against calls made before restoreState has bound the button.
    if (closeButton == null) {
      return;
    }
    // Returning early when the state is unchanged stops the animation from replaying, for example
    // on repeated onResume calls.
    if (closeButton.getVisibility() == visibility) {
      return;
    }
    closeButton.setVisibility(visibility);
    // GONE plays the hide rotation. Any other value, including INVISIBLE, plays the display
    // rotation.
    if (View.GONE == visibility) {
      Animation anim = AnimationUtils.loadAnimation(this, R.anim.button_rotate_hide);
      closeButton.setAnimation(anim);
    } else {
      Animation anim = AnimationUtils.loadAnimation(this, R.anim.button_rotate_display);
      closeButton.setAnimation(anim);
    }
  }

  @Override protected int getStatusBarColor() {
    return R.color.bar_color;
  }
}
