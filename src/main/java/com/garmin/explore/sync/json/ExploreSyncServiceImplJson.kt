/*
 * Wires each sync resource to the network by pairing a SyncApi call with a converter for the
 * request body and a transformer that parses the reply. Most resources get four operations: upload
 * converted items with a put, post a converted WebDigestResponseModel and map the returned items,
 * look up changes by id, and post a converted WebDigestModel. All of them share the injected
 * SyncApi, RetrofitResponseConverter and DigestMapper. The operation objects are built once per
 * service instance, and the public getters hand those same objects out. No call order is enforced
 * here.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.ExploreSyncContactsControllerPath
import com.garmin.explore.sync.ExploreSyncControllerPath
import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.SimpleDigestResponse
import com.garmin.explore.sync.ExploreSyncService
import com.garmin.explore.sync.ExploreSyncService.ContactSyncOps
import com.garmin.explore.sync.ExploreSyncService.DeviceSyncOps
import com.garmin.explore.sync.ExploreSyncService.MessageSyncOps
import com.garmin.explore.sync.ExploreSyncService.ResourceSyncFactory
import com.garmin.explore.sync.ExploreSyncService.SingleSyncProvider
import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.json.serializationconverter.JsonChangesConverter
import com.garmin.explore.sync.json.serializationconverter.JsonCollectionConverter
import com.garmin.explore.sync.json.serializationconverter.JsonLineConverter
import com.garmin.explore.sync.json.serializationconverter.JsonWaypointConverter
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping.CollectionListMapper
import app.sync.mapping.ContactsMapper
import app.sync.mapping.DigestMapper

/**
 * responseConverter goes into every transformer as well as into parseResponseSingle.
 * contactsConverter is internal rather than private, and the contact transformers receive this
 * service instance instead of a converter.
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
    internal val contactsConverter: ContactsMapper
) : ExploreSyncService {
    /**
     * Waypoint uploads and wants use waypoint-specific endpoints with no controller path. The
     * change and digest calls use the shared uuid endpoints with
     * ExploreSyncControllerPath.Waypoint.
     */
    private val waypoints: ContactSyncOps = object : ContactSyncOps {
        // Uploads answer the bare response (its status), with no body mapping. Only the download
        // and digest calls parse their reply into a model.
        override fun getByRequest(sync: IdPartsList<*, *>) =
            retrofitServiceJson.putServerWantsWaypoints(waypointConverter.toWebWaypointsModel(sync))
                .compose(responseConverter.parseResponseSingle())

        // The digest response is converted to a uuid response model. The reply goes through
        // WaypointsWantedTransformer, which is given waypointConverter, the same converter that
        // builds the upload body.
        override fun getByMessage(sync: WebDigestResponseModel) =
            retrofitServiceJson.postWaypointWants(digestConverter.toUuidResponseModel(sync))
                .compose(WaypointsWantedTransformer(responseConverter, waypointConverter))

        // This is the same change endpoint that the line and collection operations call; only the
        // controller path differs.
        override fun getById(id: Long) =
            retrofitServiceJson.whatChangesDoesTheServerHaveUuid(ExploreSyncControllerPath.Waypoint, id)
                .compose(WaypointsChangesTransformer(responseConverter, digestConverter))

        // The digest is reduced to a uuid model before posting, and the reply is parsed by
        // digestConverter rather than by waypointConverter.
        override fun getByLocation(sync: WebDigestModel) =
            retrofitServiceJson.postWhatDoesServerWantUuid(
                ExploreSyncControllerPath.Waypoint,
                digestConverter.toUuidModel(sync)
            ).compose(WaypointsServerWantTransformer(responseConverter, digestConverter))
    }

    /**
     * Four Lines instances are built, for Route, Track, Activity and Course. They differ only in
     * the controller path passed into each call.
     */
    private val routeLines: MessageSyncOps =
        Lines(ExploreSyncControllerPath.Route)

    /**
     * Same calls as routeLines, sent with the Track path.
     */
    private val trackLines: MessageSyncOps =
        Lines(ExploreSyncControllerPath.Track)

    /**
     * Same calls, sent with the Activity path.
     */
    private val activityLines: MessageSyncOps =
        Lines(ExploreSyncControllerPath.Activity)

    /**
     * Same calls, sent with the Course path.
     */
    private val courseLines: MessageSyncOps =
        Lines(ExploreSyncControllerPath.Course)

    // The line-based controllers (routes, tracks, activities, courses) share one set of calls.
    inner class Lines(private val controller: ExploreSyncControllerPath) :
        MessageSyncOps {
        // Unlike the waypoint upload, the line upload passes the controller path, so one endpoint
        // serves all four line types.
        override fun getByRequest(sync: IdPartsList<*, *>) =
            retrofitServiceJson.putServerWantsLines(controller, lineConverter.toWebLinesModel(sync))
                .compose(responseConverter.parseResponseSingle())

        // Item replies are mapped with lineConverter, so each line type is read back by the same
        // converter that wrote it.
        override fun getByMessage(sync: WebDigestResponseModel) =
            retrofitServiceJson.postLinesWants(controller, digestConverter.toUuidResponseModel(sync))
                .compose(LinesWantTheseSingleTransformer(responseConverter, lineConverter))

        // Uses the controller's path on the uuid change endpoint, so a Track instance only queries
        // track changes.
        override fun getById(id: Long) =
            retrofitServiceJson.whatChangesDoesTheServerHaveUuid(controller, id)
                .compose(LinesChangesSingleTransformer(responseConverter, digestConverter))

        // Digest replies are parsed with digestConverter, like those of waypoints and collections.
        override fun getByLocation(sync: WebDigestModel) =
            retrofitServiceJson.postWhatDoesServerWantUuid(controller, digestConverter.toUuidModel(sync))
                .compose(LinesServerWantSingleTransformer(responseConverter, digestConverter))
    }

    /**
     * Follows the waypoint pattern, with collection endpoints, collectionConverter and
     * ExploreSyncControllerPath.Collection.
     */
    private val collections: ContactSyncOps = object : ContactSyncOps {
        override fun getByRequest(sync: IdPartsList<*, *>) =
            retrofitServiceJson.putServerWantsCollection(collectionConverter.toWebCollectionModel(sync))
                .compose(responseConverter.parseResponseSingle())

        // The item reply is mapped by CollectionsIWantTransformer with collectionConverter.
        override fun getByMessage(sync: WebDigestResponseModel) =
            retrofitServiceJson.postCollectionWants(digestConverter.toUuidResponseModel(sync)).compose(
                CollectionsIWantTransformer(responseConverter, collectionConverter)
            )

        // Change lookup by id on the shared uuid endpoint, using the Collection path.
        override fun getById(id: Long) =
            retrofitServiceJson.whatChangesDoesTheServerHaveUuid(ExploreSyncControllerPath.Collection, id)
                .compose(CollectionsChangesTransformer(responseConverter, digestConverter))

        override fun getByLocation(sync: WebDigestModel) =
            retrofitServiceJson.postWhatDoesServerWantUuid(
                ExploreSyncControllerPath.Collection,
                digestConverter.toUuidModel(sync)
            ).compose(CollectionsServerWantTransformer(responseConverter, digestConverter))
    }

    /**
     * The collection list uses the unit-id variants throughout: toUnitIdResponseModel,
     * toUnitIdModel and the UnitId endpoints. This replaces the uuid forms used by the other
     * resources.
     */
    private val collectionList: DeviceSyncOps = object : DeviceSyncOps {
        override fun getByRequest(sync: IdPartsList<*, *>) =
            retrofitServiceJson.putServerWantsCollectionList(collectionListConverter.toWebModel(sync))
                .compose(responseConverter.parseResponseSingle())

        // The item reply is mapped with collectionListConverter, the CollectionListMapper that
        // also builds the upload body.
        override fun getByMessage(sync: WebDigestResponseModel) =
            retrofitServiceJson.postCollectionListWants(digestConverter.toUnitIdResponseModel(sync)).compose(
                CollectionListWantTheseSingleTransformer(responseConverter, collectionListConverter)
            )

        // Uses the unit-id change endpoint; the uuid one is not used for this resource.
        override fun getById(id: Long) =
            retrofitServiceJson.whatChangesDoesTheServerHaveUnitId(ExploreSyncControllerPath.CollectionList, id)
                .compose(CollectionListChangesSingleTransformer(responseConverter, digestConverter))

        override fun getByLocation(sync: WebDigestModel) =
            retrofitServiceJson.postWhatDoesServerWantUnitId(
                ExploreSyncControllerPath.CollectionList,
                digestConverter.toUnitIdModel(sync)
            ).compose(CollectionListServerWantSingleTransformer(responseConverter, digestConverter))
    }

    /**
     * Offers only fetchById. getChanges takes the id alone, with no controller path, and its reply
     * is mapped by changesConverter.
     */
    private val changes: SingleSyncProvider = object : SingleSyncProvider {
        override fun fetchById(id: Long) =
            retrofitServiceJson.getChanges(id)
                .compose(ChangesSingleTransformer(responseConverter, changesConverter))

    }

    /**
     * Contacts use ExploreSyncContactsControllerPath instead of ExploreSyncControllerPath for the
     * digest post.
     */
    private val contacts: ContactSyncOps = object : ContactSyncOps {
        override fun getByRequest(sync: IdPartsList<*, *>) =
            retrofitServiceJson.putServerWantsContacts(contactsConverter.toWebModel(sync))
                .compose(responseConverter.parseResponseSingle())

        // The transformer receives the whole service, not a converter, unlike the other resources.
        override fun getByMessage(sync: WebDigestResponseModel) =
            retrofitServiceJson.postContactWants(digestConverter.toUuidResponseModel(sync))
                .compose(ContactsIWantTransformer(responseConverter, this@ExploreSyncServiceImplJson))

        // The contact change lookup takes no controller path, unlike getByLocation below,
        // which names ExploreSyncContactsControllerPath.Contact explicitly.
        override fun getById(id: Long) =
            retrofitServiceJson.whatChangesDoesTheServerHaveUuid(id)
                .compose(ContactsChangesTransformer(responseConverter, digestConverter))

        // The digest post uses a contact-specific endpoint that takes the Contact path.
        override fun getByLocation(sync: WebDigestModel) =
            retrofitServiceJson.postWhatDoesServerWantContacts(
                ExploreSyncContactsControllerPath.Contact,
                digestConverter.toUuidModel(sync)
            ).compose(ContactsServerWantTransformer(responseConverter, digestConverter))

    }

    /**
     * Works with a SimpleDigestResponse and a hash string, not with digest models and numeric ids.
     */
    private val internalContacts: ResourceSyncFactory = object : ResourceSyncFactory {
        // The simple digest is converted by toSimpleResponseModel, and the transformer, like the
        // contacts one, receives this service.
        override fun forRequest(sync: SimpleDigestResponse) =
            retrofitServiceJson.postInternalContactWants(digestConverter.toSimpleResponseModel(sync))
                .compose(InternalContactsIWantTransformer(responseConverter, this@ExploreSyncServiceImplJson))

        // The hash is sent with the InternalContact path. The reply is mapped with
        // fromSimpleModel, which pairs with the SimpleDigestResponse taken by forRequest.
        override fun forName(hash: String) =
            retrofitServiceJson.whatChangesDoesTheServerHaveHash(ExploreSyncContactsControllerPath.InternalContact, hash)
                .compose(InternalContactsChangesTransformer(responseConverter, digestConverter))
    }

    /**
     * Every getter returns the field built at construction, so repeated calls share one object.
     * This getter returns the waypoint operations.
     */
    override fun getTrackingSyncOps(): ContactSyncOps {
        return waypoints
    }

    /**
     * Returns the Route-path line operations.
     */
    override fun getQuickTextSyncOps(): MessageSyncOps {
        return routeLines
    }

    /**
     * Returns the Track-path line operations.
     */
    override fun getWeatherSyncOps(): MessageSyncOps {
        return trackLines
    }

    /**
     * Returns the Activity-path line operations.
     */
    override fun getPresetSyncOps(): MessageSyncOps {
        return activityLines
    }

    /**
     * Returns the Course-path line operations.
     */
    override fun getMessageSyncOps(): MessageSyncOps {
        return courseLines
    }

    /**
     * Returns the collection operations.
     */
    override fun getContactSyncOps(): ContactSyncOps {
        return collections
    }

    /**
     * Returns the unit-id based collection list operations.
     */
    override fun getCollectionList(): DeviceSyncOps {
        return collectionList
    }

    /**
     * Returns the contact operations that use ExploreSyncContactsControllerPath.
     */
    override fun getAssetSyncOps(): ContactSyncOps {
        return contacts
    }

    /**
     * Returns the internal-contact operations keyed by hash.
     */
    override fun getResourceSyncFactory(): ResourceSyncFactory {
        return internalContacts
    }

    /**
     * Returns the id-only change fetcher.
     */
    override fun getSingleSyncProvider(): SingleSyncProvider {
        return changes
    }
}
