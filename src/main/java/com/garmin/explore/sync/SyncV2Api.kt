/*
 * Declares the V2 sync calls, which all ask for protobuf and return an RxJava Single of the raw
 * Response. Four request shapes recur. A GET to WhatChangesDoesTheServerHave returns a meta
 * object, and a POST of a meta object to WhatDoesServerWant also returns a meta object. A POST of
 * a meta object to IWantTheseFromTheServer returns a typed bundle, and a PUT of a typed bundle to
 * ServerWantsThese returns no body. No request is sent until the Single is subscribed.
 */
package com.garmin.explore.sync

import com.garmin.explore.network.protobuf.SyncV2
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import io.reactivex.Single

internal interface SyncV2Api {
    /**
     * The header is set on each method, so a new method needs its own Accept annotation to get
     * protobuf back.
     */
    @Headers("Accept: application/x-protobuf")
    @GET("/V2/Sync/Changes/GetChanges")
    fun getChanges(
        @Query("transactionId") transactionId: Long
    ): Single<Response<SyncV2.ChangesModel>>

    /**
     * Sends exactly the same request as whatChangesDoesTheServerHaveUnitId below; the two differ
     * only in name. accepts and start are left out of the URL when they are null.
     */
    @Headers("Accept: application/x-protobuf")
    @GET("/V2/Sync/{controller}/WhatChangesDoesTheServerHave")
    fun whatChangesDoesTheServerHaveUuid(
        @Path("controller") controller: ExploreSyncControllerPath,
        @Query("transactionId") transactionId: Long,
        @Query("accepts") accepts: Int? = null,
        @Query("start") start: Int? = null
    ): Single<Response<SyncV2.V2SyncMetaObject>>

    @Headers("Accept: application/x-protobuf")
    @GET("/V2/Sync/{controller}/WhatChangesDoesTheServerHave")
    fun whatChangesDoesTheServerHaveUnitId(
        @Path("controller") controller: ExploreSyncControllerPath,
        @Query("transactionId") transactionId: Long,
        @Query("accepts") accepts: Int? = null,
        @Query("start") start: Int? = null
    ): Single<Response<SyncV2.V2SyncMetaObject>>

    /**
     * Overload for contacts controllers: transactionId becomes optional and a hash query is added.
     * For example, hash = "h" with every other argument null sends only hash=h.
     */
    @Headers("Accept: application/x-protobuf")
    @GET("/V2/Sync/{controller}/WhatChangesDoesTheServerHave")
    fun whatChangesDoesTheServerHaveUuid(
        @Path("controller") controller: ExploreSyncContactsControllerPath,
        @Query("transactionId") transactionId: Long? = null,
        @Query("hash") hash: String? = null,
        @Query("accepts") accepts: Int? = null,
        @Query("start") start: Int? = null
    ): Single<Response<SyncV2.V2SyncMetaObject>>

    @Headers("Accept: application/x-protobuf")
    @POST("/V2/Sync/{controller}/WhatDoesServerWant")
    fun whatDoesServerWant(
        @Path("controller") controller: ExploreSyncControllerPath,
        @Body sync: SyncV2.V2SyncMetaObject
    ): Single<Response<SyncV2.V2SyncMetaObject>>

    /**
     * Unlike the waypoint and collection fetches, the path comes from the contacts controller
     * argument, while uploadContacts below always targets Contact.
     */
    @Headers("Accept: application/x-protobuf")
    @POST("/V2/Sync/{controller}/IWantTheseFromTheServer")
    fun getContactsPart(
        @Path("controller") controller: ExploreSyncContactsControllerPath,
        @Body sync: SyncV2.V2SyncMetaObject
    ): Single<Response<SyncV2.V2SyncBundle_ContactPartBase>>

    /**
     * Fixed to the Waypoint controller; the Unit response reports success only through the
     * Response status.
     */
    @Headers("Accept: application/x-protobuf")
    @PUT("/V2/Sync/Waypoint/ServerWantsThese")
    fun uploadWaypoints(
        @Body sync: SyncV2.V2SyncBundle_WaypointPartBase
    ) : Single<Response<Unit>>

    @Headers("Accept: application/x-protobuf")
    @POST("/V2/Sync/Waypoint/IWantTheseFromTheServer")
    fun getWaypointPart(
        @Body sync: SyncV2.V2SyncMetaObject
    ) : Single<Response<SyncV2.V2SyncBundle_WaypointPartBase>>

    /**
     * Collections and collection lists each have their own fixed upload and fetch paths.
     */
    @Headers("Accept: application/x-protobuf")
    @PUT("/V2/Sync/Collection/ServerWantsThese")
    fun uploadCollections(
        @Body sync: SyncV2.V2SyncBundle_CollectionPartBase
    ) : Single<Response<Unit>>

    @Headers("Accept: application/x-protobuf")
    @POST("/V2/Sync/Collection/IWantTheseFromTheServer")
    fun getCollectionPart(
        @Body sync: SyncV2.V2SyncMetaObject
    ) : Single<Response<SyncV2.V2SyncBundle_CollectionPartBase>>

    @Headers("Accept: application/x-protobuf")
    @PUT("/V2/Sync/CollectionList/ServerWantsThese")
    fun uploadCollectionList(
        @Body sync: SyncV2.V2SyncBundle_CollectionListPartBase
    ) : Single<Response<Unit>>

    @Headers("Accept: application/x-protobuf")
    @POST("/V2/Sync/CollectionList/IWantTheseFromTheServer")
    fun getCollectionListPart(
        @Body sync: SyncV2.V2SyncMetaObject
    ) : Single<Response<SyncV2.V2SyncBundle_CollectionListPartBase>>

    @Headers("Accept: application/x-protobuf")
    @PUT("/V2/Sync/Contact/ServerWantsThese")
    fun uploadContacts(
        @Body sync: SyncV2.V2SyncBundle_ContactPartBase
    ): Single<Response<Unit>>

    /**
     * One method serves any controller whose bundles use the line part shape, picked by the
     * controller argument.
     */
    @Headers("Accept: application/x-protobuf")
    @POST("/V2/Sync/{controller}/IWantTheseFromTheServer")
    fun getLinePart(
        @Path("controller") controller: ExploreSyncControllerPath,
        @Body sync: SyncV2.V2SyncMetaObject
    ): Single<Response<SyncV2.V2SyncBundle_LinePartBase>>

    @Headers("Accept: application/x-protobuf")
    @PUT("/V2/Sync/{controller}/ServerWantsThese")
    fun uploadLines(
        @Path("controller") controller: ExploreSyncControllerPath,
        @Body sync: SyncV2.V2SyncBundle_LinePartBase
    ) : Single<Response<Unit>>

    /**
     * Same exchange as whatDoesServerWant, typed for contacts controller paths.
     */
    @Headers("Accept: application/x-protobuf")
    @POST("/V2/Sync/{controller}/WhatDoesServerWant")
    fun whatDoesContactsServerWant(
        @Path("controller") controller: ExploreSyncContactsControllerPath,
        @Body sync: SyncV2.V2SyncMetaObject
    ): Single<Response<SyncV2.V2SyncMetaObject>>
}
