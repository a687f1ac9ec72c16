package com.garmin.mapengine;

import kotlinx.coroutines.flow.Flow;
import io.reactivex.Observable;

/**
 * Progress is an int and is exposed through one Flow and two Observable streams.
 */
public interface ImportProgressSink {
    int getProgress();

    void setRunning(boolean value);

    void setCount(int count);

    void setEnabled(boolean value);

    void setProgress(int progress);

    void setVisible(boolean value);

    Flow<LineDisplaySettings> getStateFlow();

    Observable<Integer> getErrorFlow();

    Observable<LineDisplaySettings> stream();
}
