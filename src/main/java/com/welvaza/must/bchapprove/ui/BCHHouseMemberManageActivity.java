/*
 * Lists the members of one house and lets the user remove members through SubmitApprovePresenter.
 * restoreState builds the buttons, the header and an adapter over the presenter's selected
 * members. onResume then asks the presenter to load members for the houseId read in initData. The
 * presenter's view callbacks refresh the adapter and rebuild a second list inside house_owner_ll.
 * The right button switches edit mode on the presenter. Deleting runs from the adapter's listener,
 * through a confirmation dialog, to the presenter's removeMember.
 */
package com.welvaza.must.bchapprove.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.bchapprove.model.HouseMemberInfo;
import com.welvaza.must.R;
import com.welvaza.must.bchapprove.adapter.HouseMemberAdapter;
import com.welvaza.must.bchapprove.dialog.CommonDialog;
import com.welvaza.presenter.must.bchapprove.contract.SubmitApproveContract;
import com.welvaza.presenter.must.bchapprove.presenter.SubmitApprovePresenter;

import java.util.ArrayList;

public class BCHHouseMemberManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This button's text is the edit-mode state that toggleEditMode reads. The presenter shows or
     * hides the button through setRemoveMemberVisible.
     */
    private Button rightButton;
    private String houseId;
    HouseMemberAdapter memberAdapter;

    private View headerView;
    private ListView memberListView;
    private String houseName;
    private String communityName;

    @Override
    protected IBasePresenter createPresenter() {
        return createSubmitApprovePresenter();
    }

    protected SubmitApproveContract.SubmitApproveIPresenter createSubmitApprovePresenter() {
        // The presenter reports results through these callbacks, which update this activity's
        // views.
        return new SubmitApprovePresenter(new SubmitApproveContract.SubmitApproveView(BCHHouseMemberManageActivity.this) {
            @Override
            public void onMembersLoaded() {
                // The null check is needed because memberAdapter is only assigned in restoreState.
                if (memberAdapter != null) {
                    memberAdapter.notifyDataSetChanged();
                }
                // The container list is rebuilt from the presenter's member data on every load,
                // separately from the adapter.
                renderMemberList();
            }

            @Override
            public void setRemoveMemberVisible(boolean visible) {
                if (visible) {
                    rightButton.setVisibility(View.VISIBLE);
                } else {
                    rightButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMemberRemoved() {
                memberAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.common_bch_page_with_lv;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        ((TextView) findViewById(R.id.LButton)).setText(R.string.member_manage);
        Button leftButton = (Button) findViewById(R.id.LButton);
        rightButton = (Button) findViewById(R.id.RButton);
        leftButton.setOnClickListener(this);
        memberListView = (ListView) findViewById(R.id.list);
        headerView = LayoutInflater.from(BCHHouseMemberManageActivity.this).inflate(R.layout.house_member_header, null);
        // Every later cast of presenter assumes createPresenter returned the
        // SubmitApprovePresenter built above.
        memberAdapter = new HouseMemberAdapter(BCHHouseMemberManageActivity.this,
                ((SubmitApproveContract.SubmitApproveIPresenter) presenter).getSelectedMembers(),
                R.layout.house_member_bch_item, createMemberClickListener());
        memberListView.setAdapter(memberAdapter);
        memberAdapter.notifyDataSetChanged();
        rightButton.setTextColor(getResources().getColor(R.color.white));
        rightButton.setText("");
        houseName = getIntent().getStringExtra("");
        TextView titleTv = (TextView) headerView.findViewById(R.id.name);
        TextView rightTv = (TextView) headerView.findViewById(R.id.tv_icon_arrow);
        communityName = UserInfoPreferences.getInstance().getUserInfo().communityName;
        // The community name is dropped from the front of the house name. For example, community
        // "Green Court" and house "Green Court 3-201" give the title " 3-201", with the community
        // shown on the right.
        if (houseName.contains(communityName)) {
            titleTv.setText(houseName.substring(communityName.length()));
        } else {
            titleTv.setText(houseName);
        }
        rightTv.setText(communityName);
        // The header scrolls with the list because it is added as a list header, not placed in the
        // layout.
        memberListView.addHeaderView(headerView);
        onViewReady(memberListView);
        ((SubmitApproveContract.SubmitApproveIPresenter) presenter).updateRemoveMemberVisible(true);
        showLoadingRes(true, R.string.loading);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // This needs rightButton, which is only assigned in restoreState.
        rightButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // While this is null or empty, refreshMembers sends no request and shows no dialog.
        houseId = getIntent().getStringExtra("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Members are reloaded on every resume, so coming back from another screen shows the
        // current list.
        refreshMembers();
        rightButton.setText("");
    }

    /**
     * 刷新成员列表
     */
    private void refreshMembers() {
        if (!TextUtils.isEmpty(houseId)) {
            showLoadingDialog();
            ((SubmitApproveContract.SubmitApproveIPresenter) presenter).loadHouseMembers(houseId);
        }
    }

    /**
     * 删除监听
     */
    private HouseMemberAdapter.OnMemberDeleteListener createMemberClickListener() {
        return new HouseMemberAdapter.OnMemberDeleteListener() {
            @Override
            public void onDelete(final HouseMemberInfo memberInfo) {
                // Only onConfirm deletes anything. Cancelling closes the dialog and leaves the
                // member in place.
                CommonDialog deleteDialog = new CommonDialog(BCHHouseMemberManageActivity.this, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        deleteMember(memberInfo);
                    }

                    @Override
                    public void onCancel() {

                    }
                }, "", "", "", "", true);
                deleteDialog.show();
            }
        };
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.RButton) {
            toggleEditMode();
        }
    }

    /**
     * 切换编辑状态
     */
    private void toggleEditMode() {
        // The button text decides the direction of the toggle. The other branch turns edit mode
        // off and hides the remove controls before the presenter is told isEdit is false.
        boolean isEdit = false;
        if (rightButton.getText().toString().equals("")) {
            rightButton.setText("");
            isEdit = true;
        } else {
            rightButton.setText("");
            ((SubmitApproveContract.SubmitApproveIPresenter) presenter).updateRemoveMemberVisible(false);
        }
        ((SubmitApproveContract.SubmitApproveIPresenter) presenter).setMembersEditable(isEdit);
        // The rows are redrawn so they reflect the new editable state.
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * 删除成员
     */
    private void deleteMember(HouseMemberInfo memberInfo) {
        // A null member is ignored and no request is sent.
        if (memberInfo != null) {
            ((SubmitApproveContract.SubmitApproveIPresenter) presenter).removeMember(memberInfo);
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
    }

    /**
     * 渲染成员列表
     */
    private void renderMemberList(){
        // renderMemberList empties house_owner_ll and fills it again from the presenter's house
        // members. It adds one row per member, with a divider between rows.
        ViewGroup ll = (ViewGroup) findViewById(R.id.house_owner_ll);
        ll.setDrawingCacheBackgroundColor(getResources().getColor(R.color.white));
        // Old children are removed first, so repeated loads do not duplicate the rows.
        if (ll.getChildCount() != 0) {
            ll.removeAllViews();
        }
        ArrayList<HouseMemberInfo> dataList = ((SubmitApproveContract.SubmitApproveIPresenter) presenter).getHouseMembers();
        // A null list leaves the container empty.
        if (dataList != null) {
            int len = dataList.size();
            for (int i = 0; i < len; i++) {
                final int index = i;
                View view = LayoutInflater.from(this).inflate(R.layout.house_member_bch_item, null);
                // Each row is full width and exactly x126 tall.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.x126));
                view.setLayoutParams(layoutParams);
                final ImageView memberIcon = (ImageView) view.findViewById(R.id.member_icon);
                ImageLoader.loadIntoTarget(this, new BitmapImageViewTarget(memberIcon){

                    @Override
                    protected void setResource(Bitmap resource) {
                        memberIcon.setImageBitmap(resource);
                    }
                }, "" + dataList.get(i).userIco, R.drawable.headportrait_default_60x60);

                ((TextView) view.findViewById(R.id.name)).setText(dataList.get(i).nickName);
                ((TextView) view.findViewById(R.id.member_type)).setText(dataList.get(i).getMemberType());
                ((TextView) view.findViewById(R.id.member_tel)).setText(dataList.get(i).tel);

                ll.addView(view);
                // Returning after the last row means no divider follows it. With 3 members the
                // order is row, line, row, line, row, which gives 2 dividers.
                if (index == len - 1) {
                    return;
                }
                View line = LayoutInflater.from(this).inflate(R.layout.line_view, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.x1));
                // Dividers are indented by x30 on the left and are x1 tall.
                params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.x30);
                line.setLayoutParams(params);
                ll.addView(line);
            }
        }
    }
}
