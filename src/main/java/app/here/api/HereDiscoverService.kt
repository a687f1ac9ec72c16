/*
 * Retrofit interface for the discover endpoint: it searches inside a formatted bounding box, or
 * fetches a ready-made link with the key added.
 */
package app.here.api

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url
import com.garmin.explore.here.SearchResponse
import io.reactivex.Single

interface HereDiscoverService {
	@GET
	fun searchByUrl(
		@Url url: String,
		@Query(value = "apiKey") appCode: String
	): Single<SearchResponse>

	/**
	 * The box string is passed unchanged as the "in" parameter.
	 */
	@GET(value = "/v1/discover")
	fun newDiscover(
		@Query(value = "in") formattedBbox: String,
		@Query(value = "q") query: String,
		@Query(value = "limit") limit: Int,
		@Query(value = "apiKey") appCode: String
	): Single<SearchResponse>
}
