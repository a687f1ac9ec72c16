/*
 * Callback contract with one query for whether a download is running and one change notification.
 */
package ui.map.download;

public interface DownloadStateListener
{
    boolean isDownloading();

    void onDownloadUpdated();
}
