/*
 * Registers a JSON adapter for AzureImageDescription in the applyMoshi step, while the
 * adapter-collection and builder hooks do nothing.
 */
package app.azure

import com.garmin.explore.azure.network.AzureImageDescription
import com.garmin.explore.azure.network.AzureImageDescriptionJsonAdapter
import com.garmin.network.MoshiConfigurator

class AzureImageMoshiConfigurator : MoshiConfigurator {

    override fun collectAdapters(collector: MoshiConfigurator.AdapterCollector) {

    }

    override fun applyBuilder(builder: MoshiConfigurator.MoshiBuilderHolder) {

    }

    override fun applyMoshi(state: MoshiConfigurator.MoshiState) {
        // The adapter is built from state.initialMoshi, and the value returned by add is written
        // back to state.builder.
        state.builder = state.builder
            .add(AzureImageDescription::class.java, AzureImageDescriptionJsonAdapter(state.initialMoshi))
    }
}
