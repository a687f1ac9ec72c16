/*
 * Models the JSON request and response bodies of a map package download API. Moshi reads and
 * writes them through the adapter classes in this package. An update request pairs the packages to
 * check, each with its type, id and optional version, with a filter of package types at a data
 * revision and feature list. A response lists packages whose files carry a url, md5Hash, size and
 * a polygon built from contours of x/y vertices, plus the excluded types. Most response fields are
 * nullable, so callers must handle missing values.
 */
package com.garmin.explore.mapdownload.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class MapDownloadApiModel {
    @JsonClass(generateAdapter = true)
    data class MapTypeNameModel(
        val type: String?,
        val name: String?
    )

    /**
     * The property is named package_id so the JSON key is exactly package_id; version may be null.
     */
    @JsonClass(generateAdapter = true)
    data class MapPackageUniqueIdWithVersion(val type: String, val package_id: String, val version: Int?)

    @JsonClass(generateAdapter = true)
    data class UpdatesRequestModel(
        val packagesToCheck: List<MapPackageUniqueIdWithVersion>,
        val filter: List<PackageTypeWithRevision>
    )

    @JsonClass(generateAdapter = true)
    data class PackageTypeWithRevision(
        @Json(name = "Type")
        val packageType: String,
        @Json(name = "DataRevision")
        val dataRevision: Int,
        @Json(name = "Features")
        val features: List<Int>
    ) {
        /**
         * The empty companion lets extension functions be called on the type name, as
         * PackageTypeWithRevision.someExtension().
         */
        companion object
    }

    @JsonClass(generateAdapter = true)
    data class LimitedMapFilesResponse(
        val packages: List<Package>,
        val excludedTypes: List<String>
    )

    @JsonClass(generateAdapter = true)
    data class Package(
        val type: String?,
        val packageId: String?,
        val name: String?,
        val version: Int?,
        val files: List<File>?
    ) {
        @JsonClass(generateAdapter = true)
        data class File(
            val type: String?,
            val name: String?,
            val url: String?,
            val fileId: String?,
            val md5Hash: String?,
            val size: Long?,
            val polygon: Polygon?
        )

        /**
         * Polygon, Contour and Vertex are plain classes, not data classes, so two instances with
         * the same values compare unequal and print without their fields.
         */
        @JsonClass(generateAdapter = true)
        class Polygon(
            val contours: List<Contour>?
        )

        @JsonClass(generateAdapter = true)
        class Contour(
            val hole: Boolean?,
            val vertices: List<Vertex>?
        )

        @JsonClass(generateAdapter = true)
        class Vertex(
            val x: Double?,
            val y: Double?
        )
    }
}
