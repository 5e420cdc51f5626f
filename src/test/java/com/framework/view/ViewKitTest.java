/*
 * Smoke-tests the view widgets against a fresh Activity built in setUp. Each test wires a widget's
 * listener to add a tag to the shared events list, performs the user's action, and compares the
 * list's text form with the expected sequence. The list is an instance field and JUnit creates a
 * new instance per test, so each test starts with no events.
 */
package com.framework.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.framework.view.dialog.CommonDialog;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.framework.view.dialog.listener.PicTypeListener;
import com.framework.view.iv.signature.SignatureView;
import com.framework.view.iv.touch.BaseImagePreviewActivity;
import com.framework.view.picker.num.CustomNumPickerDialog;
import com.framework.view.picker.num.PickerEnum;
import com.framework.view.refresh.ILoadingLayout;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewKitTest {

    private Activity activity;
    /**
     * Events are added in callback order, so the string comparisons also check the order.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void confirmDialogReportsTheButtonPressed() {
        CommonDialog dialog = new CommonDialog.Builder(activity).setTitle("删除").setMessage("确定删除吗？")
                .setLeftText("取消").setRightText("确定").setListener(new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        events.add("confirm");
                    }

                    @Override
                    public void onCancel() {
                        events.add("cancel");
                    }
                }).build();
        dialog.show();
        // alert_rbtn is the right-hand button, which carries the confirm text; pressing it fires
        // onConfirm only and closes the dialog.
        dialog.findViewById(R.id.alert_rbtn).performClick();
        assertEquals("[confirm]", events.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pullToRefreshListCallsBackAndResets() {
        PullToRefreshListView list = new PullToRefreshListView(activity);
        activity.setContentView(list);
        // Scroll loading must be on for the end-of-list scroll later in the test to start a
        // pull-up.
        list.setScrollLoadEnabled(true);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                events.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                events.add("up");
            }
        });
        list.doPullRefreshing(true, 0);
        // Runs the main-thread work that refreshing posts before the state is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(list.isPullRefreshing());
        // A second start while already refreshing; the single "down" asserted below shows it adds
        // no event.
        list.doPullRefreshing(true, 0);
        ShadowLooper.idleMainLooper();
        // A drag the list itself does not take reaches the refresh view directly.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 10, 800, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 10, 800, 0));
        // After two doPullRefreshing calls and a drag, there is exactly one pull-down event.
        assertEquals("[down]", events.toString());
        list.onPullDownRefreshComplete();
        assertFalse(list.isPullRefreshing());

        // Scrolled to the end of an empty list: the next page is loaded, unless there is no more data.
        list.onScrollStateChanged(list.getRefreshableView(), 0);
        assertEquals("[down, up]", events.toString());
        list.onPullUpRefreshComplete();
        // Once no more data is flagged, the footer shows NO_MORE_DATA and another idle scroll adds
        // no "up".
        list.setHasMoreData(false);
        assertEquals(ILoadingLayout.State.NO_MORE_DATA, list.getFooterLoadingLayout().getState());
        list.onScrollStateChanged(list.getRefreshableView(), 0);
        assertEquals("[down, up]", events.toString());
    }

    @Test
    public void datePickerReturnsTheInitialDate() {
        // The initial date string is shown and, with no change, returned on OK split into year,
        // month and day.
        new CustomNumPickerDialog(activity, "日期", PickerEnum.YYYYMMDD, new CustomNumPickerDialog.NumPickerListener() {
            @Override
            public void timeSelectedCallBack(String year, String month, String day, String hour, String minute) {
                events.add(year + "-" + month + "-" + day);
            }
        }, "2024-02-29").show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK with the initial value untouched, so the callback gets the same date back.
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals("[2024-02-29]", events.toString());
    }

    @Test
    public void picTypeWindowReturnsTheChoice() {
        SelectPicTypePopupWindow window = new SelectPicTypePopupWindow(activity, new PicTypeListener() {
            @Override
            public void onTakePhoto() {
                events.add("camera");
            }

            @Override
            public void onPickFromAlbum() {
                events.add("album");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        window.showPopup();
        // Choosing the album fires onPickFromAlbum only.
        window.findViewById(R.id.pic_type_album).performClick();
        assertEquals("[album]", events.toString());
    }

    /** Shows the pictures passed to it; the page loader records what it was asked to show. */
    public static class PreviewActivity extends BaseImagePreviewActivity {
        final List<String> loaded = new ArrayList<>();

        @Override
        protected void restoreState(Bundle savedInstanceState) {
            // Reads from the intent rather than the saved bundle, so the test's extras set the
            // paths and the start index.
            imagePaths = getIntent().getStringArrayExtra("paths");
            currentIndex = getIntent().getIntExtra("index", 0);
        }

        @Override
        public void loadImage(ImageView imageView, String path) {
            loaded.add(path);
        }

        ViewPager pager() {
            // Exposes the pager so the test can check the current page and its count.
            return viewPager;
        }
    }

    @Test
    public void imageViewerShowsAllPicturesFromTheGivenOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("paths", new String[]{"a.png", "b.png", "c.png"}).putExtra("index", 2);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // Index 2 is the third path.
        assertEquals(2, preview.pager().getCurrentItem());
        // contains still passes if other pages were loaded as well.
        assertTrue(preview.loaded.contains("c.png"));
        assertEquals(3, preview.pager().getAdapter().getCount());
    }

    @Test
    public void signatureIsSavedOnlyAfterDrawing() throws Exception {
        SignatureView signature = new SignatureView(activity);
        // Given a 200 by 100 size directly, because the view is not part of the activity's
        // content.
        signature.layout(0, 0, 200, 100);
        assertFalse(signature.isSigned());
        // One stroke from down to up, which is enough to count as signed.
        signature.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        signature.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 90, 60, 0));
        signature.onTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 90, 60, 0));
        assertTrue(signature.isSigned());
        File file = new File(activity.getFilesDir(), "sign/sign.png");
        // Must return true and write a non-empty file under the sign directory of files storage.
        assertTrue(signature.save(file.getPath(), true, 5));
        assertTrue(file.length() > 0);
        // revoke removes the drawing, so the view is unsigned again.
        signature.revoke();
        assertFalse(signature.isSigned());
    }
}
