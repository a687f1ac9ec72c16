/*
 * Pairs an identifier with the name of its foreign system; both may be null.
 */
package com.garmin.account.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomerForeignIdentifier(
  val identifier: String?,
  val foreignSystemName: String?,
)
