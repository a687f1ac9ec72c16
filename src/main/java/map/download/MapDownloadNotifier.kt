/*
 * Shows the map download state in one system notification and keeps it up to date. One builder and
 * one big-text style are shared, and every show* call changes them, so settings left by one call
 * carry into the next. The progress path adds a Cancel action and marks the notification ongoing.
 * The finished path clears the action and makes the notification dismissible. The paused and
 * result paths change only the fields they set. Every update is posted under the same ID, so each
 * one replaces the last. Tapping the notification deep-links into the map download screen.
 */
package map.download

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavDeepLinkBuilder
import com.garmin.android.apps.explore.R
import map.MapType
import map.models.DownloadPackage
import ui.map.download.MapDownloadFragmentArgs
import ui.notifications.createChannel

class MapDownloadNotifier(private val context: Context) {
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Shared by all show* calls and reset only by initBuilders; the non-null assertions below
     * depend on init having run it.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var notificationStyle: NotificationCompat.BigTextStyle? = null
    /**
     * Built once at construction with just the icon, colour and title; later updates are posted
     * separately and don't change this object.
     */
    val notification: Notification

    init {
        // The channel must exist before any notification is built for it. Minimum importance keeps
        // the updates quiet.
        notificationManager.createChannel(
            NOTIFICATION_CHANNEL_ID_MAP_DOWNLOAD,
            context.getString(R.string.navigationTitle_downloadMaps), Notification.VISIBILITY_PUBLIC, NotificationManager.IMPORTANCE_MIN
        )
        // Must come before the builder is dereferenced on the next line.
        initBuilders()
        notification = notificationBuilder!!
            .setSmallIcon(R.drawable.ic_earthmate_download)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setContentTitle(context.getString(R.string.notification_map_download_title))
            .build()
    }

    /**
     * Calling this again replaces both objects, which drops any progress bar, action, style text
     * or ongoing flag set earlier.
     */
    fun initBuilders() {
        notificationBuilder =
            NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID_MAP_DOWNLOAD)
                .setContentTitle(context.getString(R.string.notification_map_download_title))
                .setSmallIcon(R.drawable.ic_earthmate_download)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        notificationStyle = NotificationCompat.BigTextStyle()
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call overwrites
     * its arguments and the latest showProgress value wins.
     */
    private fun createContentIntent(showProgress: Boolean = false): PendingIntent? {
        val args = MapDownloadFragmentArgs(
            showProgressInitially = showProgress
        ).toBundle()

        return NavDeepLinkBuilder(context)
            .setComponentName(ComponentName(context, MAIN_ACTIVITY))
            .setGraph(R.navigation.nav_graph)
            .setDestination(R.id.nav_graph_map_download)
            .setArguments(args)
            .createTaskStackBuilder()
            .getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun showPausedNotification() {
        val notificationTitle = context.getString(R.string.notification_map_download_paused_title)
        val notificationMessage = context.getString(R.string.notification_map_download_paused_message)
        // Indeterminate progress (0, 0, true) shows an animated bar with no amount. The content
        // intent, ongoing flag and any Cancel action are left as earlier calls set them.
        val notification = notificationBuilder!!
            .setSmallIcon(R.drawable.ic_pause_24dp)
            .setProgress(0, 0, true)
            .setContentTitle(notificationTitle)
            .setContentText(notificationMessage)
            .build()
        notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, notification)
    }

    fun showResultNotification(mapPackage: DownloadPackage, isComplete: Boolean) {
        val packageId = mapPackage.id
        val packageType = mapPackage.type
        // Base map packages show a generic label instead of their own name.
        val packageName = if (MapType.baseMapTypes().contains(packageType)) {
            context.getString(R.string.label_baseMapData)
        } else {
            mapPackage.name
        }
        val notificationMessage = if (isComplete) {
            context.getString(
                R.string.map_download_complete_toast_message,
                packageName
            )
        } else {
            context.getString(
                R.string.map_download_failed_message,
                packageName
            )
        }
        // This style is the same object that the progress and finished paths attach with setStyle.
        // Its new text appears in the expanded view only if one of those paths ran first.
        notificationStyle!!.bigText(notificationMessage)
        val intent = createContentIntent()
        val notification = notificationBuilder!!
            .setContentTitle(packageName)
            .setContentText(notificationMessage)
            .setContentIntent(intent)
            .build()
        notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, notification)
    }

    fun showProgressNotification(bytesDownloaded: Long, bytesTotal: Long, itemCountDownloaded: Int, itemCountTotal: Int, downloadPackages: List<DownloadPackage>) {
        notificationStyle!!.setBigContentTitle(context.getString(R.string.notification_map_download_title))
        val resultPendingIntent = createContentIntent(true)
        val pauseIntent = MapDownloadService.createCancelIntent(context, downloadPackages)
        // With request code 0 and FLAG_UPDATE_CURRENT, the pending intent is refreshed each tick
        // with the current package list.
        val pausePendingIntent = PendingIntent.getService(context, 0, pauseIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        // setWhen refreshes the timestamp on every tick. setOngoing keeps the notification from
        // being swiped away while bytes are moving.
        // Both byte counts are divided alike so that the bar's maximum fits an Int.
        val progressScale = bytesTotal / Int.MAX_VALUE + 1
        // Example: a bytesTotal of 5,000,000,000 gives a scale of 5,000,000,000 / 2,147,483,647 +
        // 1 = 3, so the bar maximum is 1,666,666,666. Any total below Int.MAX_VALUE, including 0,
        // gives a scale of 1 and leaves the values unchanged.
        val builder = notificationBuilder!!
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.ic_earthmate_download)
            .setProgress((bytesTotal / progressScale).toInt(), (bytesDownloaded / progressScale).toInt(), false)
            .setContentTitle(context.getString(R.string.label_downloading))
            .setContentText(
                context.getString(
                    R.string.label_map_download_completed_out_of_total,
                    itemCountDownloaded,
                    itemCountTotal
                )
            )
            .setStyle(notificationStyle)
            .setOngoing(true)
            .setContentIntent(resultPendingIntent)
        // The builder keeps its actions between ticks. Without this check, each progress update
        // would add another Cancel button.
        if (builder.mActions.isEmpty()) {
            builder.addAction(
                0,
                context.getString(R.string.button_title_cancel),
                pausePendingIntent
            )
        }
        notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, builder.build())
    }

    fun showFinishedNotification(itemCountDownloaded: Int, itemCountTotal: Int) {
        val resultPendingIntent = createContentIntent()
        val hasRemainingItems = itemCountTotal - itemCountDownloaded > 0
        notificationStyle!!.setBigContentTitle(context.getString(R.string.notification_map_download_title))
        // Examples: 3 of 5 downloaded gives "finished", 0 of 5 gives the failure text, and 5 of 5
        // gives "all downloaded". A downloaded count at or above the total also counts as all
        // downloaded.
        val titleResId = if (hasRemainingItems) {
            if (itemCountDownloaded != 0) {
                R.string.label_download_finished
            } else {
                R.string.map_download_failed_content_description
            }
        } else {
            R.string.label_all_downloaded
        }

        // A single item gets a blank expanded text
        if (itemCountTotal == 1) {
            // The blank text stays on the shared style until a later call sets new text.
            notificationStyle!!.bigText(" ")
        }

        val title = context.getString(titleResId)
        val builder = notificationBuilder!!
            .setContentText(
                context.getString(
                    R.string.label_map_download_completed_out_of_total,
                    itemCountDownloaded,
                    itemCountTotal
                )
            )
            .setContentTitle(title)
            .setSmallIcon(R.drawable.ic_done_all_24dp)
            .setProgress(0, 0, false)
            .setContentIntent(resultPendingIntent)
            .setStyle(notificationStyle)
            .setAutoCancel(true)
            .setOngoing(false)
        // Removes the Cancel action added during progress, so the finished notification has none
        // and the next progress run adds it again.
        builder.mActions.clear()
        notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, builder.build())
    }

    companion object {
        /** The app's main activity, named as the manifest declares it. */
        private const val MAIN_ACTIVITY = "ui.MainActivity"
        private const val NOTIFICATION_CHANNEL_ID_MAP_DOWNLOAD = "com.garmin.explore.CHANNEL_ID_MAP_DOWNLOAD"
        /**
         * Every notification from this class is posted under this one ID, so each replaces the
         * last.
         */
        private const val DOWNLOAD_NOTIFICATION_ID = 200
    }
}
