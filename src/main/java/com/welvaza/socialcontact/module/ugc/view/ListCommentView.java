/*
 * Builds vertical lists of comment rows in which each user nickname is a tappable link to that
 * user's personal home page. addTopComments creates text rows for at most the first two top-level
 * comments. addChildComments inflates one row per reply and, when the reply names a second user,
 * links both names. Both clear old rows only when given a non-empty list, and they tag each row
 * with the list position so the shared click listener can tell which item was tapped.
 */
package com.welvaza.socialcontact.module.ugc.view;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.baselib.view.widget.TextViewFixTouchConsume;
import com.welvaza.model.social.base.model.ItemCommentInfo;
import com.welvaza.model.social.module.ugc.model.ChildComment;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.module.ugc.ui.PersonalHomePageActivity;

import java.util.ArrayList;

/**
  * @ClassName: ListCommentView
  * @functon 评论列表（主评论最多显示两条）
  */

public class ListCommentView extends LinearLayout{

	/**
	 * Used to create rows, inflate layouts, read resources and start the personal home activity.
	 */
	private Context context;
	
	public ListCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
		this.context = context;
	}
	
	public ListCommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOrientation(LinearLayout.VERTICAL);
		this.context = context;
	}
	
	public ListCommentView(Context context){
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		this.context = context;
	}
	
	/**
	 * 添加主评论
	 * @param position 显示的item在列表中的位置
	 * @param arryList 评论集合
	 * @param listener 点击某一条的监听器
	 */
	public void addTopComments(int position, ArrayList<ItemCommentInfo> arryList, OnClickListener listener){
		// A null or empty list returns before removeAllViews, so rows from the previous call stay
		// visible.
		if(arryList == null || arryList.size() <= 0) return;
		removeAllViews();
		for(int i = 0; i < arryList.size(); i++){
			// The loop visits every entry, but only indices 0 and 1 produce rows, capping the list
			// at two.
			if(i < 2){
				final ItemCommentInfo info = arryList.get(i);
				TextView textView = new TextView(context);
				textView.setMaxLines(2);
				textView.setEllipsize(TextUtils.TruncateAt.END);
				textView.setId(R.id.child_comment_list_item);
				// Only the list position goes into the tag; the comment itself is not attached to
				// the row.
				textView.setTag(position);
				textView.setOnClickListener(listener);
				String name = info.user.nickName == null ? "" : info.user.nickName;
				final String content = name + "" + info.content;
				SpannableString sp = new SpannableString(content); 
				// The link covers just the first name.length() characters, the nickname; a blank
				// userId makes tapping it do nothing.
				sp.setSpan(new CommentLinkSpan() {                    
                    @Override
                    public void onClick(View widget) {
                    	if(!TextUtils.isEmpty(info.user.userId))
                    	openPersonalHome(info.user.userId);
                    }
				}, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				// ClickableSpan taps only take effect through a movement method, so one is set on
				// the view along with the text.
				textView.setMovementMethod(TextViewFixTouchConsume.TouchLinkMovementMethod.getInstance());
				textView.setText(sp);
				addView(textView);
			}
		}
	}
	
	/**
	 * 添加子评论
	 * @param comments 回复列表
	 * @param position 显示的item在列表中的位置
	 * @param listener  点击某一条的监听器
	 */
	public void addChildComments(ArrayList<ChildComment> comments, int position, OnClickListener listener){
		if(comments == null || comments.size() <= 0) return;
		removeAllViews();
		for(int i = 0; i < comments.size(); i++){
			View view = LayoutInflater.from(context).inflate(R.layout.chlid_comment_list_item, null);
			// The reply object and the list position are stored under two separate tag keys, so
			// the listener can read either from the tapped row.
			view.setTag(R.id.child_comment_list, comments.get(i));
			view.setTag(R.id.child_comment_list_item, position);
			view.setOnClickListener(listener);
			TextViewFixTouchConsume child_comment_list_item = (TextViewFixTouchConsume)view.findViewById(R.id.child_comment_list_item);
			final ChildComment childComment = comments.get(i);
			String name = "";
			String reviewName = "";
			//原评论用户名字
			if(childComment.user.nickName != null && !TextUtils.isEmpty(childComment.user.nickName)){
				name = childComment.user.nickName;
			}
			//回复的人的名字
			if(childComment.reviewUser.nickName != null && !TextUtils.isEmpty(childComment.reviewUser.nickName)){
				reviewName = childComment.reviewUser.nickName;
			}
			final String userId = childComment.user.userId;
			final String userId1 = childComment.reviewUser.userId;
			// With a reply-to name, the text reads the author's name, the reply string, the
			// reply-to name and then the content, and both names get links.
			if(reviewName != null && !TextUtils.isEmpty(reviewName)){
				String content = name + context.getResources().getString(R.string.reply) + reviewName + "" + childComment.comment.content;
				SpannableString sp = new SpannableString(content); 
				sp.setSpan(new CommentLinkSpan() { 					
                    public void onClick(View widget) { 
                         if(!TextUtils.isEmpty(userId))
                         openPersonalHome(userId);
                    }
                },  0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The second link starts two characters after the first name; with a 3-character
				// name and a 4-character reply-to name, it covers indices 5 to 9.
				sp.setSpan(new CommentLinkSpan() { 
                    public void onClick(View widget) { 
                        if(!TextUtils.isEmpty(userId1))
                        openPersonalHome(userId1);
                    }
                },  name.length() + 2, name.length() + 2 + reviewName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				child_comment_list_item.setMovementMethod(TextViewFixTouchConsume.TouchLinkMovementMethod.getInstance());
				child_comment_list_item.setText(sp);
			}else{
				// Without a reply-to name, only the author's name is linked.
				final String content = name + "" + childComment.comment.content;
				SpannableString sp = new SpannableString(content); 
				sp.setSpan(new CommentLinkSpan() {                    
                    @Override
                    public void onClick(View widget) {
                    	if(!TextUtils.isEmpty(userId))
                    	openPersonalHome(userId);
                    }
				}, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				child_comment_list_item.setMovementMethod(TextViewFixTouchConsume.TouchLinkMovementMethod.getInstance());
				child_comment_list_item.setText(sp);
			}
			addView(view);
		}
	}
	
	
	/**
	 * The user id is passed under the extra key extra_data1.
	 */
	final void openPersonalHome(String userId){
		Intent intent = new Intent(context, PersonalHomePageActivity.class);
		intent.putExtra("extra_data1", userId);
		context.startActivity(intent);
	}
	
	/**
	 * Style shared by every name link: no underline and the color_s3 color; as an inner class, it
	 * reads this view's context for the color.
	 */
	abstract class CommentLinkSpan extends ClickableSpan {  
	    @Override  
	    public void updateDrawState(TextPaint ds) {   
	        super.updateDrawState(ds);
	        ds.setUnderlineText(false);   
	        ds.setColor(context.getResources().getColor(R.color.color_s3));  
	    }
    }  
}
