/*
 * Keeps at most one coroutine Job per device UnitId in a concurrent map. startTaskAsync installs a
 * fresh job and cancels whichever job it displaces, and cancelTask drops and cancels the job when
 * the device disconnects.
 */
package com.garmin.explore.deviceinteraction.features

import app.device.UnitId
import kotlinx.coroutines.Job
import logging.Logger
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

internal class DeviceJobRegistry : FeatureTaskScheduler {
    private val jobs = ConcurrentHashMap<UnitId, Job>()

    /**
     * Only looks up the current job and never creates one, so it returns null for a unit with no
     * registration.
     */
    override fun startTask(unitId: UnitId): Job?  = jobs[unitId]

    override fun startTaskAsync(unitId: UnitId): Job {
        val job = Job()
        // put swaps in the new job and returns the old one in one atomic step, so two concurrent
        // registrations cannot both miss the old job.
        val jobForUnit = jobs.put(unitId, job)

        val hadJob = jobForUnit != null

        // A previously registered job for the same device is replaced and cancelled.
        if (hadJob) {
            Logger.log("adding job when one is already registered")
            jobForUnit?.cancel(CancellationException("New job was created for this device unitId: $unitId."))
        }

        return job
    }

    /**
     * The job is removed before it is cancelled, so repeating the call for the same unit does
     * nothing.
     */
    override fun cancelTask(unitId: UnitId) {
        jobs.remove(unitId)
            ?.cancel(CancellationException("Device with unitId: $unitId is no longer connected."))
    }
}
