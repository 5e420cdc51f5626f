/*
 * Shows professions grouped in an expandable list and submits the one the user taps. initData asks
 * the presenter to load professions. The presenter then drives the screen through the anonymous
 * view: finishPage attaches the adapter, showSelectedIndex expands a group and dismissDialog
 * redraws the rows. A child click reads the profession from the row's view tags, stores it in the
 * presenter and submits. handleIntent returns the result to the caller and, when getSelectedIndex
 * returns 8193, opens another screen before finishing.
 */
package com.welvaza.must.userinfo.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.must.R;
import com.welvaza.must.userinfo.adapter.ProfessionExpandableAdapter;
import com.welvaza.must.userinfo.adapter.ProfessionExpandableAdapter.ChildViewHolder;
import com.welvaza.presenter.must.userinfo.constract.ChooseProfessionContract;
import com.welvaza.presenter.must.userinfo.constract.ChooseProfessionContract.ChooseProfessionPresenterApi;
import com.welvaza.presenter.must.userinfo.presenter.ChooseProfessionPresenter;

/**
 * 职业选择界面
 */
public class ChooseProfessionActivity extends BaseActivity implements OnClickListener {

    /**
     * 返回按钮
     */
    private Button backButton;

    /**
     * 确定按钮
     */
    private Button confirmButton;
    /**
     * 职业选项
     */
    private ExpandableListView listView;

    /**
     * 职业选择 Adapter
     */
    private ProfessionExpandableAdapter adapter;


    @Override
    protected IBasePresenter createPresenter() {
        return createPresenterApi();
    }

    protected ChooseProfessionPresenterApi createPresenterApi() {
        return new ChooseProfessionPresenter(new ChooseProfessionContract.ChooseProfessionView(this) {
            @Override
            public void refreshProfessions() {
                // The right title button becomes a skip button here. Its click goes to onClick
                // below.
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setText(com.welvaza.presenter.R.string.skip);
            }

            @Override
            public void finishPage() {
                // The adapter is created only once. Later calls reattach the same one, which keeps
                // showing the list object it got the first time.
                if (adapter == null) {
                    adapter = new ProfessionExpandableAdapter(ChooseProfessionActivity.this,
                            listView, ((ChooseProfessionPresenterApi) presenter).getProfessions(),
                            ((ChooseProfessionPresenterApi) presenter).getUserInfo());
                }
                listView.setAdapter(adapter);
            }

            @Override
            public void showSelectedIndex(int groupPosition) {
                // Expands the group at this position so the current choice can be seen.
                listView.expandGroup(groupPosition);
            }

            @Override
            public void showEmpty() {
                // Takes touch focus and scrolls back to the first row.
                listView.requestFocusFromTouch();
                listView.setSelection(0);
            }

            @Override
            public void setLoading(boolean isLoading) {
                confirmButton.setEnabled(isLoading);
            }

            @Override
            public void dismissDialog() {
                if (adapter != null) {
                    // Redraws the rows so the check marks follow the user info. Nothing happens
                    // before the adapter exists.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void handleIntent(Intent intent) {
                // The result is set before any navigation, so the caller gets it even when another
                // screen is started.
                ChooseProfessionActivity.this.setResult(RESULT_OK, intent);
                int from = ((ChooseProfessionPresenterApi) presenter).getSelectedIndex();
                if (from == 8193) {
                    // 来源为 8193 时，跳转至首页或个人主页
                    boolean need = UHomeCommonPreferences.getInstance().getPerfectDataEntrance();
                    try {
                        Intent goIntent = new Intent();
                        // The preference picks the target. It is either the main screen with
                        // "TAB_SHARE" as extra, or the personal homepage for the stored user id.
                        // The homepage route uses CLEAR_TOP and SINGLE_TOP to reuse an existing
                        // instance.
                        if (need) {
                            goIntent.setAction("com.hdwy.uhome.action.MAIN");
                            goIntent.putExtra("extra_data1", "TAB_SHARE");
                        } else {
                            goIntent.setAction("com.hdwy.uhome.action.PERSONAL_HOMEPAGE");
                            goIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            goIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            goIntent.putExtra("extra_data1", UserInfoPreferences.getInstance().getUserInfo().userId);
                        }
                        ChooseProfessionActivity.this.startActivity(goIntent);
                    } catch (ActivityNotFoundException e) {
                        // If no activity handles the action, the error is only printed and the
                        // page still finishes below.
                        e.printStackTrace();
                    }
                }
                ChooseProfessionActivity.this.finish();

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.owner_choose_profession;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        listView = (ExpandableListView) findViewById(R.id.expandableListView);
        backButton = (Button) findViewById(R.id.LButton);
        confirmButton = (Button) findViewById(R.id.RButton);
        confirmButton.setEnabled(true);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.RButton).setOnClickListener(this);
        listView.setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                View arrowImage = v.findViewById(R.id.img_arrow);
                // Returning false below lets the list expand or collapse the group itself. The
                // arrow set here on the clicked row is redrawn by getGroupView on the next bind.
                if (parent.isGroupExpanded(groupPosition)) {
                    arrowImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_list_up));
                } else {
                    arrowImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_list_down));
                }
                return false;
            }
        });
        listView.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                // Child rows from ProfessionExpandableAdapter carry a ChildViewHolder tag. A row
                // without one goes straight to the name check.
                ChildViewHolder holder  = (ChildViewHolder)v.getTag();
                if(holder!=null) {
                    ImageView imgMark = holder.checkMark;
                    TextView professionText = holder.professionText;
                    // The check mark's tag holds the child's professionName and is passed to
                    // saveProfession. The text's tag holds the professionId and is passed to
                    // setProfessionName.
                    Object obj = imgMark.getTag();
                    if (obj != null && obj instanceof String) {
                        ((ChooseProfessionPresenterApi) presenter).saveProfession((String) obj);
                    }
                    obj = professionText.getTag();
                    if (obj != null && obj instanceof String) {
                        ((ChooseProfessionPresenterApi) presenter).setProfessionName((String) obj);
                    }
                }
                // With no stored name the click is consumed without submitting. Otherwise the
                // group index is recorded, the title button is disabled against a second submit,
                // and the presenter submits.
                if (((ChooseProfessionPresenterApi) presenter).getProfessionName() == null ||
                        TextUtils.isEmpty(((ChooseProfessionPresenterApi) presenter).getProfessionName())) {
                    return true;
                }
                ((ChooseProfessionPresenterApi) presenter).selectIndex(groupPosition);
                confirmButton.setEnabled(false);
                ((ChooseProfessionPresenterApi) presenter).submit();
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // The adapter only appears once the presenter calls finishPage after this load.
        backButton.setText(getResources().getString(R.string.choose_profession));
        ((ChooseProfessionPresenterApi) presenter).loadProfessions();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.RButton) {
            ((ChooseProfessionPresenterApi) presenter).setSubmitting(true);
            // The right button marks the presenter as submitting and disables itself against
            // repeat taps. It then calls the presenter's restoreState.
            confirmButton.setEnabled(false);
            ((ChooseProfessionPresenterApi) presenter).restoreState();
        }
    }


}
