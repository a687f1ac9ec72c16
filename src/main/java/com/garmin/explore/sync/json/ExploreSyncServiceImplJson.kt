package com.garmin.explore.sync.json

import com.garmin.explore.sync.ExploreSyncContactsControllerPath
import com.garmin.explore.sync.ExploreSyncControllerPath
import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.SimpleDigestResponse
import com.garmin.explore.sync.SyncComponent
import com.garmin.explore.sync.SyncComponent.ContactSyncOps
import com.garmin.explore.sync.SyncComponent.DeviceSyncOps
import com.garmin.explore.sync.SyncComponent.MessageSyncOps
import com.garmin.explore.sync.SyncComponent.ResourceSyncFactory
import com.garmin.explore.sync.SyncComponent.SingleSyncProvider
import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.json.serializationconverter.JsonChangesConverter
import com.garmin.explore.sync.json.serializationconverter.JsonCollectionConverter
import com.garmin.explore.sync.json.serializationconverter.JsonLineConverter
import com.garmin.explore.sync.json.serializationconverter.JsonWaypointConverter
import com.garmin.network.RetrofitResponseConverter
import com.garmin.network.parseResponseSingle
import app.sync.mapping.CollectionListMapper
import app.sync.mapping.ContactsMapper
import app.sync.mapping.DigestMapper

/**
 * Adapts each sync resource to the JSON calls on SyncApi. Every resource follows the same pattern:
 * its model goes through its converter, then the reply goes through responseConverter.
 */
internal class ExploreSyncServiceImplJson(
    private val retrofitServiceJson: SyncApi,
    private val responseConverter: RetrofitResponseConverter,
    private val digestConverter: DigestMapper,
    private val lineConverter: JsonLineConverter,
    private val waypointConverter: JsonWaypointConverter,
    private val collectionConverter: JsonCollectionConverter,
    private val collectionListConverter: CollectionListMapper,
    private val changesConverter: JsonChangesConverter,
    private val contactsConverter: ContactsMapper
) : SyncComponent {
    /**
     * Every ops object below is created once with this class, so each getter hands out the same
     * shared instance rather than a new one.
     */
    private val waypoints: ContactSyncOps = object : ContactSyncOps {
        // Uploads go through singleTransformer only, with no body mapping. Only the download and
        // digest calls parse their reply into a model.
        override fun getByRequest(sync: IdPartsList) =
            retrofitServiceJson.uploadWaypoints(waypointConverter.toWebWaypointsModel(sync))
                .compose(responseConverter.singleTransformer())

        override fun iWantTheseFromTheServer(sync: WebDigestResponseModel) =
            retrofitServiceJson.downloadWaypoints(digestConverter.toUuidResponseModel(sync))
                .parseResponseSingle(
                    responseConverter,
                    waypointConverter::fromWebWaypointsModel
                )

        override fun whatChangesDoesTheServerHave(id: Long) =
            retrofitServiceJson.getUuidChanges(ExploreSyncControllerPath.Waypoint, id)
                .parseResponseSingle(responseConverter, digestConverter::fromChangesResponse)

        override fun whatDoesServerWant(sync: WebDigestModel) =
            retrofitServiceJson.getWantedUuids(
                ExploreSyncControllerPath.Waypoint,
                digestConverter.toUuidModel(sync)
            ).parseResponseSingle(responseConverter, digestConverter::fromUuidResponse)
    }

    /**
     * The four line kinds differ only by controller path. A new line kind needs a new Lines
     * instance and a matching getter.
     */
    private val routeLines: MessageSyncOps =
        Lines(ExploreSyncControllerPath.Route)

    private val trackLines: MessageSyncOps =
        Lines(ExploreSyncControllerPath.Track)

    private val activityLines: MessageSyncOps =
        Lines(ExploreSyncControllerPath.Activity)

    private val courseLines: MessageSyncOps =
        Lines(ExploreSyncControllerPath.Course)

    // The line-based controllers (routes, tracks, activities, courses) share one set of calls.
    inner class Lines(private val controller: ExploreSyncControllerPath) :
        MessageSyncOps {
        override fun getByRequest(sync: IdPartsList) =
            retrofitServiceJson.uploadLines(controller, lineConverter.toWebLinesModel(sync))
                .compose(responseConverter.singleTransformer())

        override fun iWantTheseFromTheServer(sync: WebDigestResponseModel) =
            retrofitServiceJson.downloadLines(controller, digestConverter.toUuidResponseModel(sync))
                .parseResponseSingle(responseConverter, lineConverter::fromWebLinesModel)

        override fun whatChangesDoesTheServerHave(id: Long) =
            retrofitServiceJson.getUuidChanges(controller, id)
                .parseResponseSingle(responseConverter, digestConverter::fromChangesResponse)

        override fun whatDoesServerWant(sync: WebDigestModel) =
            retrofitServiceJson.getWantedUuids(controller, digestConverter.toUuidModel(sync))
                .parseResponseSingle(responseConverter, digestConverter::fromUuidResponse)
    }

    private val collections: ContactSyncOps = object : ContactSyncOps {
        override fun getByRequest(sync: IdPartsList) =
            retrofitServiceJson.uploadCollections(collectionConverter.toWebCollectionModel(sync))
                .compose(responseConverter.singleTransformer())

        override fun iWantTheseFromTheServer(sync: WebDigestResponseModel) =
            retrofitServiceJson.downloadCollections(digestConverter.toUuidResponseModel(sync)).parseResponseSingle(
                responseConverter,
                collectionConverter::fromWebCollectionModel
            )

        override fun whatChangesDoesTheServerHave(id: Long) =
            retrofitServiceJson.getUuidChanges(ExploreSyncControllerPath.Collection, id)
                .parseResponseSingle(responseConverter, digestConverter::fromChangesResponse)

        override fun whatDoesServerWant(sync: WebDigestModel) =
            retrofitServiceJson.getWantedUuids(
                ExploreSyncControllerPath.Collection,
                digestConverter.toUuidModel(sync)
            ).parseResponseSingle(responseConverter, digestConverter::fromUuidResponse)
    }

    /**
     * The collection list is keyed by unit id, not uuid. All four calls use the UnitId variants of
     * the digest mapping and endpoints. Mixing in a uuid mapper here would send or parse the wrong
     * key shape.
     */
    private val collectionList: DeviceSyncOps = object : DeviceSyncOps {
        override fun getByRequest(sync: IdPartsList) =
            retrofitServiceJson.uploadCollectionList(collectionListConverter.toWebModel(sync))
                .compose(responseConverter.singleTransformer())

        override fun iWantTheseFromTheServer(sync: WebDigestResponseModel) =
            retrofitServiceJson.downloadCollectionList(digestConverter.toUnitIdResponseModel(sync)).parseResponseSingle(
                responseConverter, collectionListConverter::fromWebModel
            )

        override fun whatChangesDoesTheServerHave(id: Long) =
            retrofitServiceJson.getUnitIdChanges(ExploreSyncControllerPath.CollectionList, id)
                .parseResponseSingle(responseConverter, digestConverter::fromUnitIdChangesResponse)

        override fun whatDoesServerWant(sync: WebDigestModel) =
            retrofitServiceJson.getWantedUnitIds(
                ExploreSyncControllerPath.CollectionList,
                digestConverter.toUnitIdModel(sync)
            ).parseResponseSingle(responseConverter, digestConverter::fromUnitIdResponse)
    }

    /**
     * Takes a plain id and returns the combined change set through changesConverter, unlike the
     * per-resource digests.
     */
    private val changes: SingleSyncProvider = object : SingleSyncProvider {
        override fun getChanges(id: Long) =
            retrofitServiceJson.getChanges(id)
                .parseResponseSingle(responseConverter, changesConverter::fromWebChangesModel)

    }

    private val contacts: ContactSyncOps = object : ContactSyncOps {
        override fun getByRequest(sync: IdPartsList) =
            retrofitServiceJson.uploadContacts(contactsConverter.toWebModel(sync))
                .compose(responseConverter.singleTransformer())

        override fun iWantTheseFromTheServer(sync: WebDigestResponseModel) =
            retrofitServiceJson.downloadContacts(digestConverter.toUuidResponseModel(sync))
                .parseResponseSingle(responseConverter) { contactsConverter.fromWebModel(it) }

        // The contact change lookup takes no controller path, unlike whatDoesServerWant below,
        // which names ExploreSyncContactsControllerPath.Contact explicitly.
        override fun whatChangesDoesTheServerHave(id: Long) =
            retrofitServiceJson.getContactChanges(id)
                .parseResponseSingle(responseConverter, digestConverter::fromChangesResponse)

        override fun whatDoesServerWant(sync: WebDigestModel) =
            retrofitServiceJson.getWantedContacts(
                ExploreSyncContactsControllerPath.Contact,
                digestConverter.toUuidModel(sync)
            ).parseResponseSingle(responseConverter, digestConverter::fromUuidResponse)

    }

    /**
     * Internal contacts are download-only. They are compared by a digest hash string rather than
     * an id, so there is no upload or wanted-list call.
     */
    private val internalContacts: ResourceSyncFactory = object : ResourceSyncFactory {
        override fun iWantTheseFromTheServer(sync: SimpleDigestResponse) =
            retrofitServiceJson.downloadInternalContacts(digestConverter.toSimpleResponseModel(sync))
                .parseResponseSingle(responseConverter) { contactsConverter.fromWebModel(it) }

        // The hash is sent with the InternalContact path. The reply is mapped with
        // fromSimpleDigest, which pairs with the SimpleDigestResponse taken by
        // iWantTheseFromTheServer.
        override fun whatChangesDoesTheServerHave(hash: String) =
            retrofitServiceJson.getInternalContactsDigest(ExploreSyncContactsControllerPath.InternalContact, hash)
                .parseResponseSingle(responseConverter, digestConverter::fromSimpleDigest)
    }

    /**
     * Returns the waypoint ops built above.
     */
    override fun getTrackingSyncOps(): ContactSyncOps {
        return waypoints
    }

    override fun getRouteLines(): MessageSyncOps {
        return routeLines
    }

    override fun getTrackLines(): MessageSyncOps {
        return trackLines
    }

    override fun getActivityLines(): MessageSyncOps {
        return activityLines
    }

    override fun getCourseLines(): MessageSyncOps {
        return courseLines
    }

    override fun getCollections(): ContactSyncOps {
        return collections
    }

    override fun getCollectionList(): DeviceSyncOps {
        return collectionList
    }

    override fun getContacts(): ContactSyncOps {
        return contacts
    }

    override fun getInternalContacts(): ResourceSyncFactory {
        return internalContacts
    }

    override val singleSyncProvider: SingleSyncProvider
        get() = changes
}
