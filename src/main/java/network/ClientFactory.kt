package network

import android.content.Context
import com.garmin.connectenvironment.ConnectEnvironment
import okhttp3.OkHttpClient

/**
 * Hands the firmware download the Connect environment to reach and the HTTP client to reach it
 * with, per device where a client differs between devices, and the context, where there is one,
 * whose network state the firmware checks watch.
 */
interface ClientFactory {
    fun getEnv(): ConnectEnvironment

    fun getOkHttpClient(deviceId: Long?): OkHttpClient

    fun getContext(): Context?
}
