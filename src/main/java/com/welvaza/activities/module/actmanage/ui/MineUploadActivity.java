/*
 * Shows the user's uploads for one event in a paged pull-to-refresh list, with the event ID taken
 * from the intent. initData and pull-down both request page 1, and pull-up requests the next page
 * using the PageInfo kept in the list view's tag. The presenter's showUploadList callback writes
 * that tag, then replaces or extends the infos list the adapter was built with, and ends the
 * matching refresh state. One click listener handles both the title button and image taps, and an
 * image tap opens an image viewer with all of that item's paths.
 */
package com.welvaza.activities.module.actmanage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.activities.R;
import com.welvaza.activities.module.actmanage.adapter.MineUploadAdapter;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.menu.CustomImageLayout;
import com.welvaza.model.activities.actmanage.model.MineUploadInfo;
import com.welvaza.model.activities.actmanage.model.MineUploadListInfo;
import com.welvaza.model.common.model.ActImageVo;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.presenter.activities.actmanage.contract.MineUploadContract;
import com.welvaza.presenter.activities.actmanage.presenter.MineUploadPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的上传列表
 */

public class MineUploadActivity extends BaseActivity {

    /**
     * 刷新列表
     */
    private PullToRefreshListView listView;

    /**
     * 适配器
     */
    private MineUploadAdapter adapter;

    /**
     * 我的上传集合
     */
    private List<MineUploadInfo> infos = new ArrayList<>();

    @Override
    protected IBasePresenter createPresenter() {
        return createMineUploadPresenter();
    }

    protected MineUploadContract.MineUploadIPresenter createMineUploadPresenter() {
        return new MineUploadPresenter(new MineUploadContract.MineUploadView(this) {

            @Override
            public void showUploadList() {
                super.showUploadList();
                // The page data is fetched back from the presenter that triggered this callback,
                // using the cast that createPresenter guarantees.
                MineUploadListInfo uploadListInfo = ((MineUploadContract.MineUploadIPresenter) MineUploadActivity.this.presenter).getUploadList();
                //加载列表数据
                if (listView != null) {
                    //分页信息
                    PageInfo pageInfo = new PageInfo();
                    pageInfo.pageNo = uploadListInfo.pageNo;
                    pageInfo.totalPage = uploadListInfo.totalPage;
                    // The list view's tag is the only record of paging state. onPullUpToRefresh
                    // reads it to decide whether another page exists.
                    listView.setTag(pageInfo);
                    //正常第一页刷新
                    if (1 == uploadListInfo.pageNo) {
                        listView.onPullDownRefreshComplete();
                        infos.clear();
                    } else {
                        listView.onPullUpRefreshComplete();
                    }
                    //数据集合
                    infos.addAll(uploadListInfo.mineUploadInfos);
                    adapter.notifyDataSetChanged();
                }
            }

            /**
             * 方法功能：结束刷新状态
             */
            @Override
            public void endPullRefresh() {
                super.endPullRefresh();
                // Both refresh states are ended because this callback does not say which one was
                // running.
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_page_with_refreshlv;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        //刷新列表
        listView = (PullToRefreshListView) this.findViewById(R.id.refresh_list);
        //设置滑动模式
        listView.setPullRefreshEnabled(true);
        // Both directions are enabled: pull-down reloads page 1 and pull-up loads the next page.
        listView.setPullLoadEnabled(true);
        listView.setOnRefreshListener(refreshListener);
        //listview设置属性
        ListView dataListView = listView.getRefreshableView();
        dataListView.setDivider(getResources().getDrawable(R.color.more_light_gray));
        dataListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.x20));
        //适配器
        adapter = new MineUploadAdapter(this, infos, R.layout.actmanage_mineupload_list_item, itemClickListener);
        dataListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //空view
        showEmptyImageAndText(R.drawable.pic_default_release, R.string.mine_upload_null);
        // The empty image and text appear whenever the adapter has no rows, including before the
        // first page arrives.
        dataListView.setEmptyView(this.findViewById(R.id.refresh_empty));
        //头部
        Button titleView = findViewById(R.id.LButton);
        titleView.setText(R.string.mine_upload);
        titleView.setOnClickListener(itemClickListener);
        //加载
        setLoadingState(true, R.string.loading);
    }

    @Override
    protected void initData() {
        super.initData();
        //第一页
        loadPage("1");
    }

    /**
     * 方法功能：加载页面
     *
     * @param pageNo
     */
    private void loadPage(String pageNo) {
        //加载列表数据
        if (getIntent() != null) {
            // The event ID is passed on as read. A missing extra gives null, which the presenter
            // receives unchanged.
            String actId = getIntent().getStringExtra("extra_data1");
            ((MineUploadContract.MineUploadIPresenter) presenter).loadUploadList(actId, pageNo);
        }
    }

    /**
     * 图片显示点击
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.LButton == v.getId()) {
                //标题点击
                finish();
            } else if (CustomImageLayout.SHOW_IMAGE_DEFAULT_ID == v.getId()) {
                //图片点击
                Object object = v.getTag(CustomImageLayout.SHOW_IMAGE_DEFAULT_ID);
                // The image data travels in the view's tag under the SHOW_IMAGE_DEFAULT_ID key.
                // instanceof is already false for null, so any other tag is ignored.
                if (null != object && object instanceof ActImageVo) {
                    ActImageVo vo = (ActImageVo) object;
                    //图片路径
                    StringBuffer sb = new StringBuffer();
                    // Paths are joined with a comma after each one, so ["a", "b"] becomes "a,b,"
                    // with a trailing comma.
                    for (String path : vo.paths) {
                        sb.append(path + "");
                        sb.append(",");
                    }
                    //跳转到预览
                    Intent intent = new Intent("com.hdwy.uhome.action.IMAGE_LIST_VIEWER");
                    intent.putExtra("image_from_server", true);
                    // The index picks which image the viewer opens on.
                    intent.putExtra("image_current_index", vo.index);
                    intent.putExtra("image_string_path", sb.toString());
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * 刷新、加载更多监听器
     */
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            //下拉刷新
            loadPage("1");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            //上拉加载更多
            Object object = listView.getTag();
            // Before the first page arrives the tag is null, so a pull-up requests nothing.
            if (null != object) {
                PageInfo pageInfo = (PageInfo) object;
                //加载更多
                if (pageInfo.pageNo < pageInfo.totalPage) {
                    int current = pageInfo.pageNo + 1;
                    loadPage(String.valueOf(current));
                } else {
                    listView.onPullUpRefreshComplete();
                }
            }
        }
    };
}
