// Stand-in for DownloadManagerPlus's reason enum (ir.siaray.downloadmanagerplus.enums).
package ir.siaray.downloadmanagerplus.enums;

public enum DownloadReason {
    HTTP_ERROR, FILE_ERROR
}
