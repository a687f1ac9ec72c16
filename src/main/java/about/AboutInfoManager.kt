package about

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable
import java.util.Optional

/**
 * The saved unit id of the device whose about information the app holds (the map download filter
 * keeps a device's factory maps for it). An empty preference means no device is saved.
 */
class AboutInfoManager(rxSharedPreferences: RxSharedPreferences) {
    private val deviceUnitId: Preference<String> = rxSharedPreferences.getString("about_info_device_unit_id", "")

    fun observeDeviceUnitId(): Observable<Optional<String>> =
        deviceUnitId.asObservable().map { Optional.ofNullable(it.takeIf { id -> id.isNotEmpty() }) }

    fun getDeviceUnitId(): String? = deviceUnitId.get().takeIf { it.isNotEmpty() }
}
