/*
 * Shows a swipeable pager of employee cards handed over by a list screen, and returns the list to
 * that screen on close. initData reads the extras, builds the adapter over the passed list and
 * jumps to the tapped employee. onPageSelected records the current page so refreshAdapter can
 * restore it after swapping adapters. A prize tap stores the card in currentEmployee and asks the
 * presenter to load by excellentEmpeeId, and the presenter's view callback updates that same
 * object. closeWithResult chooses the result payload from the "from" extra.
 */
package com.welvaza.communitybaseservices.module.appraising.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.communitybaseservices.R;
import com.welvaza.communitybaseservices.module.appraising.adapter.EmployeeDetailAdapter;
import com.welvaza.communitybaseservices.module.appraising.manager.EmployeeTransFormer1;
import com.welvaza.model.services.appraising.model.EmployeeDetailInfo;
import com.welvaza.presenter.services.appraising.contract.AppraisingContract;
import com.welvaza.presenter.services.appraising.presenter.AppraisingPresenter;

import java.util.ArrayList;

/**
 * 员工卡片详情界面
 */

public class EmployeeDetailActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener,EmployeeDetailAdapter.OnPrizeClickListener {

    private ViewPager viewPager;
    private EmployeeDetailAdapter adapter;
    /**
     * Null when the intent has no "empList" extra; otherwise the caller's list, which goes back as
     * "emps" on close.
     */
    private ArrayList<EmployeeDetailInfo> employees;
    /**
     * Set by onPrizeClick before the presenter request, and read later by the presenter view's
     * showLoadFailed callback.
     */
    private EmployeeDetailInfo currentEmployee;
    /**
     * Page index from onPageSelected, used to put the pager back on the same card after
     * refreshAdapter swaps adapters.
     */
    private int currentPosition;
    /**
     * Which list opened this screen; only "activity_list" and "employee_list" produce a result on
     * close.
     */
    private String fromPage;
    /**
     * Taken from the intent and passed back unchanged in the close result, as is oneActivity.
     */
    private int activityPosition;
    private RelativeLayout background;
    private boolean oneActivity = false;

    @Override
    protected int getLayoutId() {
        return R.layout.employee_detail_activity;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createAppraisingPresenter();
    }

    protected AppraisingContract.AppraisingIPresenter createAppraisingPresenter() {
        // After the base handling, this callback adds one to currentEmployee.likeNum, sets
        // likeStatus to 0, rebuilds the pager and shows the prize_suc toast.
        return new AppraisingPresenter(new AppraisingContract.AppraisingView(this){
            @Override
            public void showLoadFailed() {
                super.showLoadFailed();
                currentEmployee.likeNum++;
                currentEmployee.likeStatus = 0;
                refreshAdapter();
                EmployeeDetailActivity.this.showToastRes(R.string.prize_suc);
            }
        });
    }

    @Override
    protected void setPortraitOrientation() {
        int deviceVersion = Build.VERSION.SDK_INT;  //系统版本号
        // Portrait is forced on every API level except 26 (VERSION_CODES.O), where the orientation
        // request is skipped.
        if (deviceVersion != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        ImageView closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        viewPager = findViewById(R.id.emp_detail_vp);
        // Keeps up to three pages on each side of the current one built while swiping.
        viewPager.setOffscreenPageLimit(3);
        EmployeeTransFormer1 trans = new EmployeeTransFormer1(viewPager);
        // true reverses the drawing order of the pager's children; the transformer is given the
        // pager itself.
        viewPager.setPageTransformer(true,trans);

        background =  findViewById(R.id.emp_detail_bg);


    }

    @Override
    protected void initListeners() {
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        int position = 0;
        // Missing extras fall back to defaults: position 0, no source page, oneActivity false, and
        // with no "empList" the adapter is built on null.
        if (intent != null) {
            fromPage = intent.getStringExtra("from");
            oneActivity = intent.getBooleanExtra("one_activity",false);
            activityPosition = intent.getIntExtra("activity_position",0);
            position = intent.getIntExtra("emp_position",0);
            if (intent.getSerializableExtra("empList") != null) {
                employees = (ArrayList<EmployeeDetailInfo>) intent.getSerializableExtra("empList");
            }
        }
        refreshAdapter();
        // The jump comes after refreshAdapter, because the pager has no pages to select before the
        // adapter is set.
        viewPager.setCurrentItem(position);
    }

    /**
     * Both branches build a fresh adapter over the same employees list and reattach the listener
     * to it. Replacing a ViewPager's adapter sends it back to the first page, so the else branch
     * restores the page saved by onPageSelected.
     */
    private void refreshAdapter(){
        if (adapter == null) {
            adapter = new EmployeeDetailAdapter(this,employees);
            viewPager.setAdapter(adapter);
            adapter.setListener(this);
        } else {
            adapter = new EmployeeDetailAdapter(this,employees);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(getCurrentPosition());
            adapter.setListener(this);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) { //关闭
            closeWithResult();
        }
    }

    @Override
    public void onBackPressed() { //系统返回，与关闭同样的处理
        closeWithResult();
    }

    private void closeWithResult() {
        // Example: opened from the activity list with activity_position 2, the caller gets code
        // 200 with "emps", "activity_position" 2 and "one_activity". Any other fromPage, null
        // included, finishes with no result set.
        if ("activity_list".equals(fromPage)) {
            Intent intent = new Intent(this,AppraisingListActivity.class);
            intent.putExtra("emps",employees);
            intent.putExtra("activity_position",activityPosition);
            intent.putExtra("one_activity",oneActivity);
            setResult(200,intent);
        } else if ("employee_list".equals(fromPage)) {
            Intent intent = new Intent(this,EmployeeListActivity.class);
            intent.putExtra("emps",employees);
            intent.putExtra("activity_position",activityPosition);
            setResult(200,intent);
        }
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPrizeClick(EmployeeDetailInfo detail) {
        // Stored first because the presenter's view callback updates this object after the
        // request.
        currentEmployee = detail;
        ((AppraisingContract.AppraisingIPresenter) presenter).loadEmployeeData(String.valueOf(detail.excellentEmpeeId));
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
