package com.garmin.explore.sync.json

import com.garmin.network.AccountInfoAdapter
import com.garmin.network.MoshiConfigurator
import com.garmin.network.UuidAdapter
import date.DateAdapter
import app.device.UnitId
import java.util.Date
import java.util.UUID

/**
 * Registers the JSON adapters for the web sync models. builder is reassigned after every add, so
 * each registration builds on the previous one.
 */
class WebSyncMoshiAdapters : MoshiConfigurator {

    override fun MoshiConfigurator.AdapterCollector.collectAdapters() { }

    /**
     * Value types used by the model adapters below. nullSafe() reads and writes a JSON null as
     * Kotlin null without calling the wrapped adapter.
     */
    override fun MoshiConfigurator.MoshiBuilderHolder.applyBuilder() {
        builder = builder.add(UUID::class.java, UuidAdapter().nullSafe())
        builder = builder.add(UnitId::class.java, AccountInfoAdapter().nullSafe())
        builder = builder.add(Date::class.java, DateAdapter().nullSafe())
    }

    /**
     * Each model adapter resolves its nested field types from initialMoshi, not from the builder
     * being filled here. add(Class, adapter) matches only that exact type, so every nested Change,
     * Item or ChangeSet class needs its own line.
     */
    override fun MoshiConfigurator.MoshiState.applyMoshi() {
        builder = builder.add(WebCollectionListModelImpl::class.java, WebCollectionListModelImplJsonAdapter(initialMoshi))
        builder = builder.add(WebCollectionListModelImpl.Change::class.java, WebCollectionListModelImpl_ChangeJsonAdapter(initialMoshi))
        builder = builder.add(WebCollectionListPartJson::class.java, WebCollectionListPartJsonJsonAdapter(initialMoshi))
        builder = builder.add(WebCollectionListPartJson.Item::class.java, WebCollectionListPartJson_ItemJsonAdapter(initialMoshi))
        builder = builder.add(WebCollectionModelImpl::class.java, WebCollectionModelImplJsonAdapter(initialMoshi))
        builder = builder.add(WebCollectionModelImpl.Change::class.java, WebCollectionModelImpl_ChangeJsonAdapter(initialMoshi))
        builder = builder.add(WebCollectionPartJson::class.java, WebCollectionPartJsonJsonAdapter(initialMoshi))
        builder = builder.add(WebCollectionPartJson.Item::class.java, WebCollectionPartJson_ItemJsonAdapter(initialMoshi))
        builder = builder.add(WebDigestModelUuidImpl::class.java, WebDigestModelUuidImplJsonAdapter(initialMoshi))
        builder = builder.add(WebDigestModelUuidImpl.Change::class.java, WebDigestModelUuidImpl_ChangeJsonAdapter(initialMoshi))
        builder = builder.add(WebDigestModelUuidImpl.ChangeSetJson::class.java, WebDigestModelUuidImpl_ChangeSetJsonJsonAdapter(initialMoshi))
        builder = builder.add(WebDigestModelUnitIdImpl::class.java, WebDigestModelUnitIdImplJsonAdapter(initialMoshi))
        builder = builder.add(WebDigestModelUnitIdImpl.Change::class.java, WebDigestModelUnitIdImpl_ChangeJsonAdapter(initialMoshi))
        builder = builder.add(WebDigestModelUnitIdImpl.ChangeSetJson::class.java, WebDigestModelUnitIdImpl_ChangeSetJsonJsonAdapter(initialMoshi))
        builder = builder.add(WebDigestResponseModelImplChange::class.java, WebDigestResponseModelImplChangeJsonAdapter(initialMoshi))
        builder = builder.add(WebDigestResponseModelUuidImpl::class.java, WebDigestResponseModelUuidImplJsonAdapter(initialMoshi))
        builder = builder.add(WebDigestResponseModelUuidImpl.ChangeSet::class.java, WebDigestResponseModelUuidImpl_ChangeSetJsonAdapter(initialMoshi))
        builder = builder.add(WebDigestResponseModelUnitIdImpl::class.java, WebDigestResponseModelUnitIdImplJsonAdapter(initialMoshi))
        builder = builder.add(WebDigestResponseModelUnitIdImpl.ChangeSet::class.java, WebDigestResponseModelUnitIdImpl_ChangeSetJsonAdapter(initialMoshi))
        builder = builder.add(WebLinePartJson::class.java, WebLinePartJsonJsonAdapter(initialMoshi))
        builder = builder.add(WebLinePartJson.NamedPoint::class.java, WebLinePartJson_NamedPointJsonAdapter(initialMoshi))
        builder = builder.add(WebLinePartJson.GenericPoint::class.java, WebLinePartJson_GenericPointJsonAdapter(initialMoshi))
        // lenient() relaxes JSON syntax checks for this payload only; every other type here stays
        // strict.
        builder = builder.add(WebLinesModelImpl::class.java, WebLinesModelImplJsonAdapter(initialMoshi).lenient())
        builder = builder.add(WebLinesModelImpl.Change::class.java, WebLinesModelImpl_ChangeJsonAdapter(initialMoshi))
        builder = builder.add(WebWaypointPartJson::class.java, WebWaypointPartJsonJsonAdapter(initialMoshi))
        builder = builder.add(WebWaypointsModelImpl::class.java, WebWaypointsModelImplJsonAdapter(initialMoshi))
        builder = builder.add(WebWaypointsModelImpl.Change::class.java, WebWaypointsModelImpl_ChangeJsonAdapter(initialMoshi))
    }
}
