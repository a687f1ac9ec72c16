/*
 * Holds the LineEdit screen state as one immutable value and writes it to, and rebuilds it from,
 * an Android Parcel. createInitialState supplies the starting values. writeToParcel and
 * LineEditStateCreator.createFromParcel must walk the fields in the same order, because a Parcel
 * is read back in sequence with no field names. Nullable fields carry an int flag in front,
 * booleans go as 0 or 1, and enums go by name.
 */
package ui.lineedit

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.garmin.sync.RoutingMode
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import kotlin.collections.emptySet
import ui.settings.units.DistanceSystem

/**
 * An immutable struct consisting of everything that we need to know about in LineEdit.
 */
data class LineEditState(
    val operationState: OperationState?,
    val routingMode: RoutingMode,
    val showHelp: Boolean,
    val distanceSystem: DistanceSystem,
    val mapCenter: ParcelableGeoPoint2d?,
    val mapScale: Float?,
    val mapCoordinateSystem: GeoCoordinateSystem,
    val errorBannerState: ErrorBannerStates = ErrorBannerStates.HideErrorBanner,
    val routeCalculationInProgress: Boolean = false,
    val lastLocation: Location? = null,
    val isAboveCorrectZoomLevel: Boolean = false,
    val isSearchInProgress: Boolean = false,
    val isRoutingModeButtonEnabled: Boolean = true,
    val wasLearnMoreTooltipShown: Boolean = false,
    val recalculateOperation: RecalculateOperation = RecalculateOperation(emptySet()),
    val pointToDelete: ParcelableGeoPoint2d? = null,
    val selectedPlacePoint: ParcelableGeoPoint2d? = null,
    val isMapSettingsShown: Boolean = false,
) : Parcelable {

    /**
     * Declared in the class body, so it is not in the Parcel, equals or copy's arguments, and it
     * is recomputed on each construction, including copy and createFromParcel. It is true only
     * when both flags are false; either flag set to true gives false.
     */
    @Transient
    val isEditEnabled = !isAboveCorrectZoomLevel && !isSearchInProgress

    /**
     * Returns the other mode and leaves this state unchanged. The when has no else branch, so it
     * compiles only while Calculated and Straight cover RoutingMode, and any new mode needs a
     * branch here.
     */
    fun invertRoutingMode(): RoutingMode = when (routingMode) {
        RoutingMode.Calculated -> RoutingMode.Straight
        RoutingMode.Straight -> RoutingMode.Calculated
    }

    companion object {
        /**
         * Starts with no operation, map center or scale, calculated routing and US distances.
         * showHelp is true only for isHelpEnabled=true with disableTooltip=false; (true, true)
         * gives false. Fields that are not named keep their constructor defaults.
         */
        fun createInitialState(isHelpEnabled: Boolean, disableTooltip: Boolean) = LineEditState(
            operationState = null,
            routingMode = RoutingMode.Calculated,
            showHelp = isHelpEnabled && !disableTooltip,
            distanceSystem = DistanceSystem.US,
            mapCenter = null,
            mapScale = null,
            mapCoordinateSystem = GeoCoordinateSystem.getDefault(),
            recalculateOperation = RecalculateOperation(emptySet()),
            pointToDelete = null,
            selectedPlacePoint = null,
        )

        @JvmField
        val CREATOR: Parcelable.Creator<LineEditState> = LineEditStateCreator()
    }

    class LineEditStateCreator : Parcelable.Creator<LineEditState> {
        override fun newArray(size: Int): Array<LineEditState?> = arrayOfNulls(size)
        /**
         * Reads values in the exact order writeToParcel wrote them, so a field moved or added on
         * one side only shifts every later read. valueOf throws on a name that is not a constant
         * of that enum, and the !! throws on a null string.
         */
        override fun createFromParcel(parcel: Parcel): LineEditState = LineEditState(
            operationState = when (parcel.readInt()) {
                // A 0 flag means null was written and no payload follows. Any other value means an
                // OperationState follows.
                0 -> null
                else -> OperationState.CREATOR.createFromParcel(parcel)
            },
            routingMode = RoutingMode.valueOf(parcel.readString()!!),
            showHelp = parcel.readInt() != 0,
            distanceSystem = DistanceSystem.valueOf(parcel.readString()!!),
            mapCenter = when (parcel.readInt()) {
                0 -> null
                else -> ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel)
            },
            mapScale = when (parcel.readInt()) {
                0 -> null
                else -> parcel.readFloat()
            },
            mapCoordinateSystem = GeoCoordinateSystem.valueOf(parcel.readString()!!),
            errorBannerState = ErrorBannerStates.valueOf(parcel.readString()!!),
            routeCalculationInProgress = parcel.readInt() != 0,
            lastLocation = parcel.readParcelable<Location>(
                LineEditState::class.java.classLoader
            ),
            isAboveCorrectZoomLevel = parcel.readInt() != 0,
            isSearchInProgress = parcel.readInt() != 0,
            isRoutingModeButtonEnabled = parcel.readInt() != 0,
            wasLearnMoreTooltipShown = parcel.readInt() != 0,
            recalculateOperation = RecalculateOperation.CREATOR.createFromParcel(parcel),
            pointToDelete = when (parcel.readInt()) {
                0 -> null
                else -> ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel)
            },
            selectedPlacePoint = if (parcel.readInt() != 0) {
                ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel)
            } else {
                null
            },
            isMapSettingsShown = parcel.readInt() != 0
        )
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // For a non-null value this writes 1 and then the object. For null it writes 0 alone,
        // which matches the reader's flag check.
        when (operationState) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                operationState.writeToParcel(out, flags)
            }
        }
        out.writeString(routingMode.name)
        out.writeInt(if (showHelp) 1 else 0)
        out.writeString(distanceSystem.name)
        when (mapCenter) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                mapCenter.writeToParcel(out, flags)
            }
        }
        when (mapScale) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                out.writeFloat(mapScale)
            }
        }
        out.writeString(mapCoordinateSystem.name)
        out.writeString(errorBannerState.name)
        out.writeInt(if (routeCalculationInProgress) 1 else 0)
        // There is no explicit flag here, because writeParcelable records null itself and
        // readParcelable gives null back.
        out.writeParcelable(lastLocation, flags)
        out.writeInt(if (isAboveCorrectZoomLevel) 1 else 0)
        out.writeInt(if (isSearchInProgress) 1 else 0)
        out.writeInt(if (isRoutingModeButtonEnabled) 1 else 0)
        out.writeInt(if (wasLearnMoreTooltipShown) 1 else 0)
        // This field is non-null, so it is written with no presence flag.
        recalculateOperation.writeToParcel(out, flags)
        when (pointToDelete) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                pointToDelete.writeToParcel(out, flags)
            }
        }
        when (selectedPlacePoint) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                selectedPlacePoint.writeToParcel(out, flags)
            }
        }
        // This is the last field written and read, so a new field added here must also go at the
        // end of createFromParcel.
        out.writeInt(if (isMapSettingsShown) 1 else 0)
    }
}
