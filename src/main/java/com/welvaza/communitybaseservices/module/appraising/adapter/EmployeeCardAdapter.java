/*
 * Shows employees as rows of up to three cards, where each row's data is one pre-grouped sublist
 * and `employees` is the same people as one flat list. `bindView` fills one card per entry, hides
 * the unused slots and tags each card with its index in the flat list. `onClick` reads that tag
 * and opens the detail screen with the flat list and the index. The host activity then receives
 * the result under request code 100.
 */
package com.welvaza.communitybaseservices.module.appraising.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.communitybaseservices.AppResources;
import com.welvaza.communitybaseservices.module.appraising.ui.AppraisingListActivity;
import com.welvaza.communitybaseservices.module.appraising.ui.EmployeeDetailActivity;
import com.welvaza.model.services.appraising.model.EmployeeDetailInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 员工头像卡片列表
 */
public class EmployeeCardAdapter extends CommonListAdapter<ArrayList<EmployeeDetailInfo>> implements View.OnClickListener {

    /**
     * Flat, ungrouped list that is sent whole to the detail screen, so a card's tag must be an
     * index into this list and not into the row's group.
     */
    private List<EmployeeDetailInfo> employees;

    /**
     * `dataList` holds the rows (groups of at most three) and `employees` the same people in
     * order; the two must stay consistent for the tags to point at the right person.
     */
    public EmployeeCardAdapter(Context ctx, List<EmployeeDetailInfo> employees, List<ArrayList<EmployeeDetailInfo>> dataList) {
        super(ctx, dataList, AppResources.LayoutRes.appraising_one_activity_item_1);
        this.employees = employees;
    }

    @Override
    public void bindView(ViewHolder vh, ArrayList<EmployeeDetailInfo> model) {
        // Only groups of size 3, 2 or 1 are handled; a group of any other size binds nothing and
        // leaves the row view as it was.
        if (3 == model.size()) {//每组三个人
            //第一个
            EmployeeDetailInfo emp1 = model.get(0);
            if (emp1 != null) {
                ImageView headerView1 = vh.findView(AppResources.IdRes.mep_headerview1_c);
                // The image address is a fixed host prefix joined to `empeePhoto`, and the default
                // head portrait drawable is passed for when there is no image; a null photo path
                // is concatenated as the text "null".
                ImageLoader.loadImageFade(context, headerView1, "https://pic.photohost.example" + emp1.empeePhoto, AppResources.DrawableRes.headportrait_default_160x160);
                vh.setText(AppResources.IdRes.emp_name1,emp1.empeeName);
                vh.setText(AppResources.IdRes.emp_job1,emp1.empeeJob);
                // `likeNum` is turned into a string and passed through `NumberFormatUtil`, and the
                // label reads "获得 N 个赞"; a count of 0 gives "获得0个赞" unless the formatter changes
                // it.
                String likeNum = NumberFormatUtil.format(String.valueOf(emp1.likeNum));
                vh.setText(AppResources.IdRes.emp_praise_num1, "获得" + likeNum + "个赞");
            }
            //第二个
            EmployeeDetailInfo emp2 = model.get(1);
            if (emp2 != null) {
                ImageView headerView2 = vh.findView(AppResources.IdRes.mep_headerview2_c);
                ImageLoader.loadImageFade(context, headerView2, "https://pic.photohost.example" + emp2.empeePhoto, AppResources.DrawableRes.headportrait_default_160x160);
                vh.setText(AppResources.IdRes.emp_name2,emp2.empeeName);
                vh.setText(AppResources.IdRes.emp_job2,emp2.empeeJob);
                String likeNum = NumberFormatUtil.format(String.valueOf(emp2.likeNum));
                vh.setText(AppResources.IdRes.emp_praise_num2,"获得" + likeNum + "个赞");
            }
            //第三个
            EmployeeDetailInfo emp3 = model.get(2);
            if (emp3 != null) {
                ImageView headerView3 = vh.findView(AppResources.IdRes.mep_headerview3_c);
                ImageLoader.loadImageFade(context, headerView3, "https://pic.photohost.example" + emp3.empeePhoto, AppResources.DrawableRes.headportrait_default_160x160);
                vh.setText(AppResources.IdRes.emp_name3,emp3.empeeName);
                vh.setText(AppResources.IdRes.emp_job3,emp3.empeeJob);
                String likeNum = NumberFormatUtil.format(String.valueOf(emp3.likeNum));
                vh.setText(AppResources.IdRes.emp_praise_num3, "获得" + likeNum + "个赞");
            }
            // Cards 2 and 3 are made visible again because the same row view may earlier have
            // bound a shorter group that hid them.
            vh.findView(AppResources.IdRes.employee2).setVisibility(View.VISIBLE);
            vh.findView(AppResources.IdRes.employee3).setVisibility(View.VISIBLE);
            //设置点击事件
            vh.findView(AppResources.IdRes.employee1).setTag(position * 3);
            vh.findView(AppResources.IdRes.employee2).setTag(position * 3 + 1);
            vh.findView(AppResources.IdRes.employee3).setTag(position * 3 + 2);
            vh.findView(AppResources.IdRes.employee1).setOnClickListener(this);
            vh.findView(AppResources.IdRes.employee2).setOnClickListener(this);
            vh.findView(AppResources.IdRes.employee3).setOnClickListener(this);
        } else if (2 == model.size()) {
            //第一个
            EmployeeDetailInfo emp1 = model.get(0);
            if (emp1 != null) {
                ImageView headerView1 = vh.findView(AppResources.IdRes.mep_headerview1_c);
                ImageLoader.loadImageFade(context, headerView1, "https://pic.photohost.example" + emp1.empeePhoto, AppResources.DrawableRes.headportrait_default_160x160);
                vh.setText(AppResources.IdRes.emp_name1,emp1.empeeName);
                vh.setText(AppResources.IdRes.emp_job1,emp1.empeeJob);
                String likeNum = NumberFormatUtil.format(String.valueOf(emp1.likeNum));
                vh.setText(AppResources.IdRes.emp_praise_num1, "获得" + likeNum + "个赞");
            }
            //第二个
            EmployeeDetailInfo emp2 = model.get(1);
            if (emp2 != null) {
                ImageView headerView2 = vh.findView(AppResources.IdRes.mep_headerview2_c);
                ImageLoader.loadImageFade(context, headerView2, "https://pic.photohost.example" + emp2.empeePhoto, AppResources.DrawableRes.headportrait_default_160x160);
                vh.setText(AppResources.IdRes.emp_name2,emp2.empeeName);
                vh.setText(AppResources.IdRes.emp_job2,emp2.empeeJob);
                String likeNum = NumberFormatUtil.format(String.valueOf(emp2.likeNum));
                vh.setText(AppResources.IdRes.emp_praise_num2,"获得" + likeNum + "个赞");
            }
            //隐藏第三个
            vh.findView(AppResources.IdRes.employee3).setVisibility(View.INVISIBLE);
            vh.findView(AppResources.IdRes.employee1).setTag(position * 3);
            vh.findView(AppResources.IdRes.employee2).setTag(position * 3 + 1);
            vh.findView(AppResources.IdRes.employee1).setOnClickListener(this);
            vh.findView(AppResources.IdRes.employee2).setOnClickListener(this);

        } else if (1 == model.size()) {
            //第一个
            EmployeeDetailInfo emp1 = model.get(0);
            if (emp1 != null) {
                ImageView headerView1 = vh.findView(AppResources.IdRes.mep_headerview1_c);
                ImageLoader.loadImageFade(context, headerView1, "https://pic.photohost.example" + emp1.empeePhoto, AppResources.DrawableRes.headportrait_default_160x160);
                vh.setText(AppResources.IdRes.emp_name1,emp1.empeeName);
                vh.setText(AppResources.IdRes.emp_job1,emp1.empeeJob);
                String likeNum = NumberFormatUtil.format(String.valueOf(emp1.likeNum));
                vh.setText(AppResources.IdRes.emp_praise_num1, "获得" + likeNum + "个赞");
            }
            //隐藏第二个和第三个
            vh.findView(AppResources.IdRes.employee2).setVisibility(View.INVISIBLE);
            vh.findView(AppResources.IdRes.employee3).setVisibility(View.INVISIBLE);

            vh.findView(AppResources.IdRes.employee1).setTag(position * 3);
            vh.findView(AppResources.IdRes.employee1).setOnClickListener(this);
        }
    }

    /**
     * Only the three card containers react; any other view given this listener is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.employee1 || v.getId() == AppResources.IdRes.employee2 || v.getId() == AppResources.IdRes.employee3) {
            Intent intent = new Intent(context, EmployeeDetailActivity.class);
            intent.putExtra("from","activity_list");
            // The tag set in `bindView` is an Integer and is unboxed here, so a card that was
            // never tagged would fail at this cast.
            intent.putExtra("emp_position", (int) v.getTag());
            // The list is passed through the Intent as Serializable, so the list implementation
            // given to the constructor must be serializable, as ArrayList is.
            intent.putExtra("empList", (Serializable) employees);
            // The context must be an `AppraisingListActivity`; request code 100 and the
            // "one_activity" flag are read back in its `onActivityResult`.
            intent.putExtra("one_activity",true);
            ((AppraisingListActivity)context).startActivityForResult(intent, 100);
            ((AppraisingListActivity) context).overridePendingTransition(AppResources.AnimRes.slide_in_from_right, AppResources.AnimRes.slide_out_to_bottom);
        }
    }
}
