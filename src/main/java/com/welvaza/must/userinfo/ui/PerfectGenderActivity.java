/*
 * First step of a profile-completion flow: the user picks a gender and then moves on to the head
 * picture and nickname screen. The presenter holds the chosen value through saveGender and
 * getGender, and two border images show which option is selected. restoreState preselects the
 * option from the stored user info. initData calls the presenter's submit, and the view's
 * showGender callback shows the info_perfect message built from the text it receives. When the
 * next screen returns RESULT_OK, this screen finishes too.
 */
package com.welvaza.must.userinfo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.must.R;
import com.welvaza.presenter.must.userinfo.constract.PrefectGenderContract;
import com.welvaza.presenter.must.userinfo.presenter.PrefectGenderPresenter;

/**
 * 选择性别界面
 */
public class PerfectGenderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * A visible border marks the selected option, and only one border is visible at a time.
     */
    private ImageView maleBorder;
    private ImageView femaleBorder;

    protected PrefectGenderContract.PrefectGenderPresenterApi createContractPresenter() {
        return new PrefectGenderPresenter(new PrefectGenderContract.PrefectGenderView(this) {
            @Override
            public void showGender(String gender) {
                PerfectGenderActivity.this.findViewById(R.id.info_perfect).setVisibility(View.VISIBLE);
                ((TextView) PerfectGenderActivity.this.findViewById(R.id.info_perfect)).setText(PerfectGenderActivity.this.getResources().getString(com.welvaza.presenter.R.string.info_perfect, gender));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.perfect_gender;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        maleBorder = (ImageView) findViewById(R.id.img_male_border);
        femaleBorder = (ImageView) findViewById(R.id.img_female_border);
        // Uses the presenter here, so createPresenter must have run before restoreState.
        UserInfo userInfo = ((PrefectGenderContract.PrefectGenderPresenterApi) presenter).getUserInfo();
        if (!TextUtils.isEmpty(userInfo.sex)) {
            ((PrefectGenderContract.PrefectGenderPresenterApi) presenter).saveGender(userInfo.sex);
            // "2" shows the male border and "1" the female border. Any other non-empty value is
            // still saved but hides both borders.
            maleBorder.setVisibility("2".equals(userInfo.sex) ? View.VISIBLE : View.GONE);
            femaleBorder.setVisibility("1".equals(userInfo.sex) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.male_container).setOnClickListener(this);
        findViewById(R.id.female_container).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ((PrefectGenderContract.PrefectGenderPresenterApi) presenter).submit();
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createContractPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            finish();
        } else if (id == R.id.male_container) {
            ((PrefectGenderContract.PrefectGenderPresenterApi) presenter).saveGender("2");
            maleBorder.setVisibility(View.VISIBLE);
            femaleBorder.setVisibility(View.GONE);
        } else if (id == R.id.female_container) {
            ((PrefectGenderContract.PrefectGenderPresenterApi) presenter).saveGender("1");
            maleBorder.setVisibility(View.GONE);
            femaleBorder.setVisibility(View.VISIBLE);
        } else if (id == R.id.next) {
            // Next stays blocked until some gender is held by the presenter, whether preselected
            // or clicked.
            if (TextUtils.isEmpty(((PrefectGenderContract.PrefectGenderPresenterApi) presenter).getGender())) {
                showToast4(getResources().getString(R.string.plz_choose_gender));
                return;
            }
            Intent intent = new Intent("com.hdwy.uhome.action.PERFECT_INFORMATION");
            // The next screen reads this value and keeps it through its presenter's saveNickName.
            intent.putExtra("extra_data1", ((PrefectGenderContract.PrefectGenderPresenterApi) presenter).getGender());
            startActivityForResult(intent, 4368);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result closes this screen, whatever the request code. The next screen sends OK
        // only after the profession step succeeds.
        if (resultCode == RESULT_OK)
            finish();
    }
}
