/*
 * Layout that takes turns with another content view to show a status state: a Lottie animation or
 * a picture, a title, a text and up to two buttons. findViews must be called after the children
 * are inflated and before any method that touches them, because the child view fields are null
 * until then. hideOtherView shows this layout and hides the other view, and showOtherView does the
 * reverse. displayMode, set by the image and animation setters, decides which visual stays
 * visible.
 */
package com.evlerix.imi24.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.evlerix.indiv.zarin.catering.R;

public class Imi24ProgressPullLoad extends LinearLayoutCompat {

    LottieAnimationView animationView;
    TextView titleView;
    TextView textView;
    TextView button;
    TextView button2;

    AppCompatImageView imageView;
    /**
     * Null until a setter assigns it. A null mode takes the image branch in hideOtherView and
     * skips the pause in showOtherView.
     */
    DisplayMode displayMode;
    View otherView;

    // مدل یختان کدام رو نشون بده
    enum DisplayMode {
        SHOW_ANIMATION,
        SHOW_IMAGE
    }

    public Imi24ProgressPullLoad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // تنظیم کردن عنوان
    public void setImi24Title(String title) {
        titleView.setText(title);
    }

    // تنظیم کردن متن
    public void setImi24Text(String text) {
        textView.setText(text);
    }

    // نمایش ویوی دیگر و مخفی کردن این ویو
    public void showOtherView() {
        // Acts only when the other view is set and currently GONE. A second call therefore finds
        // it visible and does nothing.
        if (otherView != null && otherView.getVisibility() == GONE) {
            otherView.setVisibility(VISIBLE);

            if (displayMode == DisplayMode.SHOW_ANIMATION) {
                // The animation is paused only in animation mode, because hideOtherView has
                // already paused it in image mode.
                animationView.pauseAnimation();
            }

            setVisibility(GONE);
        }
    }

    // گرفتن بچه ها
    public void findViews() {
        animationView = findViewById(R.id.lec_lav);
        // Sets a default animation with a repeat count of 0, which means it plays through once
        // whenever it is played.
        animationView.setAnimation("first_data/f0");
        animationView.setRepeatCount(0);

        imageView = findViewById(R.id.lec_ac_iv);
        titleView = findViewById(R.id.lec_tv_title);
        textView = findViewById(R.id.lec_tv_text);
        button = findViewById(R.id.lec_btn);
        button2 = findViewById(R.id.lec_btn2);
    }

    // مخفی کردن ویوی دیگر و نمایش این ویو
    public void hideOtherView() {
        // Without another view to swap with, nothing changes, including this layout's own
        // visibility.
        if (otherView != null) {
            otherView.setVisibility(GONE);
            setVisibility(VISIBLE);

            // In animation mode the picture is hidden and the animation keeps its current state.
            // Otherwise the animation is paused and hidden, and the picture is shown.
            if (displayMode == DisplayMode.SHOW_ANIMATION) {
                imageView.setVisibility(GONE);
            } else {
                imageView.setVisibility(VISIBLE);
                animationView.pauseAnimation();
                animationView.setVisibility(GONE);
            }
        }
    }

    // گرفتن دکمه
    public TextView getImi24Button() {
        return button;
    }

    // گرفتن تصویر
    public AppCompatImageView getImi24ImageView() {
        return imageView;
    }

    // گرفتن انیمیشن
    public LottieAnimationView getImi24LottieAnimationView() {
        return animationView;
    }

    // گرفتن متن
    public TextView getImi24TextTV() {
        return textView;
    }

    // گرفتن عنوان
    public TextView getImi24TitleTV() {
        return titleView;
    }

    // تنظیم انیمیشن
    public void setAnimImi24LottieAnimationView(final String animation) {
        displayMode = DisplayMode.SHOW_ANIMATION;
        // displayMode changes at once, but the animation change is posted to the view's queue and
        // runs later on the UI thread. A hideOtherView called in between already treats the layout
        // as being in animation mode.
        animationView.post(new Runnable() {
            @Override
            public void run() {
                animationView.setAnimation(animation);
                animationView.playAnimation();
                animationView.setVisibility(VISIBLE);
            }
        });
    }

    // تنظیم کردن دکمه
    public void setButtonOnClick(OnClickListener listener) {
        // A button becomes visible only once a listener is attached to it.
        button.setVisibility(VISIBLE);
        button.setOnClickListener(listener);
    }

    // تنظیم کردن دکمه
    public void setButtonOnClick2(OnClickListener listener) {
        button2.setVisibility(VISIBLE);
        button2.setOnClickListener(listener);
    }

    // تنظیم کردن تصویر
    public void setImi24Image(int res) {
        // Does not change any visibility itself; the new mode takes effect the next time
        // hideOtherView runs.
        displayMode = DisplayMode.SHOW_IMAGE;
        imageView.setImageResource(res);
    }

    // تنظیم کردن یوی دیگر
    public void setImi24OtherView(View view) {
        otherView = view;
    }

    // تنظیم کردن مدل یختان کدام رو نشون بده
    public void setImi24ShowAnimOrImage(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }
}
