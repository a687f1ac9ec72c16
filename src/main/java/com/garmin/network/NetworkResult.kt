package com.garmin.network

/** What RetrofitResponseConverter gives for a Retrofit response: its code, and its body or error status. */
typealias NetworkResult<T> = HttpClientResponse<T>
