/*
 * Wraps one boolean shared preference that defaults to true when unset, with a synchronous read, a
 * write and an observable stream of its value.
 */
package ui.map

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable

class ChinaMapModePreferences(private val rxSharedPreferences: RxSharedPreferences) {
  private val CHINA_MAP_MODE_PREF: Preference<Boolean> =
      rxSharedPreferences.getBoolean("china_map_mode", true)

  fun isChinaMapMode(): Boolean = CHINA_MAP_MODE_PREF.get()

  fun setChinaMapMode(enable: Boolean) {
    CHINA_MAP_MODE_PREF.set(enable)
  }

  /**
   * The stream comes from rx-preferences, so it follows values written by setChinaMapMode.
   */
  fun observeChinaMapMode(): Observable<Boolean> {
    return CHINA_MAP_MODE_PREF.asObservable()
  }
}
