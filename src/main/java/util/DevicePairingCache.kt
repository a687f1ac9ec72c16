package util

import com.garmin.device.pairing.database.GcmCacheDevicesDao
import app.device.UnitId
import java.util.UUID
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Completable
import ui.settings.setOrDelete

/**
 * Provides a caching solution for devices that have been previously paired
 */
class DevicePairingCache(
	private val preferences: RxSharedPreferences,
	private val gcmCacheDevices: GcmCacheDevicesDao
) {

	/**
	 * Clears the entire preferences store it was given, not just UUID entries; the device DAO is
	 * untouched.
	 */
	fun clearAllCompletable(): Completable = Completable.fromCallable { preferences.clear() }

	/**
	 * Function to associate a device with a UUID that allows device pairing.
	 *
	 * @param deviceUnitId to store for lookup.
	 * @param uuid to associate with device, or null if no UUID exists.
	 */
	fun setDeviceUuid(
		deviceUnitId: UnitId,
		uuid: UUID?
	) {
		// Keyed by the unit ID string. A null uuid deletes the key instead of storing null.
		val pref: Preference<String> = preferences.getString(deviceUnitId.toString())

		pref.setOrDelete(uuid?.toString())
	}

	/**
	 * @return a previously associated device UUID
	 */
	fun getDeviceUuid(deviceUnitId: UnitId): UUID? {
		val pref: Preference<String> = preferences.getString(deviceUnitId.toString())

		// Verify that a pref has been set
		return if (pref.isSet) {
			// A stored value not in UUID form makes UUID.fromString throw
			// IllegalArgumentException.
			UUID.fromString(pref.get())
		} else {
			null
		}
	}

	/**
	 * Function to clear data associated with a device's UUID.
	 *
	 * @param unitId to clear.
	 */
	fun clearDeviceUuid(unitId: UnitId) {
		setDeviceUuid(unitId, null)
	}
}
