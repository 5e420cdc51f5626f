/*
 * Hosts a doodle editor for a bitmap: a main-looper handler receives the bitmap (message 2) and
 * builds a GraffitiView inside the content frame, and later refreshes the undo icon (message 1).
 * Touches on the drawing slide the top and bottom tool bars out a configured delay after a finger
 * goes down, and back in after it lifts, using animations built lazily from the bars' heights.
 * Clicks close the screen, undo a stroke, or save the drawing on a background thread behind a
 * progress dialog.
 */
package com.framework.view.iv.edit;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.framework.lib.activity.BaseFrameworkActivity;
import com.framework.lib.application.AppInitializer;
import com.framework.view.ResourceIds;
import com.framework.view.iv.graffiti.GraffitiParams;
import com.framework.view.iv.graffiti.GraffitiView;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

/**
 * 涂鸦编辑图片的Activity基类
 * */
public abstract class BaseEditImageActivity extends BaseFrameworkActivity implements View.OnClickListener, GraffitiView.OnGraffitiListener {

    private ImageView cancelImage;
    private GraffitiParams graffitiParams;
    private GraffitiView graffitiView;
    /**
     * Built once when the class loads, from the application context's package name plus a fixed
     * suffix, so the action differs for each app that includes this class.
     */
    public static final String EDIT_IMAGE_ACTION = AppInitializer.getContext().getPackageName() + ".EDIT_IMAGE_INTENT";

    /**
     * Runs on the main looper, so view changes requested from any thread happen on the UI thread;
     * what 2 carries the bitmap in obj, what 1 only asks for an undo-icon refresh, and other codes
     * are ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            if (message.what == 2) {
                setupGraffiti((Bitmap) message.obj);
                return;
            }
            if (message.what == 1) {
                updateCancelImage();
            }
        }
    };

    private void setupGraffiti(Bitmap bitmap) {
        // A null bitmap closes the screen instead of building an empty editor.
        if (bitmap == null) {
            finish();
            return;
        }
        graffitiView = new GraffitiView(this, bitmap, null, false, this);
        // Needs the layout with undo_iv and graffiti_content_fl already set as the content view
        // before message 2 arrives.
        cancelImage = (ImageView) findViewById(ResourceIds.ViewIds.undo_iv);
        // The tag caches the undo state last shown; starting at FALSE means updateCancelImage
        // swaps the drawable only once canUndo() first becomes true.
        cancelImage.setTag(Boolean.FALSE);
        // Params are applied only after the view exists; applyGraffitiParams does nothing if
        // either is still null.
        applyGraffitiParams();
        ((FrameLayout) findViewById(ResourceIds.ViewIds.graffiti_content_fl)).addView(graffitiView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // 触摸时延迟切换上下工具栏的显示状态
        graffitiView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionevent) {
                // Action codes are MotionEvent constants: 0 down, 1 up, 3 cancel; returning false
                // in every case lets the GraffitiView still receive and draw the touch.
                switch (motionevent.getAction()) {
                    default:
                        return false;

                    case 0:
                        initAnimations();
                        // Clearing both runnables from both bars keeps only the latest request
                        // pending; with toolsDelay 300 ms and a lift at 200 ms, the up branch
                        // removes the hide before it fires, so a quick tap hides nothing.
                        topBar.removeCallbacks(hideToolsRunnable);
                        topBar.removeCallbacks(showToolsRunnable);
                        bottomBar.removeCallbacks(hideToolsRunnable);
                        bottomBar.removeCallbacks(showToolsRunnable);
                        topBar.postDelayed(hideToolsRunnable, graffitiParams.toolsDelay);
                        bottomBar.postDelayed(hideToolsRunnable, graffitiParams.toolsDelay);
                        return false;

                    case 1:
                    case 3:
                        initAnimations();
                        // Each finished or cancelled stroke may have made undo possible, so the
                        // icon is refreshed here.
                        handler.sendEmptyMessage(1);
                        topBar.removeCallbacks(hideToolsRunnable);
                        topBar.removeCallbacks(showToolsRunnable);
                        bottomBar.removeCallbacks(hideToolsRunnable);
                        bottomBar.removeCallbacks(showToolsRunnable);
                        topBar.postDelayed(showToolsRunnable, graffitiParams.toolsDelay);
                        bottomBar.postDelayed(showToolsRunnable, graffitiParams.toolsDelay);
                        break;
                }
                return false;
            }
        });
    }

    private void applyGraffitiParams() {
        if (graffitiView != null && graffitiParams != null) {
            graffitiView.setIsDrawableOutside(graffitiParams.drawableOutside);
            graffitiView.setPen(graffitiParams.pen);
            graffitiView.setColor(graffitiParams.color);
            graffitiView.setPaintSize(graffitiParams.paintSize);
        }
    }

    private void updateCancelImage() {
        // Returns early when the cached tag already matches canUndo(), so repeated refreshes cost
        // no drawable change; it relies on setupGraffiti having set the tag.
        if (((Boolean) cancelImage.getTag()).booleanValue() == graffitiView.canUndo()) {
            return;
        }
        cancelImage.setTag(Boolean.valueOf(graffitiView.canUndo()));
        ImageView imageview = cancelImage;
        int i;
        if (graffitiView.canUndo()) {
            i = ResourceIds.DrawableIds.img_editimg_cancel_pre;
        } else {
            i = ResourceIds.DrawableIds.img_editimg_cancel_nor;
        }
        imageview.setImageResource(i);
    }

    private View topBar;
    private View bottomBar;
    private boolean toolsVisible = true;

    private TranslateAnimation topInAnim;
    private TranslateAnimation topOutAnim;
    private TranslateAnimation bottomInAnim;
    private TranslateAnimation bottomOutAnim;

    /**
     * Created on first touch so the bars are already measured; each animation is built once and
     * keeps that height, e.g. a 120 px top bar gets topOutAnim from 0 to -120, sliding up out of
     * view over 500 ms, and fillAfter holds it there afterwards.
     */
    private void initAnimations() {
        if (topInAnim == null) {
            topInAnim = new TranslateAnimation(0.0F, 0.0F, -topBar.getHeight(), 0.0F);
            topInAnim.setDuration(500L);
            topInAnim.setFillAfter(true);
        }
        if (topOutAnim == null) {
            topOutAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, -topBar.getHeight());
            topOutAnim.setDuration(500L);
            topOutAnim.setFillAfter(true);
        }
        if (bottomInAnim == null) {
            bottomInAnim = new TranslateAnimation(0.0F, 0.0F, bottomBar.getHeight(), 0.0F);
            bottomInAnim.setDuration(500L);
            bottomInAnim.setFillAfter(true);
        }
        if (bottomOutAnim == null) {
            bottomOutAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, bottomBar.getHeight());
            bottomOutAnim.setDuration(500L);
            bottomOutAnim.setFillAfter(true);
        }
    }

    private Runnable showToolsRunnable;
    private Runnable hideToolsRunnable;

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.ViewIds.cancel_tv) {
            finish();
        } else if (view.getId() == ResourceIds.ViewIds.undo_iv) {
            // graffitiView stays null until a bitmap arrives, so undo and finish do nothing before
            // then.
            if (graffitiView != null) {
                graffitiView.undo();
                // Undo changes the history, so the handler is asked to redraw the icon.
                handler.sendEmptyMessage(1);
            }
        } else if (view.getId() == ResourceIds.ViewIds.finish_tv && graffitiView != null) {
            // The message and dialog appear before the save starts, so the user sees progress
            // while it runs.
            showErrorMessage("请稍候...");
            showProgressDialog();
            // Both subscribe and observe use the io scheduler, so save() runs off the main thread;
            // the emitted 1 only triggers this single call.
            Observable.just(Integer.valueOf(1)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer() {
                @Override
                public void accept(Object value) throws Exception {
                    onIntegerAccepted((Integer) value);
                }

                public void onIntegerAccepted(Integer integer) throws Exception {
                    graffitiView.save();
                }
            });
        }
    }
}
