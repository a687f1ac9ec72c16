/*
 * Adapts a protobuf Retrofit sync API to ExploreSyncService, with one operations object for each
 * kind of synced data. Each operation follows the same steps: a mapper turns a domain model into a
 * proto, one endpoint of retrofitServiceProtobuf is called, and the returned Single is composed
 * with a transformer that converts the response into domain types. The operations chain by type:
 * getById returns a WebDigestModel, getByLocation takes a WebDigestModel and returns a
 * WebDigestResponseModel, and getByMessage takes that response and returns the parts. The getter
 * overrides at the bottom hand out these objects, which are created once at construction.
 */
package com.garmin.explore.sync

import app.sync.mapping2.ChangeSyncMapper
import app.sync.mapping2.CollectionListPartMapper
import app.sync.mapping2.CollectionPartMapper
import app.sync.mapping2.ContactSyncMapper
import app.sync.mapping2.LineSyncMapper
import app.sync.mapping2.WaypointBundleMapper
import app.sync.mapping2.WebChangesMapper
import com.garmin.network.RetrofitResponseConverter
import app.activity.model.ActivityRecord
import app.activity.model.ContactMethod
import app.activity.model.DataCollection
import app.activity.model.MapItem
import app.device.UnitId
import com.garmin.network.HttpClientResponse
import com.garmin.sync.parts.SyncCollectionPart
import io.reactivex.Single
import java.util.UUID

/**
 * The four LineSyncMapper parameters are not stored as properties; they are read only by the
 * initializers that build the four Lines objects.
 */
internal class ExploreSyncServiceImplProtobuf(
    val retrofitServiceProtobuf: SyncV2Api,
    val responseConverter: RetrofitResponseConverter,
    val digestConverter: ChangeSyncMapper,
    val waypointConverter: WaypointBundleMapper,
    val changesConverter: WebChangesMapper,
    routeConverter: LineSyncMapper,
    trackConverter: LineSyncMapper,
    activityConverter: LineSyncMapper,
    courseConverter: LineSyncMapper,
    val collectionListConverter : CollectionListPartMapper,
    val collectionConverter : CollectionPartMapper,
    val contactsConverter : ContactSyncMapper

): ExploreSyncService {

    /**
     * Waypoint operations use UUID keys with MapItem values and the Waypoint controller path;
     * getTrackingSyncOps returns this object.
     */
    val waypointSync = object : ExploreSyncService.ContactSyncOps {
        // The star-projected list is cast to UUID keys and MapItem values, and because generics
        // are erased, the cast itself checks only that the object is an IdPartsList.
        override fun getByRequest(sync: IdPartsList<*, *>): Single<HttpClientResponse<Unit>> {
            // Uploads answer the bare response (its status), unlike the downloads, which parse the
            // body with a mapper.
            val up =
                retrofitServiceProtobuf.uploadWaypoints(waypointConverter.toProtoBundle(sync as IdPartsList<UUID, MapItem>))
            return up.compose(responseConverter.parseResponseSingle())
        }

        // The response digest is encoded with toMetaObjectResponseProto, and the waypoint part the
        // server returns is decoded into a keyed list by waypointConverter inside
        // WaypointWantedTransformer.
        override fun getByMessage(sync: WebDigestResponseModel): Single<HttpClientResponse<IdPartsList<UUID, MapItem>>> {
            val up = retrofitServiceProtobuf.getWaypointPart(digestConverter.toMetaObjectResponseProto(sync))
            return up.compose(WaypointWantedTransformer(responseConverter, waypointConverter))
        }

        // Uses the UnitId variant of the changes endpoint, as the Lines objects also do, and the
        // digest mapper turns the reply into a WebDigestModel.
        override fun getById(id: Long): Single<HttpClientResponse<WebDigestModel>> {
            return retrofitServiceProtobuf.whatChangesDoesTheServerHaveUnitId(
                ExploreSyncControllerPath.Waypoint,
                id).compose(WaypointChangesTransformer(responseConverter, digestConverter))
        }

        // Sends the local digest, encoded as an object digest proto, to the Waypoint path; the
        // reply is decoded into a WebDigestResponseModel.
        override fun getByLocation(sync: WebDigestModel): Single<HttpClientResponse<WebDigestResponseModel>> {
            val up = retrofitServiceProtobuf.whatDoesServerWant(
                ExploreSyncControllerPath.Waypoint,
                digestConverter.toMetaObjectDigestProto(sync))
            return up.compose(WaypointServerWantTransformer(responseConverter, digestConverter))
        }


    }

    /**
     * Each line kind shares the code of Lines and differs only by its controller path and its
     * mapper, so the path and mapper must match for each kind.
     */
    val routeLines = Lines(ExploreSyncControllerPath.Route, routeConverter)
    val trackLines = Lines(ExploreSyncControllerPath.Track, trackConverter)
    val activityLines = Lines(ExploreSyncControllerPath.Activity, activityConverter)
    val courseLines = Lines(ExploreSyncControllerPath.Course, courseConverter)

    /**
     * Collection operations use UUID keys with SyncCollectionPart values and the Collection path;
     * getContactSyncOps returns this object.
     */
    val collectionSync = object : ExploreSyncService.ContactSyncOps {
        override fun getByRequest(sync: IdPartsList<*, *>): Single<HttpClientResponse<Unit>> {
            val up = retrofitServiceProtobuf.uploadCollections(collectionConverter.toCollectionPartBundle(sync as IdPartsList<UUID, SyncCollectionPart>))
            return up.compose(responseConverter.parseResponseSingle())
        }

        override fun getByMessage(sync: WebDigestResponseModel): Single<HttpClientResponse<IdPartsList<UUID, SyncCollectionPart>>> {
            val up = retrofitServiceProtobuf.getCollectionPart(
                digestConverter.toMetaObjectResponseProto(sync))
            return up.compose(ExploreSyncServiceImplProtobufCollectionsIWantTheseFromTheServer(responseConverter, collectionConverter))
        }

        // Like the waypoint version, this uses the UnitId variant of the changes endpoint, but
        // with the collection-specific transformer.
        override fun getById(id: Long): Single<HttpClientResponse<WebDigestModel>> {
            return retrofitServiceProtobuf.whatChangesDoesTheServerHaveUnitId(
                ExploreSyncControllerPath.Collection,
                id
            ).compose(ExploreSyncServiceImplProtobufCollectionsWhatChangesDoesTheServerHave(responseConverter, digestConverter))
        }
        override fun getByLocation(sync: WebDigestModel): Single<HttpClientResponse<WebDigestResponseModel>> {
            val up = retrofitServiceProtobuf.whatDoesServerWant(
                ExploreSyncControllerPath.Collection,
                digestConverter.toMetaObjectDigestProto(sync)
            )
            return up.compose(ExploreSyncServiceImplProtobufCollectionsWhatDoesServerWant(responseConverter, digestConverter))
        }
    }

    /**
     * Collection-list operations are keyed by UnitId with DataCollection values. They encode
     * digests with toMetaResponseProto and toMetaDigestProto rather than the Object variants used
     * by the UUID-keyed kinds.
     */
    val collectionListSync = object : ExploreSyncService.DeviceSyncOps {
        override fun getByRequest(sync: IdPartsList<*, *>): Single<HttpClientResponse<Unit>> {
            val up = retrofitServiceProtobuf.uploadCollectionList(collectionListConverter.toCollectionListBundle(sync as IdPartsList<UnitId, DataCollection>))
            return up.compose(responseConverter.parseResponseSingle())
        }

        override fun getByMessage(sync: WebDigestResponseModel): Single<HttpClientResponse<IdPartsList<UnitId, DataCollection>>> {
            val up = retrofitServiceProtobuf.getCollectionListPart(digestConverter.toMetaResponseProto(sync))
            return up.compose(CollectionListIWantTheseFromTheServerTransformer(responseConverter, collectionListConverter))
        }

        // Asks for changes through the Uuid variant of the changes endpoint under the
        // CollectionList path.
        override fun getById(id: Long): Single<HttpClientResponse<WebDigestModel>> {
            return retrofitServiceProtobuf.whatChangesDoesTheServerHaveUuid(
                ExploreSyncControllerPath.CollectionList,
                id
            ).compose(CollectionListWhatChangesDoesTheServerHaveTransformer(responseConverter, digestConverter))
        }

        override fun getByLocation(sync: WebDigestModel): Single<HttpClientResponse<WebDigestResponseModel>> {
            val up = retrofitServiceProtobuf.whatDoesServerWant(
                ExploreSyncControllerPath.CollectionList,
                digestConverter.toMetaDigestProto(sync))
            return up.compose(CollectionListWhatDoesServerWantTransformer(responseConverter, digestConverter))
        }
    }

    /**
     * Fetches server changes in one request by primId, with no digest exchange; changesConverter
     * maps the reply into a WebChangesModel.
     */
    val changesFetcher = object : ExploreSyncService.SingleSyncProvider {
        override fun fetchById(primId: Long): Single<HttpClientResponse<WebChangesModel>> {
            val up = retrofitServiceProtobuf.getChanges(primId)
            return up.compose(ChangesGetChangesTransformer(responseConverter, changesConverter))

        }
    }
    /**
     * Contact operations use contact-specific endpoints (getContactsPart and
     * whatDoesContactsServerWant) with ExploreSyncContactsControllerPath.Contact instead of
     * ExploreSyncControllerPath; getAssetSyncOps returns this object.
     */
    val contactSync = object : ExploreSyncService.ContactSyncOps {
        override fun getByRequest(sync: IdPartsList<*, *>): Single<HttpClientResponse<Unit>> {
            val up = retrofitServiceProtobuf.uploadContacts(contactsConverter.toContactBundleProto(sync as IdPartsList<UUID, ContactMethod>))
            return up.compose(responseConverter.parseResponseSingle())
        }

        override fun getByMessage(sync: WebDigestResponseModel): Single<HttpClientResponse<IdPartsList<UUID, ContactMethod>>> {
            val up = retrofitServiceProtobuf.getContactsPart(
                ExploreSyncContactsControllerPath.Contact,
                digestConverter.toMetaObjectResponseProto(sync)
            )
            return up.compose(ExploreSyncServiceImplProtobufContactsIWantTheseFromTheServer(responseConverter, contactsConverter))
        }

        // Uses the Uuid variant of the changes endpoint under the Contact path.
        override fun getById(id: Long): Single<HttpClientResponse<WebDigestModel>> {
            return retrofitServiceProtobuf.whatChangesDoesTheServerHaveUuid(
                ExploreSyncContactsControllerPath.Contact,
                id
            ).compose(ExploreSyncServiceImplProtobufContactsWhatChangesDoesTheServerHave(responseConverter, digestConverter))
        }

        override fun getByLocation(sync: WebDigestModel): Single<HttpClientResponse<WebDigestResponseModel>> {
            val up = retrofitServiceProtobuf.whatDoesContactsServerWant(
                ExploreSyncContactsControllerPath.Contact,
                digestConverter.toMetaObjectDigestProto(sync))
            return up.compose(ExploreSyncServiceImplProtobufContactsWhatDoesServerWant(responseConverter, digestConverter))
        }
    }

    /**
     * Internal contacts expose only the two download steps and have no upload. Requests go to the
     * InternalContact path, but replies are decoded with contactsConverter, so results have the
     * same UUID and ContactMethod shape as ordinary contacts.
     */
    val internalContactSync = object : ExploreSyncService.ResourceSyncFactory {
        // The SimpleDigestResponse is encoded with toDeleteMetaProto, not the object response
        // proto used by the other getByMessage calls.
        override fun forRequest(sync: SimpleDigestResponse): Single<HttpClientResponse<IdPartsList<UUID, ContactMethod>>> {
            val up = retrofitServiceProtobuf.getContactsPart(
                ExploreSyncContactsControllerPath.InternalContact,
                digestConverter.toDeleteMetaProto(sync))
            return up.compose(ExploreSyncServiceImplProtobufInternalContactsIWantTheseFromTheServer(responseConverter, contactsConverter))
        }

        // Reuses the transformer of contactSync.getById, so both lookups build their
        // WebDigestModel the same way.
        override fun forName(hash: String): Single<HttpClientResponse<WebDigestModel>> {
            // internal contacts are looked up by hash only; the id keeps its default
            return retrofitServiceProtobuf.whatChangesDoesTheServerHaveUuid(
                ExploreSyncContactsControllerPath.InternalContact,

                hash = hash).compose(ExploreSyncServiceImplProtobufContactsWhatChangesDoesTheServerHave(responseConverter, digestConverter))
        }
    }

    /**
     * Every getter returns the same instance on each call. The pairing follows the code: this
     * getter hands out collectionSync, and contactSync is reached through getAssetSyncOps.
     */
    override fun getContactSyncOps(): ExploreSyncService.ContactSyncOps {
        return collectionSync
    }

    override fun getResourceSyncFactory(): ExploreSyncService.ResourceSyncFactory {
        return internalContactSync
    }

    /**
     * The four MessageSyncOps getters map to Lines objects as follows: message to course, preset
     * to activity, quick text to route, and weather to track.
     */
    override fun getMessageSyncOps(): ExploreSyncService.MessageSyncOps {
        return courseLines
    }

    override fun getPresetSyncOps(): ExploreSyncService.MessageSyncOps {
        return activityLines
    }

    override fun getQuickTextSyncOps(): ExploreSyncService.MessageSyncOps {
        return routeLines
    }

    override fun getWeatherSyncOps(): ExploreSyncService.MessageSyncOps {
        return trackLines
    }

    override fun getAssetSyncOps(): ExploreSyncService.ContactSyncOps {
        return contactSync

    }

    /**
     * Returns the UnitId-keyed collection-list operations.
     */
    override fun getCollectionList(): ExploreSyncService.DeviceSyncOps {
        return collectionListSync
    }

    /**
     * Returns the changes fetcher, the only provider that works from a single id.
     */
    override fun getSingleSyncProvider(): ExploreSyncService.SingleSyncProvider {
        return changesFetcher
    }

    /**
     * Returns the waypoint operations object.
     */
    override fun getTrackingSyncOps(): ExploreSyncService.ContactSyncOps {
        return waypointSync
    }

    // Shared sync operations for all line kinds, told apart by their controller path
    inner class Lines(val controller : ExploreSyncControllerPath, val lineConverter: LineSyncMapper) : ExploreSyncService.MessageSyncOps {
        /**
         * Uploads go through one uploadLines endpoint, with the controller path choosing the line
         * kind; the list is cast to UUID keys with ActivityRecord values for every kind.
         */
        override fun getByRequest(sync: IdPartsList<*, *>): Single<HttpClientResponse<Unit>> {
            val up = retrofitServiceProtobuf.uploadLines(controller, lineConverter.toBundleProto(sync as IdPartsList<UUID, ActivityRecord>))
            return up.compose(responseConverter.parseResponseSingle())
        }
        /**
         * Fetches the requested line parts from this kind's path and decodes them with the same
         * mapper that encoded uploads.
         */
        override fun getByMessage(sync: WebDigestResponseModel): Single<HttpClientResponse<IdPartsList<UUID, ActivityRecord>>> {
            val up =
                retrofitServiceProtobuf.getLinePart(controller, digestConverter.toMetaObjectResponseProto(sync))
            return up.compose(LinesIWantTheseFromTheServerTransformer(responseConverter, lineConverter))
        }
        /**
         * The UnitId variant of the changes endpoint is called with this kind's path.
         */
        override fun getById(id: Long): Single<HttpClientResponse<WebDigestModel>> {
            return retrofitServiceProtobuf.whatChangesDoesTheServerHaveUnitId(controller, id)
                .compose(LinesWhatChangesDoesTheServerHaveTransformer(responseConverter, digestConverter))
        }
        /**
         * Sends the local digest to this kind's path and decodes what the server wants with the
         * shared digest mapper.
         */
        override fun getByLocation(sync: WebDigestModel): Single<HttpClientResponse<WebDigestResponseModel>> {
            val up = retrofitServiceProtobuf.whatDoesServerWant(
                controller, digestConverter.toMetaObjectDigestProto(sync))
            return up.compose(LinesWhatDoesServerWantTransformer(responseConverter, digestConverter))
        }
    }
}
