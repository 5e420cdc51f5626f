/*
 * Shows a four-tab order screen: a ViewPager holds four order-list fragments, tab labels switch
 * pages, and an underline cursor image slides under the selected tab. onCreate wires the views,
 * then measures the cursor against the screen width, then builds the pager. The pager's
 * page-change listener animates the cursor, recolours the tabs and asks the newly shown fragment
 * to reload. currentIndex, cursorOffset and cursorWidth are shared between the cursor setup and
 * that listener, and a Handler lets other code show or hide the loading dialog or reload one
 * fragment by message.
 */
package com.welvaza.others.module.orders.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.common.adapter.ViewPagerAdapter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.others.R;

import java.util.ArrayList;

/**
 * Handles only the back button through its own onClick; tab clicks go through tabClickListener.
 */
public class MyOrdersActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<Fragment> fragments;//页卡视图集合
    private ViewPagerAdapter pagerAdapter;
    private ViewPager pager;//页卡内容

    private ImageView cursorView;//动画图片
    private int cursorWidth;//动画图片宽度
    private TextView allOrdersTab;
    private TextView toPayTab;
    private TextView toDeliverTab;
    private TextView toReceiveTab;

    private int cursorOffset = 0;// 动画图片偏移量
    private int currentIndex = 0;// 当前页卡编号
    
    @Override
    protected int getLayoutId() {
        return R.layout.my_orders;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    /**
     * Looks up the back button, pager, four tab labels and cursor image; must run before
     * initCursor and initViewPager, which read cursorView and pager. The savedInstanceState
     * argument is not used.
     */
    private void initViews(Bundle savedInstanceState) {
        Button backButton = (Button) this.findViewById(R.id.LButton);
        String titleStr = this.getResources().getString(R.string.groupbuy_title);
        // Shows the inherited title when it is non-empty, otherwise the groupbuy_title string.
        backButton.setText(TextUtils.isEmpty(title) ? titleStr : title);
        backButton.setOnClickListener(this);

        pager = (ViewPager) findViewById(R.id.pager);

        allOrdersTab = (TextView) findViewById(R.id.text_1);
        toPayTab = (TextView) findViewById(R.id.text_2);
        toDeliverTab = (TextView) findViewById(R.id.text_3);
        toReceiveTab = (TextView) findViewById(R.id.text_4);
        cursorView = (ImageView) findViewById(R.id.cursor);
        allOrdersTab.setOnClickListener(tabClickListener);
        toPayTab.setOnClickListener(tabClickListener);
        toDeliverTab.setOnClickListener(tabClickListener);
        toReceiveTab.setOnClickListener(tabClickListener);

        // Only the first tab is coloured at start, with color_theme; after a page change the
        // highlight methods use gray1 for the selected tab and gray2 for the rest.
        allOrdersTab.setTextColor(getResources().getColor(R.color.color_theme));
    }

    /**
     * Message protocol: what 0 opens the loading dialog, what 1 closes it, what 2 reloads the
     * fragment at list index arg1 minus one (arg1 1 to 4); other values are ignored. The casts
     * rely on fragments holding the four fragment types in the order initViewPager adds them, so
     * what-2 messages must only arrive after that method has run.
     */
    public Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 0)
            {//创建一个loadingDialog
                // showLoading is empty in this class, so here only showLoadingDialog has a visible
                // effect.
                showLoading(false, getResources().getString(R.string.creating));
                showLoadingDialog();
            }
            else if (msg.what == 1)
            {//关闭loading提示框
                dismissLoadingDialog();
            }
            else if (msg.what == 2)
            {
                // 更新数据
                if (msg.arg1 == 1)
                {//全部订单
                    ((AllOrdersFragment) fragments.get(0)).loadFirstPage();
                }
                else if (msg.arg1 == 2)
                {//待付款订单
                    ((OrdersToPayFragment) fragments.get(1)).loadOrders();
                }
                else if (msg.arg1 == 3)
                {//待配送订单
                    ((OrdersToDeliverFragment) fragments.get(2)).loadOrders();
                }
                else if (msg.arg1 == 4)
                {//待收货订单
                    ((OrdersToReceiveFragment) fragments.get(3)).loadData();
                }
            }
        }
    };

    /** 头标点击，切换到对应页卡 */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tab ids text_1 to text_4 map to pages 0 to 3; when the page actually changes,
            // setCurrentItem fires onPageSelected, which moves the cursor and recolours the tabs,
            // so this listener does neither itself.
            int id = v.getId();
            if (id == R.id.text_1) {
                pager.setCurrentItem(0);
            } else if (id == R.id.text_2) {
                pager.setCurrentItem(1);
            } else if (id == R.id.text_3) {
                pager.setCurrentItem(2);
            } else if (id == R.id.text_4) {
                pager.setCurrentItem(3);
            }
        }
    };


    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void showLoading(boolean z, CharSequence message) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);

        // Order matters: initCursor sets cursorOffset and cursorWidth, and the page-change
        // listener created in initViewPager reads them once, in its field initialisers.
        initCursor();

        initViewPager();
    }

    /***
     * 初始化动画
     */
    private void initCursor()
    {
        Bitmap cursorBmp = BitmapFactory
            .decodeResource(getResources(), R.drawable.nav_slidar);

        cursorWidth = cursorBmp.getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenW = dm.widthPixels;// 获取分辨率宽度

        // Centres the cursor inside the first quarter of the screen: for a 1080-pixel-wide screen
        // and a 120-pixel cursor, (1080 / 4 - 120) / 2 = 75. A cursor wider than a quarter of the
        // screen gives a negative offset.
        cursorOffset = (screenW / 4 - cursorWidth) / 2;
        // imgageview设置平移，使下划线平移到初始位置（平移一个offset）
        Matrix matrix = new Matrix();
        // The matrix shifts the drawn image right by cursorOffset; an ImageView applies an image
        // matrix only when its scale type is MATRIX.
        matrix.postTranslate(cursorOffset, 0);
        cursorView.setImageMatrix(matrix);
    }

    /**
     * 初始化ViewPager
     *
     */
    private void initViewPager() {
        fragments = new ArrayList<Fragment>();
        Fragment allOrdersFragment = new AllOrdersFragment();
        Fragment orderToBePaidFragment = new OrdersToPayFragment();
        Fragment orderToBeDistributedFragment = new OrdersToDeliverFragment();
        Fragment orderToBeReceivedFragment = new OrdersToReceiveFragment();
        fragments.add(allOrdersFragment);
        fragments.add(orderToBePaidFragment);
        fragments.add(orderToBeDistributedFragment);
        fragments.add(orderToBeReceivedFragment);
        // List order fixes page order and the index used by the handler and the page listener: 0
        // all, 1 to pay, 2 to deliver, 3 to receive.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);

        // A limit of 4 exceeds the three neighbours any page can have, so all four fragments stay
        // created while the user swipes between them.
        pager.setOffscreenPageLimit(4);
        pager.setCurrentItem(0);
        // 页面切换监听
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 重置颜色
     */
    private void highlightAllOrdersTab(){
        // Each of these four methods paints one tab gray1 and the other three gray2;
        // onPageSelected calls the one matching the new position.
        allOrdersTab.setTextColor(this.getResources().getColor(R.color.gray1));
        toPayTab.setTextColor(this.getResources().getColor(R.color.gray2));
        toDeliverTab.setTextColor(this.getResources().getColor(R.color.gray2));
        toReceiveTab.setTextColor(this.getResources().getColor(R.color.gray2));
    }

    /**
     * 重置颜色
     */
    private void highlightToPayTab(){
        allOrdersTab.setTextColor(this.getResources().getColor(R.color.gray2));
        toPayTab.setTextColor(this.getResources().getColor(R.color.gray1));
        toDeliverTab.setTextColor(this.getResources().getColor(R.color.gray2));
        toReceiveTab.setTextColor(this.getResources().getColor(R.color.gray2));
    }

    /**
     * 重置颜色
     */
    private void highlightToDeliverTab(){
        allOrdersTab.setTextColor(this.getResources().getColor(R.color.gray2));
        toPayTab.setTextColor(this.getResources().getColor(R.color.gray2));
        toDeliverTab.setTextColor(this.getResources().getColor(R.color.gray1));
        toReceiveTab.setTextColor(this.getResources().getColor(R.color.gray2));
    }

    /**
     * 重置颜色
     */
    private void highlightToReceiveTab(){
        allOrdersTab.setTextColor(this.getResources().getColor(R.color.gray2));
        toPayTab.setTextColor(this.getResources().getColor(R.color.gray2));
        toDeliverTab.setTextColor(this.getResources().getColor(R.color.gray2));
        toReceiveTab.setTextColor(this.getResources().getColor(R.color.gray1));
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this Activity as its click listener; tapping it closes
        // the screen.
        if (v.getId() == R.id.LButton) {
            this.finish();
        }
    }

    /**
     * Shared across page changes; each selection replaces it with a fresh animation before
     * starting it.
     */
    private TranslateAnimation animation;// 动画对象
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
    {

        /**
         * Computed once when the listener is constructed. one is the distance between cursor
         * positions of neighbouring tabs, a quarter of the screen width up to rounding: with
         * offset 75 and width 120, one = 270, two = 540, three = 810.
         */
        int one = cursorOffset * 2 + cursorWidth;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量
        int three = one * 3;
        @Override
        public void onPageSelected(int position)
        {
            // The animation's start x is the old tab's position (one, two or three, or
            // cursorOffset when leaving tab 0) and its end x is the new tab's (0 for tab 0). These
            // are pixel deltas applied on top of the image matrix shift.
            if (position == 0)
            {
                // 如果是第一屏,根据当前下标判断
                if (currentIndex == 1)
                {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                }
                else if (currentIndex == 2) {
                    animation = new TranslateAnimation(two, 0, 0, 0);
                }
                else if (currentIndex == 3)
                {
                    animation = new TranslateAnimation(three, 0, 0, 0);
                }
                highlightAllOrdersTab();
            }
            else if (position == 1)
            {
                if (currentIndex == 0)
                {
                    animation = new TranslateAnimation(cursorOffset, one, 0, 0);
                }
                else if (currentIndex == 2) {
                    animation = new TranslateAnimation(two, one, 0, 0);
                }
                else if (currentIndex == 3)
                {
                    animation = new TranslateAnimation(three, one, 0, 0);
                }
                // Pages 1 to 3 reload their orders every time they are selected; page 0 does not
                // reload here.
                highlightToPayTab();
                ((OrdersToPayFragment) fragments.get(1)).loadOrders();
            }
            else if (position == 2) {
                if (currentIndex == 0)
                {
                    animation = new TranslateAnimation(cursorOffset, two, 0, 0);
                }
                else if (currentIndex == 1)
                {
                    animation = new TranslateAnimation(one, two, 0, 0);
                }
                else if (currentIndex == 3)
                {
                    animation = new TranslateAnimation(three, two, 0, 0);
                }
                highlightToDeliverTab();
                ((OrdersToDeliverFragment) fragments.get(2)).loadOrders();
            }
            else if (position == 3)
            {
                if (currentIndex == 0)
                {
                    animation = new TranslateAnimation(cursorOffset, three, 0, 0);
                }
                else if (currentIndex == 1)
                {
                    animation = new TranslateAnimation(one, three, 0, 0);
                }
                else if (currentIndex == 2)
                {
                    animation = new TranslateAnimation(two, three, 0, 0);
                }
                highlightToReceiveTab();
                ((OrdersToReceiveFragment) fragments.get(3)).loadData();
            }
            // Updated before the animation starts so the next selection computes its start
            // position from this page.
            currentIndex = position;
            // The 300 ms animation keeps its end transform, so the cursor stays under the new tab
            // instead of snapping back.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursorView.startAnimation(animation);
        }

        /**
         * Only selection matters: dragging and scroll-state changes leave the cursor where it is
         * until a page is selected.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }
}
