/*
 * Maps each WebSyncV1ImeiComponent to a stored number, 0 to 2, for EnumNumConverter; the when has
 * no else, so new values need a number to compile.
 */
package com.garmin.explore.database.inreach.messages

import com.garmin.explore.database.common.EnumNumConverter
import com.garmin.sync.WebSyncV1ImeiComponent

class WebSyncHistoryKeyComponentConverter :
    EnumNumConverter<WebSyncV1ImeiComponent>(WebSyncV1ImeiComponent.values(),
        {
            when (it) {
                WebSyncV1ImeiComponent.PRESET -> 0
                WebSyncV1ImeiComponent.QUICK_TEXT -> 1
                WebSyncV1ImeiComponent.SOCIAL -> 2
            }
        }
    )
