/*
 * Shows the user's delivery addresses and acts on them according to the integer "extra_data1" it
 * was started with. Mode 12820 returns the tapped address to the caller. Modes 0 and 2 confirm the
 * tap in a dialog and then submit that address through the presenter along with a value passed in
 * "extra_data3". Mode 1, the default, lets rows be managed through the adapter's callbacks. Adding
 * and editing open AddAddressActivity for a result, and onActivityResult either reloads the list
 * or passes the outcome up to this screen's caller.
 */
package com.welvaza.must.address.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.view.dialog.SubmitNumDialog;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.must.owner.model.AddressInfo;
import com.welvaza.must.address.adapter.AddressAdapter;
import com.welvaza.presenter.must.address.contract.AddressListContract;
import com.welvaza.presenter.must.address.presentrt.AddressListPresenter;

public class AddressListActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;

    AddressAdapter adapter;

    TextView addButton;
    /**
     * Set only when the form reports result 111002; exit then returns RESULT_OK so the caller can
     * see that the list changed.
     */
    private boolean addressChanged = false;

    int from;

    private SubmitNumDialog dialog;

    /**
     * Passed unchanged to the presenter's submit calls in modes 0 and 2; it stays null if the
     * launching bundle had "extra_data2" instead.
     */
    private String extraValue;


    @Override
    protected IBasePresenter createPresenter() {
        return createAddressListPresenter();
    }

    protected AddressListContract.AddressListPresenterApi createAddressListPresenter() {
        return new AddressListPresenter(new AddressListContract.AddressListView(this) {
            // Dereferences adapter, so it relies on restoreState having built the adapter before
            // the presenter reports a change.
            @Override
            public void notifyDataChanged() {
                AddressListActivity.this.adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return com.welvaza.must.R.layout.common_page_with_lv;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button lButton = (Button) findViewById(com.welvaza.must.R.id.LButton);
        lButton.setText(com.welvaza.must.R.string.delivery_address);
        lButton.setOnClickListener(this);

        listView = (ListView) findViewById(com.welvaza.must.R.id.list);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without "extra_data1"
            // selects mode 0, whereas no bundle at all selects mode 1.
            from = bundle.getInt("extra_data1");
            // "extra_data2" wins over "extra_data3"; only one of them is read.
            if (bundle.containsKey("extra_data2")) {
                int selectedAddressId = bundle.getInt("extra_data2");
                ((AddressListContract.AddressListPresenterApi) presenter).setSelectedAddressId(selectedAddressId);
            } else if (bundle.containsKey("extra_data3")) {
                extraValue = bundle.getString("extra_data3");
            }

        } else {
            from = 1;
        }
        addAddButton();
        listView.setSelector(getResources().getDrawable(com.welvaza.must.R.drawable.selector_listview_item));
        listView.setDivider(getResources().getDrawable(com.welvaza.must.R.color.more_light_gray));
        listView.setDividerHeight((int) getResources().getDimension(com.welvaza.must.R.dimen.x20));
        // The adapter is built over the list returned by the presenter and is given the same mode,
        // so its row layout and highlighting match the click handling below.
        adapter = new AddressAdapter(this, ((AddressListContract.AddressListPresenterApi) presenter).getAddressList(), addressListener, from);
        listView.setAdapter(adapter);
    }

    /**
     * Creates the bottom "add" bar in code and places it in the frame layout with bottom gravity
     * and a fixed height; addButton must exist before initListeners attaches its click handler.
     */
    private void addAddButton() {
        addButton = new TextView(this);
        addButton.setBackgroundColor(getResources().getColor(com.welvaza.must.R.color.color_theme));
        addButton.setTextColor(getResources().getColor(com.welvaza.must.R.color.white));
        addButton.setTextAppearance(this, com.welvaza.must.R.style.Txt_W_R_32);
        addButton.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(com.welvaza.must.R.dimen.x88));
        params.gravity = Gravity.BOTTOM;
        addButton.setLayoutParams(params);
        addButton.setText(getString(com.welvaza.must.R.string.add_newaddress));
        FrameLayout fg = (FrameLayout) findViewById(com.welvaza.must.R.id.fragment_bg);
        fg.addView(addButton);
    }

    @Override
    protected void initListeners() {
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
                // The mode is forwarded so the form shows the same mode-specific controls and
                // reports results this screen handles in onActivityResult.
                intent.putExtra("extr_from", from);
                startActivityForResult(intent, 100);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Tapping a row does something only in modes 12820, 0 and 2; in mode 1 rows are
                // managed through the adapter's controls instead.
                if (from == 12820) {
                    // The launching intent itself is reused as the result, so its original extras
                    // go back along with the chosen address under "extra_data1".
                    Intent data = getIntent();
                    data.putExtra("extra_data1", adapter.getItem(position));
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else if (from == 0 || from == 2) {
                    // position is captured so onOk submits the row that was tapped; from 0 uses
                    // submitWinningAddress and from 2 uses submitTaskWinningAddress.
                    dialog = new SubmitNumDialog(AddressListActivity.this, "",new SubmitNumDialog.SubmitNumListener() {

                        @Override
                        public void onOk() {
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (from == 0) {
                                ((AddressListContract.AddressListPresenterApi) presenter).submitWinningAddress(extraValue, position);
                            } else {
                                ((AddressListContract.AddressListPresenterApi) presenter).submitTaskWinningAddress(extraValue, position);
                            }

                        }

                        @Override
                        public void onBack() {
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    // Title, address text and tips are set after show; setCancelable(false) means
                    // only the dialog's own buttons close it.
                    dialog.show();
                    dialog.setTitle(getResources().getString(com.welvaza.must.R.string.address_you_selected));
                    dialog.setPhoneNum(AddressListActivity.this, adapter.getItem(position).addressInfo, com.welvaza.must.R.style.Txt_G_R_32, getResources().getDimensionPixelSize(com.welvaza.must.R.dimen.x10));
                    dialog.setTips(getResources().getString(com.welvaza.must.R.string.address_you_selected_tips_1), getResources().getString(com.welvaza.must.R.string.address_you_selected_tips_2));
                    dialog.setCancelable(false);

                }
            }
        });
    }

    @Override
    protected void initData() {
        ((AddressListContract.AddressListPresenterApi) presenter).loadAddressList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.welvaza.must.R.id.LButton) {
            exit();
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Shared by the title back button and the system back key, so both report RESULT_OK only after
     * an address was changed, and otherwise finish without a result.
     */
    private void exit() {
        if (addressChanged) {
            setResult(Activity.RESULT_OK, new Intent());
        }
        finish();
    }

    private AddressAdapter.OnAddressActionListener addressListener = new AddressAdapter.OnAddressActionListener() {
        @Override
        public void onEdit(AddressInfo info) {
            Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
            intent.putExtra("extr_from", from);
            intent.putExtra("extr_address_info", info);
            startActivityForResult(intent, 100);
        }

        @Override
        public void onDelete(AddressInfo info) {
            ((AddressListContract.AddressListPresenterApi) presenter).deleteAddress(info.id);
        }

        @Override
        public void onSetDefault(AddressInfo info) {
            // Ignored outside mode 1, matching the adapter, which wires the default toggle only in
            // that mode.
            if (from == 1) {
                ((AddressListContract.AddressListPresenterApi) presenter).setDefaultAddress(info);
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, since add and edit both use 100. Result 0 equals
        // Activity.RESULT_CANCELED, so returning from the form without any result, for example
        // through its back button, also reloads the list.
        if (resultCode == 0) {
            initData();
        } else if (resultCode == 111001) {
            // In modes 0 and 2 a saved address only refreshes the list; in other modes the
            // returned intent is passed on to this screen's caller with RESULT_OK, and this screen
            // closes too, even when the intent is null.
            if (from == 0 || from == 2) {
                initData();
            } else {
                if (data != null) {
                    data.putExtra("extra_data1", data.getSerializableExtra("extra_data1"));
                    setResult(Activity.RESULT_OK, data);
                }
                finish();
            }

        } else if (resultCode == 111002) {
            // The form's delete path sends 111002 with a new empty Intent, so data is non-null
            // there and the list reloads and is marked changed.
            if (data != null) {
                initData();
                addressChanged = true;
            }
        }
    }
}
