/*
 * Holds a nullable value string with its language and a preferred flag. equals compares all three
 * fields, and hashCode folds them with the multiplier 31, counting a null field as 0.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class City(
    val language: String?,
    val preferred: Boolean?,
    val value: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is City) return false

        if (language != other.language) return false
        if (preferred != other.preferred) return false
        if (value != other.value) return false

        return true
    }

    /**
     * With every field null the result is 0, and each field's hash is taken null-safely, so any
     * mix of nulls works.
     */
    override fun hashCode(): Int {
        var result = language?.hashCode() ?: 0
        result = 31 * result + (preferred?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "City(language=$language, preferred=$preferred, value=$value)"
    }
}
