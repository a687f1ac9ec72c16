package app.di3

import android.content.Context
import com.garmin.android.deviceinterface.GdiClientConfiguration
import com.garmin.connectenvironment.ConnectEnvironment
import com.garmin.device.pairing.impl.retrofit.PairingRetrofitServerDelegate
import com.garmin.device.sharing.management.devices.ContentProviderDeviceRetriever
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisCredentialsSource
import connectapi.ConnectAPIHelper
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit
import java.util.UUID

@Module
@InstallIn(SingletonComponent::class)
abstract class DeviceModule {

    companion object DeviceFactory {
        @Provides
        @JvmStatic
        fun createDeviceRetriever(@ApplicationContext context: Context): ContentProviderDeviceRetriever {
            return ContentProviderDeviceRetriever(context)
        }

        @Provides
        fun createPairingRetrofitServerDelegate(
            conduitHelper: EphemerisCredentialsSource,
            connectAPIHelper: ConnectAPIHelper,
        ): PairingRetrofitServerDelegate {
            // Pairing server calls take their environment and HTTP client from the helpers wrapped
            // here.
            return PairingRetrofitServerDelegate(
                RetrofitServerConfig(
                    conduitHelper,
                    connectAPIHelper,
                )
            )
        }

        @Provides
        @JvmStatic
        fun createGdiClientConfiguration(): GdiClientConfiguration {
            // These are fixed values. The parallel limit caps express operations at 25 at a time.
            return GdiClientConfiguration(
                serviceUnitId = 1657324662872342528L,
                scopes = emptyList(),
                maxParallelExpressOperations = 25,
                sessionId = UUID.fromString("6848d70c-bf4d-1196-2241-1cfab581889e")
            )
        }

        /**
         * Each getEnv call reads the environment again, so a change in the source is seen on the
         * next call.
         */
        class RetrofitServerConfig(
            private val conduitHelper: EphemerisCredentialsSource,
            private val connectAPIHelper: ConnectAPIHelper,
        ): PairingRetrofitServerDelegate.ServerConfig {
            override fun getEnv(): ConnectEnvironment {
                return conduitHelper.getEnvironment()
            }

            override fun createRetrofit(host: String): Retrofit {
                return Retrofit.Builder()
                    .baseUrl("https://$host")
                    .addConverterFactory(yj.a_2.f())
                    .client(connectAPIHelper.getHttpClient())
                    .build()
            }
        }
    }
}
