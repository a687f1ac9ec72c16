package com.garmin.analytics.omt

import com.garmin.analytics.AnalyticEvent
import com.garmin.android.lib.garminmobileanalytics.OmtAnalyticsUtil
import com.garmin.android.lib.garminmobileanalytics.ResultType
import com.garmin.android.lib.garminmobileanalytics.dto.ErrorInfo
import com.garmin.android.lib.garminmobileanalytics.dto.UnitInfo
import com.google.gson.Gson
import org.json.JSONTokener

/**
 * Gathers the parts of one OMT event under their payload keys (the keys of the analytics `Event`);
 * [build] writes each part as JSON by its `SerializedName`s and gives the event.
 */
abstract class OmtAnalyticEventBuilder(private val eventType: String) {
    val parentJsonObjects = LinkedHashMap<String, Any>()

    fun withUnitInfo(unitInfo: UnitInfo) = apply { parentJsonObjects["UnitInfo"] = unitInfo }

    fun withResult(result: ResultType) = apply { parentJsonObjects["Result"] = result.name }

    fun withErrorInfo(errorInfo: ErrorInfo) = apply { parentJsonObjects["ErrorInfo"] = errorInfo }

    fun build(): AnalyticEvent? =
        AnalyticEvent(eventType, parentJsonObjects.mapValues { JSONTokener(GSON.toJson(it.value)).nextValue() })

    companion object {
        private val GSON = Gson()

        /** Trims the error's texts to the analytics character limit, in place. */
        fun errorInfo(errorInfo: ErrorInfo): ErrorInfo = errorInfo.apply {
            errorMessage = OmtAnalyticsUtil.limitAnalyticMessages(errorMessage)
            errorGroupName = OmtAnalyticsUtil.limitAnalyticMessages(errorGroupName)
            errorStackTrace = OmtAnalyticsUtil.limitAnalyticMessages(errorStackTrace)
            errorType = OmtAnalyticsUtil.limitAnalyticMessages(errorType)
        }
    }
}
