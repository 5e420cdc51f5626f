/*
 * Shows a floating action menu for one UGC list item (praise or unpraise, comment, share, and
 * delete or report) inside a PopupWindow. The constructor picks one of three layouts and a
 * background and padding orientation, creates the window, and wires each action with bindActions.
 * It then measures the content so that getContentWidth can be used to position the window before
 * it is shown. Clicks go through onClick to the UgcMenuListener, and each click then dismisses the
 * window.
 */
package com.welvaza.socialcontact.module.ugc.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.social.module.ugc.model.UGCItemInfo;
import com.welvaza.socialcontact.R;

public class UgcItemMenuPopup implements OnClickListener {
	private Context context;
	private final PopupWindow popupWindow;
	private UGCItemInfo itemInfo;

	/**
	 * Each callback receives the clicked view, whose tag was set to the UGCItemInfo in
	 * bindActions.
	 */
	public interface UgcMenuListener {
		void onPraise(View view);
		void onUnpraise(View view);
		void onComment(View view);
		void onDelete(View view);
		void onReport(View view);
		void onShare(View view);
	}
	private UgcMenuListener listener;
	public void setListener(UgcMenuListener listener) {
		this.listener = listener;
	}
	public UgcItemMenuPopup(Context context, UGCItemInfo model, boolean noZan, int layoutType) {
		this(context, model, noZan, layoutType, null);
	}
	/**
	 * The four-argument constructor leaves listener null. onClick calls it without a check, so
	 * setListener must be called before any menu item can be clicked.
	 */
	public UgcItemMenuPopup(Context context, UGCItemInfo model, boolean noZan, int layoutType, UgcMenuListener listener) {
		this.context = context;
		this.listener = listener;
		this.itemInfo = model;
		View localTemView = null;
		// noZan takes priority over everything else. Otherwise, operationType "5" selects the
		// layout without a share entry. model.model must be non-null for this check.
		if (noZan) {
			localTemView = LayoutInflater.from(context).inflate(R.layout.pop_ugclist_adapter_no_zan, null);	
		} else {
			if("5".equals(model.model.operationType)){
				localTemView = LayoutInflater.from(context).inflate(R.layout.pop_ugclist_adapter_no_share, null);
			}else {
				localTemView = LayoutInflater.from(context).inflate(R.layout.pop_ugclist_adapter, null);
			}
		}
		int top_padding = context.getResources().getDimensionPixelOffset(R.dimen.x23);
		int normal_padding = context.getResources().getDimensionPixelOffset(R.dimen.x10);
		// For layoutType 0, the top padding is x23, the other sides are x10, and the normal
		// background is used. Any other value moves the x23 padding to the bottom and uses the
		// flipped backgrounds.
		if (layoutType == 0) {
			localTemView.findViewById(R.id.bg_content).setPadding(normal_padding, top_padding, normal_padding, normal_padding);
			if (noZan) {
				localTemView.findViewById(R.id.bg_content).setBackgroundResource(R.drawable.pic_llq_bg_more02);
			} else {
				localTemView.findViewById(R.id.bg_content).setBackgroundResource(R.drawable.pic_llq_bg_more);
			}
		} else {
			localTemView.findViewById(R.id.bg_content).setPadding(normal_padding, normal_padding, normal_padding, top_padding);
			if (noZan) {
				localTemView.findViewById(R.id.bg_content).setBackgroundResource(R.drawable.pic_llq_bg_more_flip02);
			} else {
				localTemView.findViewById(R.id.bg_content).setBackgroundResource(R.drawable.pic_llq_bg_more_flip);
			}
		}
		popupWindow = new PopupWindow(localTemView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bindActions();
		// Measuring with UNSPECIFIED gives the content its natural size, so getContentWidth
		// returns a real width even before the window is shown.
		localTemView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
	}

	@SuppressWarnings("deprecation")
	private void bindActions() {
		View source = popupWindow.getContentView();
		// Setting a background drawable together with outside touchability lets a touch outside
		// the menu dismiss the PopupWindow.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
		
		// ll_zan and ll_comment are null-checked because not every layout has them. ll_share,
		// ll_delete and ll_jubao are looked up without checks, so every layout must contain them.
		if (source.findViewById(R.id.ll_zan) != null) {
			source.findViewById(R.id.ll_zan).setOnClickListener(this);
			source.findViewById(R.id.ll_zan).setTag(itemInfo);
			// "0" means not yet praised, so the label offers a praise. Any other value, null
			// included, offers a cancel.
			if ("0".equals(itemInfo.model.isPraise)) {
				((TextView)source.findViewById(R.id.tv_zan)).setText("点赞");
			} else {
				((TextView)source.findViewById(R.id.tv_zan)).setText("取消");
			}
		}
		if (source.findViewById(R.id.ll_comment) != null) {
			source.findViewById(R.id.ll_comment).setOnClickListener(this);
			source.findViewById(R.id.ll_comment).setTag(itemInfo);
		}
		
		source.findViewById(R.id.ll_share).setOnClickListener(this);
		source.findViewById(R.id.ll_delete).setOnClickListener(this);
		source.findViewById(R.id.ll_jubao).setOnClickListener(this);
		
		source.findViewById(R.id.ll_share).setTag(itemInfo);
		source.findViewById(R.id.ll_delete).setTag(itemInfo);
		source.findViewById(R.id.ll_jubao).setTag(itemInfo);
		
		// The item's author sees delete and other users see report. The current user's id must be
		// non-null for this comparison.
		if(UserInfoPreferences.getInstance().getUserInfo().userId.equals(itemInfo.user.userId)){
			source.findViewById(R.id.ll_delete).setVisibility(View.VISIBLE);
			source.findViewById(R.id.ll_jubao).setVisibility(View.GONE);
		}else{
			source.findViewById(R.id.ll_delete).setVisibility(View.GONE);
			source.findViewById(R.id.ll_jubao).setVisibility(View.VISIBLE);
		}
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public int getContentWidth() {
		return popupWindow.getContentView().getMeasuredWidth();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// itemInfo.model.isPraise is only read here, never updated. tv_zan is searched inside the
		// clicked view, so it must be a child of ll_zan.
		if (id == R.id.ll_zan) {
			if (!"0".equals(itemInfo.model.isPraise)) {
				((TextView)v.findViewById(R.id.tv_zan)).setText("点赞");
				listener.onUnpraise(v);
			} else {
				((TextView)v.findViewById(R.id.tv_zan)).setText("取消");
				listener.onPraise(v);
			}
			dismiss();
		} else if (id == R.id.ll_comment) {
			listener.onComment(v);
			dismiss();
		} else if (id == R.id.ll_share) {
			listener.onShare(v);
			dismiss();
		} else if (id == R.id.ll_delete) {
			listener.onDelete(v);
			dismiss();
		} else if (id == R.id.ll_jubao) {
			listener.onReport(v);
			dismiss();
		} else {
			dismiss();
		}
	}
}
