package cloudstorage

import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable

/**
 * Whether the user lets the account's data be stored in the cloud, which the library web sync
 * needs. Kept in preferences like the data consent answer; off until it is stored as on.
 */
class AccountDataCloudRepository(rxSharedPreferences: RxSharedPreferences) {

    private val enabled = rxSharedPreferences.getBoolean("ACCOUNT_DATA_CLOUD_STORAGE_ENABLED", false)

    fun isEnabled(): Boolean = enabled.get()

    /** The stored value, then each change of it. */
    fun getObservableData(): Observable<Boolean> = enabled.asObservable()
}
