/*
 * A set of callbacks for fetch2 download events, with one method per event. Each method receives
 * the affected Download. Some methods also take extra arguments: error details, progress counts, a
 * pause flag, block updates or start information with a status.
 */
package download.events;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

public interface DownloadListener {
    void onQueued(Download download);
    void onCompleted(Download download);
    void onAdded(Download download);

    void onError(com.tonyodev.fetch2.Download theActiveError, com.tonyodev.fetch2.Error error, Throwable throwable);

    void onProgress(Download download, long current, long total);

    void onDownloading(Download download);

    void onDeleted(Download download);

    void onResumed(Download download);

    void onPaused(Download download, boolean isComplete);

    void onRemoved(Download download);

    void onCancelled(Download download);

    void onBlockUpdated(Download download, DownloadBlock downloadBlock, int status);

    void onStarted(Download download, List list, int status);

}
