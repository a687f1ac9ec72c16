/*
 * Lifecycle observer that sets the attaching thread's priority to -3 through android.os.Process on
 * attach, and does nothing on detach.
 */
package com.garmin.mapengine;

import android.os.Process;

import com.garmin.nativemapengine.MapEngineMapThreadLifecycleObserver;

public final class MapThreadPriorityObserver extends MapEngineMapThreadLifecycleObserver {
  @Override
  public void onAttach() {
    // With mask 1 the tid argument is ignored, so -3 is applied to whichever thread invokes
    // onAttach.
    setThreadPriorityWithDefaults$default(this, 0, -3, 1, null);
  }

  @Override
  public void onDetach() {
  }

  public final void setThreadPriority(int tid, int prio) {
    // The old priority is read first so the failure log can report both values; a failed set is
    // logged and swallowed.
    int old = Process.getThreadPriority(tid);
    try {
      Process.setThreadPriority(tid, prio);
    } catch (Throwable t) {
      Object[] objArr = {Integer.valueOf(old), Integer.valueOf(prio)};
      timber.log.Timber.e(t, "Unable to change map engine thread priority from %d to %d", objArr);
    }
  }

  // Bit 1 of the mask selects the calling thread instead of the given tid.
  public static void setThreadPriorityWithDefaults$default(MapThreadPriorityObserver observer, int tid, int prio, int mask, Object unused) {
    if ((mask & 1) != 0) {
      tid = Process.myTid();
    }
    observer.setThreadPriority(tid, prio);
  }
}
