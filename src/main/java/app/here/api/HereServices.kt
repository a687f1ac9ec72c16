/*
 * Defines the HERE search operations as an interface returning Single, plus a factory that turns a
 * base URL into an implementation. The factory creates three Retrofit instances. They share one
 * converter and one call factory, and each has its own fixed endpoint. It wraps them in a
 * HereServiceClient and keeps the last result in a cache that convert checks first.
 */
package app.here.api

import com.garmin.explore.here.AutoSuggestResponse
import com.garmin.explore.here.HereLookupModel
import com.garmin.explore.here.HereServiceBaseUrl
import com.garmin.explore.here.SearchResponse
import com.garmin.network.BaseUrlValue
import com.garmin.network.ErrorParser
import com.garmin.network.ReferenceHolder
import com.garmin.network.StringConverter
import okhttp3.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import io.reactivex.Single

interface HereServices {
	fun searchByLink(link: String, apiKey: String): Single<SearchResponse>
	fun autoSuggestByLink(link: String, apiKey: String): Single<SearchResponse>
	fun lookupById(id: String, apiKey: String): Single<HereLookupModel>
	fun autoSuggest(
		location: String,
		boundingBoxString: String,
		apiKey: String,
		query: String,
		limit: Int
	): Single<AutoSuggestResponse>

	fun discover(
		location: String,
		boundingBoxString: String,
		apiKey: String,
		query: String,
		limit: Int
	): Single<SearchResponse>


	class HereServiceFactory(
		val httpClientMoshi: ErrorParser,
		val okhttpCallFactory: Call.Factory
	) : StringConverter<HereServices> {
		// Holds at most one BaseUrlValue, pairing a base URL with the services built for it.
		val serviceCache = ReferenceHolder()


		// The baseUrl argument is not read; each interface takes its base URL from
		// HereServiceBaseUrl instead.
		fun buildServices(baseUrl: String): HereServices {
			val discoverServiceBuilder =
				Retrofit.Builder()
					.addConverterFactory(httpClientMoshi.adapter)
					.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
					.baseUrl(HereServiceBaseUrl.DISCOVER.url)
					.callFactory(okhttpCallFactory)
					.build()
			val autoSuggestServiceBuilder =
				Retrofit.Builder()
					.addConverterFactory(httpClientMoshi.adapter)
					.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
					.baseUrl(HereServiceBaseUrl.AUTOSUGGEST.url)
					.callFactory(okhttpCallFactory)
					.build()
			val lookupServiceBuilder =
				Retrofit.Builder()
					.addConverterFactory(httpClientMoshi.adapter)
					.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
					.baseUrl(HereServiceBaseUrl.LOOKUP.url)
					.callFactory(okhttpCallFactory)
					.build()
			val discoverService = discoverServiceBuilder.create(HereDiscoverService::class.java)
			val autoSuggestService = autoSuggestServiceBuilder.create(HereAutoSuggestService::class.java)
			val lookupService = lookupServiceBuilder.create(HereLookupService::class.java)

			return HereServiceClient(
				discoverService,
				autoSuggestService,
				lookupService
			)
		}

		// Returns whatever the cached entry resolves for baseUrl. If the cache is empty or resolve
		// yields null, it builds new services and stores them paired with baseUrl, replacing the
		// previous entry.
		override fun convert(baseUrl: String): HereServices {
			return (serviceCache.reference.get() as BaseUrlValue?)?.resolve(baseUrl) as HereServices? ?: buildServices(
				baseUrl
			).apply {
				// lazySet stores without a compare, so callers that miss the cache at the same
				// time may each build services, and the last store wins.
				serviceCache.reference.lazySet(
					BaseUrlValue(
						baseUrl,
						this
					)
				)
			}
		}
	}
	}
