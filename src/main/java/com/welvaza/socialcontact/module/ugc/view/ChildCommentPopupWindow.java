/*
 * Shows a full-width bottom popup with reply, delete and cancel entries for a second-level comment
 * and passes the choice to a listener given by the caller. The constructor inflates the layout and
 * wires all three buttons to the popup itself. onClick maps the clicked id to onReply or onDelete,
 * and every click, cancel included, then closes the popup.
 */
package com.welvaza.socialcontact.module.ugc.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.welvaza.socialcontact.SocialContactResources;

/**
 * 二级评论点击弹框，回复，删除，取消
 */
public class ChildCommentPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Callback supplied by the host screen; cancel has no callback because it only closes the
     * popup.
     */
    public interface ChildCommentActionListener {
        public void onReply();
        public void onDelete();
    }

    private ChildCommentActionListener mListener;

    private View mContentView;

    public ChildCommentPopupWindow(Context context, ChildCommentActionListener listener) {
        super(context);
        mListener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = inflater.inflate(SocialContactResources.layout.child_comment_click_popupwindow, null);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes touches and key events while it is shown.
        setFocusable(true);
        setAnimationStyle(SocialContactResources.style.AnimBottom);

        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mContentView.findViewById(SocialContactResources.id.reply).setOnClickListener(this);
        mContentView.findViewById(SocialContactResources.id.delete).setOnClickListener(this);
        mContentView.findViewById(SocialContactResources.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == SocialContactResources.id.reply) {
            mListener.onReply();
        } else if (id == SocialContactResources.id.delete) {
            mListener.onDelete();
        }
        // Runs after every branch, so the popup closes whether or not the listener was called.
        dismiss();
    }

}
