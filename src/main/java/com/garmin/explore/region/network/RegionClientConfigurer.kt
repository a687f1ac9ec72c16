/*
 * Registers SyncInfoJsonAdapter for SyncInfo when Moshi is configured; the collector and builder
 * hooks add nothing.
 */
package com.garmin.explore.region.network

import com.garmin.network.MoshiConfigurator

class RegionClientConfigurer : MoshiConfigurator {
    override fun collectAdapters(adapterCollector: MoshiConfigurator.AdapterCollector) {
        // no-op
    }

    override fun applyBuilder(holder: MoshiConfigurator.MoshiBuilderHolder) {
        // no-op
    }

    override fun applyMoshi(state: MoshiConfigurator.MoshiState) {
        // The adapter takes state.initialMoshi, so its String and Boolean adapters come from that
        // instance.
        state.builder = state.builder.add(SyncInfo::class.java, SyncInfoJsonAdapter(state.initialMoshi))
    }
}
