/*
 * Converts WebSocialUserProfileImpl to and from a JSON object with profileId, displayName,
 * fullName, userName and userRoles keys. The constructor looks up the field adapters from Moshi
 * once. fromJson matches each key by its index in options, skips unknown keys, and builds the
 * profile from whatever it found, leaving absent fields null. toJson delegates to writeProfile,
 * which writes all five names in a fixed order.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * JSON adapter for [WebSocialUserProfileImpl].
 */
class WebSocialUserProfileImplJsonAdapter(moshi: Moshi) : JsonAdapter<WebSocialUserProfileImpl>() {
    
    /**
     * Positions 0 to 4 here are the branch numbers in fromJson, so reordering these names would
     * store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("profileId", "displayName", "fullName", "userName", "userRoles")
    
    /**
     * javaObjectType requests the boxed Long, so profileId can hold null.
     */
    private val profileIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "profileId")
    
    /**
     * This one String adapter serves displayName, fullName and userName.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "displayName")
    
    /**
     * Builds the List<UserRole> type so Moshi returns a list adapter backed by the UserRole
     * adapter.
     */
    private val userRolesAdapter: JsonAdapter<List<UserRole>> = moshi.adapter(Types.newParameterizedType(List::class.java, UserRole::class.java), emptySet(), "userRoles")
    
    override fun toJson(writer: JsonWriter, value: WebSocialUserProfileImpl?) {
        writeProfile(writer, value)
    }
    
    /**
     * A key absent from the JSON leaves its local null, and a key that appears twice keeps its
     * last value.
     */
    override fun fromJson(reader: JsonReader): WebSocialUserProfileImpl? {
        // Initialized values
        var profileId: Long? = null
        var displayName: String? = null
        var fullName: String? = null
        var userName: String? = null
        var userRoles: List<UserRole>? = null
        // Begin reading
        reader.beginObject()
        // Reading loop
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Parsable fields
                0 -> profileId = profileIdAdapter.fromJson(reader)
                1 -> displayName = stringAdapter.fromJson(reader)
                2 -> fullName = stringAdapter.fromJson(reader)
                3 -> userName = stringAdapter.fromJson(reader)
                4 -> userRoles = userRolesAdapter.fromJson(reader)
                // Unknown fields
                -1 -> {
                    // selectName does not consume an unmatched name, so the name is skipped first
                    // and its value after.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // End reading
        reader.endObject()
        // Create instance
        val impl = WebSocialUserProfileImpl(
            profileId = profileId,
            displayName = displayName,
            fullName = fullName,
            userName = userName,
            userRoles = userRoles
        )
        // The profile is built even when the object was empty, with every field null.
        return impl
    }
    
    /**
     * Throws on a null profile, so callers that need to write null must wrap this adapter with
     * nullSafe.
     */
    fun writeProfile(writer: JsonWriter, impl: WebSocialUserProfileImpl?) {
        if (impl == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Begin writing
        writer.beginObject()
        // Writing profile
        writer.name("profileId")
        profileIdAdapter.toJson(writer, impl.profileId)
        writer.name("displayName")
        stringAdapter.toJson(writer, impl.displayName)
        writer.name("fullName")
        stringAdapter.toJson(writer, impl.fullName)
        writer.name("userName")
        stringAdapter.toJson(writer, impl.userName)
        writer.name("userRoles")
        userRolesAdapter.toJson(writer, impl.userRoles)
        // End writing
        writer.endObject()
    }
    
    override fun toString(): String {
        // 46 is only the builder's starting capacity, and the builder grows if the text is longer.
        return StringBuilder(46)
        .append("GeneratedJsonAdapter(").append("WebSocialUserProfileImpl").append(')')
        .toString()
    }
}
