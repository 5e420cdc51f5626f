/*
 * Shows one quiz post above a pull-to-refresh list of its comments, and lets the user praise the
 * post or a comment, or reply to one. The header view holds the author, the text, the images, and
 * the comment and praise counts; the list rows come from the presenter's comment list. The
 * presenter is built in newPresenterApi around an anonymous view, and its callbacks trigger
 * refreshHeader, refreshPraise and adapter refreshes. It also reloads everything after a submit.
 * initData passes the quiz id from the intent and starts the first load. One input pop-up serves
 * every reply: the reply target is stored in the presenter before the pop-up opens and is cleared
 * on submit, on pause and for top-level comments.
 */
package com.welvaza.activities.module.actmanage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.activities.R;
import com.welvaza.activities.module.actmanage.adapter.AnswerAdapter;
import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.ClickUtils;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.baselib.utils.SoftKeyboardWatcher;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.AddContentPopupWindow;
import com.welvaza.common.view.menu.CustomImageLayout;
import com.welvaza.model.activities.actmanage.model.AnswerInfo;
import com.welvaza.model.common.model.ActImageVo;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.presenter.activities.actmanage.contract.CommentDetailViewContract;
import com.welvaza.presenter.activities.actmanage.presenter.CommentDetailPresenter;

public class CommentDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * listView is the inner list of this widget. Row positions in it include the header view, so
     * indexes are shifted before lookups.
     */
    private PullToRefreshListView refreshListView;

    private ListView listView;

    /**
     * Built over the list that getComments() returns during setup. notifyAnswerAdapter only
     * redraws, so new answers appear only when they land in that same list.
     */
    private AnswerAdapter commentAdapter;

    private UhomeHeaderImageView userIcon;

    private TextView userName;

    private TextView communityName;

    private TextView quizTitle;

    private TextView commentTotal;

    private TextView browseTotal;

    private TextView createTime;

    private CustomImageLayout picLayout;

    /**
     * One pop-up is created in restoreState and reused for all replies; only its hint changes
     * between uses.
     */
    private AddContentPopupWindow inputPopup;


    //输入回调监听
    private AddContentPopupWindow.InputListener inputCallback = new AddContentPopupWindow.InputListener() {
        @Override
        public void onSubmit(String input) {
            // Taps that come too fast after the previous one are dropped, so one comment is not
            // submitted twice.
            if (ClickUtils.isFastClick())
                return;
            //无输入内容
            if (TextUtils.isEmpty(input))
            {
                showToastRes(R.string.please_input_comment_content);
                return;
            }
            //输入长度超限
            if (input.trim().length() > 140)
            {
                showToast4(getString(R.string.input_tip,"140"));
                return;
            }
            //提交回复输入内容
            showLoadingRes(false, R.string.creating);
            ((CommentDetailViewContract.CommentDetailPresenterApi) presenter).submitAnswer(input);
        }
    };

    //选中评论项监听
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            //回复选中的评论
            if(((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getComments() != null
                    && ((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getComments().size() > 0 &&
                    position >= listView.getHeaderViewsCount()) {
                AnswerInfo answInfo = ((CommentDetailViewContract.CommentDetailPresenterApi) presenter)
                        .getComments().get(position - listView.getHeaderViewsCount());
                ((CommentDetailViewContract.CommentDetailPresenterApi) presenter).setByReview(String.valueOf(answInfo.answId),
                        answInfo.answNick,
                        String.valueOf(answInfo.userId),
                        answInfo.answContent);
                String hint = "回复 " + answInfo.answNick + ":";
                showReplyHint(hint);
            }
        }
    };

    //下拉刷新&上拉加载
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down reloads the whole post with its comments, and onReload ends the pull-down
            // indicator.
            showLoadingRes(true, R.string.loading);
            ((CommentDetailViewContract.CommentDetailPresenterApi) presenter).loadQuizDetail();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Paging uses the presenter's page info. At page 2 of 3 it requests "3"; at page 3 of
            // 3 the pull-up ends at once and nothing is loaded.
            if(((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getPageInfo().pageNo
                    < ((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getPageInfo().totalPage) {
                int pageNo = ((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getPageInfo().pageNo + 1;
                ((CommentDetailViewContract.CommentDetailPresenterApi) presenter).loadAnswers(String.valueOf(pageNo));
            } else {
                refreshListView.onPullUpRefreshComplete();
            }
            // With transcript mode off, appended pages do not make the list jump to the bottom.
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        }
    };

    /**
     * 显示选择的大图
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only image views created under the layout's default id are handled. The tag stored
            // under that same key carries the paths and the tapped index.
            if (view.getId() == CustomImageLayout.SHOW_IMAGE_DEFAULT_ID)
            {
                Object index = view.getTag(CustomImageLayout.SHOW_IMAGE_DEFAULT_ID);
                if (index instanceof ActImageVo)
                {
                    ActImageVo vo = (ActImageVo) index;

                    // Each path is prefixed with the image host and followed by a comma, so paths
                    // a and b give "<host>a,<host>b," with a trailing comma.
                    StringBuilder imgStr = new StringBuilder();
                    for (String path:vo.paths)
                    {
                        imgStr.append("https://pic.example");
                        imgStr.append(path);
                        imgStr.append(",");
                    }

                    // The image viewer is opened through an implicit action. It is told the images
                    // come from the server and which index to show first.
                    Intent intent = new Intent("com.hdwy.uhome.action.IMAGE_LIST_VIEWER");
                    intent.putExtra("image_from_server",true);
                    intent.putExtra("image_current_index",vo.index);
                    intent.putExtra("image_string_path",imgStr.toString());
                    startActivity(intent);
                }
            }
        }
    };


    //软键盘监听
    private SoftKeyboardWatcher.KeyboardListener keyboardListener = new SoftKeyboardWatcher.KeyboardListener() {
        @Override
        public void onKeyboardShown(int keyboardSize) {

        }

        @Override
        public void onKeyboardHidden(int keyboardSize) {
            // Hiding the keyboard also closes the input pop-up, so a half-typed reply does not
            // stay on screen. Showing the keyboard does nothing.
            if (inputPopup != null && inputPopup.isShowing())
                inputPopup.dismiss();
        }
    };


    @Override
    protected IBasePresenter createPresenter() {
        // newPresenterApi is protected, so it can be replaced. Every call site casts presenter to
        // CommentDetailPresenterApi, so any replacement must implement it.
        return newPresenterApi();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quiz_answ;
    }

    protected CommentDetailViewContract.CommentDetailPresenterApi newPresenterApi()
    {
        // Each callback runs the base view's handling first and then updates this activity's
        // widgets.
        return new CommentDetailPresenter(new CommentDetailViewContract.CommentDetailView(this){
            @Override
            public void showQuizDetail() {
                super.showQuizDetail();
                refreshHeader();
            }

            @Override
            public void onPraiseChanged() {
                super.onPraiseChanged();
                refreshPraise();
            }

            @Override
            public void onAnswersLoaded() {
                super.onAnswersLoaded();
                notifyAnswerAdapter();
            }

            // A submitted answer clears the reply target, closes the input and reloads the comment
            // list.
            @Override
            public void onAnswerSubmitted() {
                super.onAnswerSubmitted();
                resetInput();
                showLoadingRes(true,R.string.loading);
                ((CommentDetailViewContract.CommentDetailPresenterApi) presenter).loadQuizDetail();
            }

            @Override
            public void onReload() {
                super.onReload();
                // Reload completion ends the pull-down indicator, and empty data ends the pull-up
                // one.
                refreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void onEmptyData() {
                super.onEmptyData();
                refreshListView.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * 刷新评论表
     */
    private void notifyAnswerAdapter() {
        // This only redraws the rows; the data itself is held by the list shared with the
        // presenter.
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新点赞
     */
    private void refreshPraise() {
        // isParise equal to 1 gives the highlighted icon and theme color; any other value gives
        // the plain icon in gray.
        if (((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getQuizDetail().isParise == 1)
        {
            Drawable icon = getResources().getDrawable(R.drawable.praise_icon_pre);
            // setCompoundDrawables draws the icon at its own bounds, so they are set to the
            // minimum size first or the icon would have no size.
            icon.setBounds(0,0, icon.getMinimumWidth(), icon.getMinimumHeight());
            browseTotal.setCompoundDrawables(icon,null,null,null);
            browseTotal.setTextColor(getResources().getColor(R.color.color_theme));
        }else {
            Drawable icon = getResources().getDrawable(R.drawable.praise_icon);
            icon.setBounds(0,0, icon.getMinimumWidth(), icon.getMinimumHeight());
            browseTotal.setCompoundDrawables(icon,null,null,null);
            browseTotal.setTextColor(getResources().getColor(R.color.gray3));
        }
        // A count of 5 shows "5"; a count of 0 shows a text label instead of a number.
        if (((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getQuizDetail().praiseTotal != 0)
        {
            browseTotal.setText(String.valueOf(((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getQuizDetail().praiseTotal));
        }else
        {
            browseTotal.setText("赞");
        }
    }

    /**
     * 刷新头部信息
     */
    private void refreshHeader() {
        // The header stays untouched until the detail has loaded.
        if (((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getQuizDetail() == null)
            return;

        // An empty icon path shows the default avatar. Otherwise the image loads with a fade and
        // the same default as placeholder.
        if(TextUtils.isEmpty(((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getQuizDetail().joinUserIco))
        {
            userIcon.setImageResource(R.drawable.headportrait_default_80x80);
        }else {
            ImageLoader.loadImageFade((Context) this, (ImageView) userIcon,
                    (Object) ("https://pic.example" + ((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getQuizDetail().joinUserIco),
                    R.drawable.headportrait_default_80x80);
        }

        userName.setText(((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getQuizDetail().joinUserName);
        communityName.setText(NumberFormatUtil.format(((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getQuizDetail().communityName));
        quizTitle.setText(((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getQuizDetail().quizContent);

        if (!TextUtils.isEmpty(((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getQuizDetail().quizPic))
        {
            // quizPic is a comma-separated list of paths, split here into an array, and taps on
            // the images go to imageClickListener.
            picLayout.setImages(this,((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getQuizDetail().quizPic.split(","),3,imageClickListener,0);
        }else {
            // With no pictures, the image area's top margin is set to 0.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) picLayout.getLayoutParams();
            params.topMargin = 0;
            picLayout.setLayoutParams(params);
        }
        if(((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getQuizDetail().commentTotal != 0) {
            commentTotal.setText(String.valueOf(((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getQuizDetail().commentTotal));
        } else {
            commentTotal.setText("评论");
        }
        refreshPraise();

        // createTime is parsed as a long and formatted only when non-empty; it must hold digits,
        // or Long.parseLong throws NumberFormatException.
        if (!TextUtils.isEmpty(((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getQuizDetail().createTime))
            createTime.setText(ConvertTimeFormat.formatTime2TZY(Long.parseLong(((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getQuizDetail().createTime)));
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // The header is inflated without a parent. It is added below as a non-selectable list
        // header, so it scrolls with the comments.
        View answHeaderView = LayoutInflater.from(this).inflate(R.layout.quiz_detail_list_header, null);
        picLayout = (CustomImageLayout) answHeaderView.findViewById(R.id.pic_view);
        userIcon = (UhomeHeaderImageView)answHeaderView.findViewById(R.id.join_user_icon);
        userName = (TextView)answHeaderView.findViewById(R.id.join_user_name);
        communityName = (TextView)answHeaderView.findViewById(R.id.join_user_community_name);
        quizTitle = (TextView)answHeaderView.findViewById(R.id.quiz_title);
        commentTotal = (TextView)answHeaderView.findViewById(R.id.comment_total);
        // The comment count in the header opens the input for a top-level comment, and the praise
        // count toggles the post's praise.
        commentTotal.setOnClickListener(this);
        browseTotal = (TextView)answHeaderView.findViewById(R.id.broswe_total);
        browseTotal.setOnClickListener(this);
        createTime = (TextView)answHeaderView.findViewById(R.id.create_time);
        //title
        View answTitleView = findViewById(R.id.quiz_answ_title);
        //输入框
        LinearLayout inputContent = (LinearLayout) findViewById(R.id.comment_input_view);
        inputContent.setOnClickListener(this);

        Button back = (Button)answTitleView.findViewById(R.id.LButton);
        back.setOnClickListener(this);
        back.setText(R.string.neighbor_comment);
        refreshListView = (PullToRefreshListView) findViewById(R.id.quiz_answ_list);
        // The next page loads only on an explicit pull-up, not when scrolling reaches the end.
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setScrollLoadEnabled(false);
        // The activity is passed as the click listener, so praise taps in rows come back to
        // onClick with an AnswerInfo tag.
        commentAdapter = new AnswerAdapter(this, ((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getComments(), R.layout.bbs_answer_list_item,this);
        listView = refreshListView.getRefreshableView();
        // The header is added before setAdapter; on older platform versions, adding a header after
        // the adapter throws.
        listView.addHeaderView(answHeaderView,null,false);
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(commentAdapter);
        listView.setDivider(getResources().getDrawable(R.drawable.line));
        listView.setHeaderDividersEnabled(false);
        listView.setOnItemClickListener(itemClickListener);
        refreshListView.setOnRefreshListener(refreshListener);
        inputPopup = new AddContentPopupWindow( this, inputCallback, TxAdvertConfig.AD_ID_ACT_COMMENT_DETAIL_COMMENT);
        SoftKeyboardWatcher.attach(this,keyboardListener);
    }

    @Override
    protected void initData() {
        super.initData();
        //获取列表信息
        ((CommentDetailViewContract.CommentDetailPresenterApi) presenter).setQuizId(getIntent().getStringExtra("extra_data1"));
        showLoadingRes(true, R.string.loading);
        ((CommentDetailViewContract.CommentDetailPresenterApi) presenter).loadQuizDetail();
    }


    /**
     * 话题回复弹框
     * @param hint 提示文本
     */
    private void showReplyHint(String hint)
    {
        inputPopup.setHint(hint);
        // The pop-up is not reopened when it is already visible, and it is not shown while the
        // activity is finishing, so no window is attached to a closing activity.
        if(!inputPopup.isShowing() && !isFinishing()) {
            inputPopup.show();
        }
        refreshListView.onInputShown();
    }

    private void resetInput() {
        ((CommentDetailViewContract.CommentDetailPresenterApi) presenter).setByReview("","","","");
        if (inputPopup != null && inputPopup.isShowing())
            inputPopup.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.LButton)
        {
            // The result code depends on getPraiseState(): 1 gives 22357, 2 gives 22356. Any
            // other count finishes without setting a result. The back key below repeats this rule.
            if (((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getPraiseState() == 1)
            {
                setResult(22357);
            }else if (((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getPraiseState() == 2)
            {
                setResult(22356);
            }
            finish();
        } else if(id == R.id.praise_total)
        {
            // Row praise views are tagged with their AnswerInfo. setAnswer must come first because
            // toggleAnswerPraise acts on that answer.
            Object tag = v.getTag();
            if (tag instanceof AnswerInfo) {
                AnswerInfo ai = (AnswerInfo) tag;
                ((CommentDetailViewContract.CommentDetailPresenterApi) presenter).setAnswer(ai);
                ((CommentDetailViewContract.CommentDetailPresenterApi) presenter).toggleAnswerPraise();
            }
        } else if(id == R.id.broswe_total) {
            ((CommentDetailViewContract.CommentDetailPresenterApi) presenter).toggleQuizPraise();
        } else if(id == R.id.comment_input_view || id == R.id.comment_total)
        {
            ((CommentDetailViewContract.CommentDetailPresenterApi) presenter).setByReview("","","","");
            // Both the input bar and the comment count clear any reply target and open the input
            // with the default comment hint.
            showReplyHint(getResources().getString(R.string.act_comment_hint));
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // A failed request ends both the pull-down and pull-up indicators, whichever was running.
        super.onProcessFailResult(request, response);
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing closes the input pop-up and also drops the reply target.
        resetInput();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of the back key is handled, so holding the key does not repeat
        // it. Returning true consumes the event.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getPraiseState() == 1)
            {
                setResult(22357);
            }else if (((CommentDetailViewContract.CommentDetailPresenterApi) presenter).getPraiseState() == 2)
            {
                setResult(22356);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pop-up's own teardown runs first, and it is then dismissed if it is still showing
        // while the activity is destroyed.
        if (inputPopup != null)
        {
            inputPopup.onDestroy();
            if (inputPopup.isShowing())
                inputPopup.dismiss();
        }
    }
}
