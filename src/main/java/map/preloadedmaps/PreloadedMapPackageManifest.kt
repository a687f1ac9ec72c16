/*
 * Moshi-bound manifest of a preloaded map package. Its fields map to capitalised JSON keys, and it
 * lists each file with its Guid and MD5 hash.
 */
package map.preloadedmaps

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreloadedMapPackageManifest(
    @Json(name = "Name") val name: String,
    @Json(name = "Files") val files: List<Item>,
    @Json(name = "Version") val version: Int,
    @Json(name = "PackageId") val packageId: String,
    @Json(name = "MapType") val type: String,
) {
    @JsonClass(generateAdapter = true)
    data class Item(
        @Json(name = "Name") val name: String,
        @Json(name = "Guid") val remoteId: String,
        @Json(name = "MD5Hash") val md5: String,
    )
}
