/*
 * Shows one post in the header of a comment list: a shared PGC article, a question or topic post,
 * or an idle-item listing. A bottom bar lets the viewer comment, praise or chat. restoreState
 * copies the intent extras into the presenter and binds every view. initData asks the presenter
 * for the detail. The presenter then calls back into the anonymous view from
 * createDetailPresenter. That view fills the matching header section and requests comment page
 * "1"; pulling up requests later pages. The presenter owns all post and comment data, and the
 * adapter lists the presenter's own parent-comment list. The share menu either renders a picture
 * through ShareImageTask or opens a link share popup, and it also offers delete, edit, mark-sold
 * and report actions.
 */
package com.welvaza.socialcontact.module.ugc.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.BitmapUtils;
import com.welvaza.baselib.utils.ClickUtils;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.baselib.view.span.DrawableSpan;
import com.welvaza.baselib.view.widget.TextViewFixTouchConsume;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.ShareHelpPictureAdapter;
import com.welvaza.common.view.AddContentPopupWindow;
import com.welvaza.common.view.menu.CustomImageLayout;
import com.welvaza.common.view.share.ShareListener;
import com.welvaza.common.view.share.SharePopupWindow2;
import com.welvaza.model.base.enums.UGCTypeEnums;
import com.welvaza.model.common.model.ActImageVo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.social.module.idle.enums.IdleTypeEnums;
import com.welvaza.model.social.module.pgc.model.PGCShareModel;
import com.welvaza.model.social.module.ugc.enums.TopicTypeEnums;
import com.welvaza.model.social.module.ugc.model.ChildComment;
import com.welvaza.model.social.module.ugc.model.ParentComment;
import com.welvaza.model.social.module.ugc.model.SendReportInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.presenter.social.module.ugc.contract.UGCDetailViewContract;
import com.welvaza.presenter.social.module.ugc.presenter.UGCDetailPresenter;
import com.welvaza.socialcontact.SocialContactResources;
import com.welvaza.socialcontact.helper.IdleHelper;
import com.welvaza.socialcontact.module.pgc.ui.ChannelDetailActivity;
import com.welvaza.socialcontact.module.pgc.ui.PictorialDetailActivity;
import com.welvaza.socialcontact.module.topic.activity.TopicDetailActivity;
import com.welvaza.socialcontact.module.ugc.adapter.ParentCommentAdapter;
import com.welvaza.socialcontact.module.ugc.view.ChildCommentPopupWindow;

import java.util.HashMap;
import java.util.Map;

//UGC详情
public class UGCDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Poster avatar; a click opens the personal page for the presenter's share user id.
	 */
	private UhomeHeaderImageView joinUserIcon;
	private ImageView joinUserSex;
	// 参与者名字
	private TextView joinUserName;
	//价格
	private TextView priceText;
	// 社区名字
	private TextView communityNameText;
	// 发表时间
	private TextView timeText;
	/**
	 * Body text of question posts; for broadcast posts it can carry a label drawn as an inline
	 * image before the text.
	 */
	private TextViewFixTouchConsume ugcContent;
	// 评论列表
	private PullToRefreshListView commentList;
	/**
	 * Inner ListView of commentList; the whole post header is added to it as a non-selectable
	 * header view.
	 */
	private ListView commentListView;
	// 适配器
	private ParentCommentAdapter commentAdapter;
	// 赞按钮
	private LinearLayout praiseLayout;
	/**
	 * Shows the praise label or count, with an icon that depends on whether the viewer has
	 * praised.
	 */
	private TextView praiseBtnText;
	/**
	 * Container for an ordinary question post; each fill method hides the sections of the other
	 * post kinds and shows only its own.
	 */
	private View ugcNormalView;
	/**
	 * Image grid for question-post pictures, fed from the comma-separated quizPic string.
	 */
	private CustomImageLayout ugcPicLayout;

	// 分享控件
	private View pgcShareView;
	private ImageView pgcSharePic;
	private TextView pgcShareTitle;
	private TextView pgcShareContent;
	/**
	 * Clickable PGC card; tagged with the share id, but the click handler reads the id from the
	 * presenter again.
	 */
	private View pgcView;
	/**
	 * Channel link under a PGC share; its tag holds the channel id, which onClick casts back to
	 * String.
	 */
	private TextView pgcShareChannel;

	// 评论操作弹出框
	private ChildCommentPopupWindow commentInputPopup;

	/**
	 * Replaced each time a share menu is opened, either here or in ShareImageTask; onDestroy
	 * dismisses whichever one is current.
	 */
	private SharePopupWindow2 sharePopup;

	// 自定义添加内容弹出框
	private AddContentPopupWindow contentPopup;
	/**
	 * Header empty-state text; the presenter's onRefresh callback shows it and onSwipeBack hides
	 * it.
	 */
	private TextView emptyText;

	/**
	 * Goes through the protected createDetailPresenter, so a subclass that overrides that method
	 * changes the presenter used by the whole screen.
	 */
	@Override
	protected IBasePresenter createPresenter() {
		return createDetailPresenter();
	}

	@Override
	protected int getLayoutId() {
		return SocialContactResources.layout.ugc_detail_activity;
	}

	/**
	 * Builds the presenter around a default view whose callbacks drive this screen. Each of the
	 * three "loaded" callbacks first fills its header section and then requests comment page "1",
	 * so comments are fetched only after a detail has arrived. Status changes and join-history
	 * deletion set result 22359 before finishing, which lets the opening screen react.
	 */
	protected UGCDetailViewContract.UGCDetailPresenterApi createDetailPresenter() {
		return new UGCDetailPresenter(new UGCDetailViewContract.UGCDetailDefaultView(this) {
			@Override
			public void onDetailUnavailable() {
				// With no detail to show, the screen closes rather than staying empty.
				super.onDetailUnavailable();
				// 退出当前页面
				UGCDetailActivity.this.finish();
			}

			@Override
			public void onPgcShareLoaded() {
				super.onPgcShareLoaded();
				// PGC share branch: fill the share card, then load the first comment page.
				fillPgcShareInfo();
				((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).loadComments("1");
			}

			@Override
			public void onQuizLoaded() {
				super.onQuizLoaded();
				// Question or topic branch; the same first-page comment load follows.
				fillQuizInfo();
				((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).loadComments("1");
			}

			@Override
			public void onIdleLoaded() {
				super.onIdleLoaded();
				// Idle-item branch; fillUgcInfo may also derive the object type that later report
				// submissions use.
				fillUgcInfo();
				((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).loadComments("1");
			}

			@Override
			public void onCommentsChanged() {
				// The adapter lists the presenter's parent-comment list, so changes the presenter
				// makes there appear only after this notify.
				super.onCommentsChanged();
				// 刷新评论列表
				commentAdapter.notifyDataSetChanged();
			}

			@Override
			public void onRefresh() {
				super.onRefresh();
				// Shown while there is nothing to list; onSwipeBack below hides it again.
				emptyText.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSwipeBack() {
				super.onSwipeBack();
				emptyText.setVisibility(View.GONE);
			}

			@Override
			public void onCountChanged(int isPraise, int praiseCount) {
				super.onCountChanged(isPraise, praiseCount);
				// Keeps the bottom praise button in step with the count and state the presenter
				// reports after a praise toggle.
				updatePraise(isPraise, praiseCount);
			}

			@Override
			public void onReplyFinished() {
				super.onReplyFinished();
				// Closes the input once a reply has been sent, so the next comment starts from a
				// fresh open.
				hideContentPopup();
			}

			@Override
			public void onIdleStatusUpdated() {
				super.onIdleStatusUpdated();
				// Result code 22359 tells the caller that the idle item changed; the screen then
				// closes.
				UGCDetailActivity.this.setResult(22359);
				UGCDetailActivity.this.finish();
			}

			@Override
			public void onJoinHistoryDeleted() {
				super.onJoinHistoryDeleted();
				UGCDetailActivity.this.setResult(22359);
				UGCDetailActivity.this.finish();
			}

			@Override
			public void onEmptyData() {
				super.onEmptyData();
				// Stops the pull-up footer spinner when a page comes back with no data.
				commentList.onPullUpRefreshComplete();
			}

			@Override
			public void onReload() {
				super.onReload();
				// Ends the pull-down refresh state; pull-down is disabled on this list in
				// restoreState.
				commentList.onPullDownRefreshComplete();
			}
		});
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		// After the base restore, copies the intent extras into the presenter: obj_id, obj_type,
		// ugc_type as the operation type, entrance_type as extra data, and is_comment_btn, which
		// defaults to false. This must happen before the views below are built, because the
		// adapter and the bottom-menu visibility both read getOperationType.
		super.restoreState(savedInstanceState);
		((UGCDetailViewContract.UGCDetailPresenterApi) presenter).setObjId(getIntent().getStringExtra("obj_id"));
		((UGCDetailViewContract.UGCDetailPresenterApi) presenter).setObjType(getIntent().getStringExtra("obj_type"));
		((UGCDetailViewContract.UGCDetailPresenterApi) presenter).setOperationType(getIntent().getStringExtra("ugc_type"));
		((UGCDetailViewContract.UGCDetailPresenterApi) presenter).setExtraData(getIntent().getStringExtra("entrance_type"));
		((UGCDetailViewContract.UGCDetailPresenterApi) presenter).setIsParent(getIntent().getBooleanExtra("is_comment_btn", false));
		// 标题栏
		Button lBtn = findViewById(SocialContactResources.id.LButton);
		// Left title button reads "detail" and closes the screen through onClick.
		lBtn.setText(SocialContactResources.string.detail);
		lBtn.setOnClickListener(this);

		Button rightBtn = findViewById(SocialContactResources.id.RButton);
		Drawable icon_more = getResources().getDrawable(SocialContactResources.drawable.icon_more02);
		// setCompoundDrawables draws a drawable only within the bounds already set on it, so the
		// intrinsic size is applied first; the same step appears in updatePraise.
		icon_more.setBounds(0, 0, icon_more.getMinimumWidth(), icon_more.getMinimumHeight());
		rightBtn.setCompoundDrawables(null, null, icon_more, null);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
		// 列表头部view
		View headerView = LayoutInflater.from(this).inflate(SocialContactResources.layout.ugc_detail_header, null);
		// 不显示赞和评论条
		headerView.findViewById(SocialContactResources.id.praise_comment).setVisibility(View.GONE);
		// The header reuses a shared post layout; these paddings adjust its spacing for this
		// screen only.
		headerView.findViewById(SocialContactResources.id.common_ugc_layout).setPadding(0, 0, 0, getResources().getDimensionPixelOffset(SocialContactResources.dimen.x30));
		headerView.findViewById(SocialContactResources.id.ugc_normal).setPadding(0,0, 0, 0);

		// Header widgets are looked up in the inflated header, not the activity layout, because
		// the header lives inside the list.
		joinUserIcon = headerView.findViewById(SocialContactResources.id.join_user_icon);
		joinUserIcon.setOnClickListener(this);
		joinUserSex = headerView.findViewById(SocialContactResources.id.join_user_sex);
		joinUserName = headerView.findViewById(SocialContactResources.id.join_user_name);
		priceText = headerView.findViewById(SocialContactResources.id.price);
		communityNameText = headerView.findViewById(SocialContactResources.id.community_name);
		timeText = headerView.findViewById(SocialContactResources.id.time_tv);

		ugcNormalView = headerView.findViewById(SocialContactResources.id.ugc_normal);
		ugcContent = headerView.findViewById(SocialContactResources.id.ugc_content);
		ugcPicLayout = headerView.findViewById(SocialContactResources.id.ugc_pic);

		// Widgets for the PGC share card, filled by fillPgcShareInfo.
		pgcShareView = headerView.findViewById(SocialContactResources.id.pgc_share);
		pgcSharePic = headerView.findViewById(SocialContactResources.id.pgc_share_pic);
		pgcShareTitle = headerView.findViewById(SocialContactResources.id.pgc_share_title);
		pgcShareContent = headerView.findViewById(SocialContactResources.id.pgc_share_content);
		pgcView = headerView.findViewById(SocialContactResources.id.pgc_view);
		pgcView.setOnClickListener(this);
		pgcShareChannel = headerView.findViewById(SocialContactResources.id.pgc_share_channel);
		pgcShareChannel.setOnClickListener(this);

		// Widgets for idle-item posts, filled by fillUgcInfo.
		idleShareView = headerView.findViewById(SocialContactResources.id.idle_share);
		ugcIdleItem = headerView.findViewById(SocialContactResources.id.ugc_idle_item);
		idleTitle = headerView.findViewById(SocialContactResources.id.idle_title);
		idleContent = headerView.findViewById(SocialContactResources.id.idle_content);
		idlePicLayout = headerView.findViewById(SocialContactResources.id.idle_pic);


		// Widgets for topic posts: a text-only layout and an image layout, chosen in fillQuizInfo
		// by pgcType.
		ugcTopicItem = headerView.findViewById(SocialContactResources.id.ugc_topic_item);
		textTopicLayout = headerView.findViewById(SocialContactResources.id.text_topic_lay);
		textTopicText = headerView.findViewById(SocialContactResources.id.text_topic_tv);
		imageTopicLayout = headerView.findViewById(SocialContactResources.id.image_topic_lay);
		imageTopicContent = headerView.findViewById(SocialContactResources.id.image_topic_content);
		imageTopicPic = headerView.findViewById(SocialContactResources.id.image_topic_pic);

		topicTag = headerView.findViewById(SocialContactResources.id.topic_tag);
		// The topic tag opens TopicDetailActivity with the topic id and the title from the
		// question detail.
		topicTag.setOnClickListener(this);
		// Header copies of the comment and praise buttons are hidden; these actions sit in the
		// bottom bar instead.
		headerView.findViewById(SocialContactResources.id.comment_btn).setVisibility(View.GONE);
		headerView.findViewById(SocialContactResources.id.attion_btn).setVisibility(View.GONE);

		emptyText = headerView.findViewById(SocialContactResources.id.empty_txt);

		// Only pulling up at the end loads more. Automatic loading on scroll and pull-down refresh
		// are both off, which is why onPullDownToRefresh below does nothing.
		commentList = findViewById(SocialContactResources.id.ugc_comment_list);
		commentList.setPullLoadEnabled(true);
		commentList.setScrollLoadEnabled(false);
		commentList.setPullRefreshEnabled(false);
		commentList.setOnRefreshListener(refreshListener);
		commentListView = commentList.getRefreshableView();
		// Passing false makes the header non-selectable, so row clicks never report it as a
		// comment.
		commentListView.addHeaderView(headerView, null, false);

		// The adapter takes the presenter's parent-comment list and operation type, and routes row
		// clicks to itemClickListener.
		commentAdapter = new ParentCommentAdapter(this,
				((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getParentComments(),
				((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getOperationType(),
				SocialContactResources.layout.parent_comment_item, itemClickListener);
		commentListView.setAdapter(commentAdapter);
		commentListView.setVerticalScrollBarEnabled(false);
		// Transparent cache hint and header/footer dividers off, so only comment rows get the
		// x1-high divider.
		commentListView.setCacheColorHint(getResources().getColor(SocialContactResources.color.transparent));
		commentListView
				.setDivider(getResources().getDrawable(SocialContactResources.color.divider_color_l));
		commentListView.setDividerHeight((int) getResources().getDimension(SocialContactResources.dimen.x1));
		commentListView.setHeaderDividersEnabled(false);
		commentListView.setFooterDividersEnabled(false);

		// 底部
		((LinearLayout) findViewById(SocialContactResources.id.comment_lay)).setOnClickListener(this);
		((TextView) findViewById(SocialContactResources.id.comment_btn_tv)).setOnClickListener(this);

		// Bottom-bar praise button; fillUgcInfo stores the idle info as its tag.
		praiseLayout = findViewById(SocialContactResources.id.praise_lay);
		praiseLayout.setOnClickListener(this);
		praiseBtnText = findViewById(SocialContactResources.id.praise_btn_tv);
		((TextView) findViewById(SocialContactResources.id.chat_btn_tv)).setOnClickListener(this);

		// Action popup for the viewer's own comments (delete or reply), wired to
		// commentInputListener.
		commentInputPopup = new ChildCommentPopupWindow(this, commentInputListener);

		// Text input popup used for both new comments and replies; it is also given an advert id
		// and a hint string.
		contentPopup = new AddContentPopupWindow(this, contentPopupListener,
				TxAdvertConfig.AD_ID_UGC_DETAIL_COMMENT, getResources().getString(SocialContactResources.string.act_comment_hint));

		// The bottom menu is made visible only for PGC share, idle, help and topic posts, compared
		// as the string form of each enum value; for other types it stays as the layout defines
		// it.
		if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getOperationType())
				|| String.valueOf(UGCTypeEnums.IDLE.value()).equals(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getOperationType())
				|| String.valueOf(UGCTypeEnums.HELP.value()).equals(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getOperationType())
				|| String.valueOf(UGCTypeEnums.TOPIC.value()).equals(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getOperationType())) {
			findViewById(SocialContactResources.id.menu_view).setVisibility(View.VISIBLE);
		}
		// Idle listings have no praise action, so the praise button is hidden for them.
		if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getOperationType())) {
			findViewById(SocialContactResources.id.praise_lay).setVisibility(View.GONE);
		}
	}

	/**
	 * When the screen was opened from a comment button (is_comment_btn), message 0 is posted with
	 * a 1000 ms delay; the handler then opens the input popup. onDestroy removes the message if
	 * the screen closes first. The detail request follows in either case.
	 */
	@Override
	protected void initData() {
		super.initData();
		// 显示输入框
		if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).isParent()) {
			handler.sendEmptyMessageDelayed(0, 1000);
		}
		((UGCDetailViewContract.UGCDetailPresenterApi) presenter).refreshDetail();
	}

	/**
	 * Topic and idle widgets; they are declared here but bound in restoreState like the fields
	 * above.
	 */
	private LinearLayout imageTopicLayout;
	private RelativeLayout textTopicLayout;
	private TextView textTopicText;
	private TextView imageTopicContent;
	private CustomImageLayout imageTopicPic;
	private TextView topicTag;
	private CustomImageLayout idlePicLayout;
	private View idleShareView;
	private View ugcIdleItem;
	private TextView idleTitle;
	private TextView idleContent;
	private View ugcTopicItem;

	/**
	 * 显示闲置信息
	 */
	private void fillUgcInfo() {
		// Does nothing until the presenter holds idle info. Otherwise it shows only the idle
		// section and fills avatar, name, location, time, price, title and description.
		// Concatenating with "" turns a null icon into the text "null" before it reaches the image
		// loader.
		if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo() != null) {
			ugcNormalView.setVisibility(View.GONE);
			pgcShareView.setVisibility(View.GONE);
			idleShareView.setVisibility(View.GONE);
			ugcIdleItem.setVisibility(View.VISIBLE);
			ImageLoader.loadImageFade((Context) this,
					(ImageView) joinUserIcon, (Object) ("" + ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().userIcon),
					SocialContactResources.drawable.headportrait_default_80x80);
			joinUserName.setText(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().userName);
			// City and community names are joined directly, with no separator.
			communityNameText.setText(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().cityName
					+ ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().communityName);
			// A non-empty updateTime must be a plain number, because Long.parseLong throws
			// NumberFormatException otherwise; unlike the PGC time, it is passed on without
			// scaling.
			if (!TextUtils.isEmpty(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().updateTime)) {
				timeText.setVisibility(View.VISIBLE);
				timeText.setText(ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(
						((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().updateTime))));
			} else {
				timeText.setVisibility(View.GONE);
			}

			// The chat entry is hidden when the poster is the current user; String.valueOf lets a
			// non-string poster id be compared with the user id string.
			if (String.valueOf(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().userId)
					.equals(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getDetailUserInfo().userId)) {
				findViewById(SocialContactResources.id.chat_lay).setVisibility(
						View.GONE);
			} else {
				findViewById(SocialContactResources.id.chat_lay).setVisibility(
						View.VISIBLE);
			}
			//图片
			if (!TextUtils.isEmpty(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().img)) {
				// img is a comma-separated list; "a,b" becomes two images laid out in an x488-wide
				// grid.
				idlePicLayout.setVisibility(View.VISIBLE);
				int width = getResources().getDimensionPixelSize(SocialContactResources.dimen.x488);
				idlePicLayout.setImages(this, ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().img.split(","), 3, imageClickListener, width);
			} else {
				idlePicLayout.setVisibility(View.GONE);
			}
			// Lend items show rent and unit joined as text, gifts hide the price, and every other
			// type shows salePrice through the payment_record_count format.
			if (String.valueOf(IdleTypeEnums.LEND.value()).equals(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().type)) {
				priceText.setText(String.valueOf(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().rent
						+ ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().unitName));
			} else if (String.valueOf(IdleTypeEnums.GIFT.value()).equals(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().type)) {
				priceText.setVisibility(View.GONE);
			} else {
				priceText.setText(getString(SocialContactResources.string.payment_record_count,
						((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().salePrice));
			}
			//标题
			idleTitle.setText(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().title);
			//描述
			String content = ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().exp;
			// Exchange icon sized x82 by x30, used as an inline span before the description.
			Drawable drawableHeader = getResources().getDrawable(SocialContactResources.drawable.icon_exchange);
			drawableHeader.setBounds(0, 0, getResources().getDimensionPixelSize(SocialContactResources.dimen.x82), getResources().getDimensionPixelSize(SocialContactResources.dimen.x30));
			DrawableSpan span = new DrawableSpan(drawableHeader);
			// When changeCode is "1", the text becomes "1 " plus the description. The span covers
			// only the first changeCode.length() characters, so for a description "bike" the
			// string "1 bike" shows the icon in place of "1" followed by " bike".
			if ("1".equals(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().changeCode)) {
				String text = ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().changeCode + " " + content;
				SpannableString spannableString = new SpannableString(text);
				spannableString.setSpan(span, 0, ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().changeCode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				idleContent.setText(spannableString);
				idleContent.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
			} else {
				idleContent.setText(content);
			}

			// Stores the idle info on the praise button as its tag.
			praiseLayout.setTag(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo());

			// With no obj_type from the intent, the object type is derived from the idle type
			// through IdleHelper.toBbsBussType; report submissions send it as the content type
			// code.
			if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getObjType() == null
					|| TextUtils.isEmpty(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getObjType())) {
				//转换bbstype
				((UGCDetailViewContract.UGCDetailPresenterApi) presenter).setObjType(String.valueOf(
						IdleHelper.toBbsBussType(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().type)));
			}
		}
	}

	/**
	 * 显示UGC信息
	 */
	private void fillQuizInfo() {
		// Does nothing until a question detail exists. It shows the normal section, fills author,
		// text, community, time, praise and images, and then switches to the topic layout or
		// broadcast formatting when either applies.
		if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail() != null) {
			pgcShareView.setVisibility(View.GONE);
			idleShareView.setVisibility(View.GONE);
			ugcIdleItem.setVisibility(View.GONE);
			ugcNormalView.setVisibility(View.VISIBLE);
			ImageLoader.loadImageFade((Context) this,
					(ImageView) joinUserIcon, (Object) ("" + ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().joinUserIco),
					SocialContactResources.drawable.headportrait_default_80x80);
			joinUserName.setText(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().joinUserName);

			ugcContent.setText(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().quizContent);
			//社区名
			communityNameText.setText(NumberFormatUtil.formatText(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().communityName));
			// createTime, like the idle updateTime, must be numeric when present and is passed
			// without scaling.
			if (!TextUtils.isEmpty(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().createTime)) {
				timeText.setVisibility(View.VISIBLE);
				timeText.setText(ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(
						((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().createTime))));
			} else {
				timeText.setVisibility(View.GONE);
			}

			// Seeds the bottom praise button from the detail; later changes arrive through
			// onCountChanged.
			updatePraise(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().isParise,
					((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().praiseTotal);

			// Question posts never offer chat, so the chat entry is hidden here.
			findViewById(SocialContactResources.id.chat_lay).setVisibility(
					View.GONE);

			//图片
			if (!TextUtils.isEmpty(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().quizPic)) {
				// Same comma-separated split as the idle images, with the same x488 grid width.
				ugcPicLayout.setVisibility(View.VISIBLE);
				int width = getResources().getDimensionPixelSize(SocialContactResources.dimen.x488);
				ugcPicLayout.setImages(this, ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().quizPic.split(","), 3, imageClickListener, width);
			} else {
				ugcPicLayout.setVisibility(View.GONE);
			}
			//话题显示
			if (String.valueOf(UGCTypeEnums.TOPIC.value()).equals(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getOperationType())) {
				// Topic posts replace the normal section with the topic item. An image topic shows
				// optional text plus an image grid; any other pgcType shows the text-only layout.
				ugcNormalView.setVisibility(View.GONE);
				ugcTopicItem.setVisibility(View.VISIBLE);
				if (TopicTypeEnums.TOPIC_IMAGE.value() == ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().pgcType) {
					textTopicLayout.setVisibility(View.GONE);
					imageTopicLayout.setVisibility(View.VISIBLE);
					if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().quizContent != null
							&& !TextUtils.isEmpty(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().quizContent)) {
						imageTopicContent.setVisibility(View.VISIBLE);
						imageTopicContent.setText(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().quizContent);
					} else {
						imageTopicContent.setVisibility(View.GONE);
					}
					if (!TextUtils.isEmpty(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().quizPic)) {
						imageTopicPic.setVisibility(View.VISIBLE);
						String[] images = ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().quizPic.split(",");
						// Grid width is the screen width minus two x30 margins, x76 and x12; if
						// those were 30, 76 and 12 pixels on a 1080-pixel screen, the width would
						// be 1080 - 60 - 76 - 12 = 932.
						int screenWidth = getResources().getDisplayMetrics().widthPixels -
								2*getResources().getDimensionPixelSize(SocialContactResources.dimen.x30)-
								getResources().getDimensionPixelSize(SocialContactResources.dimen.x76)-
								getResources().getDimensionPixelSize(SocialContactResources.dimen.x12);
						imageTopicPic.setImages(this, images, 3, imageClickListener, screenWidth);
					} else {
						imageTopicPic.setVisibility(View.GONE);
					}
				} else {
					textTopicLayout.setVisibility(View.VISIBLE);
					imageTopicLayout.setVisibility(View.GONE);
					textTopicText.setText(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().quizContent);
				}
				// String.valueOf turns a null linkTitle into the visible text "null".
				topicTag.setVisibility(View.VISIBLE);
				topicTag.setText(String.valueOf(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().linkTitle));
			} else if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().isBroadCast > 0) {
				//广播信息
				String contacts = "";
				// Null, empty and the literal text "null" all count as no contact; the phone
				// number below follows the same rule.
				if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().contacts == null
						|| TextUtils.isEmpty(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().contacts)
						|| "null".equals(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().contacts)) {
					contacts = "";
				} else {
					contacts += ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().contacts;
				}
				String tel = "";
				if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().tel == null
						|| TextUtils.isEmpty(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().tel)
						|| "null".equals(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().tel)) {
					tel = "";
				} else {
					tel += ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().tel;
				}
				// Content, contact and phone are joined with no separators, so "Lost key", "X" and
				// "123" give "Lost keyX123".
				String allStr = ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().quizContent + contacts + tel;
				if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().labelName != null
						&& !TextUtils.isEmpty(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().labelName)) {
					// With a label, the text becomes the label, a space, then the body; the span
					// covers the label's characters, so label "Help" spans positions 0 to 4 and is
					// replaced by the rendered tag.
					String messageLabel = ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().labelName + " " + allStr;
					SpannableString spannableStringLabel = new SpannableString(messageLabel);
					// This TextView is never added to a layout; it exists only to be styled and
					// rendered into a bitmap for the label span.
					TextView tv = new TextView(this);
					tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					tv.setBackgroundResource(SocialContactResources.drawable.shape_rectangle_4px_theme_nor);
					tv.setTextAppearance(this, SocialContactResources.style.Txt_1_R_26);
					int padding = getResources().getDimensionPixelSize(SocialContactResources.dimen.x8);
					tv.setPadding(padding, 0, padding, 0);
					tv.setGravity(Gravity.CENTER);
					tv.setText(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().labelName);
					// 将标签控件转成图片显示在文字前
					Drawable messageLabelDrawable = BitmapUtils.bitmapToDrawable(BitmapUtils.viewToBitmap(tv));
					// Width is read from the TextView after viewToBitmap, so it follows whatever
					// measurement that call leaves; the height is fixed at x36.
					messageLabelDrawable.setBounds(0, 0, tv.getMeasuredWidth(), getResources().getDimensionPixelSize(SocialContactResources.dimen.x36));
					DrawableSpan messageLabelSpan = new DrawableSpan(messageLabelDrawable);
					spannableStringLabel.setSpan(messageLabelSpan, 0,
							((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().labelName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ugcContent.setText(spannableStringLabel);
				} else {
					// Without a label the joined text is shown plain. Question posts that are
					// neither topic nor broadcast keep the content set earlier.
					ugcContent.setText(allStr);
				}
			}
		}
	}

	// 显示PGC分享信息
	private void fillPgcShareInfo() {
		// Does nothing until PGC share info exists. It shows only the share card and fills author,
		// community, time, praise, card text, picture and channel link from the share model and
		// its user.
		if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getPgcShareInfo() != null) {
			ugcNormalView.setVisibility(View.GONE);
			idleShareView.setVisibility(View.GONE);
			ugcIdleItem.setVisibility(View.GONE);
			pgcShareView.setVisibility(View.VISIBLE);
			UserInfo info = ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getPgcShareInfo().user;
			PGCShareModel model = ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getPgcShareInfo().model;
			ImageLoader.loadImageFade((Context) this,
					(ImageView) joinUserIcon, (Object) ("" + info.ico),
					SocialContactResources.drawable.headportrait_default_80x80);
			joinUserName.setText(info.nickName);
			//社区名
			communityNameText.setText(NumberFormatUtil.formatText(model.communityName));
			if (!TextUtils.isEmpty(model.time)) {
				timeText.setVisibility(View.VISIBLE);
				// Unlike the other post kinds, the share time is treated as seconds and scaled to
				// milliseconds: "120" becomes 120000.
				timeText.setText(ConvertTimeFormat.formatTime2TZY(Long.parseLong(model.time)*1000));
			} else {
				timeText.setVisibility(View.GONE);
			}

			updatePraise(model.isPraise, model.praiseCount);

			findViewById(SocialContactResources.id.chat_lay).setVisibility(
					View.GONE);
			pgcShareContent.setText(model.shareContent);
			pgcShareTitle.setText(model.shareTitle);
			// The picture view is hidden when sharePicture is null or empty, so no placeholder is
			// shown.
			if (model.sharePicture != null && !TextUtils.isEmpty(model.sharePicture)) {
				pgcSharePic.setVisibility(View.VISIBLE);
				ImageLoader.loadImage((Context) this, pgcSharePic, (Object) ("" + model.sharePicture), SocialContactResources.drawable.pic_default_150x110);
			} else {
				pgcSharePic.setVisibility(View.GONE);
			}
			// Tags the card with the share id.
			pgcView.setTag(model.shareId);
			// The channel link appears only with a channel name; its tag carries the id that
			// onClick uses to open ChannelDetailActivity.
			if (model.channelName != null && !TextUtils.isEmpty(model.channelName)) {
				pgcShareChannel.setVisibility(View.VISIBLE);
				pgcShareChannel.setText(getString(SocialContactResources.string.pgc_channel_name, model.channelName));
				pgcShareChannel.setTag(model.channelId);
			} else {
				pgcShareChannel.setVisibility(View.GONE);
			}
		}
	}

	// 更新赞
	private void updatePraise(int praise, int count) {
		// A count above zero is formatted into praise_num, so 3 gives the label with "3"; zero or
		// a negative count shows the plain praise label. Any praise value above zero picks the
		// pressed icon.
		if (count>0) {
			praiseBtnText.setText(getString(SocialContactResources.string.praise_num, String.valueOf(count)));
		} else {
			praiseBtnText.setText(SocialContactResources.string.praise);
		}
		Drawable drawable;
		if (praise > 0) {
			drawable = getResources().getDrawable(
					SocialContactResources.drawable.btn_huati_zan_gray_pre);
		} else {
			drawable = getResources().getDrawable(
					SocialContactResources.drawable.btn_bottom_zan);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		praiseBtnText.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Handles clicks for the title bar, header and bottom bar by view id; each id leads to at most
	 * one action.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == SocialContactResources.id.LButton) {
			finish();
		} else if (id == SocialContactResources.id.RButton) {
			showShareMenu();
		} else if (id == SocialContactResources.id.pgc_view) {
			// Opens the featured post for the current share, using the presenter's share id rather
			// than the card's tag.
			if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getPgcShareInfo() != null) {
				//进入精选贴子详情
				Intent intent = new Intent(this, PictorialDetailActivity.class);
				intent.putExtra("pictorial_id", ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getPgcShareInfo().model.shareId);
				startActivity(intent);
			}
		} else if (id == SocialContactResources.id.comment_lay
				|| id == SocialContactResources.id.comment_btn_tv) {
			// 添加评论
			((UGCDetailViewContract.UGCDetailPresenterApi) presenter).setReplyTarget("", "", "", "", "");
			((UGCDetailViewContract.UGCDetailPresenterApi) presenter).setIsParent(true);
			// Before the input opens, the reply target is reset to five empty strings and isParent
			// is set to true. A comment typed now therefore goes to the post itself, not to
			// whichever comment was tapped last.
			showContentPopup();
		} else if (id == SocialContactResources.id.praise_lay) {
			// 点赞
			((UGCDetailViewContract.UGCDetailPresenterApi) presenter).togglePraise();
		} else if (id == SocialContactResources.id.chat_btn_tv) {
			// 聊天
			if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo() != null
					&& findViewById(SocialContactResources.id.chat_lay)
					.getVisibility() == View.VISIBLE
					&& !TextUtils.isEmpty(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getChatKey())) {
				// Chat starts only when idle info exists, the chat entry is visible (the viewer is
				// not the poster), and the presenter has a chat key. The conversation is opened by
				// action name, with the key and the poster's name.
				Intent intentRong = new Intent(
						"com.hdwy.uhome.action.TEXT_CONVERSATION");
				intentRong.putExtra("extra_data1", ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getChatKey());
				intentRong.putExtra("common_title", ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().userName);
				startActivity(intentRong);
			}
		} else if (id == SocialContactResources.id.join_user_icon) {
			// 个人发表内容
			if (!TextUtils.isEmpty(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getShareUserId())) {
				// Without a share user id, the avatar click does nothing.
				openPersonalHome(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getShareUserId());
			}
		} else if (id == SocialContactResources.id.topic_tag) {
			if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail() != null) {
				// Needs the question detail for the topic id and name; without it the tag click
				// does nothing.
				Intent intent = new Intent(this, TopicDetailActivity.class);
				intent.putExtra("topic_id", ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().objId);
				intent.putExtra("topic_name", ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().linkTitle);
				startActivity(intent);
			}
		} else if (id == SocialContactResources.id.pgc_share_channel) {
			// The tag is set only when a channel name exists, and it is cast to String here.
			Object object = v.getTag();
			if (object != null) {
				String channelId = (String)object;
				Intent intent = new Intent(this, ChannelDetailActivity.class);
				intent.putExtra("extra_data1", channelId);
				startActivity(intent);
			}
		}
	}

	/**
	 * Shared by the header avatar and comment avatars; the user id travels as extra_data1.
	 */
	private void openPersonalHome(String userId) {
		Intent intent = new Intent(this, PersonalHomePageActivity.class);
		intent.putExtra("extra_data1", userId);
		startActivity(intent);
	}

	//分享
	private void showShareMenu() {
		// The item status is passed on only for idle posts with loaded info. Every other case
		// passes "", and IdleHelper uses it together with the poster id and type to choose the
		// channels offered.
		String status = "";
		if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getOperationType())) {
			if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo() != null) {
				status = String.valueOf(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().status);
			}
		}
		ShareChanel[] channelList = IdleHelper.getShareChannels(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getShareUserId(),
				((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getOperationType(), status, true);
		// Nothing is shown until some detail has loaded.
		if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo() != null
				|| ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getPgcShareInfo() != null
				|| ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail() != null) {
			// Broadcast question posts are shared as a generated picture; all others use the link
			// share popup below.
			if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail() != null
					&& ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().isBroadCast > 0) {
				Map<String, String> extras = new HashMap<>();
				// Only the first image of quizPic is used: "a.jpg,b.jpg" gives "a.jpg", and an
				// empty quizPic splits to [""], so no imageUrl is added.
				if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().quizPic != null
						&& !TextUtils.isEmpty(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().quizPic.split(",")[0])) {
					extras.put("imageUrl", "" + ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().quizPic.split(",")[0]);
				}
				ShareHelpPictureAdapter.ShareHelpPictureData data = new ShareHelpPictureAdapter.ShareHelpPictureData(
						((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().labelName,
						((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().quizContent,
						((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().contacts,
						((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail().tel, "", extras);
				// The task's onPrepare and onPictureCreated overrides below show a loading dialog
				// and then the picture share popup.
				new ShareImageTask(this, data, channelList).start();
			} else {
				// The share title is the poster name shown in the header followed by
				// ugc_share_title; content, image and URL come from the presenter.
				sharePopup = new SharePopupWindow2(this, "" + joinUserName.getText().toString() + "" + getString(SocialContactResources.string.ugc_share_title),
						((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getShareContent(),
						((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getShareImageUrl(),
						((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getShareUrl(), "", channelList, new ShareListener() {

					@Override
					public void onChannelSelected(ShareChanel channel) {
						// The analytics event and type code follow the operation type: help "1",
						// PGC share "2" and topic "3" with SHARE_HELP, or, for idle posts with
						// info, the idle type with SHARE_MKT. Any other type leaves event null and
						// bbstype "".
						BehaviorsEventEnum event = null;
						String bbstype = "";
						if (String.valueOf(UGCTypeEnums.HELP.value()).equals(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getOperationType())) {
							event = BehaviorsEventEnum.SHARE_HELP;
							bbstype = "1";
						} else if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getOperationType())) {
							event = BehaviorsEventEnum.SHARE_HELP;
							bbstype = "2";
						} else if (String.valueOf(UGCTypeEnums.TOPIC.value()).equals(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getOperationType())) {
							event = BehaviorsEventEnum.SHARE_HELP;
							bbstype = "3";
						} else if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getOperationType())
								&& ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo() != null) {
							event = BehaviorsEventEnum.SHARE_MKT;
							bbstype = ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo().type;
						}

						// Management channels act on the post: delete through the presenter,
						// shelve or edit through the idle editor, and sold through status "2".
						// Social channels log the event with codes "1", "2" and "4" and then award
						// share growth.
						if (ShareChanel.SHARE_CHANEL_DELETE == channel) {
							// 删除
							((UGCDetailViewContract.UGCDetailPresenterApi) presenter).deleteUgc();
						} else if (ShareChanel.SHARE_CHANEL_SHELVES == channel || ShareChanel.SHARE_CHANEL_EDIT == channel) {
							// 上架、编辑
							IdleHelper.startIdleEdit(UGCDetailActivity.this, ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo(),
									((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getExtraData());
						} else if (ShareChanel.SHARE_CHANEL_SELLOUT == channel) {
							//卖出
							((UGCDetailViewContract.UGCDetailPresenterApi) presenter).updateIdleStatus("2");
						} else if (ShareChanel.SHARE_CHANEL_WEICHAT == channel) {
							// 微信
							AnalysisSdkUtil.saveEventLog(UGCDetailActivity.this, event, ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getObjId(),
									((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getShareContent(), bbstype, "1");
							((UGCDetailViewContract.UGCDetailPresenterApi) presenter).awardShareGrowth();
						} else if (ShareChanel.SHARE_CHANEL_PYQ == channel) {
							// 朋友圈
							AnalysisSdkUtil.saveEventLog(UGCDetailActivity.this, event, ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getObjId(),
									((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getShareContent(), bbstype, "2");
							((UGCDetailViewContract.UGCDetailPresenterApi) presenter).awardShareGrowth();
						} else if (ShareChanel.SHARE_CHANEL_QQ == channel) {
							// QQ
							AnalysisSdkUtil.saveEventLog(UGCDetailActivity.this, event, ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getObjId(),
									((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getShareContent(), bbstype, "4");
							((UGCDetailViewContract.UGCDetailPresenterApi) presenter).awardShareGrowth();
						} else if (ShareChanel.SHARE_CHANEL_REPORT == channel) {
							// 举报三俗
							SendReportInfo reportInfo = new SendReportInfo();
							// The report names the current user as informant and the poster as the
							// reported user, using the nickname shown in the header. Null content
							// or image path becomes "". UGCReportActivity runs with request 22360,
							// and onActivityResult closes this screen when it answers 22355.
							reportInfo.informantId = ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getDetailUserInfo().userId;
							reportInfo.informantNickname = ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getDetailUserInfo().nickName;
							reportInfo.byReportedId = ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getShareUserId();
							reportInfo.byReportedNickname = joinUserName.getText().toString();
							reportInfo.byReportedContId = ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getObjId();
							reportInfo.byReportedContTypeCode = ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getObjType();
							reportInfo.byReportedContDetails = ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getShareContent() == null
									? "" : ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getShareContent();
							reportInfo.byReportedContImages = ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getShareImagePath() != null
									? ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getShareImagePath() : "";
							Intent intent = new Intent(UGCDetailActivity.this, UGCReportActivity.class);
							intent.putExtra("extra_data1", reportInfo);
							startActivityForResult(intent, 22360);
						}
					}

					// Every channel gets the base URL unchanged.
					@Override
					public String buildShareUrl(String baseShareurl, ShareChanel channel) {
						return baseShareurl;
					}

				});
				// Shown only if not already visible and the activity is not finishing, so no popup
				// window is attached to a closing activity.
				if (!sharePopup.isShowing() && !isFinishing()) {
					sharePopup.showAtLocation((View) findViewById(SocialContactResources.id.ugc_detail_layout), Gravity.BOTTOM, 0, 0);
				}
			}
		}
	}

	// ----------------- 自定义添加内容弹出框-----------------
	private void showContentPopup() {
		// 显示添加内容弹出框
		if (!contentPopup.isShowing() && !isFinishing()) {
			// Opens only when not already showing and the activity is not finishing. The list
			// scrolls to the bottom in either case.
			contentPopup.show();
		}
		commentList.scrollToBottom();
	}

	/**
	 * 隐藏评论内容输入框
	 */
	private void hideContentPopup() {
		// Null-checked, and dismissed only while showing.
		if (contentPopup != null) {
			if (contentPopup.isShowing()) {
				contentPopup.dismiss();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 22360 is the report request started from the share menus; result 22355 means the report
		// went through, so the screen closes.
		if (requestCode == 22360) {
			if (resultCode == 22355) {
				//举报成功,关闭当前窗口
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the delayed message 0 from initData, so the input cannot be opened after
		// destruction.
		handler.removeCallbacksAndMessages(null);
		// 关闭评论操作窗口,防止泄露
		if (commentInputPopup != null && commentInputPopup.isShowing()) {
			commentInputPopup.dismiss();
		}
		// 关闭分享窗口,防止泄露
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
		}
		if (contentPopup != null) {
			// The input popup gets its own onDestroy call before any dismiss.
			contentPopup.onDestroy();
			if (contentPopup.isShowing()) {
				contentPopup.dismiss();
			}
		}
	}

	/**
	 * Created with the activity, so its messages run on the thread that built the activity; only
	 * message 0 is handled, by opening the input popup.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				showContentPopup();
			}
		}
	};

	// 上拉加载刷新监听器
	private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		// Loads the next page while pageNo is below totalPage; for pageNo 2 of 3 it requests "3".
		// On the last page it ends the pull-up state at once.
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 上拉加载时调用
			if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getPageInfo().pageNo
					< ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getPageInfo().totalPage) {
				// 加载下一页
				int nextPage = ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getPageInfo().pageNo + 1;
				((UGCDetailViewContract.UGCDetailPresenterApi) presenter).loadComments(String.valueOf(nextPage));
			} else {
				commentList.onPullUpRefreshComplete();
			}
			// Transcript mode is turned off so that newly appended rows do not drag the list to
			// the bottom.
			commentListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
		}

		// Pull-down refresh is disabled in restoreState, so this is not expected to do any work.
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 下拉刷新时调用
		}
	};

	/**
	 * Receives clicks from comment rows; each view carries its data in its tag, and any view whose
	 * tag has the wrong type is ignored.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Avatar rows carry a UserInfo tag and open that user's home page.
			if (id == SocialContactResources.id.user_lay) {// 用户头像
				if (v.getTag() != null
						&& v.getTag() instanceof UserInfo) {
					UserInfo user = (UserInfo) v.getTag();
					openPersonalHome(user.userId);
				}
			} else if (id == SocialContactResources.id.attion_btn) {// 评论赞
				// The tapped comment becomes the presenter's current parent comment before its
				// praise is toggled.
				if (v.getTag() != null
						&& v.getTag() instanceof ParentComment) {
					// 更新赞
					((UGCDetailViewContract.UGCDetailPresenterApi) presenter).setParentComment((ParentComment) v.getTag());
					// 提交赞
					((UGCDetailViewContract.UGCDetailPresenterApi) presenter).toggleCommentPraise();
				}
			} else if (id == SocialContactResources.id.content) {// 评论内容
				// For a top-level comment the reply target's last argument is the comment's own
				// id. If the comment is the viewer's, the action popup (delete or reply) appears;
				// otherwise the input opens directly.
				if (v.getTag() != null
						&& v.getTag() instanceof ParentComment) {
					((UGCDetailViewContract.UGCDetailPresenterApi) presenter).setIsParent(false);
					ParentComment comment = (ParentComment) v.getTag();
					// 评论数据
					((UGCDetailViewContract.UGCDetailPresenterApi) presenter).setReplyTarget(comment.comment.id,
							comment.user.nickName,
							comment.user.userId, comment.comment.content,
							comment.comment.id);
					// The current user's id is compared with the comment author's, to choose
					// between managing and replying.
					if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getDetailUserInfo().userId.equals(comment.user.userId)) {
						if (commentInputPopup != null
								&& !commentInputPopup.isShowing()) {
							// 显示评论操作弹出框
							commentInputPopup.showAtLocation(
									(View) findViewById(SocialContactResources.id.ugc_detail_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					} else {
						// 其他人的回复显示回复弹出框
						showContentPopup();
					}
				}
			} else if (id == SocialContactResources.id.open_more_comment_tv) {// 展开更多评论
				// Marks the parent comment as open ("1") and redraws the list.
				if (v.getTag() != null
						&& v.getTag() instanceof ParentComment) {
					// 改变是否展开状态，更新ui
					ParentComment comment = (ParentComment) v.getTag();
					comment.comment.isOpen = "1";
					commentAdapter.notifyDataSetChanged();
				}
			} else if (id == SocialContactResources.id.child_comment_list) {// 二级评论列表
				// Child comments are stored under a tag key equal to the list id, not in the plain
				// tag.
				Object obj = v.getTag(SocialContactResources.id.child_comment_list);
				if (obj instanceof ChildComment) {
					((UGCDetailViewContract.UGCDetailPresenterApi) presenter).setIsParent(false);
					ChildComment comment = (ChildComment) obj;
					// 回复评论数据
					((UGCDetailViewContract.UGCDetailPresenterApi) presenter).setReplyTarget(comment.comment.id,
							comment.user.nickName, comment.user.userId,
							comment.comment.content,
							comment.comment.byReviewId);
					// The same ownership check as for parent comments; here the last argument of
					// the reply target is byReviewId, not the comment id.
					if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getDetailUserInfo().userId.equals(comment.user.userId)) {
						if (commentInputPopup != null
								&& !commentInputPopup.isShowing()) {
							// 显示评论操作弹出框
							commentInputPopup.showAtLocation((View) findViewById(SocialContactResources.id.ugc_detail_layout),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					} else {
						// 其他人的回复显示回复弹出框
						showContentPopup();
					}
				}
			}

		}
	};

	// 评论操作弹出框回调
	private ChildCommentPopupWindow.ChildCommentActionListener commentInputListener = new ChildCommentPopupWindow.ChildCommentActionListener() {

		// Both actions use the reply target set when the comment row was tapped.
		@Override
		public void onDelete() {
			// 删除评论
			((UGCDetailViewContract.UGCDetailPresenterApi) presenter).deleteComment();
		}

		@Override
		public void onReply() {
			// 显示评论输入框
			showContentPopup();
		}
	};

	/**
	 * 图片点击监听
	 */
	private View.OnClickListener imageClickListener = new View.OnClickListener() {
		// Opens the image viewer for the tapped grid image. The ActImageVo tag holds every path
		// and the tapped index.
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == CustomImageLayout.SHOW_IMAGE_DEFAULT_ID) {
				Object obj = v.getTag(CustomImageLayout.SHOW_IMAGE_DEFAULT_ID);
				if (obj != null && obj instanceof ActImageVo) {
					ActImageVo vo = (ActImageVo) obj;
					// Paths are joined with a trailing comma, so ["a","b"] becomes "a,b,".
					StringBuffer stringBuffer = new StringBuffer();
					for (String url : vo.paths) {
						stringBuffer.append("" + url);
						stringBuffer.append(",");
					}
					// The viewer is reached by action name and told that the paths are server
					// images.
					Intent _Intent = new Intent(
							"com.hdwy.uhome.action.IMAGE_LIST_VIEWER");
					_Intent.putExtra("image_from_server", true);
					// 当前点击图片位置
					_Intent.putExtra("image_current_index", vo.index);
					// 图片列表
					_Intent.putExtra("image_string_path", stringBuffer.toString());
					startActivity(_Intent);
				}
			}
		}
	};

	/**
	 * 内容输入框回调
	 */
	private AddContentPopupWindow.InputListener contentPopupListener = new AddContentPopupWindow.InputListener() {

		// Rapid repeat taps are dropped. Nothing is sent until some detail has loaded. The input
		// must be non-empty and between 2 and 140 characters after trimming: "  a " trims to one
		// character and is rejected, and 141 characters is too long. The untrimmed text is what
		// gets submitted.
		@Override
		public void onSubmit(String input) {
			// 防止多次点击
			if (ClickUtils.isFastDoubleClick()) {
				return;
			}
			if (((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getPgcShareInfo() != null
					|| ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getQuizDetail() != null
					|| ((UGCDetailViewContract.UGCDetailPresenterApi) presenter).getIdleInfo() != null) {
				if (TextUtils.isEmpty(input)) {
					showToastRes(SocialContactResources.string.please_input_comment_content);
					return;
				}
				if (input.trim().length() < 2) {
					showToast4(getString(SocialContactResources.string.add_tips_short, "2"));
					return;
				}
				if (input.trim().length() > 140) {
					showToast4(getString(SocialContactResources.string.input_tip, "140"));
					return;
				}
				((UGCDetailViewContract.UGCDetailPresenterApi) presenter).submitComment(input);
			}
		}
	};

	/**
	 * Turns a broadcast post into a share picture and then offers the channels chosen in
	 * showShareMenu. The adapter base class receives the context and the post data.
	 */
	private class ShareImageTask extends ShareHelpPictureAdapter {

		/**
		 * Channels fixed when the menu was opened; they are not recomputed when the picture is
		 * ready.
		 */
		private ShareChanel[] shareChannels;

		private ShareImageTask(Context context, ShareHelpPictureData info, ShareChanel[] shareChannels) {
			super(context, info);
			this.shareChannels = shareChannels;
		}

		/**
		 * Shows a "please wait" loading dialog while the picture is built.
		 */
		@Override
		protected void onPrepare() {
			UGCDetailActivity.this.showLoadingRes(true, SocialContactResources.string.please_wait);
			UGCDetailActivity.this.showLoadingDialog();
		}

		/**
		 * Hides the loading dialog and replaces sharePopup with a picture-based one. This popup
		 * handles delete, three social channels and report; the social channels always log
		 * SHARE_HELP with type "1".
		 */
		@Override
		protected void onPictureCreated(Bitmap result) {
			UGCDetailActivity.this.dismissLoadingDialog();
			UGCDetailActivity.this.sharePopup = new SharePopupWindow2(UGCDetailActivity.this, result, shareChannels, new ShareListener() {
				@Override
				public void onChannelSelected(ShareChanel channel) {
					//分享实现
					if (ShareChanel.SHARE_CHANEL_DELETE == channel) {
						// 删除
						((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).deleteUgc();
					} else if (ShareChanel.SHARE_CHANEL_WEICHAT == channel) {
						// 微信
						AnalysisSdkUtil.saveEventLog(UGCDetailActivity.this, BehaviorsEventEnum.SHARE_HELP,
								((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).getObjId(),
								((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).getShareContent(), "1", "1");
						((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).awardShareGrowth();
					} else if (ShareChanel.SHARE_CHANEL_PYQ == channel) {
						// 朋友圈
						AnalysisSdkUtil.saveEventLog(UGCDetailActivity.this, BehaviorsEventEnum.SHARE_HELP,
								((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).getObjId(),
								((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).getShareContent(), "1", "2");
						((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).awardShareGrowth();
					} else if (ShareChanel.SHARE_CHANEL_QQ == channel) {
						// QQ
						AnalysisSdkUtil.saveEventLog(UGCDetailActivity.this, BehaviorsEventEnum.SHARE_HELP,
								((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).getObjId(),
								((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).getShareContent(), "1", "4");
						((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).awardShareGrowth();
					} else if (ShareChanel.SHARE_CHANEL_REPORT == channel) {
						// 举报三俗
						SendReportInfo reportInfo = new SendReportInfo();
						// Builds the same report as the link share popup, from the presenter's
						// current user, poster and object data.
						reportInfo.informantId = ((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).getDetailUserInfo().userId;
						reportInfo.informantNickname = ((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).getDetailUserInfo().nickName;
						reportInfo.byReportedId = ((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).getShareUserId();
						reportInfo.byReportedNickname = UGCDetailActivity.this.joinUserName.getText().toString();
						reportInfo.byReportedContId = ((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).getObjId();
						reportInfo.byReportedContTypeCode = ((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).getObjType();
						reportInfo.byReportedContDetails = ((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).getShareContent() == null
								? "" : ((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).getShareContent();
						reportInfo.byReportedContImages = ((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).getShareImagePath() != null
								? ((UGCDetailViewContract.UGCDetailPresenterApi) UGCDetailActivity.this.presenter).getShareImagePath() : "";
						Intent intent = new Intent(UGCDetailActivity.this, UGCReportActivity.class);
						intent.putExtra("extra_data1", reportInfo);
						UGCDetailActivity.this.startActivityForResult(intent, 22360);
					}
				}

				@Override
				public String buildShareUrl(String baseShareurl, ShareChanel channel) {
					return baseShareurl;
				}
			});
			// The same show guard as the link share popup.
			if (!UGCDetailActivity.this.sharePopup.isShowing() && !UGCDetailActivity.this.isFinishing()) {
				UGCDetailActivity.this.sharePopup.showAtLocation((View) UGCDetailActivity.this.findViewById(SocialContactResources.id.ugc_detail_layout), Gravity.BOTTOM, 0, 0);
			}
		}
	}
}
