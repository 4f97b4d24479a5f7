// Stand-in for SpinKit's Sprite (com.github.ybq.android.spinkit.sprite): a coloured, self-animating loading drawable.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public abstract class Sprite extends Drawable implements Animatable {
    private int color = 0xffffffff;
    private int alpha = 255;
    protected float progress;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    /**
     * Unlike SpinKit, where each sprite subclass builds its own animation, this stub drives every
     * subclass with one shared endless 1.2-second linear loop from 0 to 1, stored in progress.
     */
    protected Sprite() {
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                progress = (float) a.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    public int getColor() {
        return color;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
