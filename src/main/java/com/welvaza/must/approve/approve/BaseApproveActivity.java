package com.welvaza.must.approve.approve;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.CommunityBizConfigInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.numeric.utils.ApproveAddressSharedPreferences;
import com.welvaza.must.R;

/**
 * 我要认证页面基类，提交由子类实现
 */
public class BaseApproveActivity extends BaseActivity implements View.OnClickListener{


    /** 地址 */
    protected TextView houseNameView;
    //住户名称
    protected EditText nameEt;
    //手机号
    protected EditText phoneEt;
    //原住户姓名
    protected EditText ownerNameEt;
    //账号名称
    protected TextView accountNameView;
    /**
     * Bound in restoreState for subclasses; nothing in this class changes it.
     */
    protected LinearLayout ownerInfoLayout;

    /** 传过来的原住户ID */
    protected String oldRelationId = "";
    /** 所在小区配置管理类 */
    protected CommunityBizConfigInfo communityBizConfig;

    /** 当前住户信息 */
    protected UserInfo userInfo;

    /** 户ID */
    protected String houseId;

    @Override
    protected int getLayoutId() {
        return R.layout.resident_approve_activity;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        houseNameView = (TextView) this.findViewById(R.id.house_name);
        nameEt = (EditText) this.findViewById(R.id.et_name);
        // The name field starts without a cursor; the first click on it turns the cursor on in
        // onClick.
        nameEt.setCursorVisible(false);
        nameEt.setOnClickListener(this);
        nameEt.setTextColor(getResources().getColor(R.color.black_tip));
        phoneEt = (EditText) this.findViewById(R.id.et_phone);
        phoneEt.setTextColor(getResources().getColor(R.color.black_tip));
        ownerNameEt = (EditText) findViewById(R.id.apply_owner_et_name);
        accountNameView = (TextView) findViewById(R.id.apply_owner_tv_phone);

        ownerInfoLayout = (LinearLayout) findViewById(R.id.approve_house_owner_info_ll);

        Button leftButton = (Button) findViewById(R.id.LButton);
        leftButton.setText(R.string.call_manager);
        leftButton.setOnClickListener(this);
        Button RButton = (Button) findViewById(R.id.RButton);
        RButton.setOnClickListener(this);
        RButton.setText(R.string.submit2);
        RButton.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_build).setOnClickListener(this);
        Intent data = this.getIntent();
        if (data != null) {
            // getStringExtra returns null when "old_rel_id" is absent, so in that case the field's
            // initial empty string is replaced by null.
            oldRelationId = data.getStringExtra("old_rel_id");
            if(!TextUtils.isEmpty(data.getStringExtra("extra_data1"))){
                ownerNameEt.setText(data.getStringExtra("extra_data1"));
            }
        }
        communityBizConfig = UserInfoPreferences.getInstance().getCommunityBizConfig();
    }
    
    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // 获取当前用户信息
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
        // If no user info is stored, the account field stays empty and userInfo stays null for
        // subclasses.
        if (userInfo != null)
            accountNameView.setText(userInfo.accountName);
    }
    
    
    

	@Override
	protected void onResume() {
		super.onResume();
		String houseAddress = ApproveAddressSharedPreferences.getInstance().getAddress();
		// houseId is only updated together with a non-empty address, so without a saved address it
		// keeps its previous value, which is null on the first show.
		if (!TextUtils.isEmpty(houseAddress)) {
			houseId = ApproveAddressSharedPreferences.getInstance().getHouseId();
			houseNameView.setText(houseAddress);
			houseNameView.setTextColor(getResources().getColor(R.color.black_tip));
		}
	}


	@Override
    public void onClick(View v) {
        if (v.getId() == R.id.RButton) { // 完成
            // The left button also uses this listener but has no branch here, so clicking it does
            // nothing in this class.
            submit(houseId);
        } else if (v.getId() == R.id.btn_build) {//选楼
            startActivity(new Intent(BaseApproveActivity.this, ChooseBuildActivity.class));
        }  else if (v.getId() == R.id.et_name) {
            nameEt.setCursorVisible(true);
        }
    }

    /**
     * 子类实现
     */
    protected void submit(String houseId) {
    }
}
