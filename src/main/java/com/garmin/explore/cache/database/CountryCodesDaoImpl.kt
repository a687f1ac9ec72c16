/*
 * Adapts a DAO of CountryCodeEntity rows to the CountryCodeStore interface of plain strings. Each
 * insert wraps every code in an entity and replaces the whole stored set, and observeAll turns the
 * DAO's Flowable stream into an Observable.
 */
package com.garmin.explore.cache.database

class CountryCodesDaoImpl(val roomDao: CountryCodesRoomDao) : CountryCodeStore {

    interface CountryCodesRoomDao {
        suspend fun insert(list: List<CountryCodeEntity>)

        suspend fun deleteAll()

        // Replaces all stored country codes with the given ones.
        suspend fun deleteExistingAndInsert(list: List<CountryCodeEntity>) {
            deleteAll()
            insert(list)
        }

        fun getAll(): io.reactivex.Flowable<List<String>>
    }

    override suspend fun insert(list: List<String>) {
        val entityList = list.map { CountryCodeEntity(countryCode = it) }
        roomDao.deleteExistingAndInsert(entityList)
    }

    override fun observeAll(): io.reactivex.Observable<List<String>> {
        return roomDao.getAll().toObservable()
    }
}
