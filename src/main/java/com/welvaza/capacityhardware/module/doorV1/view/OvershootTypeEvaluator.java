/*
 * Animator evaluator that moves a float from start to end, overshooting end before settling back.
 * setFraction must be called with a nonzero value first, because that value both scales the
 * animator fraction and divides it again.
 */
package com.welvaza.capacityhardware.module.doorV1.view;

import android.animation.TypeEvaluator;

//带回弹效果的估值器
public class OvershootTypeEvaluator implements TypeEvaluator {

    private final float tension = 1.70158f;
    float fraction = 0;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Float) startValue, (Float) endValue);
    }

    public void setFraction(float v) {
        this.fraction = v;
    }

    public Float interpolate(float input, Float start, Float end) {
        return this.computeOvershoot(this.fraction * input, start, end - start, this.fraction).floatValue();
    }

    public Float computeOvershoot(float input, float start, float range, float duration) {
        // Input is the stored fraction times the animator fraction, so time runs from -1 to 0. At
        // -1 the bracket is 1·(-2.70158+1.70158)+1 = 0, which gives start. At 0 it is 1, which
        // gives end. Past about -0.63 the bracket exceeds 1, so the value goes beyond end.
        float time = input / duration - 1;
        return range * (time * time * ((tension + 1) * time + tension) + 1) + start;
    }
}
