/*
 * Plain holder for one HTTP response, filled by RemoteConfigRequest and persisted by
 * RemoteConfigCache.
 */
package com.garmin.android.runtimeconfig;

import java.util.List;
import java.util.Map;

class RemoteConfigResponse {
    String url;
    int code;
    String message;
    String body;
    Map<String, List<String>> headers;
}
