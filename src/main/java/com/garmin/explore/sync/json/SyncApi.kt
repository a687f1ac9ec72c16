/*
 * Declares the Retrofit endpoints of a digest-based sync protocol under /V2/Sync. The request and
 * response types chain together. A WhatChangesDoesTheServerHave GET returns the digest type that
 * the WhatDoesServerWant POST accepts. WhatDoesServerWant returns the digest response type that
 * most IWantTheseFromTheServer POSTs take, and those POSTs return the full models that the
 * ServerWantsThese PUTs send. Uuid and UnitId variants differ only in the key type of their
 * digests, and a {controller} path segment lets one method serve several record kinds. Each method
 * returns a Single of the raw Response, so the caller reads the HTTP status itself.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.ExploreSyncContactsControllerPath
import com.garmin.explore.sync.ExploreSyncControllerPath
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query


internal interface SyncApi {
  /**
   * Retrofit resolves a path that starts with a slash from the host of the base URL, so any path
   * on the base URL is dropped. {controller} is filled from the controller argument as Retrofit
   * converts it to a string.
   */
  @POST("/V2/Sync/{controller}/WhatDoesServerWant")
  public fun postWhatDoesServerWantUuid(
    @Path("controller")
    controller: ExploreSyncControllerPath,
    @Body
    sync: WebDigestModelUuidImpl
  ): Single<Response<WebDigestResponseModelUuidImpl>>

  @POST("/V2/Sync/{controller}/WhatDoesServerWant")
  public fun postWhatDoesServerWantUnitId(
    @Path("controller")
    controller: ExploreSyncControllerPath,
    @Body
    sync: WebDigestModelUnitIdImpl
  ): Single<Response<WebDigestResponseModelUnitIdImpl>>

  /**
   * Uses the same URL as the Uuid variant but takes the contacts path type, so the two controller
   * types cannot be swapped between these methods.
   */
  @POST("/V2/Sync/{controller}/WhatDoesServerWant")
  public fun postWhatDoesServerWantContacts(
    @Path("controller")
    controller: ExploreSyncContactsControllerPath,
    @Body
    sync: WebDigestModelUuidImpl
  ): Single<Response<WebDigestResponseModelUuidImpl>>

  @POST("/V2/Sync/Contact/IWantTheseFromTheServer")
  public fun postContactWants(
    @Body
    sync: WebDigestResponseModelUuidImpl
  ): Single<Response<WebContactsModelImpl>>

  /**
   * Unlike the Contact variant, this one sends a simple digest response, yet both decode into the
   * same contacts model.
   */
  @POST("/V2/Sync/InternalContact/IWantTheseFromTheServer")
  public fun postInternalContactWants(
    @Body
    sync: WebSimpleDigestResponseModelImpl
  ): Single<Response<WebContactsModelImpl>>

  @POST("/V2/Sync/Collection/IWantTheseFromTheServer")
  public fun postCollectionWants(
    @Body
    sync: WebDigestResponseModelUuidImpl
  ): Single<Response<WebCollectionModelImpl>>

  @POST("/V2/Sync/CollectionList/IWantTheseFromTheServer")
  public fun postCollectionListWants(
    @Body
    sync: WebDigestResponseModelUnitIdImpl
  ): Single<Response<WebCollectionListModelImpl>>

  @POST("/V2/Sync/Waypoint/IWantTheseFromTheServer")
  public fun postWaypointWants(
    @Body
    sync: WebDigestResponseModelUuidImpl
  ): Single<Response<WebWaypointsModelImpl>>

  @POST("/V2/Sync/{controller}/IWantTheseFromTheServer")
  public fun postLinesWants(
    @Path("controller")
    controller: ExploreSyncControllerPath,
    @Body
    sync: WebDigestResponseModelUuidImpl
  ): Single<Response<WebLinesModelImpl>>

  /**
   * The PUTs declare a Unit body, so the Response status is the only result the caller gets.
   */
  @PUT("/V2/Sync/Collection/ServerWantsThese")
  public fun putServerWantsCollection(
    @Body
    sync: WebCollectionModelImpl
  ): Single<Response<Unit>>

  @PUT("/V2/Sync/CollectionList/ServerWantsThese")
  public fun putServerWantsCollectionList(
    @Body
    sync: WebCollectionListModelImpl
  ): Single<Response<Unit>>

  @PUT("/V2/Sync/Waypoint/ServerWantsThese")
  public fun putServerWantsWaypoints(
    @Body
    sync: WebWaypointsModelImpl
  ): Single<Response<Unit>>

  @PUT("/V2/Sync/{controller}/ServerWantsThese")
  public fun putServerWantsLines(
    @Path("controller")
    controller: ExploreSyncControllerPath,
    @Body
    sync: WebLinesModelImpl
  ): Single<Response<Unit>>

  @PUT("/V2/Sync/Contact/ServerWantsThese")
  public fun putServerWantsContacts(
    @Body
    sync: WebContactsModelImpl
  ): Single<Response<Unit>>

  /**
   * This overload is fixed to the Contact controller. Retrofit leaves null query parameters out of
   * the URL, so a call that gives only transactionId sends just that one query parameter.
   */
  @GET("/V2/Sync/Contact/WhatChangesDoesTheServerHave")
  public fun whatChangesDoesTheServerHaveUuid(
    @Query("transactionId")
    transactionId: Long,
    @Query("accepts")
    accepts: Int? = null,
    @Query("start")
    start: Int? = null
  ): Single<Response<WebDigestModelUuidImpl>>

  @GET("/V2/Sync/{controller}/WhatChangesDoesTheServerHave")
  public fun whatChangesDoesTheServerHaveUuid(
    @Path("controller")
    controller: ExploreSyncControllerPath,
    @Query("transactionId")
    transactionId: Long,
    @Query("accepts")
    accepts: Int? = null,
    @Query("start")
    start: Int? = null
  ): Single<Response<WebDigestModelUuidImpl>>

  @GET("/V2/Sync/{controller}/WhatChangesDoesTheServerHave")
  public fun whatChangesDoesTheServerHaveUnitId(
    @Path("controller")
    controller: ExploreSyncControllerPath,
    @Query("transactionId")
    transactionId: Long,
    @Query("accepts")
    accepts: Int? = null,
    @Query("start")
    start: Int? = null
  ): Single<Response<WebDigestModelUnitIdImpl>>

  /**
   * Contacts can also be queried by a hash string rather than a transaction id; this returns a
   * simple digest with a timestamp.
   */
  @GET("/V2/Sync/{controller}/WhatChangesDoesTheServerHave")
  public fun whatChangesDoesTheServerHaveHash(
    @Path("controller")
    controller: ExploreSyncContactsControllerPath,
    @Query("hash")
    hash: String
  ): Single<Response<WebSimpleDigestWithTimestamp>>

  /**
   * Takes only a transaction id and has no controller segment, unlike the per-controller change
   * queries.
   */
  @GET("/V2/Sync/Changes/GetChanges")
  public fun getChanges(
    @Query("transactionId")
    transactionId: Long
  ): Single<Response<WebChangesJsonModel>>
}
