/*
 * Builds one seller's block on the order-confirmation screen from a list of cart items. It
 * inflates a header layout, adds one row per item, and sums price times quantity into a fixed
 * original total. setTotalPrice later subtracts a chosen coupon's value from that original total
 * and refreshes the labels. getNewTotalPrice, getUserDesc and the id getters let the hosting
 * screen read back what it needs to submit the order. Tapping the coupon row starts a
 * coupon-picking action for result through the hosting FirmOrderActivity.
 */
package com.welvaza.others.module.orders.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.model.common.model.CouponInfo;
import com.welvaza.others.R;
import com.welvaza.others.module.cart.model.CartBean;
import com.welvaza.others.module.orders.ui.FirmOrderActivity;

import java.util.List;

/**
 * 确认订单页面，订单详情，Item布局View,单个View布局
 */
public class FirmOrderView extends LinearLayout {
    /*上下文*/
    Context context;
    /*商品列表*/
    List<CartBean> cartItems;
    /*留言*/
    EditText messageInput;
    /*数据默认总额，不变化*/
    double originalTotal;
    /*支付总额*/
    private TextView totalView;
    /*优惠金额*/
    private TextView balanceView;
    /*优惠券名称*/
    private TextView userCouponView;
    /*支付减金额后的价格*/
    private double newTotalPrice;

    /**
     * The list must hold at least one item, because initViews reads the first entry for the seller
     * name without checking the size. That first entry also supplies every id getter's value.
     */
    public FirmOrderView(Context context, List<CartBean> data){
        super(context);
        this.context = context;
        cartItems = data;
        initViews();
    }

    //初始化View
    private void initViews() {
        LinearLayout orderItemView = (LinearLayout) View.inflate(context, R.layout.my_order_firmorder_order, null);
        ((TextView)orderItemView.findViewById(R.id.seller)).setText(cartItems.get(0).businessName);
        LinearLayout ordersListView = (LinearLayout) orderItemView.findViewById(R.id.layout);
        View markView = orderItemView.findViewById(R.id.coupon_view);
        markView.setOnClickListener(couponClickListener);
        markView.setTag(cartItems);
        // Running sum of price × nums over all rows; for example, rows at 12.5 × 2 and 3 × 1 give
        // 28.0, which becomes both originalTotal and the starting newTotalPrice.
        double total = 0.0;
        ImageView imageView;
        TextView productName,productPrice,productCount,productSpecification;
        for (CartBean orderItem : cartItems) {
            total += orderItem.price * orderItem.nums;

            RelativeLayout orderItemItemView = (RelativeLayout) View.inflate(context, R.layout.my_order_firmorder_orderitem, null);
            imageView = (ImageView) orderItemItemView.findViewById(R.id.img);
            // Concatenating with an empty string turns a null mainImage into the text "null"
            // rather than passing null to the loader.
            ImageLoader.loadImage(context, imageView, (Object) (""+orderItem.mainImage), R.drawable.pic_default_170x120);
            productName = (TextView) orderItemItemView.findViewById(R.id.name);
            productPrice = (TextView) orderItemItemView.findViewById(R.id.price);
            productCount = (TextView) orderItemItemView.findViewById(R.id.number);
            productSpecification = (TextView) orderItemItemView.findViewById(R.id.specName);
            productName.setText(orderItem.gbName);
            productPrice.setText(orderItem.price + "");
            productCount.setText(Integer.toString(orderItem.nums));
            productSpecification.setText(orderItem.specName);
            productSpecification.setVisibility(VISIBLE);
            ordersListView.addView(orderItemItemView);
        }
        messageInput = (EditText) orderItemView.findViewById(R.id.message_to_seller);

        totalView = (TextView) orderItemView.findViewById(R.id.total);
        balanceView = (TextView) orderItemView.findViewById(R.id.balance_tv);
        userCouponView = (TextView) orderItemView.findViewById(R.id.user_coupon_tv);
        totalView.setText(String.format("", total));
        // Both totals start equal, so getNewTotalPrice already returns the full amount before any
        // coupon is applied.
        originalTotal = total;
        newTotalPrice = total;
        addView(orderItemView);
    }

    /**
     * 设置支付总额，即支付金额减去选择优惠券或优惠码金额
     */
    public void setTotalPrice(CouponInfo couponInfo) {
        // Always subtracts from originalTotal, not newTotalPrice, so picking a second coupon
        // replaces the first instead of stacking. The balance is in hundredths: with a total of
        // 28.0, a balance of 500 gives 23.0, while 3000 gives -2.0, which is clamped to 0.
        double tmpPrice = getTotalPrice() - couponInfo.balance / 100.0;
        newTotalPrice = tmpPrice >= 0 ? tmpPrice : 0;
        totalView.setText(String.format("", newTotalPrice));
        balanceView.setVisibility(VISIBLE);
        String promText = context.getString(R.string.has_balance_price);
        // The displayed discount is the balance divided by 100, passed as text into the
        // has_balance_price format string.
        balanceView.setText(String.format(promText, couponInfo.balance / 100.0 + ""));
        userCouponView.setText(couponInfo.name);
    }

    /**
     * 获取支付金额减去优惠后的总额
     */
    public double getNewTotalPrice() {
        return newTotalPrice;
    }

    /**
     * 当前网购商品批次的不变的总额
     */
    public double getTotalPrice() {
        return originalTotal;
    }

    public String getUserDesc() {
        return messageInput.getText().toString();
    }

    public int getSellerId() {
        // Returns 0 when there are no items; otherwise the id comes from the first item only, as
        // in getSupplierId.
        if (cartItems != null && cartItems.size() > 0)
            return cartItems.get(0).sellerId;
        else
            return 0;
    }

    public int getSupplierId() {
        if (cartItems != null && cartItems.size() > 0)
            return cartItems.get(0).supplierId;
        else
            return 0;

    }

    /**
     * Returns an empty string instead of an id when there are no items, and getSpecId behaves the
     * same way; both feed the coupon intent.
     */
    private String getClassId() {
        String classId = "";
        if (cartItems != null && cartItems.size() > 0)
            classId = Integer.toString(cartItems.get(0).classId);
        return classId;
    }

    private String getSpecId() {
        String specId = "";
        if (cartItems != null && cartItems.size() > 0)
            specId = Integer.toString(cartItems.get(0).specId);
        return specId;
    }

    //优惠金额监听器
    private OnClickListener couponClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.coupon_view) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("com.hdwy.uhome.action.COUPON");
                    // The coupon screen starts only when this view lives in a FirmOrderActivity,
                    // whose onActivityResult receives the pick under request code 4386. Any other
                    // context makes the tap do nothing.
                    if (context instanceof FirmOrderActivity) {
                        FirmOrderActivity activity = (FirmOrderActivity) context;
                        intent.putExtra("serviceSid", "0");
                        // The extras carry the first item's spec, class and supplier ids as
                        // strings, with serviceSid fixed at "0".
                        intent.putExtra("goodsSid", getSpecId());
                        intent.putExtra("categorySid", getClassId());
                        intent.putExtra("serviceProvider", String.valueOf(getSupplierId()));
                        activity.startActivityForResult(intent, 4386);
                    }
                }catch (Exception e){
                    // Any failure to start the action, such as no activity handling it, is only
                    // printed and leaves the order screen unchanged.
                    e.printStackTrace();
                }
            }
        }
    };
}
