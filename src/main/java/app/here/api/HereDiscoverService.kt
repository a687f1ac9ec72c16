package app.here.api

import bk.f_2
import bk.t_2
import bk.y_2
import com.garmin.explore.here.SearchResponse
import sf.a0_2

interface HereDiscoverService {
	@f_2
	fun searchByUrl(
		@y_2 url: String,
		@t_2(value = "apiKey") appCode: String
	): a0_2<SearchResponse>

	/**
	 * The bounding box goes out as "in". Unlike autosuggest, no "at" location is sent.
	 */
	@f_2(value = "/v1/discover")
	fun newDiscover(
		@t_2(value = "in") formattedBbox: String,
		@t_2(value = "q") query: String,
		@t_2(value = "limit") limit: Int,
		@t_2(value = "apiKey") appCode: String
	): a0_2<SearchResponse>
}
