/*
 * Holds a Connect user's profile ID, display-name ID and tester-role flag, converting them to and
 * from JSON. The JSON keys come from LibJsonKey.
 */
package com.garmin.android.library.mobileauth.model

import org.json.JSONObject

data class ConnectData(

    val userProfileID: Long,
    val userDisplayNameID: String,
    val userHasMBTesterRole: Boolean = false

    ) {

    /**
     * Writes only the inner fields. The ROOT wrapper that deserialize expects is not added here,
     * so a round trip needs the caller to nest this object under ROOT.
     */
    fun serialize(): JSONObject {
        return JSONObject().apply {
            put(LibJsonKey.USER_PROFILE_ID.keyName, userProfileID)
            put(LibJsonKey.USER_DISPLAY_NAME_ID.keyName, userDisplayNameID)
            put(LibJsonKey.USER_HAS_MB_TESTER_ROLE.keyName, userHasMBTesterRole)
        }
    }

    companion object {

        /**
         * Keys nested inside the LibJsonKey.ROOT key's value object.
         */
        enum class LibJsonKey(val keyName: String) {
            ROOT("connectData"),
            USER_PROFILE_ID("userProfileID"),
            USER_DISPLAY_NAME_ID("userDisplayNameID"),
            USER_HAS_MB_TESTER_ROLE("userHasMBTesterRole")
        }

        /**
         * Returns null when the input has no "connectData" object. Missing inner fields fall back
         * to their defaults, 0L for the profile ID and false for the tester flag.
         */
        internal fun deserialize(o: JSONObject): ConnectData? {
            val rootObj = o.optJSONObject(LibJsonKey.ROOT.keyName)
            return rootObj?.let { obj ->
                ConnectData(
                    userProfileID = obj.optLong(LibJsonKey.USER_PROFILE_ID.keyName, 0L),
                    userDisplayNameID = obj.optString(LibJsonKey.USER_DISPLAY_NAME_ID.keyName, ""),
                    userHasMBTesterRole = obj.optBoolean(LibJsonKey.USER_HAS_MB_TESTER_ROLE.keyName, false)
                )
            }
        }
    }
}
