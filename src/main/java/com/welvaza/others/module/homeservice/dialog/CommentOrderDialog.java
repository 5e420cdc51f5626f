/*
 * Shows a cancelable dialog, sized to 90% of the screen width, with two buttons that each close
 * the dialog and then hand off to a caller-supplied Listener: the left button calls onAddEvaluate
 * and the right one calls onYawpComment.
 */
package com.welvaza.others.module.homeservice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.others.AppResources;

public class CommentOrderDialog extends Dialog  {

	private Context context;
	/**
	 * May be null, in which case the button handlers only dismiss the dialog.
	 */
	private Listener listener;

	public interface Listener {
		public void onYawpComment();

		public void onAddEvaluate();
	}

	public CommentOrderDialog(Context context, Listener listener) {
		super(context, AppResources.StyleRes.CustomDialog);
		this.listener = listener;
		this.context = context;
	}

	/**
	 * These views are looked up in onCreate, so they stay null until the dialog is first shown.
	 */
	private TextView titleView;
	private ImageView leftIcon;
	private TextView leftTip;
	private ImageView rightIcon;
	private TextView rightTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(AppResources.LayoutRes.alert_comment_order);
		LinearLayout layout = (LinearLayout) findViewById(AppResources.IdRes.alert_layout);
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// For a display 1080 px wide, the layout gets (int)(0.9 * 1080) = 972 px, and its height
		// wraps the content.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (0.9 * display.getWidth()), LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(lp);
		titleView = (TextView) findViewById(AppResources.IdRes.tv_title);
		leftIcon = (ImageView) findViewById(AppResources.IdRes.iv_left);
		leftTip = (TextView) findViewById(AppResources.IdRes.tv_tip_left);
		rightIcon = (ImageView) findViewById(AppResources.IdRes.iv_right);
		rightTip = (TextView) findViewById(AppResources.IdRes.tv_tip_right);

		this.setCancelable(true);
	
		View btn = this.findViewById(AppResources.IdRes.btn_left);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing first closes the dialog before the callback starts another screen;
				// the later check dismisses again only if the callback showed this dialog again.
				dismiss();
				if (listener != null) {
					listener.onAddEvaluate();
					if (isShowing()) {
						dismiss();
					}
				}
			}
		});
		btn = this.findViewById(AppResources.IdRes.btn_right);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onYawpComment();
					if (isShowing()) {
						dismiss();
					}
				}
			}
		});

	}
} // end of class
