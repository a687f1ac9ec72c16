package util

import com.f2prateek.rx.preferences2.RxSharedPreferences

/**
 * The what's-new store over the whats_new preferences file that SharedPreferencesModule hands it.
 */
class WhatsNewRepository(private val rxSharedPreferences: RxSharedPreferences)
