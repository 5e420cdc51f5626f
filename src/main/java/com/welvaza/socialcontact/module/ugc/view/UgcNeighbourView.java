/*
 * Shows a short neighbourhood feed of user posts inside a menu widget and turns taps on its parts
 * into screen launches, praise requests or comment reloads. One list, mUgcItems, is shared with
 * the adapter: requestData fills it from the neighbourhood-list response, and praise and comment
 * responses edit its entries in place before notifying the adapter. Data loads a short delay after
 * onResume, and a load still waiting is dropped in onPause. Every network result arrives in
 * onProcessSuccessResult, which branches on the request's action id. Praise results find their
 * item through the last clicked praise view, comment results through the request's objId.
 */
package com.welvaza.socialcontact.module.ugc.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.view.scroll.NoScrollListView;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.common.view.menu.CustomImageLayout;
import com.welvaza.common.view.menu.RequestWidget;
import com.welvaza.common.view.menu.WidgetViewPadding;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.base.enums.UGCTypeEnums;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.action.BBSRequstSetting;
import com.welvaza.model.common.enums.BbsOperationEnums;
import com.welvaza.model.common.logic.PraiseProcessor;
import com.welvaza.model.common.model.ActImageVo;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.social.module.idle.enums.IdleTypeEnums;
import com.welvaza.model.social.module.ugc.action.UGCActionType;
import com.welvaza.model.social.module.ugc.logic.UGCProcessor;
import com.welvaza.model.social.module.ugc.model.UGCInfo;
import com.welvaza.model.social.module.ugc.model.UGCItemInfo;
import com.welvaza.model.social.module.ugc.model.UGCModelInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.socialcontact.SocialContactResources;
import com.welvaza.socialcontact.module.pgc.ui.ChannelDetailActivity;
import com.welvaza.socialcontact.module.pgc.ui.PictorialDetailActivity;
import com.welvaza.socialcontact.module.topic.activity.TopicDetailActivity;
import com.welvaza.socialcontact.module.ugc.adapter.UgcListAdapter;
import com.welvaza.socialcontact.module.ugc.ui.PersonalHomePageActivity;
import com.welvaza.socialcontact.module.ugc.ui.UGCDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现列表
 */
public class UgcNeighbourView extends RequestWidget {


    /**
     * Declared as a plain ListView but assigned through a NoScrollListView cast, so the layout
     * must hold that type at neighbor_talks_list.
     */
    private ListView mTalkListView;

    private UgcListAdapter mAdapter;
    private Handler mHandler = new Handler();
    /**
     * Handed to the adapter by reference; clearing, filling or editing it and then calling
     * notifyDataSetChanged is how every response redraws the feed.
     */
    private ArrayList<UGCItemInfo> mUgcItems = new ArrayList<UGCItemInfo>();
    /**
     * Holds the last praise button clicked; the praise and cancel success branches read its tag to
     * find the item to update, so only the most recent click is tracked.
     */
    private View mPraisingView;// 正在点赞的view


    public UgcNeighbourView(Context context) {
        super(context);
        initView();
    }

    public UgcNeighbourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UgcNeighbourView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public UgcNeighbourView(Context context, MenuInfoGroup menuInfo, WidgetViewPadding widgetPadding, Bundle bundle) {
        super(context, menuInfo, widgetPadding, bundle);
        initView();
    }

    @Override
    protected View createContentView(Context context, Bundle bundle) {
        View root = View.inflate(context, SocialContactResources.layout.layout_ugc, null);

        return root;
    }

    /**
     * Every constructor calls this right after super, so the ids looked up here must already exist
     * in the inflated content.
     */
    public void initView() {
        // The header opens the app's main screen through an implicit intent with a custom action,
        // passing the UGC tab name as extra_data1.
        findViewById(SocialContactResources.id.neighbor_talks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setAction("com.hdwy.uhome.action.MAIN");
                intent.putExtra("extra_data1", "TAB_UGC");
                getContext().startActivity(intent);


            }
        });




        mTalkListView = (NoScrollListView) findViewById(SocialContactResources.id.neighbor_talks_list);
        // The adapter receives mContentClickListener, so the inner buttons of each row report back
        // to the handler below instead of to the adapter.
        mAdapter = new UgcListAdapter(getContext(), mUgcItems, SocialContactResources.layout.ugc_list_item, mContentClickListener, 2);
        mTalkListView.setAdapter(mAdapter);

        mTalkListView.setOnItemClickListener(mItemClickListener);
        // While mUgcItems is empty the list is hidden and this empty layout shows instead.
        mTalkListView.setEmptyView(findViewById(SocialContactResources.id.empty_layout));

        //不一样其他的处理
        TextView emptyTxt = (TextView)findViewById(SocialContactResources.id.emptytxt);
        // Overrides the shared empty layout's text, picture and margins for this feed only.
        emptyTxt.setText("邻居太懒，暂无聊天内容！");
        ((ImageView)findViewById(SocialContactResources.id.empty_img)).setImageResource(SocialContactResources.drawable.pic_default_nodynamic);
        ((LinearLayout.LayoutParams) emptyTxt.getLayoutParams()).setMargins(0, ScreenUtils.dimenToPx(getContext(),SocialContactResources.dimen.x40),0,ScreenUtils.dimenToPx(getContext(), SocialContactResources.dimen.x130));
    }

    @Override
    public void onResume() {
        // Waits 500 ms before loading; if onPause follows within that time the request never goes
        // out. Each resume schedules a fresh first-page load.
        mHandler.postDelayed(mRefreshTask, 500);
    }

    @Override
    public void onPause() {
        // Only removes a load still waiting in the handler; a request already sent still completes
        // and updates the list.
        mHandler.removeCallbacks(mRefreshTask);
    }

    /**
     * Kept in a field so that onPause can remove exactly the task that onResume posted.
     */
    Runnable mRefreshTask = new Runnable() {
        @Override
        public void run() {
            requestData();
        }
    };

    /**
     * Routes clicks from inside list rows by view id; most branches read the view tag and do
     * nothing when the tag is null or of another type.
     */
    private View.OnClickListener mContentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            Object tag = v.getTag();
            // Image taps carry a fixed id from CustomImageLayout and hold an ActImageVo under a
            // keyed tag rather than the plain tag.
            if (id == CustomImageLayout.SHOW_IMAGE_DEFAULT_ID) {//图片打开
                Object obj = v.getTag(CustomImageLayout.SHOW_IMAGE_DEFAULT_ID);
                if (obj != null) {
                    if (obj instanceof ActImageVo) {
                        ActImageVo vo = (ActImageVo) obj;
                        // Joins the image paths into one comma-separated string, each path
                        // prefixed with the image host: paths a and b give prefix+a,prefix+b, with
                        // a trailing comma.
                        StringBuffer sb = new StringBuffer();
                        for (String each : vo.paths) {
                            sb.append("https://images.example" + each);
                            sb.append(",");
                        }
                        Intent intent = new Intent("com.hdwy.uhome.action.IMAGE_LIST_VIEWER");
                        intent.putExtra("image_from_server", true);
                        // vo.index picks the image the viewer opens first.
                        intent.putExtra("image_current_index", vo.index);
                        intent.putExtra("image_string_path", sb.toString());
                        getContext().startActivity(intent);
                    }
                }
            } else if (id == SocialContactResources.id.user_lay) {//打开个人主页
                if (tag != null && tag instanceof UserInfo) {
                    UserInfo user = (UserInfo) v.getTag();
                    Intent intent = new Intent(getContext(), PersonalHomePageActivity.class);
                    intent.putExtra("extra_data1", user.userId);
                    getContext().startActivity(intent);
                }
            } else if (id == SocialContactResources.id.pgc_view) {//画报，进入画报的详情
                // Pictorial entries carry the UGCModelInfo, whose shareId and shareTitle become
                // the pictorial id and name.
                if (tag != null && tag instanceof UGCModelInfo) {
                    UGCModelInfo pgc = (UGCModelInfo) v.getTag();
                    Intent intent = new Intent(getContext(), PictorialDetailActivity.class);
                    intent.putExtra("pictorial_id", pgc.shareId);
                    intent.putExtra("pictorial_name", pgc.shareTitle);
                    getContext().startActivity(intent);
                }
            } else if (id == SocialContactResources.id.attion_btn) {//点赞
                mPraisingView = v;
                if (tag != null && tag instanceof UGCItemInfo) {
                    UGCItemInfo itemInfo = (UGCItemInfo) v.getTag();
                    // Only the value "0" counts as not yet praised; any other value makes the
                    // click a cancel.
                    if (!itemInfo.model.isPraise.equals("0")) {//取消赞
                        cancelPraise(itemInfo.model);
                    } else {
                        addPraise(itemInfo);
                    }
                }
            } else if (id == SocialContactResources.id.comment_btn) {//问题评论
                if (tag != null && tag instanceof UGCItemInfo) {
                    UGCItemInfo info = (UGCItemInfo) tag;
                    UGCModelInfo model = info.model;
                    // true marks the detail screen as opened from the comment button.
                    openUgcDetail(model, true);
                }
            } else if (id == SocialContactResources.id.topic_tag) {//话题详情
                // Topic tags reuse shareId and shareTitle as the topic id and name.
                if (tag != null && tag instanceof UGCModelInfo) {
                    UGCModelInfo model = (UGCModelInfo) tag;
                    Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                    intent.putExtra("topic_id", model.shareId);
                    intent.putExtra("topic_name", model.shareTitle);
                    getContext().startActivity(intent);
                }
            } else if (id == SocialContactResources.id.idle_share || id == SocialContactResources.id.child_comment_list) {//问题详情入口
                // Child comment views carry their row index under a keyed tag instead of the plain
                // tag.
                Object childTag = v.getTag(SocialContactResources.id.child_comment_list_item);
                if ((tag != null && tag instanceof Integer) || (childTag != null && childTag instanceof Integer)) {
                    // The plain tag wins when both are set; the index selects the row in
                    // mUgcItems.
                    int index = tag != null ? (Integer) tag : (Integer) childTag;
                    UGCItemInfo info = mUgcItems.get(index);
                    UGCModelInfo model = info.model;
                    openUgcDetail(model, false);
                }
            } else if (id == SocialContactResources.id.image_topic_pic) {//话题单图
                if (tag != null && tag instanceof String[]) {
                    String[] urlList = (String[]) tag;
                    StringBuffer sb = new StringBuffer();
                    for (String url : urlList) {
                        sb.append("https://images.example" + url);
                        sb.append(",");
                    }
                    Intent intent = new Intent("com.hdwy.uhome.action.IMAGE_LIST_VIEWER");
                    intent.putExtra("image_from_server", true);
                    // A single topic image always opens at the first entry.
                    intent.putExtra("image_current_index", 0);
                    intent.putExtra("image_string_path", sb.toString());
                    getContext().startActivity(intent);
                }
            } else if (id == SocialContactResources.id.open_more_comment_tv) {//展开所有评论
                if (tag != null && tag instanceof Integer) {
                    if (mUgcItems.size() > 0) {
                        int index = (Integer) tag;
                        UGCItemInfo info = mUgcItems.get(index);
                        // Set before the reload so the comment-list branch later shows this row
                        // fully whatever the number of comments.
                        info.isOpenMore = true;

                        UGCModelInfo model = info.model;
                        String objId = model.objId;
                        String objType = model.objType;
                        // The answer is matched back to rows by objId in onProcessSuccessResult.
                        loadComments(objId, objType);
                    }
                }
            }else if(id== SocialContactResources.id.pgc_share_channel){
                if (tag != null ) {
                    // The tag here must be a String channel id; any other non-null type fails the
                    // cast.
                    String channelId = (String) tag;
                    Intent intent = new Intent(getContext(),ChannelDetailActivity.class);
                    intent.putExtra("extra_data1", channelId);
                    getContext().startActivity(intent);
                }

            }
        }
    };


    /**
     * A tap on the row itself opens the detail screen without the is_comment_btn extra.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is used directly as an index into mUgcItems, which holds only while the
            // list has no header views.
            UGCItemInfo itemInfo = mUgcItems.get(position);
            UGCModelInfo model = itemInfo.model;
            Intent intent = new Intent(getContext(), UGCDetailActivity.class);
            intent.putExtra("ugc_type", model.operationType);
            intent.putExtra("obj_id", model.objId);
            intent.putExtra("obj_type", model.objType);
            intent.putExtra("entrance_type", "discover");
            intent.putExtra("ugc_name", model.content);
            getContext().startActivity(intent);
        }
    };

    /**
     * Shared by the comment button (isOpenComment true) and the share and child-comment entries
     * (false); the other extras match the row click handler.
     */
    private void openUgcDetail(UGCModelInfo info, boolean isOpenComment) {
        Intent intent = new Intent(getContext(), UGCDetailActivity.class);
        intent.putExtra("ugc_type", info.operationType);
        intent.putExtra("obj_id", info.objId);
        intent.putExtra("obj_type", info.objType);
        intent.putExtra("entrance_type", "discover");
        intent.putExtra("ugc_name", info.content);
        intent.putExtra("is_comment_btn", isOpenComment);
        getContext().startActivity(intent);
    }

    private void cancelPraise(UGCModelInfo model) {
        // An empty objId sends nothing, so the praise state stays as it is.
        if (!TextUtils.isEmpty(model.objId)) {
            UserInfo user = UserInfoPreferences.getInstance().getUserInfo();
            Map<String, String> map = new HashMap<String, String>();
            map.put("objId", String.valueOf(model.objId));
            // An objType equal to the TOPIC type value is sent as the QUESTION business value; any
            // other objType passes through unchanged. addPraise applies the same mapping.
            String objType = model.objType.equals(String.valueOf(UGCTypeEnums.TOPIC.value())) ? String.valueOf(BbsBussEnums.QUESTION.value()) : model.objType;
            map.put("objType", objType);
            map.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
            map.put("userId", user.userId);
            // The reply is handled in the CANCEL_PRAISE branch of onProcessSuccessResult.
            sendRequest(PraiseProcessor.getInstance(), BBSRequstSetting.CANCEL_PRAISE, map);
        }
    }

    private void addPraise(UGCItemInfo itemInfo) {
        UserInfo author = itemInfo.user;
        UGCModelInfo model = itemInfo.model;
        if (!TextUtils.isEmpty(String.valueOf(model.objId))) {

            // Logs an analytics event chosen by operationType before the request; an operationType
            // that matches none of the branches logs nothing but still sends the praise.
            if (String.valueOf(UGCTypeEnums.TOPIC.value()).equals(model.operationType)) {
                //点赞用户云话题
                AnalysisSdkUtil.saveEventLog(getContext(), BehaviorsEventEnum.LIKE_TITLE, String.valueOf(model.shareId), String.valueOf(model.shareTitle), "1");
            } else if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(model.operationType)) {//点赞用户云市场
                // Maps the item's objType to the idle-type value for the market event; an objType
                // outside the four listed leaves it empty, and the event is skipped.
                String bussType = "";
                if (String.valueOf(BbsBussEnums.IDLE_SECOND.value()).equals(model.objType)) {//二手
                    bussType = String.valueOf(IdleTypeEnums.SECONDE_HAND.value());
                } else if (String.valueOf(BbsBussEnums.IDLE_LENT.value()).equals(model.objType)) {//借用
                    bussType = String.valueOf(IdleTypeEnums.LEND.value());
                } else if (String.valueOf(BbsBussEnums.SMALBUS.value()).equals(model.objType)) {//小帮忙
                    bussType = String.valueOf(IdleTypeEnums.SMALLBUS.value());
                } else if (String.valueOf(BbsBussEnums.GIFT.value()).equals(model.objType)) {//赠送
                    bussType = String.valueOf(IdleTypeEnums.GIFT.value());
                }
                if (!TextUtils.isEmpty(bussType)) {
                    AnalysisSdkUtil.saveEventLog(getContext(), BehaviorsEventEnum.LIKE_MKT, String.valueOf(model.objId), String.valueOf(model.content), bussType, "1");
                }
            } else if (String.valueOf(UGCTypeEnums.HELP.value()).equals(model.operationType)) {//点赞用户云邻里
                AnalysisSdkUtil.saveEventLog(getContext(), BehaviorsEventEnum.LIKE_HELP, String.valueOf(model.objId), String.valueOf(model.content), "1", "1");
            } else if(String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(model.operationType)){
                //画报
                AnalysisSdkUtil.saveEventLog(getContext(), BehaviorsEventEnum.LIKE_HELP, String.valueOf(model.objId), String.valueOf(model.content), "2", "1");

            }


            // The signed-in user supplies the praising user's id, name and location text.
            UserInfo user = UserInfoPreferences.getInstance().getUserInfo();
            // For city X and community Y this gives 来自X Y.
            String communityName = "来自" + user.cityName + " " + user.communityName;

            Map<String, String> map = new HashMap<String, String>();
            map.put("objId", String.valueOf(model.objId));
            String objType = model.objType.equals(String.valueOf(UGCTypeEnums.TOPIC.value())) ? String.valueOf(BbsBussEnums.QUESTION.value()) : model.objType;
            map.put("objType", objType);
            map.put("type", String.valueOf(BbsOperationEnums.PRAISE.value()));
            map.put("userId", user.userId);//点赞用户id
            map.put("objPicUrlForMsg", model.picture.toString());
            map.put("objTitleForMsg", model.content);//描述。
            // author is the item's publisher, not the current user.
            map.put("byReviewUserId", author.userId);//被点赞内容发布者的ID
            map.put("communityName", communityName);
            // The parent fields repeat the item's own id and type, and isParent is fixed at "1".
            map.put("parentObjId", model.objId);
            map.put("creator", user.nickName);// 点赞用户名
            map.put("parentObjType", model.objType);

            map.put("operationType", model.operationType);//ugc 的operationType

            map.put("isParent", "1");
            // The reply is handled in the ADD_PRAISE branch, which updates the item only on result
            // code 0.
            sendRequest(PraiseProcessor.getInstance(), BBSRequstSetting.ADD_PRAISE, map);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        // Branches on the action id; a non-zero result code is silent for the feed list but shown
        // as a toast for praise and comment requests.
        if (UGCActionType.UGC_NEIGHBORHOOD_LIST == actionId) {
            if (response.getResultCode() == 0) {
                Object obj = response.getResultData();
                if (obj != null) {
                    UGCInfo info = (UGCInfo) obj;
                    PageInfo pageInfo = new PageInfo();
                    pageInfo.pageNo = info.pageNo;
                    pageInfo.totalPage = info.totalPage;
                    // The whole list is replaced, since requestData always asks for page one.
                    mUgcItems.clear();
                    mUgcItems.addAll(info.neighborhood);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else if (actionId == BBSRequstSetting.ADD_PRAISE) {//点赞
            String result = response.getResultDesc();
            if (response.getResultCode() == 0) {
                if (mPraisingView != null) {
                    // Depends on the adapter having stored the row's UGCItemInfo as the praise
                    // button's tag.
                    UGCModelInfo model = ((UGCItemInfo) mPraisingView.getTag()).model;
                    // The guard stops repeated success replies from counting twice: with isPraise
                    // "0" and praiseCount 4, the first success gives "1" and 5, and a second
                    // leaves both as they are.
                    if (!"1".equals(model.isPraise)) {
                        model.isPraise = "1";
                        model.praiseCount+=1;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Falls back to a local string when the server sends no description.
                result = TextUtils.isEmpty(result) ? getResources().getString(SocialContactResources.string.praise_fail) : result;
                ToastUtils.showToast(result);
            }
        } else if (actionId == BBSRequstSetting.CANCEL_PRAISE) {//取消点赞
            String result = response.getResultDesc();
            if (response.getResultCode() == 0) {
                if (mPraisingView != null) {
                    UGCModelInfo model = ((UGCItemInfo) mPraisingView.getTag()).model;
                    // Mirror of the praise branch: "1" and 5 become "0" and 4, and an item already
                    // at "0" is left alone.
                    if (!"0".equals(model.isPraise)) {
                        model.isPraise = "0";
                        model.praiseCount-=1;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                result = TextUtils.isEmpty(result) ? getResources().getString(SocialContactResources.string.cancel_fail) : result;
                ToastUtils.showToast(result);
            }
        }else if(actionId==UGCActionType.UGC_COMMENT_LIST){
            if (response.getResultCode() == 0) {
                Object obj = response.getResultData();
                if(obj!=null && obj instanceof List){
                    // The objId sent by loadComments is read back from the request to find the
                    // rows this list belongs to.
                    String objId = (String) ((HashMap)request.getRequestData()).get("objId");
                    if(mUgcItems!=null && mUgcItems.size()>0){
                        // The loop does not stop at the first match, so every row with that objId
                        // gets the same comment list.
                        for(int i=0;i<mUgcItems.size();i++){
                            UGCItemInfo entity = mUgcItems.get(i);
                            UGCModelInfo model = entity.model;
                            if(objId.equals(model.objId)){
                                // Replaces the row's comments with the full returned list.
                                entity.comment = (ArrayList)obj;
                                // The count is reset to what the server returned; a list of 7
                                // comments makes it "7".
                                model.commentCount = String.valueOf(entity.comment.size());
                                // more is 2 for an expanded row; otherwise it is 1 for more than
                                // three comments and 2 for three or fewer, so 5 gives 1 and 3
                                // gives 2.
                                if(entity.isOpenMore){
                                    entity.more=2;
                                }else{
                                    if(entity.comment.size() > 3){
                                        entity.more=1;
                                    }else{
                                        entity.more=2;
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }else{
                ToastUtils.showToast(response.getResultDesc());
            }
        }

    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
    }

    /**
     * 请求社区数据
     */
    @Override
    public void requestData() {
        // Without a network nothing is sent and the list keeps its current contents.
        if (NetworkUtils.isNetworkAvailable()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("scopeId", "3");
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            map.put("cityId", userInfo.cityId);
            // Always the first page of at most five items; nothing here asks for later pages.
            map.put("pageNo", String.valueOf(1));
            map.put("pageLimit", "5");
            map.put("moduleId", String.valueOf("1"));
            sendRequest(UGCProcessor.getInstance(), UGCActionType.UGC_NEIGHBORHOOD_LIST, map);
        }
    }


    /**
     * Called after a row is marked isOpenMore; the response is matched by objId, so objType only
     * goes to the server.
     */
    private void loadComments(String objId, String objType) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("objType", objType);
        map.put("objId", objId);
        sendRequest(UGCProcessor.getInstance(), UGCActionType.UGC_COMMENT_LIST, map);
    }

}
