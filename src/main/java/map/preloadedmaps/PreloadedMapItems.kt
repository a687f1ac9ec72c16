/*
 * Converts a DownloadItem to a manifest item, putting empty strings in place of a missing remote
 * ID or MD5.
 */
package map.preloadedmaps

import map.models.DownloadItem

fun DownloadItem.toManifestItem() =
    PreloadedMapPackageManifest.Item(
        name = name,
        remoteId = remoteID ?: "",
        md5 = md5 ?: "",
    )
