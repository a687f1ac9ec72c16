/*
 * Wraps the batch of events sent in one upload call.
 */
package com.garmin.net.omtanalytics.impl.dto

import com.google.gson.annotations.SerializedName

data class GenericAnalyticEventRequest(@SerializedName("GenericAnalyticEvents") val events: List<GenericAnalyticEvent>)
