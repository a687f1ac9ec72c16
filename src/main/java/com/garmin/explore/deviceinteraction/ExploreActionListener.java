/*
 * Callback contract: one method takes an Android Intent and the other takes no arguments.
 */
package com.garmin.explore.deviceinteraction;

import android.content.Intent;

public interface ExploreActionListener {
    void onFinished();

    void onIntentReceived(Intent intent);
}
