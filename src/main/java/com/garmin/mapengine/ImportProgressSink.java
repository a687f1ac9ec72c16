package com.garmin.mapengine;

import kotlinx.coroutines.flow.Flow;
import reactive.Observable2;

/**
 * Progress is an int and is exposed through one Flow and two Observable2 streams.
 */
public interface ImportProgressSink {
    int getProgress();

    void setCancelListener(boolean value);

    void setCount(int count);

    void setEnabled(boolean value);

    void setProgress(int progress);

    void setVisible(boolean value);

    Flow flow();

    Observable2 updates();

    Observable2 stream();
}
