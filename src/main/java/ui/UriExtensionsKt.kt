package ui

import android.net.Uri

/**
 * The uri is only inserted into a "%s" message here. Callers still handle the unresolved activity
 * themselves.
 */
fun logUnresolvedUri(uri: Uri) {
    dk.a_2.c("No activity resolved for %s", uri)
}
