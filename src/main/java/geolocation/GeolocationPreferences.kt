/*
 * Decides whether coordinates must be hidden by checking if any of three country providers (user,
 * cached, primary) holds a country flagged as China. The observable combines the three providers'
 * streams, so it emits only after each has emitted once, and share() lets several subscribers use
 * one upstream subscription. isRestrictedCountry gives the same answer synchronously from the
 * providers' current values. PreferenceValues groups the shared-preference entries for consent
 * locale, location, update time, override, auth domain and residence.
 */
package geolocation

import android.content.Context
import com.garmin.account.Country
import com.garmin.account.isChina
import com.garmin.android.apps.explore.R
import com.f2prateek.rx.preferences2.RxSharedPreferences
import providers.ChinaFeatures
import io.reactivex.Observable
import java.util.Optional

class GeolocationPreferences(
    private val geolocationService: GeolocationService,
    private val context: Context,
    val rxSharedPreferences: RxSharedPreferences,
    private val countryProviders: CountryProviders,
    private val chinaFeatures: ChinaFeatures,
) {

    /**
     * Emits whether coordinates should be hidden, updating every time one of the country providers changes.
     */
    val shouldHideCoordinateObservable = Observable.combineLatest(
        countryProviders.userPreferenceProvider.observeCountry(),
        countryProviders.cachedPreferenceProvider.observeCountry(),
        countryProviders.primaryPreferenceProvider.observeCountry()
    ) { whereAmI: Optional<Country>, whereAmIOverride: Optional<Country>, selectedCountry: Optional<Country> ->
        whereAmI.map { it.isChina }.orElse(false) ||
                whereAmIOverride.map { it.isChina }.orElse(false) ||
                selectedCountry.map { it.isChina }.orElse(false)
    }.share()

    /**
     * Whether any of the country providers currently holds China.
     */
    fun isRestrictedCountry(): Boolean {
        // A provider with no country yields null, which is not equal to true, so it counts as
        // unrestricted; the three checks short-circuit from left to right.
        return countryProviders.userPreferenceProvider.country?.isChina == true ||
                countryProviders.cachedPreferenceProvider.country?.isChina == true ||
                countryProviders.primaryPreferenceProvider.country?.isChina == true
    }

    class PreferenceValues(context: Context, private val rxSharedPreferences: RxSharedPreferences) {
        val consentLocale = rxSharedPreferences.getString("CONSENT_LOCALE")
        val whereAmI = rxSharedPreferences.getString("WHERE_AM_I")
        val whereAmIUpdateTime = rxSharedPreferences.getLong("KEY_WHERE_AM_I_UPDATE_TIME")
        /**
         * Unlike the other keys, this key is read from a string resource, which is why
         * PreferenceValues needs a Context.
         */
        val whereAmIOverride = rxSharedPreferences.getString(context.getString(R.string.settings_override_where_am_i))
        val authDomain = rxSharedPreferences.getString("AUTH_DOMAIN")
        val residence = rxSharedPreferences.getString("RESIDENCE")
    }

    companion object
}
