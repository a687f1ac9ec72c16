package com.garmin.mapengine;

import reactive.Observable2;

/**
 * Holds the import configuration and exposes cancel, progress and status streams.
 */
public interface ImportStateHolder {
    Observable2 getCancelFlow();

    ImportMapsConfiguration getImportState();

    Observable2 getProgressFlow();

    Observable2 getStatusFlow();

    void setImportId(long value);

    void setImportStatus(ImportMapStatus status);
}
