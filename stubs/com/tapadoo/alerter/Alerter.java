// Stand-in for Alerter (com.tapadoo.alerter): a banner with a title and text shown at the top of the activity.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The banner is added and removed at once, without the slide-in and slide-out animation the
 * library's Alerter plays.
 */
public class Alerter {
    private static LinearLayout current;
    private static OnHideAlertListener currentHideListener;
    private final Activity activity;
    private final LinearLayout banner;
    private final TextView title, text;
    private long duration = 3000;
    private OnShowAlertListener showListener;
    private OnHideAlertListener hideListener;

    private Alerter(Activity activity) {
        this.activity = activity;
        banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        banner.setPadding(pad, pad * 2, pad, pad);
        title = new TextView(activity);
        text = new TextView(activity);
        title.setTextColor(0xffffffff);
        text.setTextColor(0xffffffff);
        banner.addView(title);
        banner.addView(text);
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(CharSequence title) {
        this.title.setText(title);
        return this;
    }

    public Alerter setText(CharSequence text) {
        this.text.setText(text);
        return this;
    }

    public Alerter setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Alerter enableSwipeToDismiss() {
        banner.setOnTouchListener(new View.OnTouchListener() {
            float startX;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) startX = e.getRawX();
                // Dismissal is decided only when the finger lifts, after a horizontal drag longer
                // than a third of the banner's width; the library's banner follows the finger
                // while it is swiped.
                if (e.getAction() == MotionEvent.ACTION_UP && Math.abs(e.getRawX() - startX) > v.getWidth() / 3f) {
                    hide();
                    return true;
                }
                return false;
            }
        });
        return this;
    }

    public Alerter setTitleTypeface(Typeface typeface) {
        title.setTypeface(typeface);
        return this;
    }

    public Alerter setTextTypeface(Typeface typeface) {
        text.setTypeface(typeface);
        return this;
    }

    public Alerter setBackgroundColorRes(int colorRes) {
        banner.setBackgroundColor(activity.getResources().getColor(colorRes));
        return this;
    }

    public Alerter setOnClickListener(View.OnClickListener listener) {
        banner.setOnClickListener(listener);
        return this;
    }

    public Alerter setOnShowListener(OnShowAlertListener listener) {
        showListener = listener;
        return this;
    }

    public Alerter setOnHideListener(OnHideAlertListener listener) {
        hideListener = listener;
        return this;
    }

    public void show() {
        hide();
        ((ViewGroup) activity.getWindow().getDecorView()).addView(banner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        current = banner;
        currentHideListener = hideListener;
        if (showListener != null) showListener.onShow();
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (current == banner) hide();
            }
        }, duration);
    }

    public static void hide() {
        if (current == null) return;
        ((ViewGroup) current.getParent()).removeView(current);
        current = null;
        if (currentHideListener != null) currentHideListener.onHide();
    }
}
