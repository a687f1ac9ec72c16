/*
 * Builds parcelable point entries for a library line out of protobuf LineData and moves them
 * across Android parcels. The companion factories read positions, asset states, names, icons and
 * altitudes, either straight from the packed points part or through LibraryLinePoints wrappers.
 * Each point gets its index and a LinePosition derived from that index and the list size.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order. Int flags 1 or 0 mark
 * whether the optional symbol and elevation follow.
 */
package ui.details.point

import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.garmin.explore.assets.DogStateSymbolWithColor
import com.garmin.explore.assets.LineColor
import com.garmin.explore.assets.Symbol
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import com.garmin.explore.sync.library.web.fromPackedLatLon
import com.garmin.explore.sync.library.web.toGeoCoordinateSystem
import com.garmin.fit.CoursePoint
import geomath.GeoMath
import geomath.ParcelableGeoPoint2d
import geomath.GeoPointConverter
import geomath.ParcelableLength
import ui.collection.LibraryLinePoints
import rf.Distance
import java.util.UUID

/**
 * Asset points fill symbolRawName and leave symbol null, while named points fill symbol and leave
 * symbolRawName null. The two symbol fields are therefore alternatives rather than duplicates.
 */
data class LinePointModel(
    val lineUuid: ParcelUuid,
    val linePointIndex: Int,
    val name: String,
    val point: ParcelableGeoPoint2d,
    val symbol: Symbol?,
    val elevation: ParcelableLength?,
    val positionInLine: LinePosition,
    val symbolRawName: String? = null,
    val isShapingPoint: Boolean,
) : Parcelable {
    companion object {
        /**
         * Returns null when the line has no positions or the first packed position cannot be
         * converted. The index is set to 0, so both linePointIndex and the LinePosition index
         * are 0. The symbol raw name is taken from the line colour
         * alone.
         */
        fun createFirstPoint(
            lineUuid: UUID,
            lineColor: Int?,
            lineData: LineData
        ): LinePointModel? =
            lineData.pointsPart.positionsList.firstOrNull()?.let { packedFirstLatLon ->
                fromPackedLatLon(
                    packedLatLon = packedFirstLatLon,
                    coordinateSystem = lineData.pointsPart.coordinateSystem.toGeoCoordinateSystem()
                )?.let { latLonFirstPoint ->
                    LinePointModel(
                        lineUuid = ParcelUuid(lineUuid),
                        linePointIndex = 0,
                        name = "",
                        point = GeoPointConverter.toParcelable(latLonFirstPoint),
                        symbol = null,
                        elevation = null,
                        positionInLine =
                            LinePosition.fromIndex(
                                index = 0,
                                size = lineData.pointsPart.positionsCount
                            ),
                        DogStateSymbolWithColor.getRawNameForDogState(LineColor.fromRawName(lineColor)),
                        isShapingPoint = false
                    )
                }
            }

        /**
         * Produces one point per run of equal symbol raw names. For example, raw names A, A, B, A
         * give points with linePointIndex 0, 2 and 3.
         */
        fun createDistinctPoints(
            lineUuid: UUID, lineColor: Int?, lineData: LineData
        ): List<LinePointModel> {
            // A null AssetState yields an empty list. mapIndexedNotNull drops indices whose dog
            // state has no symbol, so linePointIndex keeps the original position index and may
            // have gaps. The filter below then compares each survivor with the previous surviving
            // point, not with the previous index.
            val assetPoints = (LibraryLinePoints.AssetState.create(lineData))?.let { assetsState ->
                assetsState.positions.mapIndexedNotNull { index, _ ->
                    createAssetPoint(lineUuid, lineColor, index, assetsState)
                }
            } ?: emptyList()
            // Keeps only the points whose symbol differs from the previous point's symbol
            return assetPoints.filterIndexed { index, linePointModel ->
                index == 0 || linePointModel.symbolRawName != assetPoints[index - 1].symbolRawName
            }
        }

        fun createNamedPoints(
            lineUuid: UUID, lineData: LineData, defaultPointName: String
        ): List<LinePointModel> {
            // A null GenericAndNamed yields an empty list; otherwise there is one point per named
            // position, in order.
            return LibraryLinePoints.GenericAndNamed.create(lineData)?.let { namedAndGeneric ->
                namedAndGeneric.namedPositions.mapIndexed { index, _ ->
                    createNamedPoint(lineUuid, index, namedAndGeneric, defaultPointName)
                }
            } ?: emptyList()
        }

        fun createAssetPoint(
            lineUuid: UUID,
            lineColor: Int?,
            index: Int,
            assetsState: LibraryLinePoints.AssetState
        ): LinePointModel? {
            // The size counts all asset positions, so positionInLine is relative to the whole line
            // rather than to the points that survive filtering.
            val size = assetsState.positions.size
            // A missing asset state falls back to 0 and is still passed to fromRawValues.
            val assetState = assetsState.assetStates.getOrNull(index) ?: 0
            // Returns null when fromRawValues gives no symbol for this state and colour. The
            // symbol is kept only as its raw name, and the typed symbol field stays null.
            return DogStateSymbolWithColor.fromRawValues(dogState = assetState, LineColor.fromRawName(lineColor))?.let { symbol ->
                LinePointModel(
                    lineUuid = ParcelUuid(lineUuid),
                    linePointIndex = index,
                    name = "",
                    point = GeoPointConverter.toParcelable(assetsState.positions.getOrNull(index) ?: GeoMath.Geo000),
                    symbol = null,
                    elevation = assetsState.altitudes.getOrNull(index)?.let {
                        // Altitudes are taken as metres. A missing altitude leaves the elevation
                        // null.
                        ParcelableLength(Distance.fromMeters(it.toDouble()))
                    },
                    positionInLine = LinePosition.fromIndex(index, size),
                    symbolRawName = symbol.rawName,
                    isShapingPoint = false
                )
            }
        }

        /**
         * A missing name falls back to defaultPointName, a missing position to GeoMath.Geo000, and
         * a missing icon to a null symbol. isShapingPoint is true only when the FIT type equals
         * the CoursePoint.SHAPING value; a missing type gives false.
         */
        fun createNamedPoint(
            lineUuid: UUID,
            index: Int,
            namedAndGeneric: LibraryLinePoints.GenericAndNamed,
            defaultPointName: String
        ) = LinePointModel(
            lineUuid = ParcelUuid(lineUuid),
            linePointIndex = index,
            name = namedAndGeneric.namedPointStrings.getOrNull(index) ?: defaultPointName,
            point = GeoPointConverter.toParcelable(namedAndGeneric.namedPositions.getOrNull(index) ?: GeoMath.Geo000),
            symbol = namedAndGeneric.namedPointIcons.getOrNull(index)?.let { Symbol.fromCode(it) },
            elevation = namedAndGeneric.altitudes.getOrNull(index)?.let {
                ParcelableLength(Distance.fromMeters(it.toDouble()))
            },
            positionInLine = LinePosition.fromIndex(
                index = index, size = namedAndGeneric.namedPositions.size
            ),
            symbolRawName = null,
            isShapingPoint = namedAndGeneric.namedPointsFitTypes.getOrNull(index) == CoursePoint.SHAPING.getValue().toInt()
        )

        @JvmField
        val CREATOR: Creator<LinePointModel> = object : Creator<LinePointModel> {
            // Reads fields in exactly the order writeToParcel writes them. The !! calls throw if
            // the uuid, name, symbol name or position name comes back null.
            override fun createFromParcel(parcel: Parcel): LinePointModel {
                return LinePointModel(
                    lineUuid = parcel.readParcelable<ParcelUuid>(LinePointModel::class.java.classLoader)!!,
                    linePointIndex = parcel.readInt(),
                    name = parcel.readString()!!,
                    point = ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel),
                    symbol = when (parcel.readInt()) {
                        // A flag of 0 means no symbol string follows. Any other value reads an
                        // enum name, and Symbol.valueOf throws IllegalArgumentException for an
                        // unknown name.
                        0 -> null
                        else -> Symbol.valueOf(parcel.readString()!!)
                    },
                    elevation = when (parcel.readInt()) {
                        // A flag of 0 means no length data follows, so the next field read is the
                        // position name.
                        0 -> null
                        else -> ParcelableLength.CREATOR.createFromParcel(parcel)
                    },
                    positionInLine = LinePosition.valueOf(parcel.readString()!!),
                    symbolRawName = parcel.readString(),
                    isShapingPoint = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<LinePointModel?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(lineUuid, flags)
        out.writeInt(linePointIndex)
        out.writeString(name)
        point.writeToParcel(out, flags)
        // Writes the presence flag first, then the enum name rather than a code, which the reader
        // decodes with Symbol.valueOf.
        symbol?.let { symbolValue ->
            out.writeInt(1)
            out.writeString(symbolValue.name)
        } ?: run {
            out.writeInt(0)
        }
        // Writes the elevation's own parcel data only after flag 1, matching the reader's branch.
        elevation?.let { elevationValue ->
            out.writeInt(1)
            elevationValue.writeToParcel(out, flags)
        } ?: run {
            out.writeInt(0)
        }
        // LinePosition travels by constant name, so renaming a constant breaks parcels written
        // before the rename.
        out.writeString(positionInLine.name)
        // writeString accepts null, which matches the nullable readString on the reading side.
        out.writeString(symbolRawName)
        // The boolean is stored as 1 or 0; the reader treats any nonzero value as true.
        out.writeInt(if (isShapingPoint) 1 else 0)
    }
}
