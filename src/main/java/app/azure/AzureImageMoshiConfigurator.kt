package app.azure

import com.garmin.explore.azure.network.AzureImageDescription
import com.garmin.explore.azure.network.AzureImageDescriptionJsonAdapter
import com.garmin.network.MoshiConfigurator

class AzureImageMoshiConfigurator : MoshiConfigurator {

    override fun MoshiConfigurator.AdapterCollector.collectAdapters() {

    }

    override fun MoshiConfigurator.MoshiBuilderHolder.applyBuilder() {

    }

    /**
     * Registers the AzureImageDescription adapter built from initialMoshi. The other two hooks add
     * nothing.
     */
    override fun MoshiConfigurator.MoshiState.applyMoshi() {
        builder = builder
            .add(AzureImageDescription::class.java, AzureImageDescriptionJsonAdapter(initialMoshi))
    }
}
