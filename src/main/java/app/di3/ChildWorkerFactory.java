/*
 * Contract for building one ListenableWorker from an application Context and WorkerParameters.
 */
package app.di3;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

public interface ChildWorkerFactory {
    ListenableWorker createWorker(Context appContext, WorkerParameters params);
}
