/*
 * Binds one comment card per UgcTopicComment: a header with avatar, name, time and community, then
 * one of two bodies chosen by whether recommendImage is empty. The adapter is itself the click
 * listener and stores data in each clickable view's tag, so onClick can open a profile, the
 * commented object's detail page or the image viewer without knowing the position.
 * CenteredImageSpan draws the arrow icon after the object title, vertically centred on the text.
 */
package com.welvaza.socialcontact.module.ugc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.util.FileUtils;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.baselib.view.widget.LineSizeTextView;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.adapter.CommonRecyclerAdapter;
import com.welvaza.common.adapter.RecyclerViewHolder;
import com.welvaza.model.social.module.ugc.model.UgcTopicComment;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.module.pgc.ui.PictorialDetailActivity;
import com.welvaza.socialcontact.module.topic.activity.TopicDetailActivity;
import com.welvaza.socialcontact.module.ugc.ui.PersonalHomePageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍:ugc相关推荐--个人评论card适配器
 */
public class UgcRecommendCommentCardAdapter extends CommonRecyclerAdapter<UgcTopicComment>
        implements View.OnClickListener {

    public UgcRecommendCommentCardAdapter(Context context, List<UgcTopicComment> modelList, int layoutId, View.OnClickListener listener) {
        super(context, modelList, layoutId);
    }

    /**
     * Every view is set on each bind, in both branches, because recycled holders keep the state
     * from their previous item.
     */
    @Override
    protected void bindItem(RecyclerViewHolder holder, int position, final UgcTopicComment item) {
        // 评论人
        RelativeLayout userlay = holder.findView(R.id.user_lay);
        UhomeHeaderImageView userIcon = holder.findView(R.id.join_user_icon);
        TextView userName = holder.findView(R.id.join_user_name);
        TextView timeTv = holder.findView(R.id.time_tv);
        TextView community = holder.findView(R.id.community_name);

        RelativeLayout rlview = holder.findView(R.id.rl_view);

        // 普通评论
        RelativeLayout commentRl = holder.findView(R.id.ugc_recommend_comment_lay);
        LineSizeTextView comment = holder.findView(R.id.ugc_recommend_comment_tv);

        // 图片评论
        RelativeLayout commentRi = holder.findView(R.id.ugc_recommend_comment_iv_layout);
        TextView commentTi = holder.findView(R.id.ugc_recommend_comment_iv_tv);
        ImageView commentIv = holder.findView(R.id.ugc_recommend_comment_iv);
        TextView commentTi2 = holder.findView(R.id.ugc_recommend_comment_theme_tv);
        RelativeLayout commentTRi = holder.findView(R.id.ugc_recommend_comment_theme_iv_tv_layout);
        TextView commentTi3 = holder.findView(R.id.ugc_recommend_comment_theme_iv_tv);


        // The avatar URL is the image host, a small-image path and item.image joined; the default
        // head picture shows until it loads.
        ImageLoader.loadImageFade(context, userIcon, "https://pic.cdn.example/small" + item.image,
                R.drawable.headportrait_default_80x80);//设置头像
        userlay.setOnClickListener(this);
        // The whole comment goes into the tag so onClick can read userId.
        userlay.setTag(item);
        userName.setText(item.creator);  //评论人姓名

        //评论时间(秒转毫秒)
        if (0 != item.commentTime) {
            timeTv.setVisibility(View.VISIBLE);
            // commentTime is in seconds; 1,500 becomes 1,500,000 ms before formatting.
            timeTv.setText(ConvertTimeFormat.formatTime2TZY(item.commentTime * 1000));
        } else {//评论时间为0则不显示
            timeTv.setVisibility(View.GONE);
        }

        String communit = NumberFormatUtil.format(item.communityName);//社区名字
        community.setText(communit);

        // Two trailing spaces are appended, and the icon span replaces only the last one; for
        // title "Abc" the text has length 5 and the span covers index 4 to 5.
        SpannableString spanStr = new SpannableString(item.objTitle + "  ");
        spanStr.setSpan(new CenteredImageSpan(context, R.drawable.btn_more_topic), spanStr.length()-1, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The image branch hides the text-only body and its title row and shows the image body
        // with its own title row.
        if (!FileUtils.isEmpty(item.recommendImage)) {    //有图片
            rlview.setBackgroundResource(R.drawable.pic_comment_bg_alpha);

            commentRl.setVisibility(View.GONE);
            commentTi2.setVisibility(View.GONE);
            commentRi.setVisibility(View.VISIBLE);
            commentTRi.setVisibility(View.VISIBLE);

            ImageLoader.loadRoundedImage(context, commentIv, "https://pic.cdn.example" + item.recommendImage, R.drawable.pic_default_540x600);

            commentRi.setOnClickListener(this);
            // The tag is the relative image path; onClick rebuilds the full URL from it.
            commentRi.setTag(item.recommendImage);

            commentTi.setText(item.commentContent);

            commentTi3.setText(spanStr);
            commentTi3.setOnClickListener(this);
            commentTi3.setTag(item);
            final TextView   m = commentTi3;
            // Line count is known only after layout, so the icon and background are chosen just
            // before the first draw.
            commentTi3.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int lines = m.getLineCount();
                    // More than one line gets one icon and background shape, exactly one line gets
                    // another, and zero lines leaves the view unchanged.
                    if (lines > 1) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_comment_topic_2);
                        // setCompoundDrawables draws nothing without bounds, so the bounds are set
                        // to the drawable's minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        m.setCompoundDrawables(drawable, null, null, null);
                        m.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rectangle_16px_dbf4d5));
                    } else if (lines == 1) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_comment_topic);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        m.setCompoundDrawables(drawable, null, null, null);
                        m.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rectangle_45px_b3dbf4d5));
                    }
                    // The listener removes itself so it runs once per bind; returning false
                    // cancels this frame, and the next frame draws with the new drawables.
                    m.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        } else {    //无图片
            // The no-image branch mirrors the branch above, with the text-only layout and its
            // title row.
            rlview.setBackgroundResource(R.drawable.pic_comment_bg);

            commentRl.setVisibility(View.VISIBLE);
            commentTi2.setVisibility(View.VISIBLE);
            commentRi.setVisibility(View.GONE);
            commentTRi.setVisibility(View.GONE);

            comment.setText(item.commentContent);
            comment.adjustTextSizeOnLayout();
            commentTi2.setText(spanStr);
            commentTi2.setOnClickListener(this);
            final TextView  m = commentTi2;
            m.setTag(item);
            // The same one-shot line-count styling as in the image branch, applied to the
            // text-only title row.
            commentTi2.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int lines = m.getLineCount();
                    if (lines > 1) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_comment_topic_2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        m.setCompoundDrawables(drawable, null, null, null);
                        m.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rectangle_16px_dbf4d5));
                    } else if (lines == 1) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_comment_topic);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        m.setCompoundDrawables(drawable, null, null, null);
                        m.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rectangle_45px_b3dbf4d5));
                    }
                    m.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }

    }

    /**
     * Picks the action by view id, and checks the tag's type before casting, so a view with no tag
     * or a tag of another type does nothing.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.user_lay) {//用户头像
            Object object = v.getTag();
            if (object instanceof UgcTopicComment) {
                UgcTopicComment comment = (UgcTopicComment) object;
                Intent intent = new Intent(context, PersonalHomePageActivity.class);
                // userId is passed as a string under "extra_data1".
                intent.putExtra("extra_data1", String.valueOf(comment.userId));//userId
                context.startActivity(intent);
            }
        } else if (i == R.id.ugc_recommend_comment_theme_tv
                || i == R.id.ugc_recommend_comment_theme_iv_tv) {
            Object object = v.getTag();
            if (object instanceof UgcTopicComment) {
                UgcTopicComment comment = (UgcTopicComment) object;
                // objType 1 or 2 opens the pictorial detail and 5 opens the topic detail; any
                // other type does nothing.
                if (comment.objType == 1
                        || comment.objType == 2) {//图集1、动态2
                    Intent intent = new Intent(context, PictorialDetailActivity.class);
                    intent.putExtra("pictorial_id", String.valueOf(comment.objId));
                    intent.putExtra("pictorial_name", comment.objTitle);
                    context.startActivity(intent);
                } else if (comment.objType == 5) {//话题5
                    Intent intent = new Intent(context, TopicDetailActivity.class);
                    intent.putExtra("topic_id", String.valueOf(comment.objId));
                    intent.putExtra("topic_name", comment.objTitle);
                    context.startActivity(intent);
                }
            }
        } else if (i == R.id.ugc_recommend_comment_iv_layout) {//评论图片
            Object object = v.getTag();
            if (object instanceof String) {
                String path = (String) object;
                if (!TextUtils.isEmpty(path)) {
                    // Opens the viewer through an implicit action with a one-item list at index 0;
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an
                    // Activity.
                    Intent intent = new Intent("com.hdwy.uhome.action.IMAGE_LIST_VIEWER");
                    ArrayList<String> pathList = new ArrayList<>();
                    pathList.add("https://pic.cdn.example" + path);//图片
                    intent.putStringArrayListExtra("image_list_path", pathList);
                    intent.putExtra("image_current_index", 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * getSize reshapes the line's font metrics around the drawable's centre, and draw moves the
     * drawable so its centre meets the middle of ascent and descent.
     */
    public class CenteredImageSpan extends ImageSpan {

        public CenteredImageSpan(Context context, int resourceId) {
            super(context, resourceId);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {

            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                int centerY = drHeight / 2;
                // With font top −40 and bottom 10 (height 50) and a drawable 40 high, centerY = 20
                // and fontCenter = 12, so descent = 8 and ascent = −32. The span is always 2 ×
                // centerY high, which is the drawable height rounded down to an even number.
                int fontCenter = fontHeight / 4;

                fm.descent = centerY - fontCenter;
                fm.bottom = fm.descent;
                fm.ascent = -(centerY + fontCenter);
                fm.top = fm.ascent;
            }
            // rect.right is used as the width, which equals the drawable's width when its bounds
            // start at x 0.
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // With baseline y = 100, ascent −30, descent 8 and a drawable 40 high: (108 + 70) / 2
            // = 89, and 89 − 20 = 69, so the drawable spans 69 to 109, centred on 89.
            int transY = ((y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2);
            // save and restore keep the translation from shifting anything drawn after this span.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
