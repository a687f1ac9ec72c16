package app.geolocation

import com.garmin.geolocation.network.WebCountriesListModel
import com.garmin.geolocation.network.WebCountriesListModelJsonAdapter
import com.garmin.geolocation.network.WebCountryCodeModel
import com.garmin.geolocation.network.WebCountryCodeModelJsonAdapter
import com.garmin.network.MoshiConfigurator

/**
 * Registers the geolocation service's models (the country list and the where-am-I country) with
 * the shared Moshi, as the other services' configurators register theirs.
 */
class GeolocationMoshiConfigurator : MoshiConfigurator {

    override fun collectAdapters(collector: MoshiConfigurator.AdapterCollector) {
    }

    override fun applyBuilder(builder: MoshiConfigurator.MoshiBuilderHolder) {
    }

    override fun applyMoshi(state: MoshiConfigurator.MoshiState) {
        state.builder = state.builder
            .add(WebCountriesListModel::class.java, WebCountriesListModelJsonAdapter(state.initialMoshi))
            .add(WebCountryCodeModel::class.java, WebCountryCodeModelJsonAdapter(state.initialMoshi))
    }
}
