package app.here.api

import bk.f_2
import bk.t_2
import com.garmin.explore.here.HereLookupModel
import sf.a0_2

interface HereLookupService {
	/**
	 * hereId is sent as "id" and appCode as "apiKey".
	 */
	@f_2(value = "/v1/lookup")
	fun lookupById(
		@t_2(value = "id") hereId: String,
		@t_2(value = "apiKey") appCode: String
	): a0_2<HereLookupModel>
}
