/*
 * The entry screen where the user picks owner or lessee approval. Either choice clears the stored
 * approval address data and opens SubmitApproveActivity with "approve_type" set to 1 or 2. The
 * left button just closes the screen.
 */
package com.welvaza.must.bchapprove.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvaza.baselib.utils.ClickUtils;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.must.numeric.utils.ApproveAddressSharedPreferences;
import com.welvaza.must.R;

public class BCHApproveActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected int getLayoutId() {
        return R.layout.bchapprove_activity;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        TextView leftButton = (TextView) findViewById(R.id.LButton);
        leftButton.setOnClickListener(this);
        leftButton.setText(getResources().getString(R.string.approve_type));
        findViewById(R.id.go_approve_tv).setOnClickListener(this);
        findViewById(R.id.lessee_go_approve_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.LButton) {
            finish();
            return;
        }
        else {
            // When ClickUtils reports a fast repeat tap, the tap is dropped, so the clear and the
            // launch do not run twice for one quick double tap.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The stored address data is cleared before the launch, so the new submission does not
            // start with data from an earlier attempt.
            ApproveAddressSharedPreferences.getInstance().clear();
            Intent intent = new Intent(this, SubmitApproveActivity.class);
            int approveType = 1;
            // Only lessee_go_approve_tv gives 2. go_approve_tv, or any other view that reaches
            // here, keeps the default 1.
            if (view.getId() != R.id.go_approve_tv && view.getId() == R.id.lessee_go_approve_tv){
                approveType = 2;
            }
            intent.putExtra("approve_type", approveType);
            startActivity(intent);
        }
    }

}
