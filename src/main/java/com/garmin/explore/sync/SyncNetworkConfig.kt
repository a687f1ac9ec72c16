/*
 * Hooks sync-specific JSON handling into the shared Moshi setup in two stages. collectAdapters
 * adds a resolver for error bodies, and applyBuilder registers null-safe UUID and UnitId adapters;
 * applyMoshi adds nothing.
 */
package com.garmin.explore.sync

import com.garmin.network.AccountInfoAdapter
import com.garmin.network.MoshiConfigurator
import com.garmin.network.MoshiConfigurator.AdapterCollector
import com.garmin.network.MoshiConfigurator.AdapterResolver
import com.garmin.network.MoshiConfigurator.MoshiBuilderHolder
import com.garmin.network.MoshiConfigurator.MoshiState
import com.garmin.network.ResponseStatus
import com.garmin.network.UuidAdapter
import com.squareup.moshi.Moshi
import app.device.UnitId
import okio.BufferedSource
import java.util.UUID

internal class SyncNetworkConfig : MoshiConfigurator{

    override fun collectAdapters(collector: AdapterCollector) {
        // Error bodies are only parsed for this HTTP status
        val errorStatusCode: Int? = 400
        val adapterResolver: AdapterResolver = object : AdapterResolver {
            // Returns a parsed error only when the status matches. A 400 body is read with
            // RocksteadySyncV2ErrorMessageImplJsonAdapter, while a 404 or 500 gives null and this
            // resolver leaves the body unread.
            override fun parseResult(moshi: Moshi, statusCode: Int, source: BufferedSource): ResponseStatus.ParsedErrorMessage?
                  =
                if (errorStatusCode == null || statusCode == errorStatusCode)
                    // parseFrom is resolved with the collector as its receiver.
                    with(collector) {
                        RocksteadySyncV2ErrorMessageImplJsonAdapter(moshi).parseFrom(source)
                    } as ResponseStatus.ParsedErrorMessage?
                else
                    null
        }
        collector.items.add(adapterResolver)
    }

    override fun applyBuilder(holder: MoshiBuilderHolder) {
        // nullSafe turns a JSON null into a Kotlin null without passing it to the adapter.
        holder.moshiBuilder = holder.moshiBuilder.add(UUID::class.java, UuidAdapter().nullSafe())
        holder.moshiBuilder = holder.moshiBuilder.add(UnitId::class.java, AccountInfoAdapter().nullSafe())
    }

    override fun applyMoshi(state: MoshiState) {
    }

}
