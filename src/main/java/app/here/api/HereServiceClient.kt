package app.here.api

import sf.a0_2
import com.garmin.explore.here.AutoSuggestResponse
import com.garmin.explore.here.HereLookupModel
import com.garmin.explore.here.SearchResponse

/**
 * Routes each HereServices call to one of the three endpoint interfaces. Arguments are reordered
 * so that apiKey is passed last.
 */
class HereServiceClient(
	val discoverService: HereDiscoverService,
	val autoSuggestService: HereAutoSuggestService,
	val lookupService: HereLookupService
) : HereServices {
	override fun searchByLink(
		link: String,
		apiKey: String
	): a0_2<SearchResponse> {
		return discoverService.searchByUrl(link, apiKey)
	}

	override fun autoSuggestByLink(
		link: String,
		apiKey: String
	): a0_2<SearchResponse> {
		return autoSuggestService.searchByUrl(link, apiKey)
	}

	override fun lookupById(id: String, apiKey: String): a0_2<HereLookupModel> {
		return lookupService.lookupById(id, apiKey)
	}

	override fun autoSuggest(
		location: String,
		boundingBoxString: String,
		apiKey: String,
		query: String,
		limit: Int
	): a0_2<AutoSuggestResponse> {
		// boundingBoxString is not passed on; suggestions use location only.
		return autoSuggestService.newAutoSuggest(location, query, limit, apiKey)
	}

	override fun discover(
		location: String,
		boundingBoxString: String,
		apiKey: String,
		query: String,
		limit: Int
	): a0_2<SearchResponse> {
		// location is not passed on; discovery is bounded by boundingBoxString only.
		return discoverService.newDiscover(boundingBoxString, query, limit, apiKey)
	}
}
