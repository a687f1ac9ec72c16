/*
 * Immutable state for the account details screen; every field has a default, so a no-argument
 * instance is valid.
 */
package ui.accountdetails

import ui.devices.DeviceListAccountInfoModel

data class AccountDetailsState(
    val deviceListAccountInfoModel: DeviceListAccountInfoModel = DeviceListAccountInfoModel(),
    val mapShareInfoModel: MapShareInfoModel = MapShareInfoModel(),
    val userDataSyncEnabled: Boolean? = null,
    val showExploreContacts: Boolean = false
)
