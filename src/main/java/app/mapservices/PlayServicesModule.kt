/*
 * Provides Play services objects through static factories: an RxLocation built from a context, the
 * fused location client taken from it, and the shared GoogleApiAvailability.
 */
package app.mapservices

import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability
import com.patloew.rxlocation.FusedLocation
import com.patloew.rxlocation.RxLocation

abstract class PlayServicesModule {

    companion object {

        @JvmStatic
        fun provideLocationClient(rxLocation: RxLocation): FusedLocation {
            return rxLocation.location()
        }

        @JvmStatic
        fun provideGoogleApiAvailability(): GoogleApiAvailability {
            // getInstance returns the library's single shared instance rather than a new one.
            return GoogleApiAvailability.getInstance()
        }

        @JvmStatic
        fun provideRxLocation(context: Context): RxLocation {
            return RxLocation(context)
        }

    }

}
