package geolocation

import android.content.Context
import com.garmin.account.Country
import com.garmin.android.framework.util.CountryUtil
import com.garmin.android.framework.util.LocaleUtil
import java.util.Locale
import java.util.Optional
import com.f2prateek.rx.preferences2.Preference
import io.reactivex.Observable

/**
 * Builds country sources from SIM, locale, stored preferences and a fixed default, and chains them
 * so the first source that has a value wins.
 */
class CountryProviders(private val context: Context, private val preferences: GeolocationPreferences.PreferenceValues) {
    class CountryByPreference(private val preference: Preference<String>) :
        CountryLocationProvider {
        override fun getCountry(): Country? {
            // An empty stored string means unset and gives null. Codes are uppercased with
            // Locale.US so that the result does not depend on device locale rules (e.g. the
            // Turkish dotless i).
            return preference.get().takeIf { it.isNotEmpty() }?.let { Country(it.uppercase(Locale.US)) }
        }

        override fun observeLocation(): Observable<Optional<Country?>> {
            // Each emitted value is mapped like getCountry, and an empty string becomes an empty
            // Optional so that a chain falls through to later sources.
            return preference.asObservable().map {
                Optional.ofNullable(it.takeIf { it.isNotEmpty() }?.let { Country(it.uppercase(Locale.US)) })
            }
        }
    }

    class SimCountryProvider(private val context: Context) : CountryLocationProvider {
        override fun getCountry(): Country? {
            return CountryUtil.getUserCountryBySIM(context)?.let { Country(it.uppercase(Locale.US)) }
        }

        /**
         * The SIM country is read once when observeLocation is called, so later changes are not
         * seen by that observer.
         */
        override fun observeLocation() = Observable.just(Optional.ofNullable(country))
    }

    class LocaleCountryProvider(private val context: Context) : CountryLocationProvider {
        override fun getCountry(): Country? {
            return LocaleUtil.getCurrentLocale(context).country.takeIf { it.isNotEmpty() }?.let {
                Country(it.uppercase(Locale.US))
            }
        }

        override fun observeLocation() = Observable.just(Optional.ofNullable(country))
    }

    /**
     * Never returns null, so a chain that ends with it always yields a country, "US" here.
     */
    class DefaultCountryProvider : CountryLocationSource {
        override fun getCountry(): Country {
            return Locale.US.country.uppercase(Locale.US).let { Country(it) }
        }

        override fun observeLocation() = Observable.just(country)
    }

    fun getSimProvider(): CountryLocationProvider = SimCountryProvider(context)
    fun getLocaleProvider(): CountryLocationProvider = LocaleCountryProvider(context)
    fun getSettingsProvider(): CountryLocationProvider =
        CountryByPreference(preferences.consentLocale)

    fun getPrimaryPreferenceProvider(): CountryLocationProvider =
        CountryByPreference(preferences.authDomain)

    fun getSecondaryPreferenceProvider(): CountryLocationProvider =
        CountryByPreference(preferences.residence)

    fun getCachedPreferenceProvider(): CountryLocationProvider =
        CountryByPreference(preferences.whereAmIOverride)

    fun getUserPreferenceProvider(): CountryLocationProvider =
        CountryByPreference(preferences.whereAmI)

    fun getDefaultProvider(): CountryLocationSource = DefaultCountryProvider()

    fun chainProviders(
        fallbackProvider: CountryLocationSource,
        vararg providers: CountryLocationProvider
    ): CountryLocationSource {
        return object : CountryLocationSource {
            override fun getCountry(): Country? {
                // Providers are asked in argument order. With no providers or all nulls, the
                // fallback decides.
                return providers.firstNotNullOfOrNull { it.country } ?: fallbackProvider.country
            }

            override fun observeLocation(): Observable<Country> {
                // Folded from the last provider so that earlier providers take precedence
                return providers.reversed().fold(fallbackProvider.observeLocation()) { composite, value ->
                    value.observeLocation().l1 {
                        // An empty value hands over to the composite of the later providers and
                        // the fallback.
                        it.orElse(null)?.let { success ->
                            Observable.just(success)
                        } ?: composite
                    }
                }
            }
        }
    }

    fun chainWithDefault(vararg providers: CountryLocationProvider): CountryLocationSource {
        return chainProviders(getDefaultProvider(), *providers)
    }

    fun getFullProvider() = chainWithDefault(
        getPrimaryPreferenceProvider(),
        getCachedPreferenceProvider(),
        getUserPreferenceProvider(),
        getSimProvider(),
        getLocaleProvider()
    )

    /**
     * The residence preference is checked before authDomain, unlike getFullProvider.
     */
    fun getExtendedProvider() = chainWithDefault(
        getSecondaryPreferenceProvider(),
        getPrimaryPreferenceProvider(),
        getCachedPreferenceProvider(),
        getUserPreferenceProvider(),
        getSimProvider(),
        getLocaleProvider()
    )

    /**
     * Leaves out the authDomain and residence preferences.
     */
    fun getNoPreferenceProvider() = chainWithDefault(
        getCachedPreferenceProvider(),
        getUserPreferenceProvider(),
        getSimProvider(),
        getLocaleProvider()
    )

    fun getNoPreferenceSourceProvider() = chainWithDefault(
        getCachedPreferenceProvider(),
        getUserPreferenceProvider(),
        getSimProvider(),
        getLocaleProvider()
    )

    fun getNoPreferenceFallbackProvider() = chainWithDefault(
        getCachedPreferenceProvider(),
        getUserPreferenceProvider(),
        getSimProvider(),
        getLocaleProvider()
    )

    fun getCountryProvider() = chainWithDefault(
        getPrimaryPreferenceProvider(),
        getCachedPreferenceProvider(),
        getUserPreferenceProvider(),
        getSimProvider(),
        getLocaleProvider()
    )
}
