package ui.map

import observable.Observable2
import com.f2prateek.rx.preferences2.RxSharedPreferences
import prefs.StoredPreference

class ChinaMapModePreferences(private val rxSharedPreferences: RxSharedPreferences) {
  /**
   * Reads true when nothing has been stored under this key.
   */
  private val CHINA_MAP_MODE_PREF: StoredPreference<Boolean> =
      rxSharedPreferences.getBoolean("china_map_mode", true)

  fun isChinaMapMode(): Boolean = CHINA_MAP_MODE_PREF.get()

  fun setChinaMapMode(enable: Boolean) {
    CHINA_MAP_MODE_PREF.set(enable)
  }

  fun observeChinaMapMode(): Observable2<Boolean> {
    return CHINA_MAP_MODE_PREF.asObservable()
  }
}
