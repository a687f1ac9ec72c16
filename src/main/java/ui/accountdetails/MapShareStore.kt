/*
 * Persists the map share URL, its visibility flag and the web sync flag in shared preferences and
 * exposes them reactively. Readers observe the URL and visibility combined into a
 * MapShareInfoModel, while web sync can be read directly or as a stream. Writes go straight to the
 * preferences, so observers get new values with no extra wiring. clearAll removes all three keys.
 */
package ui.accountdetails

import io.reactivex.functions.Consumer
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Completable
import io.reactivex.Observable

class MapShareStore(rxSharedPreferences: RxSharedPreferences) {
    private val mapShareUrl: Preference<String> = rxSharedPreferences
        .getString(
            KEY_MAP_SHARE_URL,
            ""
        )

    private val mapShareVisible: Preference<Boolean> = rxSharedPreferences
        .getBoolean(
            KEY_MAP_SHARE_VISIBLE,
            false
        )

    /**
     * Defaults to true, so web sync reads as enabled before any save and after clearAll.
     */
    private val webSyncEnabled: Preference<Boolean> = rxSharedPreferences
        .getBoolean(
            KEY_WEB_SYNC_ENABLED,
            true
        )

    val webSyncEnabledObservable: Observable<Boolean> = webSyncEnabled.asObservable()
    private val webSyncEnabledConsumer: Consumer<in Boolean> = webSyncEnabled.asConsumer()

    fun getWebSyncEnabled(): Boolean {
        return webSyncEnabled.get()
    }

    fun observeMapShareInfo(): Observable<MapShareInfoModel> {
        // Emits once both preferences have emitted, which they do on subscription, then again
        // whenever either one changes.
        return Observable.combineLatest(
            mapShareUrl.asObservable(),
            mapShareVisible.asObservable(),
            ::createMapShareInfo
        )
    }

    /**
     * Deferred: nothing is deleted until the Completable is subscribed.
     */
    fun clearAll(): Completable = Completable.fromCallable { deleteAllSettings(this) }

    fun saveMapShareInfo(value: MapShareInfoModel) {
        saveMapShareUrl(value.mapShareUrl)
        // Stores isActive rather than the raw flags, so a consented model with a blank URL is
        // saved as not visible.
        saveMapShareVisible(value.isActive())
    }

    fun saveMapShareUrl(url: String?) {
        url?.let {
            mapShareUrl.set(url)
        } ?: kotlin.run {
            // A null URL resets the stored value to the preference default instead of keeping the
            // old URL.
            mapShareUrl.set(mapShareUrl.defaultValue())
        }
    }

    fun saveMapShareVisible(visible: Boolean) {
        mapShareVisible.set(visible)
    }

    fun saveWebSyncEnabled(enabled: Boolean) {
        webSyncEnabled.set(enabled)
    }

    companion object {
        private const val KEY_MAP_SHARE_URL = "KEY_MAP_SHARE_URL"
        private const val KEY_MAP_SHARE_VISIBLE = "KEY_MAP_SHARE_VISIBLE"
        private const val KEY_WEB_SYNC_ENABLED = "KEY_WEB_SYNC_ENABLED"

        private fun createMapShareInfo(mapShareUrl: String, isMapShareVisible: Boolean): MapShareInfoModel {
            return MapShareInfoModel(
                isMapShareVisible,
                mapShareUrl
            )
        }

        private fun deleteAllSettings(store: MapShareStore) {
            with(store) {
                mapShareUrl.delete()
                mapShareVisible.delete()
                webSyncEnabled.delete()
            }
        }
    }
}
