/*
 * Shows the result screen after an approval request and picks its two texts from the
 * "approve_type" extra. Leaving the screen with either the back key or the left button goes
 * through startNextActivity. That method picks the next screen by whether onCreate filled
 * authenticateInfo, brings that screen to the top of the back stack, and finishes this one.
 */
package com.welvaza.must.bchapprove.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welvaza.common.base.BaseActivity;
import com.welvaza.must.R;
import com.welvaza.must.approve.housemanage.AuthenticateManageActivity;

public class ApproveSuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This is only assigned for type 2. While it is null or empty, leaving the screen opens
     * BCHApproveActivity instead of AuthenticateManageActivity.
     */
    private String authenticateInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.approve_success_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.LButton).setOnClickListener(this);
        TextView ownerTypeTextView = (TextView) findViewById(R.id.approve_type_tips);
        TextView successTipsView = (TextView) findViewById(R.id.approve_success_tips);
        if (null != getIntent()){
            // A missing extra defaults to 1, so the owner texts are shown. Any value other than 1
            // or 2 keeps whatever texts the layout itself holds.
            int approveType = getIntent().getIntExtra("approve_type", 1);
            if (1 == approveType){
                ownerTypeTextView.setText(getResources().getString(R.string.approve_success_owner));
                successTipsView.setText(getResources().getString(R.string.approve_success_tips_owner));
            } else if (2 == approveType){
                ownerTypeTextView.setText(getResources().getString(R.string.approve_success_lessee));
                successTipsView.setText(getResources().getString(R.string.approve_success_tips_lessee));
                authenticateInfo = getIntent().getStringExtra("");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first, and startNextActivity then still launches a screen.
        // Back therefore never just reveals the screen underneath.
        super.onBackPressed();
        startNextActivity();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.LButton == viewId){
            startNextActivity();
        }
    }

    private void startNextActivity(){
        Intent intent;
        if (!TextUtils.isEmpty(authenticateInfo)){
            intent = new Intent(this, AuthenticateManageActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses an instance of the target already in the
            // back stack and drops the screens above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent(this, BCHApproveActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        startActivity(intent);
        finish();
    }
}
