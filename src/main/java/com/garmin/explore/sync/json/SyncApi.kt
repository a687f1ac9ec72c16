package com.garmin.explore.sync.json

import com.garmin.explore.sync.ExploreSyncContactsControllerPath
import com.garmin.explore.sync.ExploreSyncControllerPath
import app.kotlin.v_2
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import sf.a0_2

/**
 * Each path starts with a slash, so Retrofit resolves it from the host root and drops any path in
 * the base URL. A controller value is converted to a string and URL-encoded into the path.
 */
public interface SyncApi {
  /**
   * The digest response returned here has the same type that the Uuid IWantTheseFromTheServer
   * calls take as their body.
   */
  @POST("/V2/Sync/{controller}/WhatDoesServerWant")
  public fun postWhatDoesServerWantUuid(
    @Path("controller")
    controller: ExploreSyncControllerPath,
    @Body
    sync: WebDigestModelUuidImpl
  ): a0_2<Response<WebDigestResponseModelUuidImpl>>

  /**
   * This is the same URL as the Uuid variant, but it sends and receives the UnitId digest types.
   */
  @POST("/V2/Sync/{controller}/WhatDoesServerWant")
  public fun postWhatDoesServerWantUnitId(
    @Path("controller")
    controller: ExploreSyncControllerPath,
    @Body
    sync: WebDigestModelUnitIdImpl
  ): a0_2<Response<WebDigestResponseModelUnitIdImpl>>

  @POST("/V2/Sync/{controller}/WhatDoesServerWant")
  public fun postWhatDoesServerWantContacts(
    @Path("controller")
    controller: ExploreSyncContactsControllerPath,
    @Body
    sync: WebDigestModelUuidImpl
  ): a0_2<Response<WebDigestResponseModelUuidImpl>>

  @POST("/V2/Sync/Contact/IWantTheseFromTheServer")
  public fun postContactWants(
    @Body
    sync: WebDigestResponseModelUuidImpl
  ): a0_2<Response<WebContactsModelImpl>>

  /**
   * Unlike postContactWants, this takes a simple digest response as its body.
   */
  @POST("/V2/Sync/InternalContact/IWantTheseFromTheServer")
  public fun postInternalContactWants(
    @Body
    sync: WebSimpleDigestResponseModelImpl
  ): a0_2<Response<WebContactsModelImpl>>

  @POST("/V2/Sync/Collection/IWantTheseFromTheServer")
  public fun postCollectionWants(
    @Body
    sync: WebDigestResponseModelUuidImpl
  ): a0_2<Response<WebCollectionModelImpl>>

  @POST("/V2/Sync/CollectionList/IWantTheseFromTheServer")
  public fun postCollectionListWants(
    @Body
    sync: WebDigestResponseModelUnitIdImpl
  ): a0_2<Response<WebCollectionListModelImpl>>

  @POST("/V2/Sync/Waypoint/IWantTheseFromTheServer")
  public fun postWaypointWants(
    @Body
    sync: WebDigestResponseModelUuidImpl
  ): a0_2<Response<WebWaypointsModelImpl>>

  @POST("/V2/Sync/{controller}/IWantTheseFromTheServer")
  public fun postLinesWants(
    @Path("controller")
    controller: ExploreSyncControllerPath,
    @Body
    sync: WebDigestResponseModelUuidImpl
  ): a0_2<Response<WebLinesModelImpl>>

  @PUT("/V2/Sync/Collection/ServerWantsThese")
  public fun putServerWantsCollection(
    @Body
    sync: WebCollectionModelImpl
  ): a0_2<Response<v_2>>

  @PUT("/V2/Sync/CollectionList/ServerWantsThese")
  public fun putServerWantsCollectionList(
    @Body
    sync: WebCollectionListModelImpl
  ): a0_2<Response<v_2>>

  @PUT("/V2/Sync/Waypoint/ServerWantsThese")
  public fun putServerWantsWaypoints(
    @Body
    sync: WebWaypointsModelImpl
  ): a0_2<Response<v_2>>

  @PUT("/V2/Sync/{controller}/ServerWantsThese")
  public fun putServerWantsLines(
    @Path("controller")
    controller: ExploreSyncControllerPath,
    @Body
    sync: WebLinesModelImpl
  ): a0_2<Response<v_2>>

  @PUT("/V2/Sync/Contact/ServerWantsThese")
  public fun putServerWantsContacts(
    @Body
    sync: WebContactsModelImpl
  ): a0_2<Response<v_2>>

  /**
   * The controller is fixed to Contact here, while the overload below takes it as a path value.
   * When accepts or start is null, Retrofit leaves it out of the query.
   */
  @GET("/V2/Sync/Contact/WhatChangesDoesTheServerHave")
  public fun whatChangesDoesTheServerHaveUuid(
    @Query("transactionId")
    transactionId: Long,
    @Query("accepts")
    accepts: Int? = null,
    @Query("start")
    start: Int? = null
  ): a0_2<Response<WebDigestModelUuidImpl>>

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
  ): a0_2<Response<WebDigestModelUuidImpl>>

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
  ): a0_2<Response<WebDigestModelUnitIdImpl>>

  /**
   * This shares its URL with the other WhatChangesDoesTheServerHave calls but sends a hash instead
   * of a transactionId. It returns a digest with a timestamp.
   */
  @GET("/V2/Sync/{controller}/WhatChangesDoesTheServerHave")
  public fun whatChangesDoesTheServerHaveHash(
    @Path("controller")
    controller: ExploreSyncContactsControllerPath,
    @Query("hash")
    hash: String
  ): a0_2<Response<WebSimpleDigestWithTimestamp>>

  @GET("/V2/Sync/Changes/GetChanges")
  public fun getChanges(
    @Query("transactionId")
    transactionId: Long
  ): a0_2<Response<WebChangesJsonModel>>
}
