/*
 * Holds one OAuth web request from a device app, with where and how its result is returned, and
 * passes it between Android components as a Parcelable. The secondary constructor folds the
 * initial query parameters into the url through appendQuery, so only the finished url is stored.
 * writeToParcel and ConnectIQOAuthRequestCreator must handle the same fields in the same order,
 * with resultKeys sent as a count followed by key and value strings.
 */
package com.garmin.device.ciq.http.requests.oauth

import android.os.Parcel
import android.os.Parcelable

import java.net.URLEncoder
import java.util.LinkedHashMap

/**
 * Data representing a OAuth web request.
 */
class ConnectIQOAuthRequest(
    val deviceId: Long,
    val macAddress: String,
    val dateReceived: Long,
    val appName: String,
    val appId: ByteArray,
    val storeId: ByteArray,
    val url: String,
    val resultUrl: String,
    val resultType: Int,
    val resultKeys: Map<String, String>
) : Parcelable {
    /**
     * Builds the stored url from initialUrl plus the encoded initialQueryParams; with an empty map
     * the url passes through unchanged.
     */
    constructor(
        deviceId: Long,
        macAddress: String,
        dateReceived: Long,
        appName: String,
        appId: ByteArray,
        storeId: ByteArray,
        initialUrl: String,
        initialQueryParams: Map<String, String>,
        resultUrl: String,
        resultType: Int,
        resultKeys: Map<String, String>
    ) : this(
        deviceId, macAddress, dateReceived, appName, appId, storeId, appendQuery(
            initialUrl, initialQueryParams
        ), resultUrl, resultType, resultKeys
    )

    /**
     * Returns zero because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(deviceId)
        dest.writeString(macAddress)
        dest.writeLong(dateReceived)
        dest.writeString(appName)
        dest.writeByteArray(appId)
        dest.writeByteArray(storeId)
        dest.writeString(url)
        dest.writeString(resultUrl)
        dest.writeInt(resultType)
        // The count tells the reader how many key and value pairs follow.
        dest.writeInt(resultKeys.size) // size
        for ((key, value) in resultKeys) {
            dest.writeString(key)
            dest.writeString(value)
        }
    }

    class ConnectIQOAuthRequestCreator : Parcelable.Creator<ConnectIQOAuthRequest> {
        override fun createFromParcel(`in`: Parcel): ConnectIQOAuthRequest {
            val deviceId = `in`.readLong()
            // Each string read here is asserted non-null, so a parcel holding a null string throws
            // instead of building a request.
            val macAddress = `in`.readString()!!
            val date = `in`.readLong()
            val appName = `in`.readString()!!
            val appUuid = `in`.createByteArray()!!
            val storeId = `in`.createByteArray()!!
            val url = `in`.readString()!!
            // This slot holds resultUrl, read in the position where writeToParcel wrote it.
            val urlKey = `in`.readString()!!
            val resultType = `in`.readInt()
            val resultsHashSize = `in`.readInt()
            // LinkedHashMap keeps the pairs in the order they were written; the count only sets
            // the initial capacity.
            val results: MutableMap<String, String> = LinkedHashMap(resultsHashSize)

            for (i in 0 until resultsHashSize) {
                val key = `in`.readString()!!
                val value = `in`.readString()!!
                results[key] = value
            }

            return ConnectIQOAuthRequest(
                deviceId, macAddress, date, appName,
                appUuid, storeId, url, urlKey, resultType, results
            )
        }

        override fun newArray(size: Int): Array<ConnectIQOAuthRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
		val CREATOR: Parcelable.Creator<ConnectIQOAuthRequest> = ConnectIQOAuthRequestCreator()


        private fun appendQuery(url: String, queryParams: Map<String, String>): String {
            var queryStr = ""
            try {
                val paramsStr = StringBuilder()
                for ((name, value) in queryParams) {
                    if (paramsStr.isEmpty()) {
                        paramsStr.append("?")
                    } else {
                        paramsStr.append("&")
                    }
                    paramsStr.append(
                        URLEncoder.encode(
                            name,
                            "UTF-8"
                        )
                    ).append("=").append(URLEncoder.encode(value, "UTF-8"))
                }
                // queryStr is set only once the whole string is built, so if encoding throws, the
                // url comes back without a query.
                queryStr = paramsStr.toString()
            } catch (e: Exception) {
                // ignore
            }
            return url + queryStr
        }
    }
}
