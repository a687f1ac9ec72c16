/*
 * Builds DeviceOAuthService instances that sign every request with OAuth 1. For each call, the
 * factory wraps the four credential strings in an OAuth1Interceptor. It derives a client from the
 * shared OkHttpClient with that interceptor added and builds Retrofit around it. The result is
 * wrapped in DeviceOAuthServiceImpl, which returns the device tokens as a NetworkResult.
 */
package com.garmin.explore.account.network.oauth

import com.garmin.android.lib.networking.oauth.OAuth1Credential
import com.garmin.android.lib.networking.okhttp.interceptor.OAuth1Interceptor
import com.garmin.explore.account.network.DeviceOauth1DataImpl
import com.garmin.network.ErrorParser
import com.garmin.network.NetworkResult
import com.garmin.network.RetrofitResponseConverter

import okhttp3.OkHttpClient

import retrofit2.Retrofit

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

interface DeviceOAuthService {
    /**
     * Unlike the other factories here, this one has no cache, so each createDeviceOAuthService
     * call builds a new client and Retrofit instance.
     */
    class DeviceOAuthServiceFactory(
        private val httpClientMoshi: ErrorParser,
        private val okHttpClient: dagger.Lazy<OkHttpClient>
    ) {
        fun createDeviceOAuthService(
            baseUrl: String,
            consumerKey: String,
            consumerSecret: String,
            accessToken: String,
            accessTokenSecret: String,
        ) : DeviceOAuthService {

            // OAuth1Credential takes access token, token secret, consumer key and consumer secret
            // in that order. Swapping them produces wrong signatures.
            val authenticator = OAuth1Interceptor(
                OAuth1Credential(accessToken, accessTokenSecret, consumerKey, consumerSecret)
            )

            return DeviceOAuthServiceImpl(
                retrofitService = Retrofit.Builder()
                    .addConverterFactory(httpClientMoshi.adapter)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .client(okHttpClient.get().newBuilder().addInterceptor(authenticator).build())
                    .build()
                    .create(DeviceOAuthRetrofitService::class.java),
                responseConverter = RetrofitResponseConverter(httpClientMoshi)
            )
        }
    }

    /**
     * Returns the converted result directly, so callers must handle failure themselves.
     */
    suspend fun getDeviceOauth(
        applicationKey: String
    ) : NetworkResult<List<DeviceOauth1DataImpl>>
}
