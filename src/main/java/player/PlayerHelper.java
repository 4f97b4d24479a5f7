package player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/** Lets the volume keys of every screen control the media that the app plays. */
public final class PlayerHelper {
    private PlayerHelper() {
    }

    public static void setup(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }
}
