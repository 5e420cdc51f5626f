/*
 * Fills each ViewPager page with a recommended topic's name and its formatted related-comment
 * count, and opens the comment list for that topic when the page is tapped. getItemPosition makes
 * the pager rebuild its pages whenever the data changes.
 */
package com.welvaza.socialcontact.module.ugc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.adapter.CommonPageAdapter;
import com.welvaza.model.social.module.ugc.model.UgcRecommend;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.module.ugc.ui.UgcRecommendCommentsListActivity;

import java.util.List;

/**
 * 介绍:UgcRecommendCommentsListActivity 操作 管理
 */
public class UgcRecommendListPagerAdapter extends CommonPageAdapter<UgcRecommend> {

    /**
     * Kept for formatting the string resource and for starting the comment list activity.
     */
    private Context context;

    public UgcRecommendListPagerAdapter(Context context,List<UgcRecommend> ugcRecommendList) {
        super(context, ugcRecommendList, R.layout.ugc_recommend_list_pager_item);
        this.context = context;
    }

    @Override
    public void bindItemView(View view, final UgcRecommend item, int position) {
        //设置主题
        TextView title = (TextView) view.findViewById(R.id.ugc_recommend_pager_list_item_content_iv);
        title.setText(item.topicName);

        //设置评论数量
        TextView theme_comment_tv = (TextView) view.findViewById(R.id.ugc_recommend_theme_comment_num_tv);
        // relevanceNum is substituted into the string resource's placeholder, so its type must
        // match that placeholder.
        theme_comment_tv.setText(String.format(context.getResources().getString(R.string.get_some_comments_about_theme),item.relevanceNum));

        view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //点击跳转评论详情页面
                Intent intent = new Intent(context, UgcRecommendCommentsListActivity.class);
                // The topic id travels under "extra_data1".
                intent.putExtra("extra_data1",item.topicId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemPosition(Object object) {
        // While the list is non-empty, every page reports POSITION_NONE, so notifyDataSetChanged
        // destroys and recreates all pages and new data is always rebound. With an empty list, the
        // default answer is used.
        int count = getCount();
        if(count > 0){
            return POSITION_NONE;
        }else{
            return super.getItemPosition(object);
        }
    }
}
