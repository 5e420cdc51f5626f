/*
 * Shows a grid of the employees belonging to one appraising activity, taken from the
 * "activityInfo" extra, with the activity name on the back button. Tapping a cell opens
 * EmployeeDetailActivity with request code 100, passing the whole list and the tapped position. A
 * 200 result replaces the list and rebuilds the grid. Closing, by the back button or the system
 * back key, returns code 500 with the list and the activity position to AppraisingListActivity.
 */
package com.welvaza.communitybaseservices.module.appraising.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.welvaza.common.base.BaseActivity;
import com.welvaza.communitybaseservices.R;
import com.welvaza.communitybaseservices.module.appraising.adapter.OneEmployeeAdapter;
import com.welvaza.model.services.appraising.model.AppraisingActivityInfo;
import com.welvaza.model.services.appraising.model.EmployeeDetailInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动下员工列表界面
 */
public class EmployeeListActivity extends BaseActivity implements View.OnClickListener{

    private OneEmployeeAdapter adapter;
    private Button backButton;
    /**
     * Read from the "activity_position" extra and returned unchanged in the close result.
     */
    private int activityPosition;

    /**
     * Starts empty, so closing without activity data returns an empty list rather than null.
     * initData and onActivityResult replace it wholesale.
     */
    private List<EmployeeDetailInfo> employees = new ArrayList<EmployeeDetailInfo>();

    private GridView gridView;


    @Override
    protected int getLayoutId() {
        return R.layout.employee_list_activity;
    }


    @Override
    protected void restoreState(Bundle savedInstanceState) {
        backButton = findViewById(R.id.LButton);
        backButton.setOnClickListener(this);
        gridView = findViewById(R.id.employee_grid);
    }

    @Override
    protected void initListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Request code 100 pairs with onActivityResult; the detail screen answers with 200
                // because "from" is "employee_list".
                Intent intent = new Intent(EmployeeListActivity.this,EmployeeDetailActivity.class);
                intent.putExtra("from","employee_list");
                intent.putExtra("emp_position",position);
                // The whole list is passed so the detail pager can swipe across every employee,
                // starting at the tapped position.
                intent.putExtra("empList",(Serializable)employees);
                startActivityForResult(intent,100);
                EmployeeListActivity.this.overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_bottom);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Nothing loads unless "activityInfo" is an AppraisingActivityInfo; otherwise employees
        // stays empty and the grid gets no adapter.
        if (intent != null && intent.getSerializableExtra("activityInfo") != null) {
            if (intent.getSerializableExtra("activityInfo") instanceof AppraisingActivityInfo) {
                AppraisingActivityInfo activityInfo = (AppraisingActivityInfo) intent.getSerializableExtra("activityInfo");
                backButton.setText(activityInfo.activityName);
                employees = activityInfo.empeeList;
                activityPosition = intent.getIntExtra("activity_position",0);
                refreshAdapter();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            closeWithResult();
        }
    }

    @Override
    public void onBackPressed() {
        closeWithResult();
    }

    private void closeWithResult() {
        Intent intent = new Intent(EmployeeListActivity.this,AppraisingListActivity.class);
        intent.putExtra("emps",(Serializable) employees);
        intent.putExtra("activity_position",activityPosition);
        // Result code 500 is sent on every close, whether or not anything changed.
        setResult(500,intent);
        finish();
    }

    /**
     * Builds a new adapter over the current employees reference, because initData and
     * onActivityResult reassign the list rather than mutate it.
     */
    private void refreshAdapter(){
        if (adapter == null) {
            adapter = new OneEmployeeAdapter(this,employees);
            gridView.setAdapter(adapter);
        } else {
            adapter = new OneEmployeeAdapter(this,employees);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a detail screen started from this grid (100) that closed with 200 updates the list;
        // any other result leaves it as is.
        if (100 == requestCode && 200 == resultCode && data != null) {
            employees = (ArrayList<EmployeeDetailInfo>)data.getExtras().getSerializable("emps");
            refreshAdapter();
        }
    }
}
