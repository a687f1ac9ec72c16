/*
 * Registers JSON adapters for the map download request and response model types on a Moshi
 * builder. Only applyMoshi does any work; collectAdapters and applyBuilder are left empty. Each
 * adapter is built with the state's initialMoshi, and each add result is written back to the
 * state's builder in turn.
 */
package com.garmin.explore.mapdownload.network

import com.garmin.explore.mapdownload.network.MapDownloadApiModel.LimitedMapFilesResponse
import com.garmin.explore.mapdownload.network.MapDownloadApiModel.MapPackageUniqueIdWithVersion
import com.garmin.explore.mapdownload.network.MapDownloadApiModel.MapTypeNameModel
import com.garmin.explore.mapdownload.network.MapDownloadApiModel.Package
import com.garmin.explore.mapdownload.network.MapDownloadApiModel.PackageTypeWithRevision
import com.garmin.explore.mapdownload.network.MapDownloadApiModel.UpdatesRequestModel
import com.garmin.network.MoshiConfigurator

class MapDownloadMoshiAdapters: MoshiConfigurator {
    override fun collectAdapters(adapters: MoshiConfigurator.AdapterCollector) {
    }

    override fun applyBuilder(holder: MoshiConfigurator.MoshiBuilderHolder) {
    }

    /**
     * Every entry below is for a distinct type, so their order among themselves does not change
     * which adapter handles a type.
     */
    override fun applyMoshi(moshiState: MoshiConfigurator.MoshiState) {
        with(moshiState) {
            // Moshi.Builder.add with an explicit type matches that exact type only, so nested
            // types such as Package.File and Package.Vertex each need their own entry and are not
            // covered by the Package adapter.
            builder = builder.add(MapTypeNameModel::class.java, MapDownloadApiModel_MapTypeNameModelJsonAdapter(initialMoshi))
            builder = builder.add(LimitedMapFilesResponse::class.java, MapDownloadApiModel_LimitedMapFilesResponseJsonAdapter(initialMoshi))
            builder = builder.add(MapPackageUniqueIdWithVersion::class.java, MapDownloadApiModel_MapPackageUniqueIdWithVersionJsonAdapter(initialMoshi))
            builder = builder.add(UpdatesRequestModel::class.java, MapDownloadApiModel_UpdatesRequestModelJsonAdapter(initialMoshi))
            builder = builder.add(Package::class.java, MapDownloadApiModel_PackageJsonAdapter(initialMoshi))
            builder = builder.add(Package.File::class.java, MapDownloadApiModel_Package_FileJsonAdapter(initialMoshi))
            builder = builder.add(Package.Polygon::class.java, MapDownloadApiModel_Package_PolygonJsonAdapter(initialMoshi))
            builder = builder.add(Package.Contour::class.java, MapDownloadApiModel_Package_ContourJsonAdapter(initialMoshi))
            builder = builder.add(Package.Vertex::class.java, MapDownloadApiModel_Package_VertexJsonAdapter(initialMoshi))
            builder = builder.add(PackageTypeWithRevision::class.java, MapDownloadApiModel_PackageTypeWithRevisionJsonAdapter(initialMoshi))
        }
    }
}
