/*
 * Configures device pairing and the device-interface client for the app-wide graph. The pairing
 * delegate gets a RetrofitServerConfig, which takes its environment from an
 * EphemerisCredentialsSource and builds a Retrofit client per host on the HTTP client that
 * ConnectAPIHelper supplies. The GDI client configuration is fixed values only and takes no
 * inputs.
 */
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
import retrofit2.converter.gson.GsonConverterFactory
import java.util.UUID

@Module
@InstallIn(SingletonComponent::class)
abstract class DeviceModule {

    companion object DeviceFactory {
        @Provides
        @JvmStatic
        fun createDeviceRetriever(@ApplicationContext context: Context): ContentProviderDeviceRetriever {
            // Unscoped, so each injection gets a new retriever over the application context.
            return ContentProviderDeviceRetriever(context)
        }

        @Provides
        fun createPairingRetrofitServerDelegate(
            conduitHelper: EphemerisCredentialsSource,
            connectAPIHelper: ConnectAPIHelper,
        ): PairingRetrofitServerDelegate {
            // The delegate only sees the NetworkServiceFactory interface; the two helpers stay
            // private inside the config.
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
            // These are fixed values: the app's id, no dedicated GFDI services, a keep-alive of 25 and
            // the Bluetooth Classic UUID.
            return GdiClientConfiguration(
                1657324662872342528L,
                emptySet(),
                25,
                UUID.fromString("6848d70c-bf4d-1196-2241-1cfab581889e")
            )
        }

        /**
         * Adapts the credentials source and API helper to the pairing library's network factory
         * contract.
         */
        class RetrofitServerConfig(
            private val conduitHelper: EphemerisCredentialsSource,
            private val connectAPIHelper: ConnectAPIHelper,
        ): PairingRetrofitServerDelegate.NetworkServiceFactory {
            /**
             * A getter with no backing field, so every read asks the credentials source again and
             * environment changes show through.
             */
            override val env: ConnectEnvironment
                get() = conduitHelper.getEnvironment()

            override fun create(host: String?): Retrofit {
                // callFactory routes every request through the helper's HTTP client rather than a
                // default one, so that client's settings apply.
                return Retrofit.Builder()
                    .baseUrl("https://$host")
                    .addConverterFactory(GsonConverterFactory.create())
                    .callFactory(connectAPIHelper.getHttpClient())
                    .build()
            }
        }
    }
}
