/*
 * Registers Moshi adapters in three hooks: base-type adapters on the initial builder, adapters for
 * the account model types on a later builder, and nothing in the collector hook.
 */
package com.garmin.account.network

import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.garmin.network.LocaleAdapter
import com.garmin.network.MoshiConfigurator
import com.garmin.network.UuidAdapter
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Implements all three MoshiConfigurator hooks; only the first two change anything.
 */
internal class MoshiAdaptersRegistrar : MoshiConfigurator {

    override fun applyBuilder(holder: MoshiConfigurator.MoshiBuilderHolder) =
        with(holder) {
            // Wrapping in nullSafe lets JSON null map to a null value instead of reaching the
            // adapter.
            moshiBuilder = moshiBuilder.add(Locale::class.java, LocaleAdapter(true).nullSafe())
            moshiBuilder = moshiBuilder.add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            moshiBuilder = moshiBuilder.add(UUID::class.java, UuidAdapter().nullSafe())
        }

    override fun applyMoshi(state: MoshiConfigurator.MoshiState) =
        with(state) {
            // Model adapters are constructed here with the state's initialMoshi rather than the
            // builder being filled.
            builder = builder.add(AccessToken::class.java, AccessTokenJsonAdapter(initialMoshi))
            builder = builder.add(CustomerInfo::class.java, CustomerInfoJsonAdapter(initialMoshi))
            builder = builder.add(CustomerAddress::class.java, CustomerAddressJsonAdapter(initialMoshi))
            builder = builder.add(CustomerEmailAddress::class.java, CustomerEmailAddressJsonAdapter(initialMoshi))
            builder = builder.add(CustomerForeignIdentifier::class.java, CustomerForeignIdentifierJsonAdapter(initialMoshi))
            builder = builder.add(CustomerPhoneNumber::class.java, CustomerPhoneNumberJsonAdapter(initialMoshi))
            builder = builder.add(CustomerLocation::class.java, CustomerLocationJsonAdapter(initialMoshi))
        }

    /**
     * No adapters are contributed through the collector.
     */
    override fun collectAdapters(collector: MoshiConfigurator.AdapterCollector) = Unit
}
