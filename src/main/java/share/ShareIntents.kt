/*
 * Builds GPX share intents for collections, waypoints, lines and tracked devices. Each create
 * method passes a path prefix and an id to gpxIntent, which puts a content URI under the app's
 * authority on a new intent. createChooserIntent wraps such an intent so that the sender from
 * createChooserCallback reports the pick.
 */
package share

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import app.device.UnitId
import com.garmin.android.apps.explore.BuildConfig
import com.garmin.explore.contentprovider.collection.ContentAuthority
import util.ShareBroadcastReceiver
import util.setShareUri
import java.util.UUID

/**
 * Share intents for GPX exports: the stream is a CollectionContentProvider URI
 * (prefix/id/file name, as CollectionUriMatcher reads it), and the chooser reports the pick to
 * ShareBroadcastReceiver.
 */
object ShareIntents {
    private const val GPX_MIME_TYPE = "application/gpx+xml"

    /**
     * The prefix alone picks the kind. For example, a collection named Trip shares at the path
     * gpx_collection, then the uuid string, then Trip.gpx.
     */
    fun createCollectionShareIntent(uuid: UUID, name: String): Intent =
        gpxIntent("gpx_collection", uuid.toString(), name)

    fun createWaypointShareIntent(uuid: UUID, name: String): Intent =
        gpxIntent("gpx_wtp", uuid.toString(), name)

    fun createLineShareIntent(uuid: UUID, name: String): Intent =
        gpxIntent("gpx_lines", uuid.toString(), name)

    /**
     * The id segment is the string form of the unit id's value rather than a UUID.
     */
    fun createGpxShareIntent(unitId: UnitId, name: String): Intent =
        gpxIntent("gpx_tracked_device", unitId.value.toString(), name)

    fun createChooserIntent(context: Context, intent: Intent, title: CharSequence, callback: IntentSender): Intent =
        Intent.createChooser(intent, title, callback)

    /**
     * The broadcast the chooser sends once a target is picked.
     */
    fun createChooserCallback(context: Context): IntentSender =
        PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, ShareBroadcastReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        ).intentSender

    /**
     * appendPath encodes each segment, so a name that contains a slash still stays one segment.
     */
    private fun gpxIntent(prefix: String, id: String, name: String): Intent {
        val uri = Uri.Builder()
            .scheme("content")
            .authority(ContentAuthority(BuildConfig.APPLICATION_ID).authority)
            .appendPath(prefix)
            .appendPath(id)
            .appendPath("$name.gpx")
            .build()
        return Intent().apply {
            setShareUri(uri)
            type = GPX_MIME_TYPE
            // The grant lets the receiving app read the URI without a permission of its own on the
            // provider.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
}
