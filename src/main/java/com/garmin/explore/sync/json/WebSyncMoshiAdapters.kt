/*
 * Registers JSON adapters for the web sync models on a Moshi builder. applyBuilder installs
 * null-safe adapters for UUID, UnitId and Date, the scalar types that appear inside the models.
 * applyMoshi then registers one adapter for each model class and for each of its nested Change,
 * Item, point and change-set classes. Each of those adapters is built from state.initialMoshi and
 * looks up adapters for its own fields there. collectAdapters adds nothing, so all registration
 * goes through these two builder hooks.
 */
package com.garmin.explore.sync.json

import com.garmin.network.AccountInfoAdapter
import com.garmin.network.MoshiConfigurator
import com.garmin.network.UuidAdapter
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import app.device.UnitId
import java.util.Date
import java.util.UUID

class WebSyncMoshiAdapters : MoshiConfigurator {

    /**
     * Left empty on purpose: no adapters are contributed through the collector.
     */
    override fun collectAdapters(collector: MoshiConfigurator.AdapterCollector) { }

    override fun applyBuilder(holder: MoshiConfigurator.MoshiBuilderHolder) {
        // add returns the builder, and writing the result back into holder.moshiBuilder keeps each
        // registration. nullSafe makes a JSON null read as null and a null value write as null,
        // and the wrapped adapter never sees either.
        holder.moshiBuilder = holder.moshiBuilder.add(UUID::class.java, UuidAdapter().nullSafe())
        // UnitId values are read and written by AccountInfoAdapter, which is also wrapped so that
        // null passes through.
        holder.moshiBuilder = holder.moshiBuilder.add(UnitId::class.java, AccountInfoAdapter().nullSafe())
        // Date fields are read and written as RFC 3339 timestamp strings.
        holder.moshiBuilder = holder.moshiBuilder.add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
    }

    /**
     * Every adapter here is registered for one exact class. Each one takes state.initialMoshi so
     * that its nested fields (lists of Change or Item, UUIDs, Dates) are resolved through that
     * instance rather than through the builder still being filled here.
     */
    override fun applyMoshi(state: MoshiConfigurator.MoshiState) {
        state.builder = state.builder.add(WebCollectionListModelImpl::class.java, WebCollectionListModelImplJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebCollectionListModelImpl.Change::class.java, WebCollectionListModelImpl_ChangeJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebCollectionListPartJson::class.java, WebCollectionListPartJsonJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebCollectionListPartJson.Item::class.java, WebCollectionListPartJson_ItemJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebCollectionModelImpl::class.java, WebCollectionModelImplJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebCollectionModelImpl.Change::class.java, WebCollectionModelImpl_ChangeJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebCollectionPartJson::class.java, WebCollectionPartJsonJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebCollectionPartJson.Item::class.java, WebCollectionPartJson_ItemJsonAdapter(state.initialMoshi))
        // The Uuid and UnitId flavours of the digest and digest-response models each have their
        // own model, Change and change-set adapters. They are registered in matching groups.
        state.builder = state.builder.add(WebDigestModelUuidImpl::class.java, WebDigestModelUuidImplJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebDigestModelUuidImpl.Change::class.java, WebDigestModelUuidImpl_ChangeJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebDigestModelUuidImpl.ChangeSetJson::class.java, WebDigestModelUuidImpl_ChangeSetJsonJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebDigestModelUnitIdImpl::class.java, WebDigestModelUnitIdImplJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebDigestModelUnitIdImpl.Change::class.java, WebDigestModelUnitIdImpl_ChangeJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebDigestModelUnitIdImpl.ChangeSetJson::class.java, WebDigestModelUnitIdImpl_ChangeSetJsonJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebDigestResponseModelImplChange::class.java, WebDigestResponseModelImplChangeJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebDigestResponseModelUuidImpl::class.java, WebDigestResponseModelUuidImplJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebDigestResponseModelUuidImpl.ChangeSet::class.java, WebDigestResponseModelUuidImpl_ChangeSetJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebDigestResponseModelUnitIdImpl::class.java, WebDigestResponseModelUnitIdImplJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebDigestResponseModelUnitIdImpl.ChangeSet::class.java, WebDigestResponseModelUnitIdImpl_ChangeSetJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebLinePartJson::class.java, WebLinePartJsonJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebLinePartJson.NamedPoint::class.java, WebLinePartJson_NamedPointJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebLinePartJson.GenericPoint::class.java, WebLinePartJson_GenericPointJsonAdapter(state.initialMoshi))
        // Only the lines model adapter is wrapped in lenient(), so only its JSON is parsed in
        // Moshi's lenient mode, which accepts input that strict parsing rejects; every other model
        // here is read strictly.
        state.builder = state.builder.add(WebLinesModelImpl::class.java, WebLinesModelImplJsonAdapter(state.initialMoshi).lenient())
        state.builder = state.builder.add(WebLinesModelImpl.Change::class.java, WebLinesModelImpl_ChangeJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebWaypointPartJson::class.java, WebWaypointPartJsonJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebWaypointsModelImpl::class.java, WebWaypointsModelImplJsonAdapter(state.initialMoshi))
        state.builder = state.builder.add(WebWaypointsModelImpl.Change::class.java, WebWaypointsModelImpl_ChangeJsonAdapter(state.initialMoshi))
    }
}
