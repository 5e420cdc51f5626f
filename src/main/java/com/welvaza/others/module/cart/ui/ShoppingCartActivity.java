/*
 * Runs the shopping-cart screen. It requests the cart on create and on every restart. When the
 * list response succeeds, it stores the seller groups and builds a flat cartItems list holding the
 * same CartBean objects, so a bean's isChecked flag is shared by both. The adapter draws one row
 * per group and gets the activity's Handler, whose messages recompute totals, remove deleted
 * items, or show and hide a loading dialog. The right title button toggles edit mode through its
 * tag and the static normalMode, announcing each change through CartStateBroadcaster. Checkout
 * passes the checked oids to FirmOrderActivity, and delete sends them in a delete request.
 */
package com.welvaza.others.module.cart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.view.widget.AutoZoomTextView;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.cart.CartStateBroadcaster;
import com.welvaza.others.module.cart.adapter.CartGroupAdapter;
import com.welvaza.others.module.cart.model.CartBean;
import com.welvaza.others.module.cart.processor.CartListProcessor;
import com.welvaza.others.module.cart.request.CartRequest;
import com.welvaza.others.module.orders.ui.FirmOrderActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {
    private CartListProcessor cartProcessor;

    /**
     * Static, so it outlives this instance; onDestroy resets it to true so the next cart screen
     * starts in normal mode.
     */
    public static boolean normalMode = true;
    public CheckBox chooseAllBox;
    private AutoZoomTextView totalView;

    /**
     * Comma-joined oids of checked items, kept in a field because the confirm dialog's onConfirm
     * reads it after onClick has returned.
     */
    public String deleteIds;
    /**
     * Rebuilt from cartGroups in refreshList and null when the cart is empty, so readers here
     * check it for null first.
     */
    private ArrayList<CartBean> cartItems;//购物车中的所有商品
    private ArrayList<ArrayList<CartBean>> cartGroups;

    private ListView listView;
    private RelativeLayout deleteBar;
    private CartGroupAdapter cartAdapter;
    private TextView payView;
    private TextView deleteButton;

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.cart;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cartProcessor = CartListProcessor.getShared();
        initViews();
        loadCart();
    }

    private void loadCart() {
        showLoading(true, (CharSequence) getResources().getString(AppResources.StringRes.loading));
        showLoadingDialog();
        sendRequestSimple(cartProcessor, CartRequest.myCartsAction, null); // 请求商品列表信息
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the list again whenever the activity comes back after being stopped.
        loadCart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        normalMode = true;
        if (cartItems != null) {
            cartItems.clear();
        }
        if(cartGroups != null){
            // cartGroups is the same list object the adapter holds, so clearing it also empties
            // the adapter's data.
            cartGroups.clear();
        }
        // Drops all broadcaster listeners so nothing registered for this screen receives later
        // events.
        CartStateBroadcaster.clearListeners();
    }

    /**
     * 初始化View
     */
    @SuppressWarnings("deprecation")
    protected void initViews() {
        Button lButton = (Button) this.findViewById(AppResources.IdRes.LButton);
        Button rButton = (Button) this.findViewById(AppResources.IdRes.RButton);
        rButton.setText(AppResources.StringRes.edit);
        rButton.setTextColor(getResources().getColor(AppResources.ColorRes.color_theme));
        // Tag 0 marks normal mode and tag 1 edit mode; onClick reads this tag, not normalMode, to
        // decide which way to toggle.
        rButton.setTag(0);
        lButton.setVisibility(View.VISIBLE);
        rButton.setOnClickListener(this);
        lButton.setOnClickListener(this);
        lButton.setText(TextUtils.isEmpty(title) ? getResources().getString(AppResources.StringRes.cart_title) : title);

        listView = (ListView) this.findViewById(AppResources.IdRes.normal_list);
        listView.setBackgroundResource(AppResources.ColorRes.more_light_gray);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        cartAdapter = new CartGroupAdapter(this, handler);
        listView.setAdapter(cartAdapter);
        chooseAllBox = (CheckBox) this.findViewById(AppResources.IdRes.choose_all);
        chooseAllBox.setOnClickListener(this);
        totalView = (AutoZoomTextView) this.findViewById(AppResources.IdRes.total);
        payView = (TextView) this.findViewById(AppResources.IdRes.pay_accounts);

        payView.setOnClickListener(this);
        deleteBar = (RelativeLayout) this.findViewById(AppResources.IdRes.delete_items);
        deleteButton = (TextView) this.findViewById(AppResources.IdRes.delete_btn);
        deleteButton.setOnClickListener(this);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 0 recomputes totals, 1 removes items after a successful delete, 2 shows a
            // loading dialog with the creating text, and 3 hides the dialog.
            switch (msg.what) {
                case 0:
                    refreshTotals();
                    break;
                case 1:
                    // 移除已选中的商品及空的商家分组
                    for (Iterator<ArrayList<CartBean>> iterator = cartGroups.iterator(); iterator.hasNext(); ) {
                        ArrayList<CartBean> l = iterator.next();
                        for (Iterator<CartBean> ite = l.iterator(); ite.hasNext(); ) {
                            CartBean b = ite.next();
                            if (b.isChecked){
                                ite.remove();
                            }
                        }

                        if (l.size() == 0){
                            iterator.remove();
                        }
                    }

                    // Rebuilds cartItems from the pruned groups, then updates totals and rows.
                    refreshList();
                    dismissLoadingDialog();
                    break;
                case 2:
                    ShoppingCartActivity.this.showLoading(true, (CharSequence) getResources().getString(AppResources.StringRes.creating));
                    ShoppingCartActivity.this.showLoadingDialog();
                    break;
                case 3:
                    dismissLoadingDialog();
                    break;
            }
        }
    };

    /**
     * 对 经常列表中的总价 及 已选择件数进行更新
     */
    private void refreshTotals() {
        if (cartItems != null) {
            boolean isAllSelect = false;
            double t = 0;
            int count = 0;
            for (Iterator<CartBean> iterator = cartItems.iterator(); iterator.hasNext(); ) {
                CartBean b = iterator.next();
                if (b.isChecked) {
                    t += b.price * b.nums;
                    count++;
                }
            }

            DecimalFormat df = new DecimalFormat("0.00");
            // A zero total is written directly; any other total goes through DecimalFormat 0.00,
            // which rounds to two decimals, e.g. 28.0 becomes 28.00.
            if (0.0d == t){
                totalView.setText("0.00元");
            }else{
                totalView.setText(df.format(t) + "元");
            }
            payView.setText("结算(" + count + ")");

            // The select-all box is checked only when every line is checked; one unchecked line
            // clears it.
            if (count == cartItems.size()){
                isAllSelect = true;
            }
            chooseAllBox.setChecked(isAllSelect);
        } else {
            totalView.setText("0.00元");
            payView.setText("结算(" + 0 + ")");
            chooseAllBox.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.LButton) {
            finish();
        } else if (v.getId() == AppResources.IdRes.RButton) {
            final TextView btn = (TextView) findViewById(AppResources.IdRes.RButton);
            // Tag 0 enters edit mode: the button reads finish, the delete bar appears, and
            // listeners get onEditStarted.
            if ((Integer) btn.getTag() == 0) {
                btn.setText(AppResources.StringRes.finish);
                btn.setTag(1);
                normalMode = false;
                CartStateBroadcaster.setEditMode(true);//通知列表项显示编辑栏
                deleteBar.setVisibility(View.VISIBLE);
            } else if ((Integer) btn.getTag() == 1) {
                // Leaving edit mode broadcasts unchecked to all listeners and writes zero totals
                // directly rather than calling refreshTotals.
                btn.setText(AppResources.StringRes.edit);
                btn.setTag(0);
                deleteBar.setVisibility(View.GONE);
                normalMode = true;
                CartStateBroadcaster.setEditMode(false);//通知列表项隐藏编辑栏
                CartStateBroadcaster.setAllChecked(false);
                chooseAllBox.setChecked(false);
                totalView.setText("0.00元");
                payView.setText("结算(" + 0 + ")");
            }
        } else if (v.getId() == AppResources.IdRes.pay_accounts) {

            // With no items nothing happens. Otherwise the checked oids are joined with commas and
            // the trailing comma is cut, e.g. oids 5 and 9 give "5,9".
            if (cartItems != null && cartItems.size() > 0) {
                String ids = "";
                for (Iterator<CartBean> iterator = cartItems.iterator(); iterator.hasNext(); ) {
                    CartBean b = iterator.next();
                    if (b.isChecked) {
                        ids += b.oid + ",";
                    }
                }
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                    Intent i = new Intent(ShoppingCartActivity.this, FirmOrderActivity.class);
                    i.putExtra("ids", ids);//商品id 以逗号分割
                    i.putExtra("isFromCart", true);
                    startActivity(i);
                } else {
                    showToastRes(AppResources.StringRes.empty_cart_choose_buy);
                }
            }
        } else if (v.getId() == AppResources.IdRes.delete_btn) {
            if (cartItems != null) {
                deleteIds = "";
                for (Iterator<CartBean> iterator = cartItems.iterator(); iterator.hasNext(); ) {
                    CartBean b = iterator.next();
                    if (b.isChecked) {
                        deleteIds += b.oid + ",";
                    }
                }
                // Deletion waits for confirmation. onConfirm shows the dialog through message 2
                // and sends deleteIds as the oids parameter; a successful response later triggers
                // message 1.
                if (deleteIds.length() > 0) {
                    deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
                    showConfirmDialogRes(AppResources.StringRes.cart_delete_tips, new ConfirmDialogListener() {

                        @Override
                        public void onConfirm() {
                            handler.sendEmptyMessage(2);
                            Map<String, Object> param = new HashMap<String, Object>();
                            param.put("oids", deleteIds);
                            sendRequestSimple(cartProcessor,CartRequest.deleteAction,param);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    showToastRes(AppResources.StringRes.empty_cart_choose_delete);
                }
            }
        } else if (v.getId() == AppResources.IdRes.choose_all) {
            // Sets every bean's isChecked to the box's new state, then broadcasts that state to
            // the listeners.
            if (cartItems != null && cartItems.size() > 0) {
                if (chooseAllBox.isChecked()) {
                    for (Iterator<CartBean> iterator = cartItems.iterator(); iterator.hasNext(); ) {
                        iterator.next().isChecked = true;
                    }
                } else {

                    for (Iterator<CartBean> iterator = cartItems.iterator(); iterator.hasNext(); ) {
                        iterator.next().isChecked = false;
                    }
                }
                CartStateBroadcaster.setAllChecked(chooseAllBox.isChecked());
                //判断当前是否是编辑状态
                Button btn = (Button) findViewById(AppResources.IdRes.RButton);
                // Totals are recomputed only in normal mode; in edit mode the checks pick items
                // for deletion and the price display is left unchanged.
                if ((Integer) btn.getTag() == 0){ // 非编辑状态时
                    refreshTotals();
                }
            }
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        // The dialog is dismissed on every successful callback; a non-zero result code then does
        // nothing more.
        this.dismissLoadingDialog();// 隐藏加载框
        int resultCode = response.getResultCode();// 获取返回码
        if (resultCode == 0) {
            int action = request.getActionId();
            if (action == CartRequest.myCartsAction) {// 获取商家列表成功
                // Clearing first means listeners added for the previous list stop receiving
                // broadcasts.
                CartStateBroadcaster.clearListeners();
                // The cast depends on CartListProcessor storing a list of groups for
                // myCartsAction; refreshList treats a null or empty value as an empty cart.
                cartGroups = (ArrayList<ArrayList<CartBean>>) response.getResultData();// 设置数据源
                refreshList();
            } else if (action == CartRequest.deleteAction) {
                // The pruning runs later through handler message 1, which also refreshes the list
                // and hides the dialog.
                handler.sendEmptyMessage(1);
                this.showToast4(response.getResultDesc());
            }
        }
    }

    /**
     * 刷新购物车
     */
    private void refreshList() {
        // The empty view is attached once, on the first refresh, and the list shows it whenever
        // the adapter reports no groups.
        if (listView.getEmptyView() == null) {
            listView.setEmptyView(findViewById(AppResources.IdRes.refresh_empty));// 设置空界面
        }

        if (cartGroups != null && cartGroups.size() > 0) {
            // A new flat list is built each time, holding references to the same beans as the
            // groups, so an isChecked change is seen through both lists.
            cartItems = new ArrayList<CartBean>();
            for (Iterator<ArrayList<CartBean>> iterator = cartGroups.iterator(); iterator.hasNext(); ) {
                ArrayList<CartBean> cartBeans = iterator.next();
                cartItems.addAll(cartBeans);
            }
            findViewById(AppResources.IdRes.bottom_layout).setVisibility(View.VISIBLE);
            findViewById(AppResources.IdRes.RButton).setVisibility(View.VISIBLE);//非空状态显示编辑按钮
        } else {
            // An empty or missing cart hides the bottom bar and the edit button, and refreshTotals
            // then shows zero.
            cartItems = null;
            findViewById(AppResources.IdRes.bottom_layout).setVisibility(View.GONE);
            findViewById(AppResources.IdRes.RButton).setVisibility(View.GONE);//空状态隐藏编辑按钮
        }
        refreshTotals();
        cartAdapter.setGroups(cartGroups);
        cartAdapter.notifyDataSetChanged();
    }
}
