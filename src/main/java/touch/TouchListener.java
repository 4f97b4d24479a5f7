/*
 * Turns a held touch into callbacks: onRepeat first fires 500 ms after the press, then every 100
 * ms on the main thread, until the finger lifts or the gesture is cancelled.
 */
package touch;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/** A press-and-hold listener: onPressed on touch, onRepeat every 100 ms while held, onReleased on lift. */
public abstract class TouchListener implements View.OnTouchListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            onRepeat(view);
            handler.postDelayed(this, 100);
        }
    };

    public abstract void onPressed(View v);

    public abstract void onRepeat(View v);

    public abstract void onReleased(View v);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view = v;
                onPressed(v);
                handler.postDelayed(repeat, 500);
                // Returning true on ACTION_DOWN claims the gesture, so this listener still
                // receives the later UP or CANCEL.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancelling the Runnable first means no onRepeat arrives after onReleased.
                handler.removeCallbacks(repeat);
                onReleased(v);
                return true;
        }
        return false;
    }
}
