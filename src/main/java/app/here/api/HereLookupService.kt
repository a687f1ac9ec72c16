/*
 * Retrofit interface that fetches a single place record from /v1/lookup, given its identifier and
 * an api key.
 */
package app.here.api

import retrofit2.http.GET
import retrofit2.http.Query
import com.garmin.explore.here.HereLookupModel
import io.reactivex.Single

interface HereLookupService {
	@GET(value = "/v1/lookup")
	fun lookupById(
		@Query(value = "id") hereId: String,
		@Query(value = "apiKey") appCode: String
	): Single<HereLookupModel>
}
