/*
 * Shows the user's common doors as up to six tiles in two rows of three, slides them in when the
 * screen opens and out when it closes, and asks the presenter to open whichever door is tapped.
 * initData has the presenter load the door list, and showDoorList fills each tile from that list
 * by position while leaving it invisible. About 500 ms later a message to AnimationHandler calls
 * startEnterAnimation, which posts one staggered slide-in message per tile. Closing posts
 * staggered slide-out messages, and the ExitAnimatorListener of the tile holding the last list
 * position posts the finish message once its animation ends. The view fields and the handler are
 * bound in restoreState, and initData and the click paths rely on them.
 */
package com.welvaza.capacityhardware.module.doorV1.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltero.door.status.OpenStatus;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.capacityhardware.R;
import com.welvaza.capacityhardware.module.doorV1.view.OvershootTypeEvaluator;
import com.welvaza.capacityhardware.module.doorV2.ui.OpenDoorStrategyActivity;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.presenter.hardware.door.doorV1.BasicOpen.OldCommonDoorContract;
import com.welvaza.presenter.hardware.door.doorV1.BasicOpen.OldCommonDoorPresenter;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class OldCommonDoorListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These two rows hold three tiles each; the second row is shown only when the access list has
	 * more than three entries.
	 */
	private LinearLayout doorContainer1;
	private LinearLayout doorContainer2;
	/**
	 * Hidden before each door tap and shown by onOpenStatus when a result other than success
	 * arrives.
	 */
	private View openDoorFailedContainer;
	private TextView openingDoorText;
	private View alwaysFailedContainer;
	private TextView moreText;
	private ImageView closeButton;

	/**
	 * Tile N maps to access list entry N - 1, both in setupDoorN and in onClick.
	 */
	private LinearLayout doorDetailsContainer1;
	private LinearLayout doorDetailsContainer2;
	private LinearLayout doorDetailsContainer3;
	private LinearLayout doorDetailsContainer4;
	private LinearLayout doorDetailsContainer5;
	private LinearLayout doorDetailsContainer6;

	private ImageView imgDoor1;
	private ImageView imgDoor2;
	private ImageView imgDoor3;
	private ImageView imgDoor4;
	private ImageView imgDoor5;
	private ImageView imgDoor6;

	private TextView txDoorName1;
	private TextView txDoorName2;
	private TextView txDoorName3;
	private TextView txDoorName4;
	private TextView txDoorName5;
	private TextView txDoorName6;

	/**
	 * Created in restoreState and drained in onDestroy.
	 */
	private AnimationHandler handler;
	/**
	 * Checked in onClick; while it is true, taps on door tiles are ignored.
	 */
	private AtomicBoolean opening = new AtomicBoolean(false);

	@Override
	protected IBasePresenter createPresenter() {
		return createDoorPresenter();
	}

	protected OldCommonDoorPresenter createDoorPresenter() {
		// This is the presenter's callback into the screen; the opening text is hidden for every
		// result.
		return new OldCommonDoorPresenter(new OldCommonDoorContract.OldCommonDoorView(this) {
			@Override
			public void onOpenStatus(OpenStatus status) {
				openingDoorText.setVisibility(View.GONE);
				// Any status other than OPENDOOR_SUCCESS counts as a failure and enables the
				// always-failed link that leads to OpenDoorStrategyActivity.
				if (OpenStatus.OPENDOOR_SUCCESS != status) {
					openDoorFailedContainer.setVisibility(View.VISIBLE);
					alwaysFailedContainer.setEnabled(true);
				}
			}
		});
	}

	@Override
	protected void setPortraitOrientation() {
		// Portrait is requested on every SDK level except API 26, where the orientation stays as
		// the system sets it.
		if (Build.VERSION_CODES.O != Build.VERSION.SDK_INT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.basic_open_door_act;
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		// Must run before ScreenUtils.getScreenWidth is used below for the tile width.
		ScreenUtils.init(this);

		openDoorFailedContainer = findViewById(R.id.open_door_failed_container);
		openingDoorText = findViewById(R.id.tx_opening_door);
		alwaysFailedContainer = findViewById(R.id.tx_always_failed_container);
		moreText = findViewById(R.id.tx_more);
		closeButton = findViewById(R.id.btn_close);
		doorContainer1 = findViewById(R.id.door_container1);
		doorContainer2 = findViewById(R.id.door_container2);

		doorDetailsContainer1 = findViewById(R.id.door_details_container1);
		doorDetailsContainer2 = findViewById(R.id.door_details_container2);
		doorDetailsContainer3 = findViewById(R.id.door_details_container3);
		doorDetailsContainer4 = findViewById(R.id.door_details_container4);
		doorDetailsContainer5 = findViewById(R.id.door_details_container5);
		doorDetailsContainer6 = (LinearLayout) findViewById(R.id.door_details_container6);

		// three doors per row, sharing the screen width minus the side margins
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth() - ScreenUtils.getDimenPixelSize(this, R.dimen.x40)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
		// One params instance is shared by all six tiles. With a 1080 px screen and a 40 px x40
		// dimension, each tile is (1080 - 40) / 3 = 346 px wide, because integer division drops
		// the remainder.
		doorDetailsContainer1.setLayoutParams(params);
		doorDetailsContainer2.setLayoutParams(params);
		doorDetailsContainer3.setLayoutParams(params);
		doorDetailsContainer4.setLayoutParams(params);
		doorDetailsContainer5.setLayoutParams(params);
		doorDetailsContainer6.setLayoutParams(params);

		imgDoor1 = findViewById(R.id.img_door1);
		imgDoor2 = findViewById(R.id.img_door2);
		imgDoor3 = findViewById(R.id.img_door3);
		imgDoor4 = findViewById(R.id.img_door4);
		imgDoor5 = findViewById(R.id.img_door5);
		imgDoor6 = (ImageView) findViewById(R.id.img_door6);

		txDoorName1 = findViewById(R.id.tx_door_name1);
		txDoorName2 = findViewById(R.id.tx_door_name2);
		txDoorName3 = findViewById(R.id.tx_door_name3);
		txDoorName4 = findViewById(R.id.tx_door_name4);
		txDoorName5 = findViewById(R.id.tx_door_name5);
		txDoorName6 = (TextView) findViewById(R.id.tx_door_name6);

		// The handler keeps only a weak reference, so pending delayed messages do not keep a
		// finished activity alive.
		handler = new AnimationHandler(this);
	}

	@Override
	public void initData() {
		((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).loadCommonDoors();

		moreText.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.VISIBLE);
		// Message -1 falls to the default branch of AnimationHandler, which calls
		// startEnterAnimation. The 500 ms delay lets showDoorList, which runs later in this same
		// call, set up the tiles before they slide in.
		handler.sendEmptyMessageDelayed(-1, 500);
		((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).startOpener();

		// Reads the presenter's access list as it stands at this point; startEnterAnimation reads
		// it again when the delayed message arrives.
		showDoorList();
	}

	@Override
	protected void initListeners() {
		moreText.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		alwaysFailedContainer.setOnClickListener(this);
	}

	/**
	 * A non-empty list sets up door 1. The else-if chain then adds doors 2 through N only when the
	 * count is exactly 2 to 6. For example, four doors set up tiles 1 to 4 and show the second
	 * row.
	 */
	private void showDoorList() {
		doorContainer1.setVisibility(View.VISIBLE);
		if (((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().size() > 3) {
			doorContainer2.setVisibility(View.VISIBLE);
		}

		if (((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().size() > 0) {
			setupDoor1();
		}

		if (((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().size() == 2) {
			setupDoor2();
		} else if (((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().size() == 3) {
			setupDoor2();
			setupDoor3();
		} else if (((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().size() == 4) {
			setupDoor2();
			setupDoor3();
			setupDoor4();
		} else if (((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().size() == 5) {
			setupDoor2();
			setupDoor3();
			setupDoor4();
			setupDoor5();
		} else if (((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().size() == 6) {
			setupDoor2();
			setupDoor3();
			setupDoor4();
			setupDoor5();
			setupDoor6();
		}
	}

	/**
	 * Tiles are made INVISIBLE, not GONE, so they keep their layout space, do not stop the GONE
	 * check in the animation loops, and are revealed by message 1.
	 */
	private void setupDoor6() {
		doorDetailsContainer6.setVisibility(View.INVISIBLE);
		imgDoor6.setBackgroundResource(R.drawable.btn_opendoor_img_major);
		txDoorName6.setText(((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().get(5).name);
		doorDetailsContainer6.setOnClickListener(this);
	}

	private void setupDoor5() {
		doorDetailsContainer5.setVisibility(View.INVISIBLE);
		imgDoor5.setBackgroundResource(R.drawable.btn_opendoor_img_major);
		txDoorName5.setText(((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().get(4).name);
		doorDetailsContainer5.setOnClickListener(this);
	}

	private void setupDoor4() {
		doorDetailsContainer4.setVisibility(View.INVISIBLE);
		imgDoor4.setBackgroundResource(R.drawable.btn_opendoor_img_major);
		txDoorName4.setText(((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().get(3).name);
		doorDetailsContainer4.setOnClickListener(this);
	}

	private void setupDoor3() {
		doorDetailsContainer3.setVisibility(View.INVISIBLE);
		imgDoor3.setBackgroundResource(R.drawable.btn_opendoor_img_major);
		txDoorName3.setText(((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().get(2).name);
		doorDetailsContainer3.setOnClickListener(this);
	}

	private void setupDoor2() {
		doorDetailsContainer2.setVisibility(View.INVISIBLE);
		imgDoor2.setBackgroundResource(R.drawable.btn_opendoor_img_major);
		txDoorName2.setText(((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().get(1).name);
		doorDetailsContainer2.setOnClickListener(this);
	}

	private void setupDoor1() {
		doorDetailsContainer1.setVisibility(View.INVISIBLE);
		imgDoor1.setBackgroundResource(R.drawable.btn_opendoor_img_major);
		txDoorName1.setText(((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().get(0).name);
		doorDetailsContainer1.setOnClickListener(this);
	}

	/**
	 * Three or fewer doors animate only the first row; more doors animate both rows.
	 */
	public void startEnterAnimation() {
		if (((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().size() <= 3) {
			scheduleEnterAnimations(doorContainer1, null);
		} else {
			scheduleEnterAnimations(doorContainer1, doorContainer2);
		}
	}

	/**
	 * Each child gets a what = 1 message delayed by 30 ms per position, and a loop stops at the
	 * first GONE child. With three children per row, row one starts at 0, 30 and 60 ms and row two
	 * at 90, 120 and 150 ms, because its delays are offset by row one's child count.
	 */
	private void scheduleEnterAnimations(ViewGroup firstRow, ViewGroup secondRow) {
		if (null == secondRow) {
			for (int index = 0; index < firstRow.getChildCount(); index++) {
				View view = firstRow.getChildAt(index);
				if (View.GONE == view.getVisibility()) {
					break;
				}
				Message message = Message.obtain();
				message.what = 1;
				message.obj = view;
				handler.sendMessageDelayed(message, index * 30);
			}
		} else {
			for (int index = 0; index < firstRow.getChildCount(); index++) {
				View view = firstRow.getChildAt(index);
				if (View.GONE == view.getVisibility()) {
					break;
				}
				Message message = Message.obtain();
				message.what = 1;
				message.obj = view;
				handler.sendMessageDelayed(message, index * 30);
			}
			for (int index = 0; index < secondRow.getChildCount(); index++) {
				View view = secondRow.getChildAt(index);
				if (View.GONE == view.getVisibility()) {
					break;
				}
				Message message = Message.obtain();
				message.what = 1;
				message.obj = view;
				handler.sendMessageDelayed(message, (firstRow.getChildCount() + index) * 30);
			}
		}
	}

	/**
	 * Tiles leave in reverse order: the second row goes before the first, and the last child in
	 * each row goes first. Each message carries the list size in arg1 and the tile's list position
	 * in arg2, so ExitAnimatorListener can tell which tile finishes last. Tiles are made VISIBLE
	 * first so the slide-out is seen.
	 */
	private void scheduleExitAnimations(ViewGroup firstRow, ViewGroup secondRow) {
		if (null == secondRow) {
			for (int index = 0; index < firstRow.getChildCount(); index++) {
				View view = firstRow.getChildAt(index);
				if (View.GONE == view.getVisibility()) {
					break;
				}
				view.setVisibility(View.VISIBLE);
				Message message = new Message();
				message.what = 2;
				message.arg1 = ((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().size();
				message.arg2 = index;
				message.obj = view;
				// With three children, index 2 leaves at 0 ms, index 1 at 30 ms and index 0 at 60
				// ms.
				handler.sendMessageDelayed(message, (firstRow.getChildCount() - index - 1) * 30);
			}
		} else {
			for (int index = 0; index < secondRow.getChildCount(); index++) {
				View view = secondRow.getChildAt(index);
				if (View.GONE == view.getVisibility()) {
					break;
				}
				view.setVisibility(View.VISIBLE);
				Message message = new Message();
				message.what = 2;
				message.arg1 = ((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().size();
				// Adding 3 gives second-row tiles the list positions 3 to 5, which are compared
				// against the count in ExitAnimatorListener.
				message.arg2 = index + 3;
				message.obj = view;
				handler.sendMessageDelayed(message, (secondRow.getChildCount() - index - 1) * 30);
			}
			for (int index = 0; index < firstRow.getChildCount(); index++) {
				View view = firstRow.getChildAt(index);
				if (View.GONE == view.getVisibility()) {
					break;
				}
				view.setVisibility(View.VISIBLE);
				Message message = Message.obtain();
				message.what = 2;
				message.arg1 = ((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().size();
				message.arg2 = index;
				message.obj = view;
				// The first row waits behind the whole second row. With three children in each
				// row, first-row index 0 leaves at (3 + 3 - 0 - 1) * 30 = 150 ms.
				handler.sendMessageDelayed(message, (secondRow.getChildCount() + firstRow.getChildCount() - index - 1) * 30);
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The more, always-failed and close buttons each return early, so only door tiles reach
		// the opening guard below.
		if (id == R.id.tx_more) {
			// The full list replaces this screen instead of stacking on it.
			startActivity(new Intent(this, OldAllDoorListActivity.class));
			this.finish();
			return;
		} else if (id == R.id.tx_always_failed_container) {
			startActivity(new Intent(this, OpenDoorStrategyActivity.class));
			return;
		} else if (id == R.id.btn_close) {
			// Closing does not finish the activity directly; the exit animation chain posts
			// message 3 when it completes.
			if (((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().size() <= 3) {
				scheduleExitAnimations(doorContainer1, null);
			} else {
				scheduleExitAnimations(doorContainer1, doorContainer2);
			}
			return;
		}

		if (opening.get()) {
			return;
		}
		// Clears any earlier failure notice before a new open attempt.
		openDoorFailedContainer.setVisibility(View.GONE);
		openingDoorText.setVisibility(View.GONE);

		// The tapped tile's id selects the list entry with the same position minus one.
		if (id == R.id.door_details_container1) {
			((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).openDoor(((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().get(0));
		} else if (id == R.id.door_details_container2) {
			((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).openDoor(((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().get(1));
		} else if (id == R.id.door_details_container3) {
			((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).openDoor(((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().get(2));
		} else if (id == R.id.door_details_container4) {
			((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).openDoor(((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().get(3));
		} else if (id == R.id.door_details_container5) {
			((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).openDoor(((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().get(4));
		} else if (id == R.id.door_details_container6) {
			((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).openDoor(((OldCommonDoorContract.OldCommonDoorPresenterApi) presenter).getAccessList().get(5));
		}
	}

	/**
	 * Message codes: 1 slides a door in, 2 slides a door out, 3 closes the screen,
	 * anything else starts the enter animation.
	 */
	private static class AnimationHandler extends Handler {
		/**
		 * May be cleared once the activity is collected. Cases 1 and 2 work only on the view
		 * carried in msg.obj, so they do not need it.
		 */
		WeakReference<BaseActivity> activityRef;

		public AnimationHandler(BaseActivity activity) {
			activityRef = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Cases 3 and default check for null and for the concrete activity type before acting.
			BaseActivity activity = activityRef.get();

			switch (msg.what) {
				case 1:
					View view = (View) msg.obj;
					view.setVisibility(View.VISIBLE);
					// Slides the tile from 600 px below its place up to its resting position over
					// 300 ms, using OvershootTypeEvaluator for the motion curve.
					ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 600, 0);
					animator.setDuration(300);
					OvershootTypeEvaluator evaluator = new OvershootTypeEvaluator();
					evaluator.setFraction(200);
					animator.setEvaluator(evaluator);
					animator.start();
					break;
				case 2:
					view = (View) msg.obj;
					// The reverse of case 1: the tile moves from its place to 600 px below over
					// 300 ms.
					animator = ObjectAnimator.ofFloat(view, "translationY", 0, 600);
					animator.setDuration(300);
					evaluator = new OvershootTypeEvaluator();
					evaluator.setFraction(200);
					animator.setEvaluator(evaluator);
					animator.start();
					// The listener hides the tile at the end and may trigger the finish message.
					animator.addListener(new ExitAnimatorListener(view, msg.arg1, msg.arg2, this));
					break;
				case 3:
					if (null != activity && activity instanceof OldCommonDoorListActivity) {
						OldCommonDoorListActivity doorListActivity = (OldCommonDoorListActivity) activity;
						doorListActivity.finish();
						// The transition is applied right after finish, so the screen fades and
						// slides out to the bottom.
						doorListActivity.overridePendingTransition(android.R.anim.fade_in, R.anim.v_slide_out_to_bottom);
					}
					break;
				default:
					if (null != activity && activity instanceof OldCommonDoorListActivity) {
						OldCommonDoorListActivity doorListActivity = (OldCommonDoorListActivity) activity;
						doorListActivity.startEnterAnimation();
					}
					break;
			}
		}
	}

	/**
	 * Carries one tile's list position (index) and the total door count, and closes the screen
	 * when the tile with the last position finishes sliding out.
	 */
	static class ExitAnimatorListener implements Animator.AnimatorListener {
		private View view;
		private int count;
		private int index;
		private AnimationHandler handler;

		public ExitAnimatorListener(View view, int count, int index, AnimationHandler handler) {
			this.view = view;
			this.count = count;
			this.index = index;
			this.handler = handler;
		}

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Keeps the tile hidden after it has moved off its place.
			view.setVisibility(View.INVISIBLE);
			// Only the tile at position count - 1 posts message 3. With four doors, that is
			// second-row index 0 (arg2 = 3, and 3 + 1 = 4). With two doors, it is first-row index
			// 1.
			if (count == index + 1) {
				handler.sendEmptyMessageDelayed(3, 50);
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}
	}

	@Override
	protected void onDestroy() {
		// Dropping all pending messages stops delayed animations, the delayed enter call and the
		// finish message from running against a destroyed screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
