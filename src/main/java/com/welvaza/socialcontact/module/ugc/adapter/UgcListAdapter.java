/*
 * Renders a mixed feed of posts. A row whose item carries a recommendation becomes a date card
 * that opens the recommended-theme pager. Every other row is a post card built from the item's
 * user, model and child comments. For post rows, getView fills a cached holder, switches on the
 * model's operation type (share, help, idle, topic or anything else) to pick the visible
 * sub-layouts and their content, then runs shared footer steps for time, praise state and
 * comments. The adapter handles no clicks itself: it attaches the single constructor listener to
 * many views and tags each one with a UserInfo, a UGCModelInfo, a UGCItemInfo, a channel id or a
 * row position, so the listener can tell the sources apart.
 */
package com.welvaza.socialcontact.module.ugc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.utils.BitmapUtils;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.baselib.view.span.DrawableSpan;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.common.view.menu.CustomImageLayout;
import com.welvaza.model.base.enums.UGCTypeEnums;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.social.module.idle.enums.IdleTypeEnums;
import com.welvaza.model.social.module.ugc.enums.TopicTypeEnums;
import com.welvaza.model.social.module.ugc.model.ChildComment;
import com.welvaza.model.social.module.ugc.model.UGCItemInfo;
import com.welvaza.model.social.module.ugc.model.UGCModelInfo;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.socialcontact.SocialContactResources;
import com.welvaza.socialcontact.module.ugc.ui.UgcRecommendThemeViewPagerActivity;
import com.welvaza.socialcontact.module.ugc.view.ListCommentView;

import java.util.ArrayList;
import java.util.List;

/**
 * UGC列表的适配器
 */
public class UgcListAdapter extends CommonListAdapter<UGCItemInfo> {

    /**
     * 上下文环境
     */
    private Context context;

    /**
     * 回调函数
     */
    private View.OnClickListener onClickListener;
    /**
     * 列表类型（1、2或其他），决定用户名与社区名的显示方式
     */
    private int type;
    /**
     * Taken from the context once in the constructor and used to inflate both row layouts.
     */
    private LayoutInflater inflater;

    /**
     * The context is kept for resource lookups, image loading and starting the recommendation
     * activity. The one listener is shared by every clickable view in every row. The type value is
     * read for every row and never changed after construction.
     */
    public UgcListAdapter(Context context, List<UGCItemInfo> item,
                          int itemLayoutId, View.OnClickListener onClickListener, int type) {
        super(context, item, itemLayoutId);
        this.context = context;
        this.onClickListener = onClickListener;
        inflater = LayoutInflater.from(context);
        this.type = type;
    }

    /**
     * A row is a recommendation card (0) only when its item exists and has ugcRecommend set; a
     * null item or one without a recommendation yields 1, the post card.
     */
    @Override
    public int getItemViewType(int position) {
        UGCItemInfo item = items.get(position);
        if (item != null && item.ugcRecommend != null) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Only the item at index 1 is checked: two view types are reported when the list has at least
     * two items and that second item carries a recommendation, and one type in every other case,
     * including an empty or one-item list.
     */
    @Override
    public int getViewTypeCount() {
        if (items != null && items.size() > 1 && items.get(1).ugcRecommend != null) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stores the row being bound in the inherited position field before anything else happens
        // in this call.
        this.position = position;
        int itemViewType = getItemViewType(position);
        final UGCItemInfo itemInfo = items.get(position);
        UserInfo user = itemInfo.user;
        UGCModelInfo ugcModel = itemInfo.model;
        ArrayList<ChildComment> childComments = itemInfo.comment;
        // Recommendation cards are inflated fresh on each call and never given a tag, so a
        // recycled card view offers no holder to the post branch below.
        if (itemViewType == 0) {
            convertView = inflater.inflate(SocialContactResources.layout.ugc_recomments_item, null);
            TextView tvDay = (TextView) convertView.findViewById(SocialContactResources.id.ugc_recommend_date);
            TextView tvWeek = (TextView) convertView.findViewById(SocialContactResources.id.ugc_recommend_week);
            TextView tvYearMon = (TextView) convertView.findViewById(SocialContactResources.id.ugc_recommend_year_mon);
            TextView tvFestival = (TextView) convertView.findViewById(SocialContactResources.id.ugc_recommend_festival);
            TextView tvTopic = (TextView) convertView.findViewById(SocialContactResources.id.ugc_recommend_content_text);
            // Tapping anywhere on the card starts the recommended-theme pager from the adapter's
            // context, with no extras.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,UgcRecommendThemeViewPagerActivity.class);
                    context.startActivity(intent);
                }
            });
            if (itemInfo.ugcRecommend != null) {
                // onlineTime is multiplied by 1000 before conversion, so it is treated as seconds;
                // for example 1,500,000,000 becomes 1,500,000,000,000 ms. The returned array is
                // read at indices 0 to 3, so it must hold at least four entries.
                String[] topicStrings = ConvertTimeFormat.convetTime(itemInfo.ugcRecommend.onlineTime * 1000L);
                tvTopic.setText(itemInfo.ugcRecommend.topicName);
                // The festival label is shown only when holidayName is non-empty; otherwise it is
                // removed from the layout.
                if(TextUtils.isEmpty(itemInfo.ugcRecommend.holidayName)){
                    tvFestival.setVisibility(View.GONE);
                }else {
                    tvFestival.setVisibility(View.VISIBLE);
                    tvFestival.setText(itemInfo.ugcRecommend.holidayName);
                }
                // Indices 1 and 0 are joined with a dot for the year/month view, index 2 fills the
                // day view and index 3 fills the week view.
                tvYearMon.setText(topicStrings[1] + "." + topicStrings[0]);
                tvDay.setText(topicStrings[2]);
                tvWeek.setText(topicStrings[3]);
            }
        } else if (itemViewType == 1) {
            UgcItemViewHolder ugcHolder = null;
            // A post row is inflated and its views cached in a new holder when no view is offered
            // or the offered view has no tag, such as a recycled recommendation card. A tagged
            // view already holds a UgcItemViewHolder and is reused.
            if (convertView == null || (convertView != null && convertView.getTag() == null)) {
                convertView = inflater.inflate(SocialContactResources.layout.ugc_list_item, null);
                ugcHolder =new UgcItemViewHolder();
                ugcHolder.userLayout = (RelativeLayout) convertView.findViewById(SocialContactResources.id.user_lay);
                ugcHolder.userIcon = (UhomeHeaderImageView) convertView.findViewById(SocialContactResources.id.join_user_icon);
                ugcHolder.userSex = (ImageView) convertView.findViewById(SocialContactResources.id.join_user_sex);
                ugcHolder.userName = (TextView) convertView.findViewById(SocialContactResources.id.join_user_name);
                ugcHolder.normalLayout = convertView.findViewById(SocialContactResources.id.ugc_normal);
                ugcHolder.content = (TextView) convertView.findViewById(SocialContactResources.id.ugc_content);
                ugcHolder.picLayout = (CustomImageLayout) convertView.findViewById(SocialContactResources.id.ugc_pic);
                ugcHolder.praiseComment = convertView.findViewById(SocialContactResources.id.praise_comment);
                ugcHolder.pgcShare = convertView.findViewById(SocialContactResources.id.pgc_share);
                ugcHolder.pgcView = convertView.findViewById(SocialContactResources.id.pgc_view);
                ugcHolder.pgcSharePic = (ImageView) convertView.findViewById(SocialContactResources.id.pgc_share_pic);
                ugcHolder.pgcShareTitle = (TextView) convertView.findViewById(SocialContactResources.id.pgc_share_title);
                ugcHolder.pgcShareContent = (TextView) convertView.findViewById(SocialContactResources.id.pgc_share_content);
                ugcHolder.pgcShareChannel = (TextView) convertView.findViewById(SocialContactResources.id.pgc_share_channel);
                ugcHolder.idleShare = convertView.findViewById(SocialContactResources.id.idle_share);
                ugcHolder.idleTitle = (TextView) convertView.findViewById(SocialContactResources.id.ugc_idle_title);
                ugcHolder.idlePrice = (TextView) convertView.findViewById(SocialContactResources.id.ugc_idle_price);
                ugcHolder.idleImage = (ImageView) convertView.findViewById(SocialContactResources.id.ugc_idle_img);
                ugcHolder.idleContent = (TextView) convertView.findViewById(SocialContactResources.id.ugc_idle_content);
                ugcHolder.topicItem = convertView.findViewById(SocialContactResources.id.ugc_topic_item);
                ugcHolder.textTopicLayout = (RelativeLayout) convertView.findViewById(SocialContactResources.id.text_topic_lay);
                ugcHolder.textTopic = (TextView) convertView.findViewById(SocialContactResources.id.text_topic_tv);
                ugcHolder.imageTopicLayout = (LinearLayout) convertView.findViewById(SocialContactResources.id.image_topic_lay);
                ugcHolder.imageTopicContent = (TextView) convertView.findViewById(SocialContactResources.id.image_topic_content);
                ugcHolder.imageTopicPic = (CustomImageLayout) convertView.findViewById(SocialContactResources.id.image_topic_pic);
                ugcHolder.topicTag = (TextView) convertView.findViewById(SocialContactResources.id.topic_tag);
                ugcHolder.communityName = (TextView) convertView.findViewById(SocialContactResources.id.community_name);
                ugcHolder.commentButton = (TextView) convertView.findViewById(SocialContactResources.id.comment_btn);
                ugcHolder.attentionButton = (TextView) convertView.findViewById(SocialContactResources.id.attion_btn);
                ugcHolder.timeText = (TextView) convertView.findViewById(SocialContactResources.id.time_tv);
                ugcHolder.commentLayout = convertView.findViewById(SocialContactResources.id.ugc_comment_lay);
                convertView.setTag(ugcHolder);
            } else if(convertView != null && convertView.getTag() != null){
                ugcHolder = (UgcItemViewHolder)convertView.getTag();
            }

            // The user block carries the UserInfo as its tag so the shared listener can tell which
            // user was tapped.
            ugcHolder.userLayout.setTag(user);

            ugcHolder.userLayout.setOnClickListener(onClickListener);

            // The status and level badges are looked up on each bind instead of being cached in
            // the holder, and this branch hides both.
            convertView.findViewById(SocialContactResources.id.join_user_status).setVisibility(View.GONE);
            convertView.findViewById(SocialContactResources.id.join_user_level).setVisibility(View.GONE);
            // Appending an empty string makes the icon reference a String for the loader; the
            // default head portrait serves as the placeholder.
            ImageLoader.loadImageFade(context, ugcHolder.userIcon, user.ico + "",
                            SocialContactResources.drawable.headportrait_default_80x80);

            // The share-popup button is tagged with the row position, an Integer, which the shared
            // listener can use to find the item.
            ImageView showsharePopBtn = (ImageView) convertView.findViewById(SocialContactResources.id.show_share_pop);
            showsharePopBtn.setTag(position);
            showsharePopBtn.setOnClickListener(onClickListener);

            // With type 1 the row shows the nickname and the share button, with no community line.
            if(type == 1){
                ugcHolder.userName.setText(user.nickName);
                ugcHolder.communityName.setVisibility(View.GONE);
                showsharePopBtn.setVisibility(View.VISIBLE);
            }else if(type == 2){
                ugcHolder.userName.setText(user.nickName);
                ugcHolder.communityName.setVisibility(View.VISIBLE);
                // The community name passes through NumberFormatUtil.formatText before display, as
                // in the default branch.
                String theCommunityName = NumberFormatUtil.formatText(ugcModel.communityName);
                ugcHolder.communityName.setText(theCommunityName);
                showsharePopBtn.setVisibility(View.GONE);
            }else{
                // Any other type replaces the nickname with a two-colour HTML line: a grey label
                // string followed by the community name in blue. The line becomes clickable, with
                // the model as its tag.
                ugcHolder.userName.setTag(ugcModel);
                String theCommunityName =NumberFormatUtil.formatText(ugcModel.communityName);
                String communityName = "<font color=\"#999999\">" +
                        context.getResources().getString(SocialContactResources.string.flash_box_community_name)
                        + "</font><font color=\"#2170B3\">" + theCommunityName
                +"</font>";
                ugcHolder.userName.setText(Html.fromHtml(communityName));
                ugcHolder.userName.setOnClickListener(onClickListener);
                ugcHolder.communityName.setVisibility(View.GONE);
                showsharePopBtn.setVisibility(View.VISIBLE);
            }

            // operationType is a string compared against the numeric enum values run through
            // String.valueOf, so it must hold exactly those digits for any branch below to match.
            String operationType = ugcModel.operationType;
            ArrayList<String> picturs = ugcModel.picture;
            // The plain content is set first; the help branch below may overwrite it with an
            // extended or labelled version.
            ugcHolder.content.setText(ugcModel.content);
            // When there are pictures, share and idle posts load only the first picture into their
            // own image view and hide the grid, while all other types lay out every picture in the
            // grid.
            if (picturs != null && picturs.size() > 0) {
                if(String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(operationType)){
                    ugcHolder.picLayout.setVisibility(View.GONE);
                    // For share posts this image can be replaced or hidden again by the
                    // sharePicture check further down, which runs after this block.
                    ImageLoader.loadImage(context, ugcHolder.pgcSharePic, picturs.get(0) + "",
                            SocialContactResources.drawable.pic_default_150x110);
                }else if(String.valueOf(UGCTypeEnums.IDLE.value()).equals(operationType)){
                    ugcHolder.picLayout.setVisibility(View.GONE);
                    ImageLoader.loadImage(context, ugcHolder.idleImage, picturs.get(0) + "",
                            SocialContactResources.drawable.pic_default_150x110);
                }else{
                    ugcHolder.picLayout.setVisibility(View.VISIBLE);

                    String[] pictures = picturs.toArray(new String[]{});

                    // The gap is passed to CustomImageLayout.setImages together with the pictures,
                    // the listener and the available width.
                    int gap = 3;


                    // The available width is the screen width minus two x30 dimensions, x76 and
                    // x12. If those resolved to 30, 76 and 12 px on a 1080 px screen, the grid
                    // would get 1080 - 60 - 76 - 12 = 932 px.
                    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                    int maxWidth = screenWidth - context.getResources().getDimensionPixelSize(
                            SocialContactResources.dimen.x30) * 2- context.getResources().getDimensionPixelSize(
                            SocialContactResources.dimen.x76) - context.getResources().getDimensionPixelSize(
                            SocialContactResources.dimen.x12);
                    int width = maxWidth;
                    ugcHolder.picLayout.setImages(context, pictures, gap, onClickListener,width);
                }
            } else {
                // With no pictures the grid is hidden, whatever the operation type.
                ugcHolder.picLayout.setVisibility(View.GONE);
            }
            // Share posts hide the topic, normal and idle blocks and show the share card, whose
            // click area is tagged with the model.
            if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(operationType)) {
                ugcHolder.topicTag.setVisibility(View.GONE);
                ugcHolder.topicItem.setVisibility(View.GONE);
                ugcHolder.normalLayout.setVisibility(View.GONE);
                ugcHolder.idleShare.setVisibility(View.GONE);
                ugcHolder.praiseComment.setVisibility(View.VISIBLE);
                ugcHolder.commentButton.setVisibility(View.VISIBLE);
                ugcHolder.attentionButton.setVisibility(View.VISIBLE);

                ugcHolder.pgcShare.setVisibility(View.VISIBLE);
                ugcHolder.pgcView.setTag(ugcModel);
                ugcHolder.pgcView.setOnClickListener(onClickListener);
                // The share picture is shown only for a non-empty sharePicture. Otherwise the
                // image view is hidden, even if the first picture was loaded into it above.
                if(ugcModel.sharePicture!=null && !TextUtils.isEmpty(ugcModel.sharePicture)){
                    ugcHolder.pgcSharePic.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context, ugcHolder.pgcSharePic, ugcModel.sharePicture + "",
                            SocialContactResources.drawable.pic_default_150x110);
                }else{
                    ugcHolder.pgcSharePic.setVisibility(View.GONE);
                }
                ugcHolder.pgcShareTitle.setText(ugcModel.shareTitle);
                ugcHolder.pgcShareContent.setText(ugcModel.content);
                // The channel line appears only when channelName is non-empty. It is formatted
                // into the pgc_channel_name string and tagged with channelId for the listener.
                if (ugcModel.channelName != null && !TextUtils.isEmpty(ugcModel.channelName)) {
                    ugcHolder.pgcShareChannel.setVisibility(View.VISIBLE);
                    ugcHolder.pgcShareChannel.setText(context.getString(SocialContactResources.string.pgc_channel_name, ugcModel.channelName));
                    ugcHolder.pgcShareChannel.setTag(ugcModel.channelId);
                    ugcHolder.pgcShareChannel.setOnClickListener(onClickListener);
                } else {
                    ugcHolder.pgcShareChannel.setVisibility(View.GONE);
                }
            } else if (String.valueOf(UGCTypeEnums.HELP.value()).equals(operationType)) {
                ugcHolder.topicTag.setVisibility(View.GONE);
                ugcHolder.topicItem.setVisibility(View.GONE);
                ugcHolder.pgcShare.setVisibility(View.GONE);
                ugcHolder.idleShare.setVisibility(View.GONE);
                ugcHolder.normalLayout.setVisibility(View.VISIBLE);
                ugcHolder.praiseComment.setVisibility(View.VISIBLE);
                ugcHolder.commentButton.setVisibility(View.VISIBLE);
                ugcHolder.attentionButton.setVisibility(View.VISIBLE);
                if(ugcModel.isBroadCast>0){
                    String contacts = "";
                    // contacts and tel are each appended only when non-null, non-empty and not the
                    // literal text "null", with no separator. For example, content "Need a ladder"
                    // with contacts "Room 3" and no tel gives "Need a ladderRoom 3".
                    if(ugcModel.contacts!=null && !TextUtils.isEmpty(ugcModel.contacts) && !"null".equals(ugcModel.contacts)){
                        contacts = contacts+ugcModel.contacts;
                    }
                    String tel = "";
                    if(ugcModel.tel!=null && !TextUtils.isEmpty(ugcModel.tel) && !"null".equals(ugcModel.tel)){
                        tel = tel + ugcModel.tel;
                    }
                    String content = ugcModel.content + contacts + tel;


                    // With a label, the text becomes labelName, a space, then the content. The
                    // label characters are covered by a picture of a styled TextView with the
                    // theme rectangle background, text style, horizontal padding and centred text.
                    // That view is drawn to a bitmap and turned into a drawable.
                    if(ugcModel.labelName!=null && !TextUtils.isEmpty(ugcModel.labelName)){
                        String contentStr = ugcModel.labelName+" "+content;
                        SpannableString spanString = new SpannableString(contentStr);
                        TextView titleView = new TextView(context);
                        titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        titleView.setBackgroundResource(SocialContactResources.drawable.shape_rectangle_4px_theme_nor);
                        titleView.setTextAppearance(context,SocialContactResources.style.Txt_1_R_26);
                        int padding = context.getResources().getDimensionPixelSize(SocialContactResources.dimen.x8);
                        titleView.setPadding(padding,0,padding,0);
                        titleView.setGravity(Gravity.CENTER);
                        titleView.setText(ugcModel.labelName);

                        Drawable bitmapDrawable =  BitmapUtils.bitmapToDrawable(BitmapUtils.viewToBitmap(titleView));
                        // The drawable's bounds set the span size: the width is the label view's
                        // measured width and the height is the x36 dimension.
                        bitmapDrawable.setBounds(0, 0, titleView.getMeasuredWidth(), context.getResources().getDimensionPixelSize(SocialContactResources.dimen.x36));
                        // The span covers indices 0 to labelName.length(), only the label part of
                        // the text. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end of
                        // that range out of the span.
                        spanString.setSpan(new DrawableSpan(bitmapDrawable), 0, ugcModel.labelName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ugcHolder.content.setText(spanString);
                    }else{
                        ugcHolder.content.setText(content);
                    }

                }

            } else if(String.valueOf(UGCTypeEnums.IDLE.value()).equals(operationType)){
                // Idle posts hide the comment and praise buttons but keep the praise/comment row,
                // and show the idle card tagged with the row position.
                ugcHolder.topicItem.setVisibility(View.GONE);
                ugcHolder.normalLayout.setVisibility(View.GONE);
                ugcHolder.pgcShare.setVisibility(View.GONE);
                ugcHolder.praiseComment.setVisibility(View.VISIBLE);
                ugcHolder.commentButton.setVisibility(View.GONE);
                ugcHolder.attentionButton.setVisibility(View.GONE);

                ugcHolder.idleShare.setVisibility(View.VISIBLE);
                ugcHolder.idleTitle.setText(ugcModel.title);
                // marketType picks the price line. Lend shows a value built from rent and
                // unitName, gift hides the price, and any other value formats salePrice with the
                // payment_record_count string.
                if(String.valueOf(IdleTypeEnums.LEND.value()).equals(ugcModel.marketType)){
                    ugcHolder.idlePrice.setVisibility(View.VISIBLE);
                    ugcHolder.idlePrice.setText(String.valueOf(ugcModel.rent + ugcModel.unitName));
                }else if(String.valueOf(IdleTypeEnums.GIFT.value()).equals(ugcModel.marketType)){
                    ugcHolder.idlePrice.setVisibility(View.GONE);
                }else{
                    ugcHolder.idlePrice.setVisibility(View.VISIBLE);
                    ugcHolder.idlePrice.setText(context.getString(SocialContactResources.string.payment_record_count,ugcModel.salePrice));
                }
                ugcHolder.idleContent.setText(ugcModel.content);
                ugcHolder.idleShare.setTag(position);
                ugcHolder.idleShare.setOnClickListener(onClickListener);

            } else if (String.valueOf(UGCTypeEnums.TOPIC.value()).equals(operationType)) {
                // Topic posts show the topic block. A pgcType equal to TOPIC_IMAGE selects the
                // image layout; any other value selects the text-only layout.
                ugcHolder.normalLayout.setVisibility(View.GONE);
                ugcHolder.pgcShare.setVisibility(View.GONE);
                ugcHolder.idleShare.setVisibility(View.GONE);
                ugcHolder.topicItem.setVisibility(View.VISIBLE);
                ugcHolder.praiseComment.setVisibility(View.VISIBLE);
                ugcHolder.commentButton.setVisibility(View.VISIBLE);
                ugcHolder.attentionButton.setVisibility(View.VISIBLE);

                if(TopicTypeEnums.TOPIC_IMAGE.value() == ugcModel.pgcType){
                    ugcHolder.textTopicLayout.setVisibility(View.GONE);
                    ugcHolder.imageTopicLayout.setVisibility(View.VISIBLE);
                    // The image-topic caption is hidden when content is null or empty.
                    if(ugcModel.content == null || TextUtils.isEmpty(ugcModel.content)) {
                        ugcHolder.imageTopicContent.setVisibility(View.GONE);
                    } else {
                        ugcHolder.imageTopicContent.setVisibility(View.VISIBLE);
                        ugcHolder.imageTopicContent.setText(ugcModel.content);
                    }
                    if(picturs != null && picturs.size() > 0) {
                        ugcHolder.imageTopicPic.setVisibility(View.VISIBLE);
                        String[] pictures = picturs.toArray(new String[]{});
                        // Same width calculation as the main picture grid, applied here to the
                        // topic image grid.
                        int gap = 3;

                        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                        int maxWidth = screenWidth - context.getResources().getDimensionPixelSize(
                                SocialContactResources.dimen.x30) * 2- context.getResources().getDimensionPixelSize(
                                SocialContactResources.dimen.x76) - context.getResources().getDimensionPixelSize(
                                SocialContactResources.dimen.x12);
                        int width = maxWidth;
                        ugcHolder.imageTopicPic.setImages(context, pictures, gap, onClickListener, width);
                    } else {
                        ugcHolder.imageTopicPic.setVisibility(View.GONE);
                    }
                } else {
                    ugcHolder.textTopicLayout.setVisibility(View.VISIBLE);
                    ugcHolder.imageTopicLayout.setVisibility(View.GONE);
                    ugcHolder.textTopic.setText(ugcModel.content);
                }
                // The topic tag shows shareTitle when one is present. Otherwise it is hidden and
                // its text cleared, but either way it stays tagged with the model and wired to the
                // listener.
                if(ugcModel.shareTitle!=null && !TextUtils.isEmpty(ugcModel.shareTitle)){
                    ugcHolder.topicTag.setVisibility(View.VISIBLE);
                    ugcHolder.topicTag.setText(ugcModel.shareTitle);
                }else{
                    ugcHolder.topicTag.setVisibility(View.GONE);
                    ugcHolder.topicTag.setText("");
                }
                ugcHolder.topicTag.setTag(ugcModel);
                ugcHolder.topicTag.setOnClickListener(onClickListener);
            } else {
                // Any unmatched operation type, including a null one, falls back to the normal
                // layout with both footer buttons visible.
                ugcHolder.topicItem.setVisibility(View.GONE);
                ugcHolder.pgcShare.setVisibility(View.GONE);
                ugcHolder.idleShare.setVisibility(View.GONE);
                ugcHolder.normalLayout.setVisibility(View.VISIBLE);
                ugcHolder.commentButton.setVisibility(View.VISIBLE);
                ugcHolder.attentionButton.setVisibility(View.VISIBLE);
            }

            // Both footer buttons carry the whole UGCItemInfo as their tag, not the position.
            ugcHolder.attentionButton.setTag(itemInfo);
            ugcHolder.commentButton.setTag(itemInfo);
            ugcHolder.attentionButton.setOnClickListener(onClickListener);
            ugcHolder.commentButton.setOnClickListener(onClickListener);


            // time is treated as seconds and scaled to milliseconds, and a zero value hides the
            // time line. The check unboxes time, so it must not be null.
            if (0 != ugcModel.time.longValue()) {
                ugcHolder.timeText.setText(ConvertTimeFormat.formatTime2TZY(ugcModel.time.longValue() * 1000L));
            } else {
                ugcHolder.timeText.setVisibility(View.GONE);
            }
            // A zero praise count shows no number at all rather than "0".
            if (ugcModel.praiseCount != 0) {
                ugcHolder.attentionButton.setText(String.valueOf(ugcModel.praiseCount));
            } else {
                ugcHolder.attentionButton.setText("");
            }
            // An isPraise of "0" selects the unpressed thumb icon and any other value the pressed
            // one, so isPraise must not be null. setCompoundDrawables draws with each drawable's
            // own bounds, which is why both are first sized to their minimum dimensions.
            if (!(ugcModel.isPraise.equals("0"))) {
                Drawable drawable = context.getResources().getDrawable(SocialContactResources.drawable.btn_list_zan_pre);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ugcHolder.attentionButton.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(SocialContactResources.drawable.btn_list_zan_nor);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ugcHolder.attentionButton.setCompoundDrawables(drawable, null, null, null);
            }
            // Idle posts never show comments. Other posts show the comment block only when at
            // least one child comment exists.
            if (!String.valueOf(UGCTypeEnums.IDLE.value()).equals(operationType)) {//闲置不显示评论
                if (childComments != null && childComments.size() > 0) {
                    ugcHolder.commentLayout.setVisibility(View.VISIBLE);

                    ListCommentView listCommentView = (ListCommentView) convertView.findViewById(SocialContactResources.id.comment_list);
                    // The comment view receives the row position and the shared listener so
                    // comment taps can be traced back to this row.
                    listCommentView.addChildComments(childComments, position, onClickListener);

                    TextView openMoreCommentTv = (TextView) convertView.findViewById(SocialContactResources.id.open_more_comment_tv);
                    // When more equals 1, the expand link is shown with the row position as its
                    // tag, and children from index 3 onward are hidden so three stay visible. With
                    // five comments, children 3 and 4 are hidden. This relies on the comment view
                    // holding one child per comment, in order.
                    if (itemInfo.more == 1) {
                        openMoreCommentTv.setVisibility(View.VISIBLE);
                        openMoreCommentTv.setTag(position);
                        openMoreCommentTv.setOnClickListener(onClickListener);
                        if (childComments.size() > 3) {
                            for (int i = 3; i < childComments.size(); i++) {
                                listCommentView.getChildAt(i).setVisibility(View.GONE);
                            }
                        }
                    } else {
                        openMoreCommentTv.setVisibility(View.GONE);
                    }
                } else {
                    ugcHolder.commentLayout.setVisibility(View.GONE);
                }
            } else {
                ugcHolder.commentLayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches a post row's views once per inflation; getView stores it as the row's tag and reads
     * it back when that view is recycled.
     */
    private class UgcItemViewHolder{
        RelativeLayout userLayout;
        UhomeHeaderImageView userIcon;
        ImageView userSex;
        TextView userName;
        View normalLayout;
        TextView content;
        CustomImageLayout picLayout;
        View praiseComment;
        View pgcShare;
        View pgcView;
        ImageView pgcSharePic;
        TextView pgcShareTitle;
        TextView pgcShareContent;
        TextView pgcShareChannel;
        View idleShare;
        TextView idleTitle;
        TextView idlePrice;
        ImageView idleImage;
        TextView idleContent;
        View topicItem;
        RelativeLayout textTopicLayout;
        TextView textTopic;
        LinearLayout imageTopicLayout;
        TextView imageTopicContent;
        CustomImageLayout imageTopicPic;
        TextView topicTag;
        TextView communityName;
        TextView commentButton;
        TextView attentionButton;
        TextView timeText;
        View commentLayout;
    }

    /**
     * Left empty because both row kinds are built and bound in the getView override above.
     */
    @Override
    public void bindView(ViewHolder holder, UGCItemInfo itemInfo) {

    }
}
