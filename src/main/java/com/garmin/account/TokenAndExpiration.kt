package com.garmin.account

import java.util.Date

/**
 * A token and when it expires
 */
data class TokenAndExpiration(val token: String, val expiration: Date?)
