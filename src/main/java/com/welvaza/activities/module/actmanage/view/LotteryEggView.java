/*
 * Shows a tappable egg that reports taps and, once a result is set, shows a broken or prize
 * picture and reports the break after a delay. The constructor adds one centred ImageView, which
 * is the only click target, and reset shows the whole egg. A tap reaches onEggClick only while the
 * egg is whole and a listener is set. setBrokenResult marks the egg broken, so taps are ignored
 * until reset is called again.
 */
package com.welvaza.activities.module.actmanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvaza.activities.R;

/**
 * 砸金蛋：点蛋请求抽奖，结果回来后蛋破开，再通知结果可以展示
 */
public class LotteryEggView extends FrameLayout implements View.OnClickListener {

    /** 蛋破开后到展示结果的间隔 */
    private static final long BREAK_DELAY = 600;

    public interface EggListener {
        /** 点了完整的蛋 */
        void onEggClick();

        /** 蛋已破开 */
        void onEggBroken();
    }

    private final ImageView eggImage;
    private EggListener listener;
    private boolean broken;

    public LotteryEggView(Context context) {
        this(context, null);
    }

    public LotteryEggView(Context context, AttributeSet attrs) {
        super(context, attrs);
        eggImage = new ImageView(context);
        addView(eggImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        eggImage.setOnClickListener(this);
        reset();
    }

    public void setEggOnClickListener(EggListener listener) {
        this.listener = listener;
    }

    /**
     * 抽奖结果已到：蛋破开（中奖露出奖品），随后回调 onEggBroken
     */
    public void setBrokenResult(boolean win) {
        broken = true;
        eggImage.setImageResource(win ? R.drawable.lottery_egg_prize : R.drawable.lottery_egg_broken);
        // The callback is posted on this view, so it runs on the main thread 600 ms later even if
        // reset is called in between, and it uses whatever listener is set at that moment.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEggBroken();
                }
            }
        }, BREAK_DELAY);
    }

    /**
     * 回到完整的蛋，可以再砸
     */
    public void reset() {
        broken = false;
        eggImage.setImageResource(R.drawable.lottery_egg_whole);
    }

    @Override
    public void onClick(View v) {
        if (!broken && listener != null) {
            listener.onEggClick();
        }
    }
}
