package sync

import com.garmin.explore.sync.library.SyncLockState
import com.garmin.explore.sync.library.SyncLockType

// True when a device lock is released for anything other than a device or logout lock.
internal val LockTransitionCheck = { states: Pair<SyncLockState, SyncLockState> ->
    states.first.lockType == SyncLockType.DEVICE &&
        states.second.lockType != SyncLockType.DEVICE &&
        states.second.lockType != SyncLockType.LOGOUT
}
