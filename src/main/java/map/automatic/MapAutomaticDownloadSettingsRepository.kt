/*
 * Persists three automatic map download settings in RxSharedPreferences: a maximum size, a start
 * option and a not-enough-space threshold. Each setting is one Preference with a fixed key and
 * default, exposed as an Observable for reacting to changes, plus a getter and setter that read
 * and write the same stored value, so a set call is seen by both the getter and the observable.
 */
package map.automatic

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.f2prateek.rx.preferences2.Preference
import io.reactivex.Observable

/**
 * Provides user settings for automatic map downloads.
 */
class MapAutomaticDownloadSettingsRepository(
    rxSharedPreferences: RxSharedPreferences
) {
    private val maxSize: Preference<Long> = rxSharedPreferences.getLong(
        "auto_map_download_max_size",
        DEFAULT_MAX_SIZE
    )
    val maxSizeObservable: Observable<Long> =
        maxSize.asObservable()
    fun getMaxSize(): Long =
        maxSize.get()
    fun setMaxSize(value: Long) =
        maxSize.set(value)

    private val startOption: Preference<String> = rxSharedPreferences.getString(
        "map_automatic_download_start_option",
        DEFAULT_START_OPTION.name
    )
    /**
     * The option is stored by enum name and parsed with valueOf on every emission and every get,
     * so a stored string that matches no constant throws IllegalArgumentException.
     */
    val mapAutomaticDownloadStartOptionObservable: Observable<MapAutomaticDownloadStartOption> =
        startOption.asObservable().map(MapAutomaticDownloadStartOption::valueOf)
    fun getStartOption(): MapAutomaticDownloadStartOption =
        MapAutomaticDownloadStartOption.valueOf(startOption.get())
    fun setStartOption(value: MapAutomaticDownloadStartOption) =
        startOption.set(value.name)

    private val notEnoughSpaceThreshold: Preference<Long> = rxSharedPreferences.getLong(
        "not_enough_space_threshold_size",
        NOT_ENOUGH_SPACE_THRESHOLD
    )
    val notEnoughSpaceThresholdObservable: Observable<Long> = notEnoughSpaceThreshold.asObservable()
    fun getNotEnoughSpaceThreshold(): Long =
        notEnoughSpaceThreshold.get()
    fun setNotEnoughSpaceThreshold(value: Long) =
        notEnoughSpaceThreshold.set(value)

    private companion object {
        /**
         * The size threshold above which we won't automatically download maps.
         */
        const val DEFAULT_MAX_SIZE: Long = 100 * 1024 * 1024

        val DEFAULT_START_OPTION = MapAutomaticDownloadStartOption.WifiOnly

        const val NOT_ENOUGH_SPACE_THRESHOLD = 20 * 1024 * 1024L
    }
}
