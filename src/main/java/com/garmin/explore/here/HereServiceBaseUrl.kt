package com.garmin.explore.here

/**
 * The base URL of each search endpoint group; the services add the "/v1/..." paths.
 */
enum class HereServiceBaseUrl(val url: String) {
    DISCOVER("https://discover.search.hereapi.com/"),
    AUTOSUGGEST("https://autosuggest.search.hereapi.com/"),
    LOOKUP("https://lookup.search.hereapi.com/")
}
