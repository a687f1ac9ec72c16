/*
 * Logs an error through Timber for a Uri that no activity resolved.
 */
package ui

import android.net.Uri
import timber.log.Timber

fun logUnresolvedUri(uri: Uri) {
    Timber.e("No activity resolved for %s", uri)
}
