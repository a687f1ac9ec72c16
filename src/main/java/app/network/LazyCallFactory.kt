/*
 * Adapts a Dagger Lazy OkHttpClient to Call.Factory, so the client is built on the first newCall
 * and not at injection.
 */
package app.network

import dagger.Lazy
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

class LazyCallFactory(private val okHttpClientProvider: Lazy<OkHttpClient>) : Call.Factory {
    override fun newCall(request: Request): Call {
        val client = okHttpClientProvider.get() as OkHttpClient
        return client.newCall(request)
    }
}
