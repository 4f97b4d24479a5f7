// Stand-in for DownloadManagerPlus's DownloadListener (ir.siaray.downloadmanagerplus.interfaces).
package ir.siaray.downloadmanagerplus.interfaces;

import ir.siaray.downloadmanagerplus.enums.DownloadReason;

public interface DownloadListener {
    void onComplete(int totalBytes);

    void onPending(int percent, int totalBytes, int downloadedBytes);

    void onRunning(int percent, int totalBytes, int downloadedBytes, float downloadSpeed);

    void onFail(int percent, DownloadReason reason, int totalBytes, int downloadedBytes);

    /**
     * This stub's Downloader never calls onCancel or onPause.
     */
    void onCancel(int totalBytes, int downloadedBytes);

    void onPause(int percent, DownloadReason reason, int totalBytes, int downloadedBytes);
}
