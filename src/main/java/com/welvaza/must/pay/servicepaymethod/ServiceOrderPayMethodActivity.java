/*
 * Lets the user pick a payment method for a service order from a list and submit it, with the
 * logic delegated to a ServicePayMethodPresenterImpl. Each presenter call casts the inherited
 * presenter field to IServicePayMethodPresenter. The presenter talks back through an anonymous
 * view that writes errors into pay_total, marks a method as selected in the adapter, or shows a
 * chosen method on the submit button. restoreState fills the list from the presenter's
 * getPayMethods, so the presenter must already exist by then. initData hands the launching intent
 * to the presenter, and activity results are forwarded to it as well.
 */
package com.welvaza.must.pay.servicepaymethod;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.pay.model.OrderPayMethodInfo;
import com.welvaza.must.R;
import com.welvaza.must.pay.adapter.OrderPayMethodAdapter;
import com.welvaza.presenter.pay.contract.ServicePayMethodContract;
import com.welvaza.presenter.pay.presenterimpl.ServicePayMethodPresenterImpl;

public class ServiceOrderPayMethodActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private OrderPayMethodAdapter payMethodAdapter;

    private ListView methodsList;

    private Button submitButton;

    @Override
    protected IBasePresenter createPresenter() {
        return createPayMethodPresenter();
    }

    /**
     * Being protected, this can be overridden to supply another presenter. The anonymous view
     * routes showOrderPayMethod to showPayMethod and showPayUrl to the adapter's selected code.
     */
    protected ServicePayMethodContract.IServicePayMethodPresenter createPayMethodPresenter(){
        return new ServicePayMethodPresenterImpl(new ServicePayMethodContract.ServicePayMethodView(this){

            @Override
            public void showError(String msg) {
                ((TextView) findViewById(R.id.pay_total)).setText(msg);
            }

            @Override
            public void showPayUrl(String msg) {
                payMethodAdapter.setSelectedCode(msg);
            }

            @Override
            public void showOrderPayMethod(OrderPayMethodInfo method) {
                showPayMethod(method);
            }



        });
    }



    @Override
    protected int getLayoutId() {
        return R.layout.order_pay_method_activity;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        methodsList = (ListView) findViewById(R.id.methods_lv);
        submitButton = (Button) findViewById(R.id.submit_btn);
        TextView titleView = (TextView) findViewById(R.id.LButton);
        titleView.setText(R.string.order_pay_method_title);
        // The adapter's rows come from the presenter's getPayMethods, so the list shows whatever
        // the presenter holds at this point.
        payMethodAdapter = new OrderPayMethodAdapter(this,((ServicePayMethodContract.IServicePayMethodPresenter)presenter).getPayMethods(),R.layout.order_pay_method_item);
        methodsList.setAdapter(payMethodAdapter);
    }


    @Override
    protected void initListeners() {
        methodsList.setOnItemClickListener(this);
        submitButton.setOnClickListener(this);
        findViewById(R.id.LButton).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ((ServicePayMethodContract.IServicePayMethodPresenter)presenter).onNewIntent(getIntent());
        ((ServicePayMethodContract.IServicePayMethodPresenter)presenter).loadArguments();
    }

    private void showPayMethod(OrderPayMethodInfo method) {
        // The method is stored on the submit button as its tag, and onClick reads it back. So the
        // button always submits the method that was shown on it most recently.
        submitButton.setTag(method);
        if (!TextUtils.isEmpty(method.name)) {
            submitButton.setText(String.format("",method.name));
        }
        // Once any method has been shown, the button stays visible; nothing here hides it again.
        submitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.LButton) {
            finish();
        } else if (viewId == R.id.submit_btn) {
            // The creating message appears on every submit tap, even when there is no method tag
            // and nothing is sent to the presenter.
            showMessage(getString(R.string.creating));
            Object tag = v.getTag();
            // Only an OrderPayMethodInfo tag, which is set by showPayMethod, leads to
            // selectPayMethod.
            if (tag != null && tag instanceof OrderPayMethodInfo) {
                OrderPayMethodInfo methodinfo = (OrderPayMethodInfo) tag;
                ((ServicePayMethodContract.IServicePayMethodPresenter)presenter).selectPayMethod(methodinfo);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (payMethodAdapter != null) {
            // A tap marks the row's payMethod as selected, asks the presenter to submit using the
            // row's code, and then shows that row on the submit button.
            OrderPayMethodInfo orderPayMethodInfo = payMethodAdapter.getItem(position);
            payMethodAdapter.setSelectedCode(orderPayMethodInfo.payMethod);
            ((ServicePayMethodContract.IServicePayMethodPresenter)presenter).submitPayByUrl(orderPayMethodInfo.code);
            showPayMethod(orderPayMethodInfo);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ((ServicePayMethodContract.IServicePayMethodPresenter)presenter).onActivityResultReceived(requestCode,resultCode,data);

    }


}
