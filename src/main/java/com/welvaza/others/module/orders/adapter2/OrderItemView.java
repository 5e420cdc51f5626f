/*
 * Renders one order from a list of order lines whose first entry carries the order-level fields.
 * With mode 5 it fills the header block of the order detail screen; with any other mode it builds
 * a row in an order list. In list mode, the first line's status, payStatus and lpStatus choose a
 * status text and which action buttons appear. Each button opens a confirmation dialog, or goes
 * straight to a request, through sendRequest with this view as the response listener. Responses
 * reach onProcessSuccessResult or onProcessFailResult, and handleResult then updates the buttons
 * or starts the next step, such as picking a reason or opening payment. The shared Handler gets
 * message 0 before each request, 1 after each response, and 2 after a successful cancelOrder
 * request.
 */
package com.welvaza.others.module.orders.adapter2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.Cancelable;
import com.framework.lib.net.NetProcessor;
import com.framework.lib.net.RequestFactory;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.callback.ValueCallback;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.baselib.view.dialog.RadioDialog;
import com.welvaza.baselib.view.dialog.WideAlertDialog;
import com.welvaza.model.pay.action.PayActionType;
import com.welvaza.model.pay.enums.PayForModels;
import com.welvaza.model.pay.logic.PayProcessor;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.others.R;
import com.welvaza.others.module.groupbuy.ui.GroupBuyDetailActivity;
import com.welvaza.others.module.orders.model.OrderItemBean;
import com.welvaza.others.module.orders.processor.OrderProcessor;
import com.welvaza.others.module.orders.request.OrderRequest;
import com.welvaza.others.module.orders.ui.OrdersDetailActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 订单详情或订单列表项的提交View
 */
public class OrderItemView extends LinearLayout implements Cancelable {

    //上下文
    Context context;
    //订单项
    List<OrderItemBean> orderItems;
    //网购订单详情页面判断标识，详情页面则为5
    int mode;

    /**
     * Supplied by the owner; this view only posts runnables to it and sends it messages 0, 1 and
     * 2, so what those messages do is decided by the owner.
     */
    private Handler handler;
    /**
     * statusView is set in both modes, but primaryButton and secondaryButton are assigned only
     * when mode is not 5. showFinishedActions, showClosedActions and hideActions rely on those
     * buttons.
     */
    private TextView statusView;
    //主动请求事件
    private TextView primaryButton;
    //被动请求事件
    private TextView secondaryButton;

    /**
     * A mode of 5 selects the detail layout and the detail-only fields; any other value builds the
     * list layout with action buttons.
     */
    public OrderItemView(Context context, List<OrderItemBean> items, int mode, Handler hander) {
        super(context);
        this.context = context;
        orderItems = items;
        this.mode = mode;
        this.handler = hander;
        buildView();
    }

    /**
     * 创建View
     */
    private void buildView() {
        // A null or empty list produces no content and hides this whole view.
        if (orderItems != null && orderItems.size() > 0) {
            LinearLayout orderItemView;
            if (mode != 5) {
                orderItemView = (LinearLayout) View.inflate(context, R.layout.my_order_item, null);
                orderItemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else {
                orderItemView = (LinearLayout) View.inflate(context, R.layout.my_order_detail_item, null);
            }
            TextView sellerView = (TextView) orderItemView.findViewById(R.id.seller);
            statusView = (TextView) orderItemView.findViewById(R.id.status);
            LinearLayout ordersListView = (LinearLayout) orderItemView.findViewById(R.id.orders_listview);
            TextView totalView = (TextView) orderItemView.findViewById(R.id.total);
            sellerView.setText(orderItems.get(0).traderName);
            //若不是详情页，则在Item项中显示下面的状态，主动事件、被动事件的数据
            if (mode != 5) {
                LinearLayout clickView = (LinearLayout) orderItemView.findViewById(R.id.layout1);
                primaryButton = (TextView) orderItemView.findViewById(R.id.button1);
                secondaryButton = (TextView) orderItemView.findViewById(R.id.button2);

                // The checks run in order and the first match wins. Status codes 2, 4, 7, 9 and 11
                // are tested before payStatus, so an order with one of those statuses never shows
                // the pay or delivery actions even if payStatus is 0. If nothing matches, the
                // status text and buttons keep their layout defaults.
                if (orderItems.get(0).status == 2) {
                    showFinishedActions();
                } else if (orderItems.get(0).status == 4) {
                    showClosedActions();
                } else if (orderItems.get(0).status == 7) {
                    statusView.setText(R.string.orders_returning);
                    hideActions(clickView);
                } else if (orderItems.get(0).status == 9) {
                    statusView.setText(R.string.orders_return_success);
                    hideActions(clickView);
                } else if (orderItems.get(0).status == 11) {
                    statusView.setText(R.string.orders_return_fail);
                    hideActions(clickView);
                } else if (orderItems.get(0).payStatus == 0) {
                    // For payStatus 0, the primary button pays and the secondary cancels. Only the
                    // secondary gets the order id as its tag, because PayOrderListener reads the
                    // id from orderItems instead.
                    statusView.setText(R.string.orders_to_pay);
                    primaryButton.setVisibility(View.VISIBLE);
                    primaryButton.setText(R.string.pay);
                    primaryButton.setOnClickListener(new PayOrderListener());
                    secondaryButton.setTag(orderItems.get(0).orderId);
                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setText(R.string.cancel_order);
                    secondaryButton.setOnClickListener(new CancelOrderListener());
                } else if (((orderItems.get(0).payStatus == 1) || (orderItems.get(0).payStatus == 4)) && (orderItems.get(0).lpStatus == 0)) {
                    // payStatus 1 and 4 are handled alike. lpStatus 0 then hides the actions,
                    // while lpStatus 1 offers confirm-receipt and return, with both buttons tagged
                    // with the order id.
                    statusView.setText(R.string.orders_to_deliver);
                    hideActions(clickView);
                } else if (((orderItems.get(0).payStatus == 1) || (orderItems.get(0).payStatus == 4)) && (orderItems.get(0).lpStatus == 1)) {
                    statusView.setText(R.string.orders_to_receive);
                    primaryButton.setVisibility(View.VISIBLE);
                    primaryButton.setTag(orderItems.get(0).orderId);
                    primaryButton.setText(R.string.ensure_received);
                    primaryButton.setOnClickListener(new FinishOrderListener());
                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setText(R.string.return_order);
                    secondaryButton.setTag(orderItems.get(0).orderId);
                    secondaryButton.setOnClickListener(new ReturnOrderListener());
                }
            } else { //网购订单详情页面赋值
                TextView oderIdView = (TextView) orderItemView.findViewById(R.id.oder_id);
                TextView applyTimeView = (TextView) orderItemView.findViewById(R.id.apply_time);
                TextView timeLabelView = (TextView) orderItemView.findViewById(R.id.time_title);
                TextView timeView = (TextView) orderItemView.findViewById(R.id.auto_cancel_time);
                // The detail layout hides the status text. Its time row instead shows
                // autoHandleTime under a label chosen by the same order of checks as the list
                // branch.
                statusView.setVisibility(View.GONE);
                oderIdView.setText(orderItems.get(0).orderId);
                applyTimeView.setText(ConvertTimeFormat.SplitToYmdHM(orderItems.get(0).orderDate));
                //已确认，则下次自动处理时间为系统自动确认
                if (orderItems.get(0).status == 2) {
                    timeLabelView.setText(R.string.firm_order_time_title);
                    timeView.setText(ConvertTimeFormat.SplitToYmdHM(orderItems.get(0).autoHandleTime));
                    //已关闭订单
                } else if (orderItems.get(0).status == 4) {
                    timeLabelView.setText(R.string.cancel_order_time_title);
                    timeView.setText(ConvertTimeFormat.SplitToYmdHM(orderItems.get(0).autoHandleTime));
                    //待退货
                } else if (orderItems.get(0).status == 7) {
                    timeLabelView.setText(R.string.return_order_time_title);
                    timeView.setText(ConvertTimeFormat.SplitToYmdHM(orderItems.get(0).autoHandleTime));
                    //退款成功
                } else if (orderItems.get(0).status == 9) {
                    timeLabelView.setText(R.string.return_order_time_title);
                    timeView.setText(ConvertTimeFormat.SplitToYmdHM(orderItems.get(0).autoHandleTime));
                    //退款失败
                } else if (orderItems.get(0).status == 11) {
                    timeLabelView.setText(R.string.return_order_time_title);
                    timeView.setText(ConvertTimeFormat.SplitToYmdHM(orderItems.get(0).autoHandleTime));
                    // 待付款
                } else if (orderItems.get(0).payStatus == 0) {
                    // With payStatus 0, the layout's default label stays and only the time is set.
                    timeView.setText(ConvertTimeFormat.SplitToYmdHM(orderItems.get(0).autoHandleTime));
                    //待发货下次自动处理时间隐藏
                } else if (((orderItems.get(0).payStatus == 1) || (orderItems.get(0).payStatus == 4)) && (orderItems.get(0).lpStatus == 0)) {
                    // With payStatus 1 or 4 and lpStatus 0, the whole time row is hidden.
                    orderItemView.findViewById(R.id.time_layout).setVisibility(View.GONE);
                    //待收货，则下次自动处理时间为系统自动确认
                } else if (((orderItems.get(0).payStatus == 1) || (orderItems.get(0).payStatus == 4)) && (orderItems.get(0).lpStatus == 1)) {
                    timeLabelView.setText(R.string.auto_firm_receive_time_title);
                    timeView.setText(ConvertTimeFormat.SplitToYmdHM(orderItems.get(0).autoHandleTime));
                }
            }

            double total = 0.0;
            for (OrderItemBean orderItem : orderItems) {

                RelativeLayout orderItemItemView = (RelativeLayout) View.inflate(context, R.layout.my_order_item_item, null);
                // List rows carry the order id and detail rows carry the whole bean;
                // ItemClickListener reads the tag back only in detail mode.
                if (mode != 5) {
                    orderItemItemView.setTag(orderItem.orderId);
                } else {
                    orderItemItemView.setTag(orderItem);
                }
                orderItemItemView.setOnClickListener(new ItemClickListener());
                ImageView imageView = (ImageView) orderItemItemView.findViewById(R.id.img);
                TextView productName = (TextView) orderItemItemView.findViewById(R.id.name);
                TextView productPrice = (TextView) orderItemItemView.findViewById(R.id.price);
                TextView productCount = (TextView) orderItemItemView.findViewById(R.id.number);
                TextView productSpecification = (TextView) orderItemItemView.findViewById(R.id.specName);
                total += orderItem.salePrice * orderItem.quantity;
                productName.setText(orderItem.offerName);
                productPrice.setText(Double.toString(orderItem.salePrice) + "");
                productCount.setText(Integer.toString(orderItem.quantity));
                productSpecification.setText(orderItem.specName);
                ordersListView.addView(orderItemItemView);
                ImageLoader.loadImage(context, imageView, (Object) ("" + orderItem.mainImage), R.drawable.pic_default_170x120);
            }
            // The order-level deductible is taken once, from the first line, after summing
            // salePrice × quantity over all lines. For example, lines at 10.0 × 2 and 5.0 × 1 give
            // 25.0, and a deductible of 30 turns that into -5.0.
            total = total - orderItems.get(0).deductible;
            // Because this is a negated comparison, it also turns NaN into 0, since NaN >= 0 is
            // false; the -5.0 example becomes 0.0 here.
            if (!(total >= 0.0))
                total = 0.0;
            totalView.setText(String.format("", total));
            addView(orderItemView);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 订单成功后的状态改变
     */
    public void showFinishedActions() {
        // Called from buildView and after a confirmOrder success. It turns the primary button into
        // a gray delete action and the secondary into a return action, replacing any earlier
        // listeners on both.
        statusView.setText(R.string.orders_sucess);
        secondaryButton.setVisibility(View.VISIBLE);
        secondaryButton.setText(R.string.return_order);
        secondaryButton.setTag(orderItems.get(0).orderId);
        secondaryButton.setOnClickListener(new ReturnOrderListener());
        primaryButton.setTag(orderItems.get(0).orderId);
        primaryButton.setBackgroundResource(R.drawable.oder_list_btn_gray);
        primaryButton.setTextColor(getContext().getResources().getColor(R.color.gray1));
        primaryButton.setText(R.string.delete_order);
        primaryButton.setVisibility(View.VISIBLE);
        primaryButton.setOnClickListener(new DeleteOrderListener());
    }

    /**
     * 订单关闭后的状态改变
     */
    public void showClosedActions() {
        // Called for closed orders and after a deleteOrder success; only a delete action remains,
        // on the secondary button.
        statusView.setText(R.string.orders_closed);
        primaryButton.setVisibility(View.GONE);
        secondaryButton.setTag(orderItems.get(0).orderId);
        secondaryButton.setVisibility(View.VISIBLE);
        secondaryButton.setText(R.string.delete_order);
        secondaryButton.setOnClickListener(new DeleteOrderListener());
    }

    /**
     * 订单详情点击view隐藏
     */
    public void hideActions(LinearLayout clickView) {
        // Hides the button row itself as well as both buttons inside it.
        clickView.setVisibility(View.GONE);
        primaryButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
    }

    @Override
    public void onProcessSuccessResult(final IRequest request, final IResponse response) {
        // Runs handleResult through the handler, so the view updates, toasts and dialogs happen on
        // the thread that handler belongs to.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleResult(request, response);
            }
        });
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Unlike the success path, this sends message 1 and shows the toast directly on the
        // calling thread, without going through handleResult.
        handler.sendEmptyMessage(1);
        ToastUtils.showToast(response.getResultDesc());
    }

    /**
     * 处理返回的结果
     */
    @SuppressWarnings("unchecked")
    protected void handleResult(IRequest request, IResponse response) {
        // Message 1 is sent for every successful callback, whatever its result code, before any
        // branching.
        handler.sendEmptyMessage(1);
        if (response.getResultCode() == 0) {

            int requestId = request.getActionId();
            // cancelOrder is the request DeleteOrderListener sends. On success, the owner receives
            // message 2 with arg1 set to mode, and this view does not change itself.
            if (requestId == OrderRequest.cancelOrder) {
                Message message = new Message();
                message.what = 2;
                message.arg1 = mode;
                handler.sendMessage(message);
                ToastUtils.showToast(response.getResultDesc());
            } else if (requestId == OrderRequest.deleteOrder) {
                // deleteOrder is sent only after a reason is picked in the getReturnCodes branch
                // below; its success switches this view to the closed state.
                showClosedActions();
                ToastUtils.showToast(response.getResultDesc());
            } else if (requestId == OrderRequest.confirmOrder) {
                showFinishedActions();
                ToastUtils.showToast(response.getResultDesc());
            } else if (requestId == PayActionType.CHECK_ORDER_PAY_STATUS) {
                // The request data is the order id that PayOrderListener sent. It is forwarded to
                // the payment-method action together with the orders pay-for value.
                Intent intent = new Intent("com.hdwy.uhome.action.PAY_METHOD_SELECT");
                intent.putExtra("extra_data1", PayForModels.ORDERS.getValue());
                intent.putExtra("extra_data2", (String) request.getRequestData());
                context.startActivity(intent);
            } else if (requestId == OrderRequest.getReturnCodes) {
                // The request data is the map built by CancelOrderListener or ReturnOrderListener.
                // Its requestId entry records which request should follow once the user picks a
                // reason.
                final HashMap<String, String> params = (HashMap<String, String>) request.getRequestData();
                // The dialog title follows the same requestId test, and its choices are the list
                // in the response's result data.
                RadioDialog.show(context, new ValueCallback() {
                    @Override
                    public void onValue(Object returnId) {
                        // In the cancel flow, the chosen reason is appended to the order id as a
                        // query, so the deleteOrder request data is a string rather than a map.
                        // For example, order "A1" with reason 3 gives "A1.json?returnId=3".
                        if ((params.get("requestId")).equals(Integer.toString(OrderRequest.deleteOrder))) {
                            String orderId = params.get("orderId") + ".json?returnId=" + returnId;
                            sendRequest(OrderProcessor.getInstance(), OrderRequest.deleteOrder, orderId);
                        } else {
                            // In the return flow, the same map gets returnId and a status of 7 and
                            // is sent as updateOrderStatus; the cast expects the dialog to report
                            // an Integer.
                            params.put("returnId", Integer.toString((Integer) returnId));
                            params.put("status", Integer.toString(7));
                            sendRequest(OrderProcessor.getInstance(), OrderRequest.updateOrderStatus, params);
                        }
                    }
                }, (params.get("requestId")).equals(Integer.toString(OrderRequest.deleteOrder)) ? R.string.choose_cancel_reason_tip : R.string.choose_return_reason_tip,
                        (List) response.getResultData(), true);
            } else if (requestId == OrderRequest.updateOrderStatus) {
                // getChildAt(0) is the layout added in buildView, whose layout1 row holds the
                // buttons; success here shows the returning state and hides all actions.
                statusView.setText(R.string.orders_returning);
                hideActions((LinearLayout) getChildAt(0).findViewById(R.id.layout1));
            }
        } else {
            // A non-zero result code only shows the server's description; message 1 was already
            // sent above.
            ToastUtils.showToast(response.getResultDesc());
        }
    }

    public void cancelRequest() {
        // Cancels by this class's canonical name, the same key sendRequest passes to each
        // IRequest. That key is shared by every OrderItemView, not just this instance.
        RequestFactory.cancelRequest(this.getClass().getCanonicalName());
    }

    /**
     * 网络请求
     *
     * @param processor 业务处理类
     * @param actionId  请求id
     * @param param     传参
     * @return 请求标识
     */
    protected IRequest sendRequest(NetProcessor processor, int actionId, Object param) {
        // Uses this view as the response listener, so results come back to onProcessSuccessResult
        // or onProcessFailResult.
        return sendRequest(processor, actionId, param, this);
    }

    protected IRequest sendRequest(NetProcessor processor, int actionId, Object param, Cancelable responseListener) {
        IRequest requestRequest = new IRequest(getClass().getCanonicalName());
        requestRequest.setActionId(actionId);
        requestRequest.setRequestData(param);
        requestRequest.setResponseListener(responseListener);
        // The request is handed to the given processor and returned at once; the response arrives
        // later through responseListener.
        processor.processNet(requestRequest);
        return requestRequest;
    }

    class PayOrderListener implements OnClickListener {
        @Override
        public void onClick(final View v) {
            WideAlertDialog.Builder builder = new WideAlertDialog.Builder(context)
                    .setDialogListener(new ConfirmDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            // Sends message 0 before the pay-status check, with the order id taken
                            // from the first line rather than from the clicked view's tag.
                            handler.sendEmptyMessage(0);
                            sendRequest(PayProcessor.getInstance(), PayActionType.CHECK_ORDER_PAY_STATUS, orderItems.get(0).orderId);
                        }
                    }).setMessage(R.string.pay_order_tip)
                    .setNegativeText(R.string.cancel)
                    .setPositiveText(R.string.ok)
                    .setCancelable(true);
            builder.build().show();
        }
    }

    class CancelOrderListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Sends message 0 and asks for reason codes with no confirmation dialog. Putting
            // deleteOrder in requestId makes the later reason choice lead to a deleteOrder
            // request.
            handler.sendEmptyMessage(0);
            HashMap<String, String> params = new HashMap<>();
            params.put("requestId", Integer.toString(OrderRequest.deleteOrder));
            params.put("orderId", ((String) v.getTag()));
            sendRequest(OrderProcessor.getInstance(), OrderRequest.getReturnCodes, params);
        }
    }

    class ReturnOrderListener implements OnClickListener {
        @Override
        public void onClick(final View v) {
            WideAlertDialog.Builder builder = new WideAlertDialog.Builder(context)
                    .setDialogListener(new ConfirmDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            handler.sendEmptyMessage(0);
                            HashMap<String, String> params = new HashMap<>();
                            // Asking for reason codes with requestId updateOrderStatus makes the
                            // later reason choice lead to an updateOrderStatus request with status
                            // 7.
                            params.put("requestId", Integer.toString(OrderRequest.updateOrderStatus));
                            params.put("orderId", ((String) v.getTag()));
                            sendRequest(OrderProcessor.getInstance(), OrderRequest.getReturnCodes, params);
                        }
                    })
                    .setMessage(R.string.return_order_tip)
                    .setNegativeText(R.string.cancel)
                    .setPositiveText(R.string.ok)
                    .setCancelable(true);
            builder.build().show();
        }
    }

    class FinishOrderListener implements OnClickListener {
        @Override
        public void onClick(final View v) {
            WideAlertDialog.Builder builder = new WideAlertDialog.Builder(context)
                    .setDialogListener(new ConfirmDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            handler.sendEmptyMessage(0);
                            HashMap<String, String> params = new HashMap<>();
                            params.put("orderId", ((String) v.getTag()));
                            // confirmOrder is sent with status 2; its success calls
                            // showFinishedActions.
                            params.put("status", Integer.toString(2));
                            params.put("returnId", "");
                            sendRequest(OrderProcessor.getInstance(), OrderRequest.confirmOrder, params);
                        }
                    })
                    .setMessage(R.string.finish_order_tip)
                    .setNegativeText(R.string.cancel)
                    .setPositiveText(R.string.ok)
                    .setCancelable(true);
            builder.build().show();
        }
    }

    class DeleteOrderListener implements OnClickListener {
        @Override
        public void onClick(final View v) {
            WideAlertDialog.Builder builder = new WideAlertDialog.Builder(context)
                    .setDialogListener(new ConfirmDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            handler.sendEmptyMessage(0);
                            HashMap<String, String> params = new HashMap<>();
                            params.put("orderId", ((String) v.getTag()));
                            // Sends the request under the cancelOrder id with status 5. Its
                            // success reaches the cancelOrder branch of handleResult, which only
                            // notifies the owner with message 2.
                            params.put("status", Integer.toString(5));
                            params.put("returnId", "");
                            sendRequest(OrderProcessor.getInstance(), OrderRequest.cancelOrder, params);
                        }
                    })
                    .setMessage(R.string.delete_order_tip)
                    .setNegativeText(R.string.cancel)
                    .setPositiveText(R.string.ok)
                    .setCancelable(true);
            builder.build().show();
        }
    }

    // 商品项点击事件,详情页面订单item点击跳转到网购详情页面
    class ItemClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // List rows open the order detail screen for the first line's order id. Detail rows
            // open the group-buy detail for the tapped line's gbId and specId, read from the bean
            // stored as the row's tag.
            if (mode != 5) {
                Intent intent = new Intent();
                intent.setClass(context, OrdersDetailActivity.class);
                intent.putExtra("orderID", orderItems.get(0).orderId);
                context.startActivity(intent);
            } else {
                OrderItemBean itemBean = (OrderItemBean) v.getTag();
                Intent intent = new Intent(context, GroupBuyDetailActivity.class);
                intent.putExtra("extra_data1", itemBean.gbId);
                intent.putExtra("extra_data2", itemBean.specId);
                context.startActivity(intent);
            }
        }
    }
}
