// Stand-in for DownloadManagerPlus's Downloader (ir.siaray.downloadmanagerplus.classes): downloads a URL into the app's external files on a plain thread.
package ir.siaray.downloadmanagerplus.classes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import ir.siaray.downloadmanagerplus.enums.DownloadReason;
import ir.siaray.downloadmanagerplus.interfaces.DownloadListener;

/**
 * Downloads with HttpURLConnection on its own thread instead of through the system DownloadManager
 * that the library wraps, so no system notification appears, and the description is stored but
 * never used.
 */
public class Downloader {
    private static final Map<String, Downloader> running = new HashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private String url, id, dir, fileName, description;
    private volatile DownloadListener listener;

    private Downloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Downloader getInstance(Context context) {
        return new Downloader(context);
    }

    public Downloader setUrl(String url) {
        this.url = url;
        return this;
    }

    public Downloader setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public Downloader setId(String id) {
        this.id = id;
        return this;
    }

    public Downloader setDestinationDir(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
        return this;
    }

    public Downloader setDescription(String description) {
        this.description = description;
        return this;
    }

    /** Starts the download; a finished file is reported complete, a running one with the same id gets this listener. */
    public void start() {
        final File file = new File(context.getExternalFilesDir(dir), fileName);
        synchronized (running) {
            Downloader current = running.get(id);
            if (current != null) {
                current.listener = listener;
                return;
            }
            if (file.exists()) {
                post(() -> listener.onComplete((int) file.length()));
                return;
            }
            running.put(id, this);
        }
        post(() -> listener.onPending(0, 0, 0));
        new Thread(() -> download(file)).start();
    }

    private void download(File file) {
        int total = 0, done = 0;
        File part = new File(file.getPath() + ".part");
        DownloadReason reason = DownloadReason.HTTP_ERROR;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() / 100 != 2) throw new java.io.IOException("HTTP " + c.getResponseCode());
            total = c.getContentLength();
            long started = SystemClock.elapsedRealtime(), reported = 0;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = SystemClock.elapsedRealtime();
                    if (now - reported >= 500) {
                        reported = now;
                        final int t = total, d = done;
                        final float speed = d / Math.max(1f, (now - started) / 1000f);
                        post(() -> listener.onRunning(t > 0 ? (int) (100L * d / t) : 0, t, d, speed));
                    }
                }
            }
            reason = DownloadReason.FILE_ERROR;
            if (!part.renameTo(file)) throw new java.io.IOException("cannot write " + file);
            final int d = done;
            finish(() -> listener.onComplete(d));
        } catch (Exception e) {
            part.delete();
            final int t = total, d = done;
            final DownloadReason r = reason;
            finish(() -> listener.onFail(t > 0 ? (int) (100L * d / t) : 0, r, t, d));
        }
    }

    private void finish(Runnable callback) {
        synchronized (running) {
            running.remove(id);
        }
        post(callback);
    }

    private void post(Runnable callback) {
        main.post(() -> {
            if (listener != null) callback.run();
        });
    }
}
