package com.garmin.network

/** What RetrofitResponseConverter.convertResponse gives: the body, or the failure of the call. */
typealias NetworkResult<T> = Result<T>
