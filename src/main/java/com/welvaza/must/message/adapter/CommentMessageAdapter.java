/*
 * Binds each comment or like notification into one list row: the sender's avatar and sex icon, a
 * time label, the sender's name, the notification text and a preview of the object it concerns.
 * The preview is either a title alone or an image with a title. The commentType given to the
 * constructor decides whether the text line is filled. A row click goes to openDetail, which picks
 * a detail screen from the message type and the sub-message's parent object, then starts it with
 * an implicit intent action. The three date formats are built once and shared by every bindView
 * call.
 */
package com.welvaza.must.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.core.UserSession;
import com.welvaza.baselib.utils.DateUtils2;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.common.enums.UserSexEnums;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.must.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 文件描述：评论/点赞通知适配器
 */
public class CommentMessageAdapter extends CommonListAdapter<MessageInfo> {

    // 消息子类型,点赞通知、评论通知
    private String commentType = "";
    // 今天格式化
    private SimpleDateFormat todayFormat;
    // 昨天格式化
    private SimpleDateFormat yesterdayFormat;
    //默认格式
    private SimpleDateFormat dateFormat;

    /**
     * Kept for image loading and for starting activities from click listeners, which run after
     * bindView has returned.
     */
    private Context mContext;

    /**
     * commentType is only compared with "COMMENT" and "LIKE" when the content is bound; any other
     * value sets no text on comment_tip.
     */
    public CommentMessageAdapter(Context context, List<MessageInfo> datas, int layoutId , String commentType) {
        super(context, datas, layoutId);
        mContext = context;
        this.commentType = commentType;
        todayFormat = new SimpleDateFormat("");
        yesterdayFormat = new SimpleDateFormat("");
        // Used for times outside the current year: four-digit year, month, day, hour and minute,
        // with the 年月日 markers.
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    }

    @Override
    public void bindView(ViewHolder convertView, final MessageInfo info) {
        // Without sender info the row only gets the default avatar, and the sex icon is not
        // touched in this branch.
        if(info.messageUserInfo != null){
            //头像
            UhomeHeaderImageView headImg = (UhomeHeaderImageView) convertView.findView(R.id.header_icon);
            // 去掉边框
            headImg.setBorderWidth(0);
            // The string concatenation always hands the loader a non-null String, so a null icon
            // arrives as the text "null".
            ImageLoader.loadImageFade(mContext, headImg, (Object) ("" + info.messageUserInfo.icon),
                    R.drawable.headportrait_default_80x80);
            // 性别
            ImageView sexIcon = (ImageView) convertView.findView(R.id.sex_icon);
            // An empty or missing sex hides the icon; a value matching neither enum also hides it.
            if(info.messageUserInfo.sex != null && !TextUtils.isEmpty(info.messageUserInfo.sex)){
                sexIcon.setVisibility(View.GONE);
                if (UserSexEnums.SEX_MAN.value().equals(info.messageUserInfo.sex)) {
                    sexIcon.setImageResource(R.drawable.icon_man);
                } else if(UserSexEnums.SEX_WOMAN.value().equals(info.messageUserInfo.sex)){
                    sexIcon.setImageResource(R.drawable.icon_woman);
                }else{
                    sexIcon.setVisibility(View.GONE);
                }
            }else{
                sexIcon.setVisibility(View.GONE);
            }
        } else {
            // 默认头像
            ImageView headImg = (ImageView) convertView.findView(R.id.header_icon);
            headImg.setImageResource(R.drawable.headportrait_default_80x80);
        }
        // The avatar click is wired only when the session reports the personal homepage as
        // enabled.
        if(UserSession.isPersonalHomepageEnabled()){
            convertView.findView(R.id.header_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the final info, so a tap reads the message bound at
                    // this moment; without sender info the tap does nothing.
                    if(info.messageUserInfo != null){
                        // startActivity throws when no activity handles the action; the catch
                        // swallows that, so the tap has no effect.
                        try{
                            Intent intent = new Intent("com.hdwy.uhome.action.PERSONAL_HOMEPAGE");
                            intent.putExtra("extra_data1", info.messageUserInfo.userId);
                            mContext.startActivity(intent);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        // 更新时间
        if (!TextUtils.isEmpty(info.formatTime) && !"0".equals(info.formatTime)) {
            try {
                long time = Long.parseLong(info.formatTime);
                // Times fall into three ranges: today, earlier this year, and any other year. The
                // year check runs only after the today check fails, so a time from today never
                // reaches it.
                if (DateUtils2.isToday(time)) {  // 今天
                    convertView.setTextStyled(R.id.comment_time, todayFormat.format(new Date(time)), R.style.Txt_2_R_20);
                } else if (DateUtils2.isSameYear(time)) { // 今年
                    convertView.setTextStyled(R.id.comment_time, yesterdayFormat.format(new Date(time)), R.style.Txt_2_R_20);
                } else { // 某年
                    convertView.setTextStyled(R.id.comment_time, dateFormat.format(new Date(time)), R.style.Txt_2_R_20);
                }
            } catch (Exception e) {
                // A non-numeric formatTime such as "abc" makes parseLong throw, and the row falls
                // back to updateTime.
                e.printStackTrace();
                convertView.setTextStyled(R.id.comment_time, info.updateTime, R.style.Txt_2_R_20);
            }
        } else {
            convertView.setTextStyled(R.id.comment_time, info.updateTime, R.style.Txt_2_R_20);
        }

        // 创建者昵称
        convertView.setText(R.id.comment_creator, info.senderName);

         // 评论/点赞内容
        if ("COMMENT".equals(commentType)) {
            // The concatenation shows a null comment as "null", while the LIKE branch passes
            // content through unchanged.
            convertView.setText(R.id.comment_tip, "" + info.content);
        } else if("LIKE".equals(commentType)) {
            convertView.setText(R.id.comment_tip, info.content);
        }

        convertView.findView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转详情
                openDetail(info);
            }
        });

        // With no sub-message, the visibility of neither preview view is changed.
        if (info.submsgObject != null) {
            // The sub-message URL picks the preview: without one only the title text shows, and
            // with one the image and reply title show instead.
            if (TextUtils.isEmpty(info.submsgObject.getSubMessageUrl())) {
                convertView.findView(R.id.submsg).setVisibility(View.GONE);
                convertView.findView(R.id.comment_content).setVisibility(View.VISIBLE);
                convertView.setText(R.id.comment_content, info.submsgObject.title);
            } else {
                convertView.findView(R.id.submsg).setVisibility(View.VISIBLE);
                convertView.findView(R.id.comment_content).setVisibility(View.GONE);

                // 评论图片
                if (!TextUtils.isEmpty(info.submsgObject.getSubMessageUrl())) {
                    ImageView ugcImg = (ImageView) convertView.findView(R.id.comment_reply_img);
                    ImageLoader.loadImage(mContext, ugcImg, (Object) ("" + info.submsgObject.getSubMessageUrl()),
                            R.drawable.service_icon_default);
                }

                // 评论内容
                convertView.setText(R.id.comment_reply_content, info.submsgObject.title);
            }
        }
    }

    /** 打开详情页面 */
    private void openDetail(MessageInfo info) {
        try {
            Intent intent = new Intent();
            // Detail needs both a non-empty type and a sub-message; otherwise openDetail starts
            // nothing.
            if(!TextUtils.isEmpty(info.type) && info.submsgObject != null){
                if("".equals(info.type)
                        || "".equals(info.type)
                        || "".equals(info.type)
                        || "".equals(info.type)
                        || "".equals(info.type) || "".equals(info.type)){
                    // parentObjType is compared as text with the numeric value of ACTIVITY_MANAGE;
                    // a null parentObjType throws here, and the outer catch ends the call without
                    // opening anything.
                    if(info.submsgObject.parentObjType.equals(String.valueOf(BbsBussEnums.ACTIVITY_MANAGE.value()))){
                        Intent actIntent = new Intent("com.hdwy.uhome.action.NEIGHBOR_DETAIL");
                        actIntent.putExtra("extra_data1", info.submsgObject.parentObjId);
                        actIntent.putExtra("extra_data2",
                                String.valueOf(BbsBussEnums.ACTIVITY_MANAGE.value()));
                        actIntent.putExtra("title", mContext.getResources().getString(R.string.neighbor_comment));
                        mContext.startActivity(actIntent);
                    }else{
                        Intent ugcIntent;
                        // Within the first type group, a subset goes to the idle-item detail and
                        // the rest go to the UGC detail, both keyed by the parent object's id and
                        // type.
                        if("".equals(info.type) || "".equals(info.type) || "".equals(info.type) || "".equals(info.type)){
                            ugcIntent = new Intent("com.hdwy.uhome.action.IDLE_DETAIL");
                        }else{
                            ugcIntent = new Intent("com.hdwy.uhome.action.UGC_DETAIL");
                        }
                        ugcIntent.putExtra("obj_id", info.submsgObject.parentObjId);
                        ugcIntent.putExtra("obj_type", info.submsgObject.parentObjType);
                        // The extras are filled before this check, but an empty operationType
                        // shows a toast (the other side's version is too old) and returns before
                        // anything is started.
                        if(TextUtils.isEmpty(info.submsgObject.operationType)){
                            ToastUtils.showToast("对方版本过低，无法查看");
                            return;
                        }
                        ugcIntent.putExtra("ugc_type", info.submsgObject.operationType);
                        mContext.startActivity(ugcIntent);
                    }
                }else if("".equals(info.type)){
                    intent.setAction("com.hdwy.uhome.action.PICTORIAL_DETAIL");
                    intent.putExtra("pictorial_id", info.submsgObject.parentObjId);
                    mContext.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any failure, including an action no activity resolves, is printed and swallowed.
            e.printStackTrace();
        }
    }
}
