/*
 * Registers Moshi adapters for the Explore account models through the MoshiConfigurator hooks.
 * applyBuilder adds enum adapters that decode unrecognised names to a fallback constant instead of
 * failing. It also adds null-safe adapters for UUID, UnitId, Imei and Date. applyMoshi adds one
 * dedicated adapter per model class, each constructed with state.initialMoshi. collectAdapters
 * contributes nothing.
 */
package com.garmin.explore.account.network

import com.garmin.network.AccountInfoAdapter
import com.garmin.network.ExploreTypeAdapter
import com.garmin.network.MoshiConfigurator
import com.garmin.network.UuidAdapter
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import app.device.Imei
import app.device.UnitId
import java.util.Date
import java.util.UUID

/**
 * [MoshiConfigurator] for Explore's accounts services / API.
 */
class ExploreMoshiConfigurator : MoshiConfigurator {

    /**
     * Intentionally empty; every registration goes through applyBuilder and applyMoshi.
     */
    override fun collectAdapters(collector: MoshiConfigurator.AdapterCollector) {
    }

    override fun applyBuilder(holder: MoshiConfigurator.MoshiBuilderHolder) {
        // add returns the builder, and each result is written back so the next registration builds
        // on it. An unknown consent type name decodes as INREACH_UNKNOWN_CONSENT.
        holder.moshiBuilder = holder.moshiBuilder.add(
            ConsentType::class.java,
            EnumJsonAdapter.create(ConsentType::class.java).withUnknownFallback(ConsentType.INREACH_UNKNOWN_CONSENT)
        )
        // An unknown state name decodes as UNKNOWN, so a consent with a new server-side state
        // still parses.
        holder.moshiBuilder = holder.moshiBuilder.add(
            ConsentState::class.java,
            EnumJsonAdapter.create(ConsentState::class.java).withUnknownFallback(ConsentState.UNKNOWN)
        )
        // An unrecognised role decodes as ROLE_DEFAULT instead of raising an error.
        holder.moshiBuilder = holder.moshiBuilder.add(
            UserRole::class.java,
            EnumJsonAdapter.create(UserRole::class.java).withUnknownFallback(UserRole.ROLE_DEFAULT)
        )
        // nullSafe lets a JSON null read as null and writes null without calling UuidAdapter.
        holder.moshiBuilder = holder.moshiBuilder.add(
            UUID::class.java,
            UuidAdapter().nullSafe()
        )
        holder.moshiBuilder = holder.moshiBuilder.add(
            UnitId::class.java,
            AccountInfoAdapter().nullSafe()
        )
        holder.moshiBuilder = holder.moshiBuilder.add(
            Imei::class.java,
            ExploreTypeAdapter().nullSafe()
        )
        // Dates are read and written as RFC 3339 strings, and null passes through.
        holder.moshiBuilder = holder.moshiBuilder.add(
            Date::class.java,
            Rfc3339DateJsonAdapter().nullSafe()
        )
    }

    /**
     * Each model adapter is built from state.initialMoshi, and the adapter may look up its field
     * adapters there when constructed.
     */
    override fun applyMoshi(state: MoshiConfigurator.MoshiState) {
        /* Explore */
        // Devices
        state.builder = state.builder.add(
            WebRegisteredDeviceModelImpl::class.java,
            WebRegisteredDeviceModelImplJsonAdapter(state.initialMoshi)
        )
        // Companion devices get their own adapter alongside the registered-device model.
        state.builder = state.builder.add(
            CompanionDeviceImpl::class.java,
            CompanionDeviceImplJsonAdapter(state.initialMoshi)
        )
        // Profile / Map share info
        state.builder = state.builder.add(
            WebSocialUserProfileImpl::class.java,
            WebSocialUserProfileImplJsonAdapter(state.initialMoshi)
        )
        // WebMapShareInfoImpl is the body type of ExploreAccountApi.getMapShareInfo.
        state.builder = state.builder.add(
            WebMapShareInfoImpl::class.java,
            WebMapShareInfoImplJsonAdapter(state.initialMoshi)
        )
        state.builder = state.builder.add(
            WebDeviceListImpl::class.java,
            WebDeviceListImplJsonAdapter(state.initialMoshi)
        )
        // Item adapter registered next to its list type WebDeviceListImpl.
        state.builder = state.builder.add(
            WebDeviceListItemImpl::class.java,
            WebDeviceListItemImplJsonAdapter(state.initialMoshi)
        )
        // Consents
        state.builder = state.builder.add(
            WebConsentImpl::class.java,
            WebConsentImplJsonAdapter(state.initialMoshi)
        )
        // Account create
        state.builder = state.builder.add(
            CreateExploreAccountResult::class.java,
            CreateExploreAccountResultJsonAdapter(state.initialMoshi)
        )
        // Connect device list
        state.builder = state.builder.add(
            ConnectDeviceImpl::class.java,
            ConnectDeviceImplJsonAdapter(state.initialMoshi)
        )
        // ConnectDevicesListImpl is the body type of ExploreAccountApi.getConnectDevices.
        state.builder = state.builder.add(
            ConnectDevicesListImpl::class.java,
            ConnectDevicesListImplJsonAdapter(state.initialMoshi)
        )
        // Registers the OAuth token and OAuth1 data models that go with the Connect device types.
        state.builder = state.builder.add(
            DeviceOauthTokenImpl::class.java,
            DeviceOauthTokenImplJsonAdapter(state.initialMoshi)
        )
        state.builder = state.builder.add(
            DeviceOauth1DataImpl::class.java,
            DeviceOauth1DataImplJsonAdapter(state.initialMoshi)
        )
        state.builder = state.builder.add(
            V1TokenImpl::class.java,
            V1TokenImplJsonAdapter(state.initialMoshi)
        )
    }
}
