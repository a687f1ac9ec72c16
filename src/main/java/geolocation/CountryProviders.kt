/*
 * Resolves the user's country from several sources (stored preference strings, the SIM, the device
 * locale and a fixed US default), each offered as a provider with a one-shot getCountry and an
 * Observable. chainProviders merges an ordered list of providers into one source: the first
 * provider with a value wins, otherwise the fallback answers. The named properties are fixed
 * orderings of these providers, built fresh on every access.
 */
package geolocation

import android.content.Context
import com.garmin.account.Country
import com.garmin.android.framework.util.CountryUtil
import com.garmin.android.framework.util.LocaleUtil
import java.util.Locale
import java.util.Optional
import com.f2prateek.rx.preferences2.Preference
import io.reactivex.Observable

class CountryProviders(private val context: Context, private val preferences: GeolocationPreferences.PreferenceValues) {
    class CountryByPreference(private val preference: Preference<String>) :
        CountryLocationProvider {
        /**
         * An empty stored string counts as no country. Any other value is upper-cased with
         * Locale.US, so "de" becomes Country("DE"), and its length and content are not checked.
         */
        override fun getCountry(): Country? {
            return preference.get().takeIf { it.isNotEmpty() }?.let { Country(it.uppercase(Locale.US)) }
        }

        override fun observeCountry(): Observable<Optional<Country>> {
            // Emits once for each value the preference delivers and maps an empty string to
            // Optional.empty(), so a chain built on this stream moves on to the next provider
            // instead of stopping.
            return preference.asObservable().map {
                Optional.ofNullable(it.takeIf { it.isNotEmpty() }?.let { Country(it.uppercase(Locale.US)) })
            }
        }
    }

    class SimCountryProvider(private val context: Context) : CountryLocationProvider {
        override fun getCountry(): Country? {
            // A null from CountryUtil means no SIM country, and this returns null.
            return CountryUtil.getUserCountryBySIM(context)?.let { Country(it.uppercase(Locale.US)) }
        }

        /**
         * The SIM country is read once when observeCountry is called, so later changes are not
         * seen by that observer.
         */
        override fun observeCountry() = Observable.just(Optional.ofNullable(country))
    }

    class LocaleCountryProvider(private val context: Context) : CountryLocationProvider {
        override fun getCountry(): Country? {
            // A locale with no region, such as plain "en", has an empty country string and yields
            // null.
            return LocaleUtil.getCurrentLocale(context).country.takeIf { it.isNotEmpty() }?.let {
                Country(it.uppercase(Locale.US))
            }
        }

        /**
         * The country is read once, when observeCountry is called, so later locale changes are not
         * emitted.
         */
        override fun observeCountry() = Observable.just(Optional.ofNullable(country))
    }

    class DefaultCountryProvider : CountryLocationSource {
        /**
         * Always returns Country("US"), which gives every chain a non-null last resort.
         */
        override fun getCountry(): Country {
            return Locale.US.country.uppercase(Locale.US).let { Country(it) }
        }

        override fun observeCountry() = Observable.just(country)
    }

    /**
     * Each getter builds a new provider object on every access and nothing is cached. The
     * Preference objects they wrap come from the shared preferences holder.
     */
    val simProvider: CountryLocationProvider get() = SimCountryProvider(context)
    val localeProvider: CountryLocationProvider get() = LocaleCountryProvider(context)
    val settingsProvider: CountryLocationProvider get() =
        CountryByPreference(preferences.consentLocale)

    val primaryPreferenceProvider: CountryLocationProvider get() =
        CountryByPreference(preferences.authDomain)

    val secondaryPreferenceProvider: CountryLocationProvider get() =
        CountryByPreference(preferences.residence)

    val cachedPreferenceProvider: CountryLocationProvider get() =
        CountryByPreference(preferences.whereAmIOverride)

    val userPreferenceProvider: CountryLocationProvider get() =
        CountryByPreference(preferences.whereAmI)

    val defaultProvider: CountryLocationSource get() = DefaultCountryProvider()

    fun chainProviders(
        fallbackProvider: CountryLocationSource,
        vararg providers: CountryLocationProvider
    ): CountryLocationSource {
        return object : CountryLocationSource {
            override fun getCountry(): Country? {
                // Calls getCountry in argument order and stops at the first non-null result, so
                // later providers are never read. For example, with an empty primary preference,
                // an empty cached preference, an empty user preference and a SIM country of "fr",
                // the result is Country("FR").
                return providers.firstNotNullOfOrNull { it.country } ?: fallbackProvider.country
            }

            override fun observeCountry(): Observable<Country> {
                // Folded from the last provider so that earlier providers take precedence
                return providers.reversed().fold(fallbackProvider.observeCountry()) { composite, value ->
                    value.observeCountry().switchMap {
                        it.orElse(null)?.let { success ->
                            Observable.just(success)
                        } ?: composite
                    }
                }
            }
        }
    }

    fun chainWithDefault(vararg providers: CountryLocationProvider): CountryLocationSource {
        // Uses a new DefaultCountryProvider as the fallback, so the chain ends at US when every
        // listed provider is empty.
        return chainProviders(defaultProvider, *providers)
    }

    val fullProvider get() = chainWithDefault(
        primaryPreferenceProvider,
        cachedPreferenceProvider,
        userPreferenceProvider,
        simProvider,
        localeProvider
    )

    /**
     * Same order as fullProvider, except that the residence preference is checked before the auth
     * domain.
     */
    val extendedProvider get() = chainWithDefault(
        secondaryPreferenceProvider,
        primaryPreferenceProvider,
        cachedPreferenceProvider,
        userPreferenceProvider,
        simProvider,
        localeProvider
    )

    /**
     * Leaves out the auth domain and residence preferences and starts at the where-am-I override.
     */
    val noPreferenceProvider get() = chainWithDefault(
        cachedPreferenceProvider,
        userPreferenceProvider,
        simProvider,
        localeProvider
    )

    val noPreferenceSourceProvider get() = chainWithDefault(
        cachedPreferenceProvider,
        userPreferenceProvider,
        simProvider,
        localeProvider
    )

    val noPreferenceFallbackProvider get() = chainWithDefault(
        cachedPreferenceProvider,
        userPreferenceProvider,
        simProvider,
        localeProvider
    )

    val countryProvider get() = chainWithDefault(
        primaryPreferenceProvider,
        cachedPreferenceProvider,
        userPreferenceProvider,
        simProvider,
        localeProvider
    )
}
