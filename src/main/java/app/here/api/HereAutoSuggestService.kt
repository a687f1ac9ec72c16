/*
 * Retrofit interface for autosuggest calls: one builds a query from position, text, result limit
 * and key; the other follows a ready-made link with the key appended.
 */
package app.here.api

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url
import com.garmin.explore.here.AutoSuggestResponse
import com.garmin.explore.here.SearchResponse
import io.reactivex.Single

interface HereAutoSuggestService {
	@GET(value = "/v1/autosuggest")
	fun newAutoSuggest(
		@Query(value = "at") location: String,
		@Query(value = "q") query: String,
		@Query(value = "limit") limit: Int,
		@Query(value = "apiKey") appCode: String
	): Single<AutoSuggestResponse>

	@GET
	fun searchByUrl(
		@Url url: String,
		@Query(value = "apiKey") appCode: String
	): Single<SearchResponse>
}
