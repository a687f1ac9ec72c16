/*
 * Contract with setters for a long id and an ImportMapStatus, an ImportMapsConfiguration getter
 * and three RxJava Observable streams.
 */
package com.garmin.mapengine;

import io.reactivex.Observable;

public interface ImportStateHolder {
    Observable<ImportMapStatus> getCancelFlow();

    ImportMapsConfiguration getImportState();

    Observable<Long> getProgressFlow();

    Observable<ImportMapsConfiguration> getStatusFlow();

    void setImportId(long value);

    void setImportStatus(ImportMapStatus status);
}
