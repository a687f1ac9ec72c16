/*
 * Wraps a product name as an analytics parameter keyed "product_name".
 */
package analytics

import com.garmin.analytics.AnalyticsEventTracker.AnalyticsParameter

data class ProductName(override val value: String) : AnalyticsParameter {
    override val id: String = "product_name"
}
