package tracking;

import android.content.Context;
import android.util.Log;

/** Logs what the user does with downloaded media. */
public final class EventTracker {
    private EventTracker() {
    }

    public static void onFileDeleted(Context context, String id) {
        Log.i("EventTracker", context.getClass().getSimpleName() + " deleted the file of " + id);
    }
}
