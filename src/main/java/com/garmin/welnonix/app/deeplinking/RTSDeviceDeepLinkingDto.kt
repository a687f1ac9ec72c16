/*
 * Holds the ids, texts and text handles of a device deep link. fromUri builds it from a URI's
 * query parameters, and it is passed between Android components as a Parcelable. Required fields
 * are non-null, so fromUri throws when they are absent. The handle fields and compositionIdSet
 * stay null when their parameters are missing. The @SerializedName names apply only to Gson JSON
 * mapping, not to URI parsing.
 */
package com.garmin.welnonix.app.deeplinking

import android.net.Uri
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable writing and reading of every constructor property.
 */
@Parcelize
data class RTSDeviceDeepLinkingDto(
    @SerializedName("compositionId")
    var compositionId: Int,

    @SerializedName("compositionIdSet")
    var compositionIdSet: List<Int>? = null,

    @SerializedName("versionId")
    var versionId: Long,

    @SerializedName("globalId")
    var globalId: Long,

    @SerializedName("notificationTitle")
    var notificationTitle: String,

    @SerializedName("notificationTitleHandle")
    var notificationTitleHandle: String? = null,

    @SerializedName("notificationDescription")
    var notificationDescription: String,

    @SerializedName("notificationDescriptionHandle")
    var notificationDescriptionHandle: String? = null,

    @SerializedName("dialogTitle")
    var dialogTitle: String,

    @SerializedName("dialogTitleHandle")
    var dialogTitleHandle: String? = null,

    @SerializedName("dialogDescription")
    var dialogDescription: String,

    @SerializedName("dialogDescriptionHandle")
    var dialogDescriptionHandle: String? = null,

    @SerializedName("redirectionSchemeVersion")
    var redirectionSchemeVersion: Int,
) : Parcelable {
    companion object {
        /**
         * Reads each field with getQueryParameter, and a missing required key throws
         * IllegalArgumentException naming that key. Arguments are evaluated in the order written,
         * so only the first missing key is reported. A present but non-numeric id or version
         * throws NumberFormatException from toInt or toLong. composition_id_set is split on
         * commas, so "3,7" gives [3, 7], while an empty value gives [""] and fails to parse.
         */
        fun fromUri(uri: Uri): RTSDeviceDeepLinkingDto {
            return RTSDeviceDeepLinkingDto(
                compositionId = uri.getQueryParameter("composition_entry_id")?.toInt()
                    ?: throw IllegalArgumentException("composition_entry_id is null"),

                compositionIdSet = uri.getQueryParameter("composition_id_set")?.split(",")?.map { it.toInt() },

                versionId = uri.getQueryParameter("version_id")?.toLong() ?: throw IllegalArgumentException(
                    "version_id is null"
                ),

                globalId = uri.getQueryParameter("global_id")?.toLong() ?: throw IllegalArgumentException(
                    "global_id is null"
                ),

                notificationTitle = uri.getQueryParameter("notification_title")
                    ?: throw IllegalArgumentException("notification_title is null"),
                notificationTitleHandle = uri.getQueryParameter("notification_title_handle"),

                notificationDescription = uri.getQueryParameter("notification_description")
                    ?: throw IllegalArgumentException("notification_description is null"),
                notificationDescriptionHandle = uri.getQueryParameter("notification_description_handle"),

                dialogTitle = uri.getQueryParameter("dialog_title") ?: throw IllegalArgumentException("dialog_title is null"),
                dialogTitleHandle = uri.getQueryParameter("dialog_title_handle"),

                dialogDescription = uri.getQueryParameter("dialog_description") ?: throw IllegalArgumentException("dialog_description is null"),
                dialogDescriptionHandle = uri.getQueryParameter("dialog_description_handle"),

                redirectionSchemeVersion = uri.getQueryParameter("redirection_scheme_version")?.toInt()
                    ?: throw IllegalArgumentException("redirection_scheme_version is null")
            )
        }
    }
}
