/*
 * Lists the GCS environments, each carrying its API base host name without a scheme.
 */
package com.garmin.android.lib.networking.environment

enum class GcsEnvironment(val baseUrl: String) {
    PROD("api.gcs.company.example"),
    CHINA("api.gcs.company-cn.example"),
    TEST("api.gcs.test.company.example")
}
