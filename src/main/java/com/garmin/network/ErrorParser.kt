/*
 * Assembles a Moshi instance and a list of adapter resolvers from a set of configurators, then
 * wraps that Moshi in a Retrofit converter factory. The build runs three passes over the same
 * contributors in a fixed order: builder setup, then a pass over the built Moshi, then adapter
 * collection.
 */
package com.garmin.network

import com.squareup.moshi.Moshi
import retrofit2.converter.moshi.MoshiConverterFactory

class ErrorParser(val moshi: Moshi, val errorAdapters: List<MoshiConfigurator.AdapterResolver>) {
    val adapter = MoshiConverterFactory.create(moshi)

    companion object {
        fun build(contributors: List<MoshiConfigurator>): ErrorParser {
            val moshiBuilder = Moshi.Builder()
            val holder1 = MoshiConfigurator.MoshiBuilderHolder(moshiBuilder)

            contributors.forEach { it.applyBuilder(holder1) }

            // This Moshi already includes every first-pass change, so second-pass contributors can
            // rely on it.
            val unadaptedMoshi = holder1.moshiBuilder.build()
            val holder2 = MoshiConfigurator.MoshiState(unadaptedMoshi)

            contributors.forEach { it.applyMoshi(holder2) }

            // The parser keeps the Moshi built from holder2's builder after the second pass, not
            // unadaptedMoshi.
            val finalMoshi = holder2.builder.build()

            val adaptersFactory = MoshiConfigurator.AdapterCollector()
            contributors.forEach { it.collectAdapters(adaptersFactory) }

            val adapters = adaptersFactory.itemsCopy

            return ErrorParser(finalMoshi, adapters)
        }
    }
}
