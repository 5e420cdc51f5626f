/*
 * Lists the members of one house and lets the user delete a member after confirming. The user type
 * and house name come from the launching intent's extras. The adapter wraps the list returned by
 * getMembers, and the showMembers callback redraws it. Members are requested once, in initData. A
 * delete icon's HouseMemberInfo tag is read in onClick, which opens a confirmation dialog whose
 * confirm button calls deleteMember.
 */
package com.welvaza.must.approve.membermanage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.view.dialog.WideAlertDialog;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.must.numeric.model.HouseMemberInfo;
import com.welvaza.must.R;
import com.welvaza.must.approve.adapter.HouseMemberAdapter;
import com.welvaza.presenter.must.approve.MemberManageContract;
import com.welvaza.presenter.must.approve.MemberManagePresenterImpl;

/**
 * 类描述：房屋成员管理界面

 */

public class HouseMemberManageActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Built in restoreState; null before that, hence the null check in showMembers.
     */
    private HouseMemberAdapter memberAdapter;

    /**
     * 创建P层
     */
    protected MemberManageContract.IMemberManagePresenter createMemberManagePresenter() {
        return new MemberManagePresenterImpl(new MemberManageContract.MemberManageView(this) {
            @Override
            public void showMembers() {
                // Ignores presenter updates that arrive before the adapter exists.
                if (memberAdapter!=null){
                    memberAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    @Override
    protected IBasePresenter createPresenter() {
        return createMemberManagePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.house_member_manage_activity;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button leftBtn = (Button) findViewById(R.id.LButton);
        leftBtn.setText(R.string.member_manage);
        leftBtn.setOnClickListener(this);
        ListView mListView = (ListView) findViewById(R.id.house_list);
        // The user type is passed to the adapter unchanged; it is null when the launching intent
        // carries no such extra.
        String type = getIntent().getStringExtra("params_user_type");
        memberAdapter = new HouseMemberAdapter(this, ((MemberManageContract.IMemberManagePresenter)presenter).getMembers(),
                R.layout.house_member_item, this, type);
        mListView.setAdapter(memberAdapter);

        String houseName = getIntent().getStringExtra("params_house_name");
        TextView nameTv = (TextView) findViewById(R.id.house_name);
        // The house name view is hidden when the extra is missing or empty, rather than showing
        // blank text.
        if (!TextUtils.isEmpty(houseName)){
            nameTv.setText(houseName);
        }else {
            nameTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Members are loaded only here, so unlike the house list they are not refreshed on resume.
     */
    @Override
    protected void initData() {
        ((MemberManageContract.IMemberManagePresenter)presenter).loadMembers();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.member_delete) {
            Object temp = v.getTag();
            // The tag check skips clicks on views that carry no member, so the cast below cannot
            // fail.
            if (temp instanceof HouseMemberInfo) {
                final HouseMemberInfo memberInfo = (HouseMemberInfo) temp;

                WideAlertDialog dialog = ((WideAlertDialog.Builder) ((WideAlertDialog.Builder) new WideAlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.delete_member_title))
                        .setContent(getResources().getString(R.string.delete_member_tips))
                        .setCancelText(getResources().getString(R.string.cancel))
                        .setConfirmText(getResources().getString(R.string.delete_arrow))
                        .setCancelable(false))
                        .setListener(new ConfirmDialogListener() {
                            // Only confirmation removes the member; cancelling leaves the list
                            // unchanged.
                            @Override
                            public void onConfirm() {
                                ((MemberManageContract.IMemberManagePresenter)presenter).deleteMember(memberInfo);
                            }

                            @Override
                            public void onCancel() {

                            }
                        })).build();
                // The content text size is applied after show, using the x26 dimension converted
                // to whole pixels.
                dialog.show();
                dialog.setContentTextSize(getResources().getDimensionPixelOffset(R.dimen.x26));
            }
        }
    }
}
