/*
 * Registers the generated Moshi adapters for the V1 sync response and message types in the
 * applyMoshi stage; the collect and builder stages add nothing. Each adapter is built with
 * state.initialMoshi, and the result of every add is stored back into state.builder.
 */
package com.garmin.explore.sync

import com.garmin.network.MoshiConfigurator.AdapterCollector
import com.garmin.network.MoshiConfigurator.MoshiBuilderHolder
import com.garmin.network.MoshiConfigurator
import com.garmin.network.MoshiConfigurator.MoshiState

internal class SyncJsonAdaptersConfig : MoshiConfigurator {

    override fun collectAdapters(collector: AdapterCollector) {
    }

    override fun applyBuilder(holder: MoshiBuilderHolder) {
    }

    override fun applyMoshi(state: MoshiState) {
        state.builder = state.builder.add(PresetMessageResponse::class.java, PresetMessageResponseJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(PresetMessage::class.java, PresetMessageJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(QuickTextMessageResponse::class.java, QuickTextMessageResponseJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(QuickTextMessage::class.java, QuickTextMessageJsonAdapter(state.initialMoshi))
        // The V1 changes payload, which toServiceMap later turns into a component map.
        state.builder = state.builder.add(V1ChangesJson::class.java, V1ChangesJsonJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(SocialAddresses::class.java, SocialAddressesJsonAdapter(state.initialMoshi))
    }


}
