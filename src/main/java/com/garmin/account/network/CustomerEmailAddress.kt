/*
 * Holds one customer email entry; the annotation asks Moshi to generate its JSON adapter.
 */
package com.garmin.account.network

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class CustomerEmailAddress(
  val emailAddress: String?,
  val emailVerificationTimestamp: Date?,
  val emailVerified: Boolean,
  val primary: Boolean,
  val type: String?,
)
