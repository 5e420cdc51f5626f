/*
 * Exercises base-library widgets one at a time under Robolectric on a plain Activity built in
 * setUp. Covered are the wheel picker, expand tabs, alert, update and radio dialogs, the points
 * toast, the web view wrapper, the round-corner and navigation layouts, the task code lookup, the
 * swipe card stack, the presenter lifecycle and menu widgets built without a group. Each test
 * wires a listener that records into a local array or list, then drives the widget by clicks or by
 * calling its installed callbacks directly. Where the widget posts work, the test idles the main
 * looper before asserting.
 */
package com.welvaza.baselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.framework.view.dialog.model.IdStringInfo;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;
import com.welvaza.baselib.callback.ValueCallback;
import com.welvaza.baselib.config.TaskCodeEnum;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.base.MyViewNullException;
import com.welvaza.baselib.view.dialog.IntegralShareToast;
import com.welvaza.baselib.view.dialog.RadioDialog;
import com.welvaza.baselib.view.dialog.UpdateDialog;
import com.welvaza.baselib.view.dialog.WideAlertDialog;
import com.welvaza.baselib.view.expandtab.ExpandTabView;
import com.welvaza.baselib.view.expandtab.ViewRight;
import com.welvaza.baselib.view.expandtab2.TabItemAdapter;
import com.welvaza.baselib.view.navigation.TopNavigationView;
import com.welvaza.baselib.view.roundcornerlayout.RCFrameLayout;
import com.welvaza.baselib.view.slideCardView.CardItemTouchHelperCallback;
import com.welvaza.baselib.view.slideCardView.CardLayoutManager;
import com.welvaza.baselib.view.slideCardView.OnCardSwipeListener;
import com.welvaza.baselib.view.webview.CustomWebView;
import com.welvaza.baselib.view.wheelpicker.SimpleWheelPickerDialog;
import com.welvaza.common.view.menu.BigPicHorizontalScrollView;
import com.welvaza.common.view.menu.ColorBlockView;
import com.welvaza.common.view.menu.ColorBlockViewHLB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The base dialogs, picker, expand tabs and web view open under Robolectric and hand back what
 * the user chose.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseViewsTest {

    /**
     * A fresh bare Activity for each test, with the device default light theme applied after
     * setup.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(android.R.style.Theme_DeviceDefault_Light);
    }

    /**
     * Runs everything queued on the main looper, for work the widgets post rather than do at once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wheelPickerHandsBackThePreselectedRows() {
        // Holds the three indices handed to the confirm listener.
        final int[] chosen = new int[3];
        SimpleWheelPickerDialog dialog = new SimpleWheelPickerDialog(activity, R.style.CustomDialog,
                new SimpleWheelPickerDialog.ConfirmListener() {
                    @Override
                    public boolean onConfirm(int left, int center, int right) {
                        chosen[0] = left;
                        chosen[1] = center;
                        chosen[2] = right;
                        // The listener returns true, and the dialog is asserted closed after the
                        // confirm.
                        return true;
                    }
                });
        dialog.showWithLayout(true);
        // Preselected values become indices by position: 2025 is index 1 of the years, 03 is index
        // 2 of the months and 15 is index 1 of the last column, giving {1, 2, 1}.
        dialog.showThreeColumns(Arrays.asList("2024", "2025", "2026"), "2025",
                Arrays.asList("01", "02", "03"), "03", Arrays.asList("14", "15"), "15");
        // Lets the wheels settle on the preselected rows before tv_wheel_right, the button that
        // confirms here, is clicked.
        idle();
        dialog.findViewById(R.id.tv_wheel_right).performClick();

        assertEquals(Arrays.toString(new int[]{1, 2, 1}), Arrays.toString(chosen));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void expandTabShowsTheChoiceListAndReportsTheChosenRow() {
        ExpandTabView tabs = new ExpandTabView(activity);
        activity.setContentView(tabs);
        ViewRight typeView = new ViewRight(activity);
        // Shown texts and values are parallel lists, so row 2 shows 找乘客 and carries the value "2".
        typeView.setItems(activity, new ArrayList<>(Arrays.asList("全部", "找车主", "找乘客")),
                new ArrayList<>(Arrays.asList("", "1", "2")));
        final String[] selected = new String[2];
        typeView.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void onSelect(String showText, String value) {
                selected[0] = showText;
                selected[1] = value;
            }
        });
        // One tab titled 类型, whose pop-up content is typeView.
        tabs.setValue(Arrays.asList("类型"), Arrays.<View>asList(typeView));

        // Clicking the first tab must select position 0 and show a popup window.
        tabs.getChildAt(0).performClick();
        assertEquals(0, tabs.selectedPosition);
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());

        ListView list = typeView.findViewById(R.id.listView);
        TabItemAdapter adapter = (TabItemAdapter) list.getAdapter();
        // The row view taken from the adapter is clicked directly, and the listener must receive
        // row 2's text and value.
        adapter.getView(2, null, list).performClick();
        assertEquals("找乘客", selected[0]);
        assertEquals("2", selected[1]);

        tabs.closePopup();
        // Closing the popup does not change the title; the test sets it from the chosen text and
        // reads it back with getTitle(0).
        tabs.setTitle(selected[0], tabs.selectedPosition);
        assertFalse(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("找乘客", tabs.getTitle(0));
    }

    @Test
    public void dialogsReportTheButtonTapped() {
        final List<String> events = new ArrayList<>();
        // The content text is shown as given, and alert_rbtn acts as the confirm button here,
        // since only confirm gets recorded.
        WideAlertDialog wide = new WideAlertDialog.Builder(activity)
                .setTitle("呼叫管家")
                .setContent("13800000000")
                .setNegativeText("取消")
                .setPositiveText("呼叫")
                .setListener(new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        events.add("confirm");
                    }

                    @Override
                    public void onCancel() {
                        events.add("cancel");
                    }
                }).build();
        wide.show();
        wide.adjustWindow();
        assertEquals("13800000000", ((TextView) wide.findViewById(R.id.alert_content_tv)).getText().toString());
        wide.findViewById(R.id.alert_rbtn).performClick();

        UpdateDialog update = new UpdateDialog(activity, new UpdateDialog.UpdateListener() {
            @Override
            public void onUpdate() {
                events.add("update");
            }
        }, "新版本", "修复问题", true);
        update.show();
        // Clicking update must call onUpdate and dismiss the dialog.
        update.findViewById(R.id.update).performClick();
        assertFalse(update.isShowing());

        List<IdStringInfo> items = new ArrayList<>();
        // Two reasons with ids 11 and 12. Picking row 1 and then pressing the left button must
        // report a value that prints as 12, row 1's id.
        for (String[] pair : new String[][]{{"11", "不想要了"}, {"12", "信息填错"}}) {
            IdStringInfo info = new IdStringInfo();
            info.id = pair[0];
            info.name = pair[1];
            items.add(info);
        }
        RadioDialog.show(activity, new ValueCallback() {
            @Override
            public void onValue(Object val) {
                events.add("reason " + val);
            }
        }, R.string.cancel, items, true);
        // RadioDialog keeps its dialog in the static alertDialog field, which is how the test
        // reaches its list and buttons.
        ListView list = RadioDialog.alertDialog.getWindow().findViewById(R.id.alert_list);
        list.getAdapter().getView(1, null, list).performClick();
        RadioDialog.alertDialog.getWindow().findViewById(R.id.alert_lbtn).performClick();

        // The events must arrive in the order the dialogs were driven, and onCancel must never
        // fire.
        assertEquals(Arrays.asList("confirm", "update", "reason 12"), events);
        assertNotNull(ShadowDialog.getLatestDialog());

        // The toast's own view must show the points line, visible and with its text.
        new IntegralShareToast(activity, "分享成功", "+10积分").show();
        TextView points = ShadowToast.getLatestToast().getView().findViewById(R.id.integral_info);
        assertEquals(View.VISIBLE, points.getVisibility());
        assertEquals("+10积分", points.getText().toString());
    }

    @Test
    public void webViewHandsPageEventsToItsListenerAndRunsTheFilePicker() {
        CustomWebView webView = new CustomWebView(activity);
        final List<String> urls = new ArrayList<>();
        webView.setWebViewHandlerListener(new CustomWebView.WebViewHandlerListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                urls.add(url);
                return url.startsWith("uhomeoc://");
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                urls.add("finished " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        Object bridge = new Object();
        // The bridge is registered under the name uhome and must be the very same object on the
        // underlying web view.
        webView.addJavascriptInterface(bridge, "uhome");
        webView.loadUrl("http://127.0.0.1/h5/index.html");

        // getView hands back the android.webkit.WebView that the shadow inspects, so the clients
        // CustomWebView installed can be called directly.
        android.webkit.WebView page = webView.getView();
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertSame(bridge, shadowOf(page).getJavascriptInterface("uhome"));
        assertEquals("http://127.0.0.1/h5/index.html", shadowOf(page).getLastLoadedUrl());
        // Calling the installed client's methods checks that each page event is forwarded to the
        // listener in order.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "uhomeoc://userInfo.get"));
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://127.0.0.1/h5/index.html");
        assertEquals(Arrays.asList("uhomeoc://userInfo.get", "finished http://127.0.0.1/h5/index.html"), urls);

        final Uri[][] picked = new Uri[1][];
        // Opening the chooser must start an activity for result with REQUEST_CHOOSE_FILE; the null
        // argument is the chooser parameters.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, new android.webkit.ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, null);
        assertEquals(CustomWebView.REQUEST_CHOOSE_FILE,
                shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Uri file = Uri.parse("content://media/external/images/1");
        // The picked Uri must reach the waiting callback as the first element of its array.
        webView.onFileChooseResult(new Intent().setData(file), Activity.RESULT_OK);
        assertEquals(file, picked[0][0]);
    }

    @Test
    public void roundCornerLayoutAndTopNavigationReadTheirAttributes() {
        // Attributes are given as strings; 12dp becomes pixels through the screen density, so at a
        // density of 1.5 the radius would be 18.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.roundCornerRadius, "12dp")
                .addAttribute(R.attr.roundTopLeft, "true")
                .build();
        RCFrameLayout layout = new RCFrameLayout(activity, attrs);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(12 * density, layout.getRoundParams().getRoundCornerRadius(), 0.01f);

        // With navigationStyle 1, the navigation holds back, title and add as its first three
        // children.
        TopNavigationView navigation = new TopNavigationView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.navigationStyle, "1").build());
        navigation.setTitle("我的订单");
        assertEquals("我的订单", ((TextView) navigation.getChildAt(1)).getText().toString());
        // Measured and laid out at 720 by 96, so the title's horizontal centre must be 360 and
        // every child's vertical centre 48, each within 1 pixel.
        navigation.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY));
        navigation.layout(0, 0, 720, 96);
        View back = navigation.getChildAt(0), title = navigation.getChildAt(1), add = navigation.getChildAt(2);
        // Back at the start, title in the middle, add at the end, each centred vertically.
        assertEquals(0, back.getLeft());
        assertEquals(360, (title.getLeft() + title.getRight()) / 2, 1);
        assertEquals(720, add.getRight());
        for (View child : new View[]{back, title, add}) {
            assertEquals(48, (child.getTop() + child.getBottom()) / 2, 1);
        }
    }

    @Test
    public void taskCodeGivesItsAction() {
        // toEnum maps a code to its constant and toTagName maps it to an action, with an unknown
        // code giving an empty string.
        assertSame(TaskCodeEnum.ACTIVITY_DETAIL, TaskCodeEnum.toEnum("activityDetail"));
        assertEquals("com.hdwy.uhome.action.TOPIC_DETAIL", TaskCodeEnum.toTagName("topicDetail"));
        assertEquals("", TaskCodeEnum.toTagName("unknown"));
    }

    @Test
    public void slideCardsReportEachSwipedCardThenTheEnd() {
        // The callback is given this same list as its data, and swiped items are reported from it.
        final List<String> cards = new ArrayList<>(Arrays.asList("王师傅", "李阿姨"));
        RecyclerView recyclerView = new RecyclerView(activity);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                // Fixed 300 by 400 items inside a 600 by 800 recycler give the layout manager real
                // sizes to place the cards.
                view.setLayoutParams(new RecyclerView.LayoutParams(300, 400));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(cards.get(position));
            }

            @Override
            public int getItemCount() {
                return cards.size();
            }
        };
        recyclerView.setAdapter(adapter);
        CardItemTouchHelperCallback<String> callback = new CardItemTouchHelperCallback<>(adapter, cards, recyclerView, false);
        final List<String> events = new ArrayList<>();
        callback.setListener(new OnCardSwipeListener<String>() {
            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int swipeType) {
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, String item, int swipeDirection, int eventType) {
                events.add(item + " " + swipeDirection + " " + eventType);
            }

            @Override
            public void onAllSwiped() {
                events.add("all");
            }
        });
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        recyclerView.setLayoutManager(new CardLayoutManager(recyclerView, touchHelper, 0, 10, 10, 10, false));
        touchHelper.attachToRecyclerView(recyclerView);
        activity.setContentView(recyclerView, new FrameLayout.LayoutParams(600, 800));
        // The first idle lays the cards out. Each swipe then gets 400 ms of looper time for its
        // animation and a final idle before the next step.
        idle();

        callback.swipeLeft(recyclerView);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        idle();
        callback.swipeRight(recyclerView);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        idle();

        // Events arrive in swipe order, the first card's left swipe and then the second card's
        // right swipe, followed by all once no card is left.
        assertEquals(Arrays.asList("王师傅 8 1002", "李阿姨 9 1002", "all"), events);
    }

    @Test
    public void presenterFollowsTheScreenLifecycleAndDropsTheViewOnDestroy() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The view is an empty BaseViewDelegate subclass built with null.
        BaseView view = new BaseViewDelegate(null) {
        };
        final List<String> calls = new ArrayList<>();
        BasePresenter<BaseModel, BaseView> presenter = new BasePresenter<BaseModel, BaseView>(view) {
            @Override
            protected BaseModel createModel() {
                return new BaseModel() {
                };
            }

            @Override
            public void onResume(LifecycleOwner owner) {
                calls.add("resume");
            }
        };
        // Adding the observer to an already resumed screen replays the lifecycle up to resumed, so
        // onResume runs once right away.
        screen.get().getLifecycle().addObserver(presenter);
        assertEquals(Arrays.asList("resume"), calls);
        assertSame(view, presenter.getView());

        // After destroy, getView must throw MyViewNullException; reaching the next line would mean
        // the presenter still held the view.
        screen.pause().stop().destroy();
        try {
            presenter.getView();
            throw new AssertionError("view still held after destroy");
        } catch (MyViewNullException expected) {
        }
    }

    @Test
    public void menuWidgetsWithoutAGroupResetToNoItems() {
        // a widget made without its group (as the layout inflater makes it) resets to a null list of menus
        BigPicHorizontalScrollView bigPics = new BigPicHorizontalScrollView(activity);
        // reset on a widget made without a group must leave its horizontal menu layout with no
        // children.
        bigPics.reset();
        assertEquals(0, ((ViewGroup) bigPics.findViewById(com.welvaza.common.R.id.horizontal_menu_layout)).getChildCount());
        // The other two widgets only have to run without throwing, with clearItems given null.
        new ColorBlockView(activity).reset();
        new ColorBlockViewHLB(activity).clearItems(null);
    }
}
