package app.misc

import com.garmin.network.MoshiConfigurator

/**
 * The network module's last contributor to the shared Moshi. No file shows an adapter of its
 * own, so it adds nothing to the builder, the built Moshi or the error parsers.
 */
class AdditionalMoshiConfigurator : MoshiConfigurator {

    override fun collectAdapters(collector: MoshiConfigurator.AdapterCollector) {
    }

    override fun applyBuilder(builder: MoshiConfigurator.MoshiBuilderHolder) {
    }

    override fun applyMoshi(state: MoshiConfigurator.MoshiState) {
    }
}
