/*
 * Keeps a popup's settings and state between shows and drives the PopupWindow that
 * BaseFrameworkPopupWindowV2 exposes. Setters only record values; prepareShow copies them onto the
 * window and fetches enter animations from the popup, notifyShow starts them, and dismiss
 * optionally plays the popup's exit animation before asking the popup to close its window. The
 * dismissing flag stops a second dismiss while one is under way, and notifyShow or
 * onPopupDismissed resets it. clear drops view references, while setDestroyed(true) also drops the
 * popup and listeners, after which dismiss and touch handling do nothing.
 */
package com.framework.lib.popup.base;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.framework.lib.popup.blur.BlurConfig;
import com.framework.lib.popup.listener.PopupDismissListener;
import com.framework.lib.popup.model.GravityMode;

/**
 * Holds a popup's settings and applies them to its PopupWindow when it is shown; runs the enter
 * and exit animations the popup provides.
 */
class PopupWindowHelper {

    /**
     * Asked before showing; false keeps the popup hidden.
     */
    interface ShowInterceptor {
        boolean onPreShow(View contentView, View anchor, boolean hasAnimation);
    }

    /**
     * Set to null by setDestroyed(true); the touch interceptor and dismiss check for that before
     * calling back.
     */
    private BaseFrameworkPopupWindowV2 popup;
    /**
     * When set, it is given focus each time notifyShow runs.
     */
    EditText inputEditText;
    PopupDismissListener dismissListener;
    ShowInterceptor showInterceptor;
    /**
     * Created in prepareShow and started in notifyShow; when the popup supplies both, the
     * Animation is used and the Animator is not.
     */
    Animation showAnimation;
    Animator showAnimator;

    private View contentView;
    private View anchor;
    private Drawable background;
    private int width;
    private int height;
    private int minWidth;
    private int minHeight;
    private int maxHeight;
    private int gravity = Gravity.CENTER;
    private GravityMode gravityMode = GravityMode.RELATIVE_TO_ANCHOR;
    private int animationMode;
    /**
     * The default lets the window's focusability decide whether it interacts with the input
     * method.
     */
    private int inputFlags = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE;
    /**
     * 0 means leave the window's own soft input mode alone when prepareShow runs.
     */
    private int softInputModeLegacy;
    private boolean touchable = true;
    private boolean focusable = true;
    /**
     * Applied as the window's outside-touchable flag in prepareShow and reported by
     * isOutsideTouchDismiss.
     */
    private boolean dismissOnOutsideTouch = true;
    private boolean touchBlocked;
    private boolean anchored;
    private boolean destroyed;
    /**
     * True from the start of dismiss until notifyShow or onPopupDismissed; while it is set,
     * further dismiss calls return at once.
     */
    private boolean dismissing;
    private BlurConfig blurConfig;

    PopupWindowHelper(BaseFrameworkPopupWindowV2 popup) {
        this.popup = popup;
    }

    /**
     * Resolves a Fragment, a View or a Context to its Activity: a fragment gives getActivity, a
     * view gives its context, and context wrappers are unwrapped until an Activity turns up;
     * anything else, including the application context, yields null.
     */
    static Activity findActivity(Object context) {
        if (context instanceof Fragment) {
            return ((Fragment) context).getActivity();
        }
        if (context instanceof View) {
            context = ((View) context).getContext();
        }
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The view a popup of this owner is shown over: the fragment's view, else the activity's
     * content view.
     */
    static View findRootView(Object context) {
        // A fragment whose view does not exist yet falls through to its activity; a view gives the
        // top of its own hierarchy.
        if (context instanceof Fragment && ((Fragment) context).getView() != null) {
            return ((Fragment) context).getView();
        }
        if (context instanceof View) {
            return ((View) context).getRootView();
        }
        Activity activity = findActivity(context);
        // android.R.id.content is the frame that holds the activity's layout.
        return activity == null ? null : activity.findViewById(android.R.id.content);
    }

    View inflate(Context context, int layoutResId) {
        // Inflating against a throwaway FrameLayout without attaching turns the root's
        // layout_width and layout_height into LayoutParams, which applySize later edits; with a
        // null parent those attributes would be dropped.
        return LayoutInflater.from(context).inflate(layoutResId, new FrameLayout(context), false);
    }

    void bindContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * 0 keeps the current value; sizes are pixels or the LayoutParams constants.
     */
    void applySize(View contentView, int width, int height) {
        if (width != 0) {
            this.width = width;
        }
        if (height != 0) {
            this.height = height;
        }
        // Only a view that already has LayoutParams is updated, e.g. applySize(v, 300, 0) after a
        // height of 200 gives 300 by 200 on both the helper and the params.
        if (contentView != null && contentView.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            if (this.width != 0) {
                params.width = this.width;
            }
            if (this.height != 0) {
                params.height = this.height;
            }
        }
    }

    void setBackgroundRes(int resId) {
        // Ids of 0 or less are ignored and the previous background stays; the drawable is loaded
        // from the popup's activity, or from the content view's context when there is no activity.
        if (resId > 0) {
            background = ContextCompat.getDrawable(popup.getActivity() != null ? popup.getActivity() : contentView.getContext(), resId);
        }
    }

    void setBackgroundDrawable(Drawable drawable) {
        background = drawable;
    }

    void setWidth(int width) {
        this.width = width;
    }

    void setHeight(int height) {
        this.height = height;
    }

    void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    void setInputFlags(int mode) {
        this.inputFlags = mode;
    }

    void setClippingEnabled(PopupWindow window, boolean enabled) {
        window.setClippingEnabled(enabled);
    }

    void setBlurConfig(BlurConfig config) {
        this.blurConfig = config;
    }

    BlurConfig getBlurConfig() {
        return blurConfig;
    }

    void setTouchModal(PopupWindow window, boolean touchModal) {
        // PopupWindow has setTouchModal only from Android Q, so older releases skip the call and
        // keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setTouchModal(touchModal);
        }
    }

    void setSoftInputModeLegacy(int mode) {
        this.softInputModeLegacy = mode;
    }

    void setOverlapAnchor(PopupWindow window, boolean overlapAnchor) {
        window.setOverlapAnchor(overlapAnchor);
    }

    void setDismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
        this.dismissOnOutsideTouch = dismissOnOutsideTouch;
    }

    void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    void setGravity(int gravity) {
        this.gravity = gravity;
    }

    int getGravity() {
        return gravity;
    }

    void setAnimationMode(int animationMode) {
        this.animationMode = animationMode;
    }

    void setGravityMode(GravityMode gravityMode, int gravity) {
        this.gravityMode = gravityMode;
        this.gravity = gravity;
    }

    /**
     * Touches outside the content go to the popup's onOuterTouchEvent first.
     */
    void setTouchInterceptEnabled(PopupWindow window, boolean enabled) {
        window.setTouchInterceptor(!enabled ? null : new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // After setDestroyed the listener stays on the window but reports every touch as
                // unhandled.
                if (popup == null) {
                    return false;
                }
                // An outside touch goes to the popup first and stops there if consumed; otherwise
                // it is passed to dispatchTouch, and a true from dismissOrIntercept leaves the
                // touch unhandled here.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (popup.onOuterTouchEvent(event)) {
                        return true;
                    }
                    popup.dispatchTouch(event);
                    return !popup.dismissOrIntercept();
                }
                // Any other action, such as a touch inside the content, is left to
                // onInnerTouchEvent; a true there keeps the window from receiving it.
                return popup.onInnerTouchEvent(event);
            }
        });
    }

    void setOutsideTouchEnabled(PopupWindow window, boolean enabled) {
        // prepareShow sets the same flag from dismissOnOutsideTouch, so a value set here lasts
        // only until the next show.
        window.setOutsideTouchable(enabled);
    }

    void setTouchBlocked(boolean blocked) {
        this.touchBlocked = blocked;
    }

    void setAnchored(boolean anchored) {
        this.anchored = anchored;
    }

    boolean isOutsideTouchDismiss() {
        return dismissOnOutsideTouch;
    }

    /**
     * Outside touches reach the screen below when they neither close the popup nor are blocked.
     */
    boolean isOutsideTouchThrough() {
        // E.g. dismissOnOutsideTouch false with touchBlocked false gives true; every other
        // combination gives false.
        return !dismissOnOutsideTouch && !touchBlocked;
    }

    boolean isBackPressEnabled() {
        return true;
    }

    /**
     * Copies the settings onto the window and picks the enter animation.
     */
    void prepareShow(View anchor, boolean useAnim) {
        // Runs before each show and resets every window property from the helper's fields, so
        // changes made directly on the window between shows are overwritten.
        PopupWindow window = popup.getPopupWindow();
        // 0 means not set and becomes WRAP_CONTENT; positive pixels and MATCH_PARENT pass through
        // unchanged.
        window.setWidth(width != 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(height != 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is needed for outside touches to reach the window on old releases.
        window.setBackgroundDrawable(background != null ? background : new ColorDrawable(Color.TRANSPARENT));
        window.setFocusable(focusable);
        window.setTouchable(touchable);
        window.setOutsideTouchable(dismissOnOutsideTouch);
        window.setInputMethodMode(inputFlags);
        if (softInputModeLegacy != 0) {
            window.setSoftInputMode(softInputModeLegacy);
        }
        if (contentView != null) {
            if (minWidth > 0) {
                contentView.setMinimumWidth(minWidth);
            }
            if (minHeight > 0) {
                contentView.setMinimumHeight(minHeight);
            }
            // maxHeight only caps a height left to wrap content: the view is measured without
            // limits and clamped into minHeight..maxHeight, e.g. measured 900 with min 200 and max
            // 600 gives 600, measured 100 gives 200; when min exceeds max, max wins.
            if (maxHeight > 0 && height == 0) {
                window.setHeight(Math.min(maxHeight, Math.max(minHeight, measuredHeight(contentView))));
            }
        }
        // Sizes come from the last layout pass, so before the content has been laid out both are 0
        // and the popup's animation factories receive 0 by 0.
        int w = contentView == null ? 0 : contentView.getWidth();
        int h = contentView == null ? 0 : contentView.getHeight();
        // With useAnim false any animation from the previous show is cleared, so notifyShow starts
        // nothing.
        showAnimation = useAnim ? popup.createEnterAnimation(w, h) : null;
        showAnimator = useAnim ? popup.createEnterAnimator(w, h) : null;
        // onPrepare runs last, after the window has its settings and the animations exist.
        popup.onPrepare();
    }

    private static int measuredHeight(View view) {
        // UNSPECIFIED in both directions gives the height the content wants with no limit; it also
        // replaces the view's measured size until the next layout pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    void notifyShow() {
        // Called once the window is showing; resetting the flag lets a popup that was closed and
        // shown again be dismissed.
        dismissing = false;
        if (contentView == null) {
            return;
        }
        // Only one enter effect runs: the view Animation if present, else the Animator aimed at
        // the content view.
        if (showAnimation != null) {
            contentView.startAnimation(showAnimation);
        } else if (showAnimator != null) {
            showAnimator.setTarget(contentView);
            showAnimator.start();
        }
        // Focus is requested right away, not after the enter animation ends.
        if (inputEditText != null) {
            inputEditText.requestFocus();
        }
    }

    /**
     * With animating true the popup's exit animation runs before the window closes.
     */
    void dismiss(boolean animating) {
        // A call arriving while an earlier one is still in progress, such as during the exit
        // animation, is ignored.
        if (popup == null || dismissing) {
            return;
        }
        dismissing = true;
        // The exit animation is sized from the content view's current layout; when not animating,
        // with no content view, or when the popup returns no animation, the window closes at once.
        Animation exit = animating && contentView != null ? popup.createExitAnimation(contentView.getWidth(), contentView.getHeight()) : null;
        if (exit == null) {
            popup.dismissPopupWindow();
            return;
        }
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The helper may have been destroyed while the animation ran, so the popup is
                // checked again.
                if (popup != null) {
                    popup.dismissPopupWindow();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(exit);
    }

    void onPopupDismissed() {
        // Allows a later dismiss to run once the window has actually closed.
        dismissing = false;
    }

    void clear() {
        // Drops view, animation and blur references but keeps sizes, flags, background and the
        // popup, so the helper can be configured and shown again.
        contentView = null;
        anchor = null;
        inputEditText = null;
        showAnimation = null;
        showAnimator = null;
        blurConfig = null;
    }

    void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
        // Passing false only clears the flag; a popup and listeners dropped earlier are not
        // restored.
        if (destroyed) {
            popup = null;
            dismissListener = null;
            showInterceptor = null;
        }
    }
}
