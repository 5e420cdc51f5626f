/*
 * An EditText that replaces the system soft keyboard with an in-app keyboard shown in a
 * PopupWindow at the bottom of the activity's decor view. Letter, number and symbol pages sit
 * stacked in one FrameLayout, and only one of them is visible at a time. Every key routes to
 * onClick, which either inserts the key's text at the cursor or acts on the key's tag. The
 * keyboard is shown on click, on focus gain, or on attach while focused. It is hidden on focus
 * loss, the back key, the finish key or detach. The context is cast to Activity, so it must be
 * one.
 */
package com.framework.safe.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.framework.lib.application.AppInitializer;
import com.framework.safe.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SafeKeyboardEditText extends EditText implements View.OnClickListener, PopupWindow.OnDismissListener {

	/**
	 * Views tagged with one of these strings act as function keys. Views with no tag insert their
	 * own text.
	 */
	private static final String TAG_UPDOWN = "TAG_UPDOWN";
	private static final String TAG_DELETE = "TAG_DELETE";
	private static final String TAG_SYMBOL = "TAG_SYMBOL";
	private static final String TAG_NUM = "TAG_NUM";
	private static final String TAG_LETTER = "TAG_LETTER";
	private static final String TAG_FINISH = "TAG_FINISH";

	// PopupWindow用来显示自定义键盘
	private PopupWindow popupWindow;
	// 标志PopupWindow的锚点，指的是显示在哪个View上面
	private View anchorView;
	// 显示字母(大小写切换)的键盘
	private LinearLayout letterLayout;
	// 显示数字的键盘
	private LinearLayout numLayout;
	// 显示符号的键盘
	private LinearLayout symbolLayout;
	// 键盘的容器
	private FrameLayout keyboardContainer;
	// 屏幕上的EditText是否attach到window
	private boolean attached = false;
	// 是否显示为大写状态
	private boolean uppercase = false;
	// 是否是第一次显示键盘
	private boolean firstShow;

	/**
	 * The case key's icon. toggleCase swaps its drawable to show the current case.
	 */
	private ImageView upDownIcon;

	// 键盘字母List
	private List<android.widget.TextView> letterKeys;
	// 数字键盘List
	private List<android.widget.TextView> numKeys;
	// 符号键盘List
	private List<android.widget.TextView> symbolKeys;

	// 键盘是否是随机排序
	private boolean randomKeys;

	/**
	 * Fetched lazily in onClick and cleared on detach.
	 */
	Vibrator vibrator;
	/**
	 * The letter keys' lowercase labels in key order. It is built by whichever of shuffleKeys or
	 * toggleCase runs first, and both use it so that label i always belongs to key i.
	 */
	private List<CharSequence> letterLabels;

	public SafeKeyboardEditText(Context context) {
		// Passing null attrs leaves the random-order flag at its default of false.
		this(context, null);
	}

	public SafeKeyboardEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public SafeKeyboardEditText(Context context, AttributeSet attrs,
								int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.safe_keyboard);
		randomKeys = a.getBoolean(
				R.styleable.safe_keyboard_safe_keyboard_random, false);
		a.recycle();

		letterLayout = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.keyboard_letter_view, null);
		upDownIcon = (ImageView) letterLayout.findViewById(R.id.updown_iv);
		letterKeys = KeyboardViewBinder.collectKeys(this,
				letterLayout, R.layout.keyboard_letter_view);

		numLayout = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.keyboard_num_view, null);
		// The number and symbol pages start hidden, so the letter page is the first one seen.
		numLayout.setVisibility(View.GONE);
		numKeys = KeyboardViewBinder.collectKeys(this,
				numLayout, R.layout.keyboard_num_view);

		symbolLayout = (LinearLayout) LayoutInflater
				.from(context).inflate(R.layout.keyboard_symbol_view,
						null);
		symbolLayout.setVisibility(View.GONE);
		symbolKeys = KeyboardViewBinder.collectKeys(this,
				symbolLayout, R.layout.keyboard_symbol_view);

		keyboardContainer = new FrameLayout(getContext());
		keyboardContainer.addView(symbolLayout);
		keyboardContainer.addView(numLayout);
		keyboardContainer.addView(letterLayout);
		// This is the only call to shuffleKeys, so with random order on, the labels are shuffled
		// once per instance, before the first showing.
		shuffleKeys();
		popupWindow = new PopupWindow(keyboardContainer, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 设置点击事件弹出软键盘
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taking focus may already show the keyboard through onFocusChanged. showKeyboard
				// ignores a popup that is already showing, so the second call is harmless.
				requestFocus();
				requestFocusFromTouch();
				hideSoftInput();
				showKeyboard();
			}
		});

		// 设置PopupWindow的dismiss监听
		popupWindow.setOnDismissListener(this);

		disableSystemKeyboard();

		// Lets the first showKeyboard keep whatever page was set up in this method.
		firstShow = true;
	}

	@Override
	public void onClick(View v) {
		// Untagged keys have a null tag and take the insert branch.
		String key = (String) v.getTag();
		if (vibrator == null) {
			vibrator = (Vibrator) AppInitializer.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		}
		if (vibrator != null) {
			vibrator.vibrate(30);
		}
		if (TextUtils.isEmpty(key)) {
			// Inserts at the selection start and leaves any selected text in place.
			getText().insert(getSelectionStart(), ((TextView) v).getText());
		} else if (TAG_UPDOWN.equals(key)) {
			toggleCase();
		} else if (TAG_DELETE.equals(key)) {
			// Removes the single character before the cursor, so "abc" with the cursor at 2
			// becomes "ac". A cursor at 0 deletes nothing.
			Editable editable = getText();
			int start = getSelectionStart();
			if (editable != null && editable.length() > 0) {
				if (start > 0) {
					editable.delete(start - 1, start);
				}
			}
		} else if (TAG_SYMBOL.equals(key)) {
			// Page switches change only visibility, so each page keeps its labels and case state.
			symbolLayout.setVisibility(VISIBLE);
			numLayout.setVisibility(GONE);
			letterLayout.setVisibility(GONE);
		} else if (TAG_NUM.equals(key)) {
			symbolLayout.setVisibility(GONE);
			numLayout.setVisibility(VISIBLE);
			letterLayout.setVisibility(GONE);
		} else if (TAG_LETTER.equals(key)) {
			symbolLayout.setVisibility(GONE);
			numLayout.setVisibility(GONE);
			letterLayout.setVisibility(VISIBLE);
		} else if (TAG_FINISH.equals(key)) {
			hideKeyboard();
		}

	}

	// 键盘随机排序
	private void shuffleKeys() {
		if (!randomKeys)
			return;
		// Labels are captured from the keys once and reused on later calls. The number and symbol
		// labels are read fresh from their keys each time.
		if (letterLabels == null) {
			letterLabels = new ArrayList<>(letterKeys.size());
			for (TextView name : letterKeys) {
				letterLabels.add(name.getText());
			}
		}
		Collections.shuffle(letterLabels);

		// Writes the shuffled labels back by index, so key i now shows label i.
		for (int i = 0; i < letterLabels.size(); i++) {
			CharSequence label = letterLabels.get(i);
			letterKeys.get(i).setText(label);
		}

		List<CharSequence> nums = new ArrayList<>(numKeys.size());

		for (TextView name : numKeys) {
			nums.add(name.getText());
		}
		Collections.shuffle(nums);
		for (int i = 0; i < numKeys.size(); i++) {
			CharSequence label = nums.get(i);
			numKeys.get(i).setText(label);
		}
		nums.clear();
		List<CharSequence> symbol = new ArrayList<>(symbolKeys.size());

		for (TextView name : symbolKeys) {
			symbol.add(name.getText());
		}
		Collections.shuffle(symbol);
		for (int i = 0; i < symbolKeys.size(); i++) {
			CharSequence label = symbol.get(i);
			symbolKeys.get(i).setText(label);
		}
	}

	private void showLetterPage() {
		symbolLayout.setVisibility(GONE);
		numLayout.setVisibility(GONE);
		letterLayout.setVisibility(VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open keyboard and consumes the event. Otherwise the default handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
								  Rect previouslyFocusedRect) {
		// Before attach there is no anchor view to show the popup on, so focus changes are ignored
		// until then.
		if (this.attached) {
			if (!focused)
				hideKeyboard();
			else {
				hideSoftInput();
				showKeyboard();
			}
		}
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.attached = true;
		// The decor view anchors the popup at the bottom of the whole window.
		anchorView = ((Activity) getContext()).getWindow()
				.getDecorView();

		// 先强制隐藏系统键盘
		hideSoftInput();

		// Focus gained before attach was skipped in onFocusChanged, so the keyboard is shown here
		// instead.
		if (hasFocus()) {
			showKeyboard();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// This must run before popupWindow is nulled. Once it is null, hideKeyboard does nothing
		// and an open popup would stay up.
		hideKeyboard();

		// 释放一些资源
		vibrator = null;
		popupWindow = null;
		anchorView = null;
		paddedView = null;

		if (letterKeys != null) {
			letterKeys.clear();
			letterKeys = null;
		}

		if (letterLabels != null) {
			letterLabels.clear();
			letterLabels = null;
		}
		if (numKeys != null) {
			numKeys.clear();
			numKeys = null;
		}
		if (symbolKeys != null) {
			symbolKeys.clear();
			symbolKeys = null;
		}
		letterLayout = null;
		upDownIcon = null;
		numLayout = null;
		symbolLayout = null;
	}

	private void toggleCase() {
		// The lists are gone after detach, so case toggling stops.
		if (letterKeys == null) {
			return;
		}
		if (letterLabels == null) {
			letterLabels = new ArrayList<>(letterKeys.size());
			for (TextView name : letterKeys) {
				letterLabels.add(name.getText());
			}
		}
		// Each letter key shows its stored label, uppercased in the default locale when uppercase
		// is on. For example "a" shows as "A", and turning uppercase off restores "a".
		uppercase = !uppercase;
		upDownIcon.setImageResource(uppercase ? R.drawable.btn_keyboard_block_pre
				: R.drawable.btn_keyboard_block_nor);
		for (int i = 0; i < letterLabels.size(); i++) {
			CharSequence label = letterLabels.get(i);
			if (uppercase) {
				letterKeys.get(i).setText(
						label.toString().toUpperCase());
			} else {
				letterKeys.get(i).setText(label);
			}
		}
	}

	private void showKeyboard() {

		// The guard keeps repeated show requests from focus and click from opening the popup
		// twice.
		if (popupWindow != null && !popupWindow.isShowing()) {
			// Every showing after the first resets to the letter page.
			if (!firstShow)
				showLetterPage(); // 每次显示键盘先切换到字母键盘
			firstShow = false;
			popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

			// The content shift runs after the popup is shown.
			shiftContentUp(); // 将屏幕内容平移
		}

	}

	private void hideKeyboard() {
		if (popupWindow != null && popupWindow.isShowing()) {
			// The padding is restored directly here. Paths that only call popupWindow.dismiss(),
			// such as the back key, reach onDismiss through the dismiss listener.
			onDismiss();
			popupWindow.dismiss();
		}
	}

	// PopupWindow消失时恢复内容布局的padding
	@Override
	public void onDismiss() {
		// Nothing happens when no view id is set or the view was never looked up. Otherwise the
		// top padding goes back to the value saved before the first shift.
		if (mPaddedViewId != 0 && paddedView != null) {
			paddedView.setPadding(paddedView.getPaddingLeft(),
					savedPaddingTop, paddedView.getPaddingRight(),
					paddedView.getPaddingTop());
		}
	}

	/**
	 * The id of the view to shift. Zero turns the shifting off.
	 */
	private int mPaddedViewId;
	private View paddedView;
	/**
	 * -1 means the original top padding has not been saved yet.
	 */
	int savedPaddingTop = -1;
	/**
	 * Computed once and cached. If the keyboard fits, the offset stays 0 and is recomputed on each
	 * showing.
	 */
	int paddingOffset = 0;

	// 计算键盘遮挡的距离并将内容上移
	private void shiftContentUp() {
		if (mPaddedViewId == 0)
			return;
		// Found from the root view on the first shift, then reused.
		if (paddedView == null)
			paddedView = getRootView().findViewById(mPaddedViewId);
		if (savedPaddingTop == -1) {
			savedPaddingTop = paddedView.getPaddingTop();
		}
		if (paddingOffset == 0) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
			int screenHeight = displayMetrics.heightPixels;

			int[] location = new int[2];
			getLocationOnScreen(location);
			// Adds the field's bottom edge on screen to the keyboard's height. For example, a
			// bottom of 1500 plus a keyboard of 600 on a 1920 screen gives 2100, so the offset is
			// 180 and the top padding becomes -180.
			int keyboardHeight = location[1] + getHeight();
			// An unspecified measure gives the keyboard's natural height even before the popup has
			// laid it out.
			keyboardContainer.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
					0, View.MeasureSpec.UNSPECIFIED));
			keyboardHeight += keyboardContainer.getMeasuredHeight();
			if (keyboardHeight > screenHeight) {
				paddingOffset = Math.abs(keyboardHeight - screenHeight);
			}
		}

		paddedView.setPadding(paddedView.getPaddingLeft(),
				-paddingOffset, paddedView.getPaddingRight(),
				paddedView.getPaddingTop());

	}

	private void disableSystemKeyboard() {

		Activity activity = (Activity) getContext();

		// Tells the window to keep the system keyboard hidden.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		try {
			// Calls setShowSoftInputOnFocus(false) by reflection so that focusing the field does
			// not open the system keyboard. Any failure is printed and ignored, which leaves
			// hideSoftInput as the remaining guard.
			Method setShowSoftInputOnFocus = EditText.class
					.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
			setShowSoftInputOnFocus.setAccessible(true);
			setShowSoftInputOnFocus.invoke(this, false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void hideSoftInput() {
		// There is no window token before attach, so there is nothing to hide yet.
		if (getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
