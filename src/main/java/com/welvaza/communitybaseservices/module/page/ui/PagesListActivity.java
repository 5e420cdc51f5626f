/*
 * Lists the directory entries of one category and dials a tapped entry after a confirm dialog and
 * a runtime CALL_PHONE request. restoreState reads the category name from the starting intent,
 * sets up the list and asks the presenter for that category's stored pages. showDbPages then
 * stores them in beans and binds a PageAdapter. onItemClick reads the phone number from beans by
 * position, so taps before the data arrives find no list.
 */
package com.welvaza.communitybaseservices.module.page.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.framework.lib.permission.PermissionUtils;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.communitybaseservices.R;
import com.welvaza.communitybaseservices.module.page.adapter.PageAdapter;
import com.welvaza.model.services.page.model.PageBean;
import com.welvaza.presenter.services.page.contract.PageContract;
import com.welvaza.presenter.services.page.presenter.PagePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 类描述：黄页/便民电话 </p>
 */
public class PagesListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView listView;
    private PageAdapter adapter;
    /**
     * The same list object backs both the adapter rows and the click lookup, so positions match.
     */
    private List<PageBean> beans;
    private String callNumber;

    @Override
    protected IBasePresenter createPresenter() {
        return createPagePresenter();
    }

    protected PageContract.PageIPresenter createPagePresenter() {
        return new PagePresenter(new PageContract.PageView(this) {

            @Override
            public void showDbPages(ArrayList<PageBean> pages) {
                super.showDbPages(pages);
                beans = pages;
                adapter = new PageAdapter(PagesListActivity.this, beans);
                listView.setAdapter(adapter);
            }

            @Override
            public void showLoadFailed() {
                super.showLoadFailed();
                if (listView.getEmptyView() != null) {
                    listView.setEmptyView(findViewById(R.id.list_empty));
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_page_with_lv;
    }

    /**
     * Listener setup and loading both happen in restoreState instead, so these hooks stay empty.
     */
    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // The activity must be started with an extras bundle carrying categoryName, as
        // PagesHomeActivity does; without extras, getExtras() returns null and this line throws.
        String categoryName = getIntent().getExtras().getString("categoryName");
        Button button = findViewById(R.id.LButton);
        button.setText(categoryName);
        button.setOnClickListener(this);
        listView = findViewById(R.id.list);
        // Padding and the built-in divider are removed, so only the adapter's per-row lines
        // separate entries.
        listView.setPadding(0, 0, 0, 0);
        onViewReady(listView);
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
        // The load below is requested only after listView is assigned, because showDbPages binds
        // the adapter to it.
        findViewById(R.id.bg).setBackgroundColor(getResources().getColor(R.color.white));
        ((PageContract.PageIPresenter) presenter).loadDbPages(categoryName);
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The try block swallows any failure, such as an out-of-range position or beans still
        // being null, so the tap is ignored.
        try {
            //拨打电话（需动态申请授权）
            callNumber = beans.get(position).tel;
            showConfirmDialog("", callNumber, getResources().getString(R.string.cancel), getResources().getString(R.string.call), new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    PermissionUtils.permission(Manifest.permission.CALL_PHONE)
                            .callback(new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new
                                            Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber));
                                    // As on the home screen, the permission is rechecked before
                                    // ACTION_CALL; a failed check and onDenied both leave the tap
                                    // without effect.
                                    if (ActivityCompat.checkSelfPermission(PagesListActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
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
        } catch (Exception e) {
        }
    }
}
