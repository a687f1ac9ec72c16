/*
 * Parses access tokens with the Moshi instance built from the account registrar's adapters. A full
 * token round-trips through toJson and fromJson. Absent optional fields are null and unknown
 * fields are skipped. A token without a customer id or with a null access_token throws
 * JsonDataException.
 */
package com.garmin.account.network

import com.garmin.network.ErrorParser
import com.squareup.moshi.JsonDataException
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** Account responses parse through the adapters the account registrar adds to the app's Moshi. */
class AccountJsonTest {
    private val moshi = ErrorParser.build(listOf(MoshiAdaptersRegistrar())).moshi
    private val tokens = moshi.adapter(AccessToken::class.java)
    private val customer = UUID.fromString("0f8fad5b-d9cb-469f-a165-70867728950e")

    @Test
    fun readsATokenAndLeavesAbsentOptionalFieldsNull() {
        // "unknown" has no matching field and is skipped instead of causing an error.
        val token = tokens.fromJson("""{"access_token":"abc","customerId":"$customer","expires_in":3600,"scope":"s","unknown":1}""")!!
        // Fields missing from the JSON come back as null.
        assertEquals(AccessToken("abc", customer, 3600, null, null, "s", null), token)
        // Writing the token and reading it back gives an equal object.
        assertEquals(token, tokens.fromJson(tokens.toJson(token)))
    }

    @Test
    fun refusesATokenWithoutItsCustomer() {
        // The customer id is required, and parsing fails when it is missing.
        assertThrows(JsonDataException::class.java) { tokens.fromJson("""{"access_token":"abc","expires_in":3600}""") }
        // A null access_token is rejected even when the customer id is present.
        assertThrows(JsonDataException::class.java) { tokens.fromJson("""{"access_token":null,"customerId":"$customer","expires_in":1}""") }
    }
}
