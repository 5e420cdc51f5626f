/*
 * Shows the phone-directory home screen with two lists. One holds commonly used entries that can
 * be dialed directly; the other holds distinct categories, each opening PagesListActivity. Loading
 * starts in initData with loadPageIds; its result feeds loadPages, and showPages then splits the
 * pages into the commonUseBeans and categoryNames fields that both the adapters and onItemClick
 * read. showPages relies on restoreState having already looked up the two list views. Dialing goes
 * through a confirm dialog and a runtime CALL_PHONE request before an ACTION_CALL intent is
 * started.
 */
package com.welvaza.communitybaseservices.module.page.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.core.app.ActivityCompat;

import com.framework.lib.permission.PermissionUtils;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.framework.view.scroll.NoScrollListView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.view.dialog.WideAlertDialog;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.communitybaseservices.R;
import com.welvaza.communitybaseservices.module.page.adapter.CategoryAdapter;
import com.welvaza.communitybaseservices.module.page.adapter.PageAdapter;
import com.welvaza.model.services.page.model.PageBean;
import com.welvaza.presenter.services.page.contract.PageContract;
import com.welvaza.presenter.services.page.presenter.PagePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 类描述：黄页/便民电话 </p>
 */
public class PagesHomeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private NoScrollListView commonUseList;
    private NoScrollListView classifyList;
    private PageAdapter commonAdapter;
    private CategoryAdapter classifyAdapter;
    private List<PageBean> commonUseBeans;
    private List<String> categoryNames;
    /**
     * Holds the number of the entry last tapped, so the dialog and permission callbacks can read
     * it later; each tap overwrites it.
     */
    private String callNumber;

    @Override
    protected IBasePresenter createPresenter() {
        return createPagePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pages_main;
    }

    /**
     * showPageIds chains straight into loadPages with the page ids it receives. Page results
     * land in showPages, and a failure lands in showLoadFailed.
     */
    protected PageContract.PageIPresenter createPagePresenter() {
        return new PagePresenter(new PageContract.PageView(this) {
            @Override
            public void showPageIds(String ids) {
                super.showPageIds(ids);
                ((PageContract.PageIPresenter) presenter).loadPages(ids);
            }

            @Override
            public void showPages(ArrayList<PageBean> pages) {
                super.showPages(pages);
                // A successful load swaps the empty view for the list area, reversing
                // showLoadFailed.
                findViewById(R.id.list_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.empty_view).setVisibility(View.GONE);
                // Both lists are rebuilt from scratch on every result, so a repeated load replaces
                // the rows rather than appending to them.
                commonUseBeans = new ArrayList<PageBean>();
                categoryNames = new ArrayList<String>();
                for (PageBean page : pages) {
                    if (page.isCommonUse == 1) {
                        commonUseBeans.add(page);
                    }
                    // Category names keep first-seen order without duplicates: pages in categories
                    // A, B, A give [A, B], one CategoryAdapter row each.
                    if (!categoryNames.contains(page.categoryName)) {
                        categoryNames.add(page.categoryName);
                    }
                }
                // The whole common-use section is hidden when no page has isCommonUse equal to 1.
                if (commonUseBeans != null && commonUseBeans.size() > 0) {
                    findViewById(R.id.common_layout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.common_layout).setVisibility(View.GONE);
                }
                commonAdapter = new PageAdapter(PagesHomeActivity.this, commonUseBeans);
                commonUseList.setAdapter(commonAdapter);
                classifyAdapter = new CategoryAdapter(PagesHomeActivity.this, categoryNames);
                classifyList.setAdapter(classifyAdapter);
            }

            @Override
            public void showLoadFailed() {
                super.showLoadFailed();
                findViewById(R.id.list_layout).setVisibility(View.GONE);
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Button button = findViewById(R.id.LButton);
        // Falls back to the yellow_page_title string when title is null or empty.
        button.setText(TextUtils.isEmpty(title) ? getResources().getString(R.string.yellow_page_title) : title);
        button.setOnClickListener(this);
        commonUseList = findViewById(R.id.common_use_list);
        classifyList = findViewById(R.id.classify_list);

        // Each list gets a one-pixel footer row in the divider colour to close it off.
        // setDivider(null) removes the built-in dividers, and the adapters draw their own line
        // under every row except the last.
        View commonBottomView = new View(this);
        commonBottomView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        commonBottomView.setBackgroundColor(getResources().getColor(
                R.color.divider_color_l));

        View classifyBottomView = new View(this);
        classifyBottomView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        classifyBottomView.setBackgroundColor(getResources().getColor(
                R.color.divider_color_l));
        // Footers are added here, before showPages calls setAdapter, which older ListView versions
        // require.
        commonUseList.addFooterView(commonBottomView);
        classifyList.addFooterView(classifyBottomView);
        commonUseList.setDivider(null);
        classifyList.setDivider(null);

        // Both lists share this activity as their listener; onItemClick tells them apart by the
        // parent view id.
        commonUseList.setOnItemClickListener(this);
        classifyList.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // After the base setup, loadPageIds starts the chain whose results reach the views only
        // through the PageView callbacks.
        super.initData();
        ((PageContract.PageIPresenter) presenter).loadPageIds();
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the title button is registered with this listener, so any click closes the screen.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (parent.getId() == R.id.common_use_list) {
            //弹出拨打电话提示框
            try {
                // Tapping the footer gives a position equal to the list size, so get throws and
                // the catch below drops the tap without a dialog. A tap before data arrives fails
                // the same way on the null list.
                callNumber = commonUseBeans.get(position).tel;
                WideAlertDialog dialog = createConfirmDialog("", callNumber, getResources().getString(R.string.cancel), getResources().getString(R.string.call), new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // 拨打电话（需动态申请授权）
                        PermissionUtils.permission(Manifest.permission.CALL_PHONE)
                                .callback(new PermissionUtils.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        Intent intent = new
                                                Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber));
                                        // The permission is checked again before ACTION_CALL
                                        // starts. If it is still missing, the call is silently
                                        // skipped; a denial in onDenied likewise does nothing.
                                        if (ActivityCompat.checkSelfPermission(PagesHomeActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            return;
                                        }
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onDenied() {

                                    }
                                }).request();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
                dialog.setContentBold();
            } catch (Exception e) {
            }
        } else {
            // The bounds check filters out the footer row, whose position equals
            // categoryNames.size().
            if (null != categoryNames && position < categoryNames.size()) {
                //点击不同的类别，启动列表页面
                Intent intent = new Intent(this, PagesListActivity.class);
                // PagesListActivity reads this categoryName extra to title its screen and to load
                // that category's pages.
                intent.putExtra("categoryName", categoryNames.get(position));
                startActivity(intent);
            }
        }
    }
}
