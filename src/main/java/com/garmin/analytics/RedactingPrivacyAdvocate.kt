package com.garmin.analytics

/**
 * The privacy advocate that the app hands to its crash reporter: a logged value that may say who
 * or where the user is (text, addresses, locations, objects that print their contents) reaches a
 * crash log line only as the name of its type; null, numbers, booleans and enum constants carry
 * nothing personal and go as they are.
 */
class RedactingPrivacyAdvocate : PrivacyAdvocate {
    override fun redact(value: Any?): Any? = when (value) {
        null, is Number, is Boolean, is Enum<*> -> value
        else -> "<${value.javaClass.simpleName}>"
    }
}
