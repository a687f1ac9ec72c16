/*
 * Holds a weather request's format byte, its two encoded coordinates and the forecast hours,
 * either parsed from a raw byte payload or passed in directly. It can also be carried across an
 * Android Parcel, where writeToParcel and ParcelCreator must keep the same field order.
 */
package com.garmin.net.weather.gdi

import android.os.Parcel
import android.os.Parcelable
import com.garmin.util.io.readUInt32

class WeatherRequestMessage : Parcelable {
    @JvmField
	val format: Byte
   @JvmField
	val latitude: Long
   @JvmField
	val longitude: Long
   @JvmField
	val hoursOfForecast: Byte

    constructor(format: Byte, latitude: Long, longitude: Long, hoursOfForecast: Byte) {
        this.format = format
        this.latitude = latitude
        this.longitude = longitude
        this.hoursOfForecast = hoursOfForecast
    }

    /**
     * The payload needs at least 10 bytes: format at 0, latitude at 1..4, longitude at 5..8 (signed
     * semicircles) and hours at 9. Shorter arrays throw ArrayIndexOutOfBoundsException.
     */
    constructor(payload: ByteArray) {
        this.format = payload[0]
        // The toInt then toLong pair sign-extends the unsigned 32-bit read, so 0xFFFFFFFF becomes
        // -1 rather than 4294967295.
        this.latitude = payload.readUInt32(1).toInt().toLong()
        this.longitude =
            payload.readUInt32(5).toInt().toLong()
        this.hoursOfForecast = payload[9]
    }

    /*
     * Parcelable methods
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here (byte, long, long, byte) must match the reads in createFromParcel, or
     * the fields would be misread.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeByte(format)
        out.writeLong(latitude)
        out.writeLong(longitude)
        out.writeByte(hoursOfForecast)
    }

    class ParcelCreator : Parcelable.Creator<WeatherRequestMessage> {
        override fun createFromParcel(parcel: Parcel): WeatherRequestMessage {
            return WeatherRequestMessage(
                parcel.readByte(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readByte()
            )
        }

        override fun newArray(i: Int): Array<WeatherRequestMessage?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        /**
         * Android looks up this static CREATOR field to rebuild instances from a Parcel, and
         * JvmField exposes it as a plain static field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WeatherRequestMessage> = ParcelCreator()
    }
}
