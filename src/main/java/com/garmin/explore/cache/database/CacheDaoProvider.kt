/*
 * Hands out each cache store backed by one shared Room database by wrapping the matching Room DAO;
 * every getter call builds a new wrapper over that database.
 */
package com.garmin.explore.cache.database

internal class CacheDaoProvider(private val database: RoomCacheDatabase) {
    fun getCountryCodesDao(): CountryCodeStore = CountryCodesDaoImpl(roomDao = database.countryCodesDao())

    fun getLinePointDerivedDataDao(): LinePointDerivedDao = LinePointDerivedDataRepositoryImpl(dao = database.linePointDerivedDataDao())

    fun getLineStatsDao(): LineStatsDao = LineStatsDaoImpl(roomDao = database.lineStatsDao())
}
