/*
 * Implements HereServices by forwarding each call to one of three Retrofit interfaces. It reorders
 * arguments to fit their signatures and returns their Single unchanged.
 */
package app.here.api

import io.reactivex.Single
import com.garmin.explore.here.AutoSuggestResponse
import com.garmin.explore.here.HereLookupModel
import com.garmin.explore.here.SearchResponse

class HereServiceClient(
	val discoverService: HereDiscoverService,
	val autoSuggestService: HereAutoSuggestService,
	val lookupService: HereLookupService
) : HereServices {
	/**
	 * Link searches go to the discover service, while autoSuggestByLink uses the autosuggest
	 * service, so a relative link resolves against that service's base URL.
	 */
	override fun searchByLink(
		link: String,
		apiKey: String
	): Single<SearchResponse> {
		return discoverService.searchByUrl(link, apiKey)
	}

	override fun autoSuggestByLink(
		link: String,
		apiKey: String
	): Single<SearchResponse> {
		return autoSuggestService.searchByUrl(link, apiKey)
	}

	override fun lookupById(id: String, apiKey: String): Single<HereLookupModel> {
		return lookupService.lookupById(id, apiKey)
	}

	/**
	 * boundingBoxString is not sent; only location positions the request.
	 */
	override fun autoSuggest(
		location: String,
		boundingBoxString: String,
		apiKey: String,
		query: String,
		limit: Int
	): Single<AutoSuggestResponse> {
		return autoSuggestService.newAutoSuggest(location, query, limit, apiKey)
	}

	/**
	 * location is not sent; the bounding box alone limits the search.
	 */
	override fun discover(
		location: String,
		boundingBoxString: String,
		apiKey: String,
		query: String,
		limit: Int
	): Single<SearchResponse> {
		return discoverService.newDiscover(boundingBoxString, query, limit, apiKey)
	}
}
