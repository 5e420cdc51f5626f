/*
 * Lets the user pick a gender, marks the current one from the presenter's user info and hands the
 * pick to the presenter. Sex codes are strings: "2" means male and "1" means female. When the
 * presenter calls showGender, the screen returns the gender to its caller as an OK result and
 * closes. initListeners and initData use the views looked up in restoreState, so they depend on it
 * running first.
 */
package com.welvaza.must.userinfo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.must.R;
import com.welvaza.presenter.must.userinfo.constract.ChooseGenderContract;
import com.welvaza.presenter.must.userinfo.constract.ChooseGenderContract.ChooseGenderPresenterApi;
import com.welvaza.presenter.must.userinfo.presenter.ChooseGenderPresenter;

/**
 * 性别选择界面
 */
public class ChooseGenderActivity extends BaseActivity implements OnClickListener {

    /**
     * 返回按钮
     */
    private Button backButton;

    /**
     * 性别男选择
     */
    private ImageView maleCheck;

    /**
     * 性别女选择
     */
    private ImageView femaleCheck;

    @Override
    protected IBasePresenter createPresenter() {
        return createPresenterApi();
    }

    /**
     * Builds the presenter with an anonymous view that overrides only showGender. createPresenter
     * returns it as the generic presenter, which initData and onClick cast back to the gender API.
     */
    protected ChooseGenderPresenterApi createPresenterApi() {
        return new ChooseGenderPresenter(new ChooseGenderContract.ChooseGenderView(this) {

            @Override
            public void showGender(String gender) {
                Intent i = new Intent();
                // The result extra key is "4099", the same number OwnerInfoActivity uses as its
                // request code for this screen.
                i.putExtra("4099", gender);
                ChooseGenderActivity.this.setResult(RESULT_OK, i);
                ChooseGenderActivity.this.finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.owner_gender_selection;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        backButton = (Button) findViewById(R.id.LButton);
        maleCheck = (ImageView) findViewById(R.id.img_male_check);
        femaleCheck = (ImageView) findViewById(R.id.img_female_check);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        findViewById(R.id.male_container).setOnClickListener(this);
        findViewById(R.id.female_container).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        UserInfo userInfo = ((ChooseGenderPresenterApi) presenter).getUserInfo();
        backButton.setText(getResources().getString(R.string.set_gender));
        // Any value other than "1" or "2" (null, empty or unknown) leaves both marks as the layout
        // sets them. For "2" only the male mark shows, and for "1" only the female mark.
        if ("1".equals(userInfo.sex) || "2".equals(userInfo.sex)) {
            maleCheck.setVisibility(userInfo.sex.equals("2") ? View.VISIBLE : View.INVISIBLE);
            femaleCheck.setVisibility(userInfo.sex.equals("2") ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.male_container) {
            // The marks switch at once, before the presenter saves, so the choice shows while the
            // save runs.
            maleCheck.setVisibility(View.VISIBLE);
            femaleCheck.setVisibility(View.INVISIBLE);
            ((ChooseGenderPresenterApi) presenter).saveGender("2");
        } else if (id == R.id.female_container) {
            maleCheck.setVisibility(View.INVISIBLE);
            femaleCheck.setVisibility(View.VISIBLE);
            ((ChooseGenderPresenterApi) presenter).saveGender("1");
        }
    }

}
