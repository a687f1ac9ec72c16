package app.here.api

import bk.f_2
import bk.t_2
import bk.y_2
import com.garmin.explore.here.AutoSuggestResponse
import com.garmin.explore.here.SearchResponse
import sf.a0_2

interface HereAutoSuggestService {
	/**
	 * location goes out as "at" and appCode as "apiKey". No bounding box parameter exists here.
	 */
	@f_2(value = "/v1/autosuggest")
	fun newAutoSuggest(
		@t_2(value = "at") location: String,
		@t_2(value = "q") query: String,
		@t_2(value = "limit") limit: Int,
		@t_2(value = "apiKey") appCode: String
	): a0_2<AutoSuggestResponse>

	@f_2
	fun searchByUrl(
		@y_2 url: String,
		@t_2(value = "apiKey") appCode: String
	): a0_2<SearchResponse>
}
