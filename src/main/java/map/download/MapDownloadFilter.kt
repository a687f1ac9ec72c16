/*
 * Works out which map package types may be offered for download, either as an Observable or from a
 * suspend function that applies the same rules. Unless the hunt map data setting is on, the GMU,
 * PLSS and PRCLS types are removed. When the second develop flag is on, that list is returned as
 * it is. Otherwise HEMA is also removed, unless the stored device unit id matches a registered
 * device with one given part number.
 */
package map.download

import about.AboutInfoManager
import app.mappackage.SupportedMapPackages
import providers.BooleanFlags
import io.reactivex.Observable
import ui.devices.ExploreAccountService
import ui.map.MapSettingsRepository

class MapDownloadFilter(
    val allExploreSupportedMapPackages: SupportedMapPackages,
    private val dirtbagAboutInfoManager: AboutInfoManager,
    private val exploreAccountService: ExploreAccountService,
    private val developFeatures: BooleanFlags,
    private val mapSettingsRepository: MapSettingsRepository
) {
    fun filteredSupportedMapTypes(): Observable<SupportedMapPackages> {
        val packagesWithGMU: SupportedMapPackages = if (mapSettingsRepository.isMapIncludeHuntMapData()) {
            allExploreSupportedMapPackages
        } else {
            SupportedMapPackages(allExploreSupportedMapPackages.list.filter { it.type != "GMU" && it.type != "PLSS" && it.type != "PRCLS"})
        }

        return if (developFeatures.isSecondEnabled()) {
            // Show all map types when the develop feature is enabled
            Observable.just(packagesWithGMU)
        } else {
            // Each unit id emitted starts a new lookup of the stored registered devices, so a
            // change of unit id re-evaluates the filter.
            dirtbagAboutInfoManager.observeDeviceUnitId().flatMap { optionalDeviceUnitId ->
                // HEMA maps are only for devices with the HEMA package included
                val packagesWithoutHEMA = SupportedMapPackages(packagesWithGMU.list.filter { it.type != "HEMA" })
                if (optionalDeviceUnitId.isPresent) {
                    exploreAccountService.getStoredRegisteredDevices().map { storedRegisteredDeviceItems ->
                        (storedRegisteredDeviceItems.orElse(null))?.firstOrNull {
                            it.unitId.toString() == optionalDeviceUnitId.orElse(null)
                        }?.let { // don't filter any maps as device contains HEMA data from factory
                            if (it.partNumber == "010-02195-20") packagesWithGMU else null
                        } ?: packagesWithoutHEMA
                    }
                } else Observable.just(packagesWithoutHEMA)
            }
        }
    }

    suspend fun filteredSupportedMapTypesSuspendable(): SupportedMapPackages {
        val packagesWithGMU: SupportedMapPackages = if (mapSettingsRepository.isMapIncludeHuntMapData()) {
            allExploreSupportedMapPackages
        } else {
            SupportedMapPackages(allExploreSupportedMapPackages.list.filter { it.type != "GMU" && it.type != "PLSS" && it.type != "PRCLS"})
        }

        return if (developFeatures.isSecondEnabled()) {
            // Show all map types when the develop feature is enabled
            packagesWithGMU
        } else {
            val supportedMapTypesWithoutHemaMap = SupportedMapPackages(
                packagesWithGMU.list.filter { mapPackage -> mapPackage.type != "HEMA" }
            )

            // Without a saved unit id, the device check is skipped and HEMA is removed.
            val savedDeviceUnitId = dirtbagAboutInfoManager.getDeviceUnitId() ?: return supportedMapTypesWithoutHemaMap

            val storedRegisteredDevices = exploreAccountService.getStoredRegisteredDevicesSuspendable()

            // A device matches when its unitId, turned into a string, equals the saved unit id.
            storedRegisteredDevices?.firstOrNull {
                it.unitId.toString() == savedDeviceUnitId
            }?.let {
                if (it.partNumber == "010-02195-20") {
                    // Do not filter any maps if device has HEMA maps come from the factory
                    packagesWithGMU
                } else {
                    supportedMapTypesWithoutHemaMap
                }
            } ?: supportedMapTypesWithoutHemaMap
        }
    }

    companion object
}
