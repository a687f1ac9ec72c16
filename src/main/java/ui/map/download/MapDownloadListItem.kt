/*
 * Common sealed, Parcelable base of every row the download list shows.
 */
package ui.map.download

import android.os.Parcelable

sealed interface MapDownloadListItem : Parcelable
