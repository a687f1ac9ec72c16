/*
 * Supplies a Room builder for the asset-tracking database, given an Android Context.
 */
package com.garmin.assettracking.database;

import android.content.Context;

import androidx.room.RoomDatabase;

public interface RoomDatabaseBuilderProvider {
    RoomDatabase.Builder<RoomAssetTrackingDatabase> createBuilder(Context context);
}
