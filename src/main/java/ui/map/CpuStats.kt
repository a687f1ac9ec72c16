/*
 * Holds one snapshot of process CPU tick counters and the process start time, and computes average
 * CPU usage between two snapshots. Tick counts are divided by clockSpeedHz to give seconds.
 * ageSeconds is fixed at construction from the elapsed-realtime clock, so a snapshot should be
 * built right when its counters are read.
 */
package ui.map

import android.os.SystemClock

class CpuStats(
	val numOfCores: Long,
	val clockSpeedHz: Long,
	val utime: ULong,
	val stime: ULong,
	val cutime: ULong,
	val cstime: ULong,
	val startTime: ULong
) {
	// Age in seconds at the time this snapshot was taken.
	private val ageSeconds =
		SystemClock.elapsedRealtime().toDouble() / 1000 - startTime.toDouble() / clockSpeedHz

	private fun totalCpuSeconds(): Double {
		return (utime + stime + cutime + cstime).toDouble() / clockSpeedHz
	}

	/**
	 * Call on the earlier snapshot and pass the later one. For example, 2 CPU seconds over 4
	 * elapsed seconds on 2 cores gives 100 * (2 / 4) / 2 = 25.
	 */
	fun cpuUsagePercentSince(other: CpuStats): Double {
		val s1: Double = totalCpuSeconds()
		val s2: Double = other.totalCpuSeconds()
		val cpuSeconds = s2 - s1
		val actualElapsedSeconds: Double = other.ageSeconds - ageSeconds
		val n = 100 * (cpuSeconds / actualElapsedSeconds)
		return n / numOfCores
	}

	/**
	 * Equality and hash use only the seven constructor values, so ageSeconds is ignored and two
	 * snapshots with the same counters compare equal whenever they were taken.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is CpuStats) return false

		if (numOfCores != other.numOfCores) return false
		if (clockSpeedHz != other.clockSpeedHz) return false
		if (utime != other.utime) return false
		if (stime != other.stime) return false
		if (cutime != other.cutime) return false
		if (cstime != other.cstime) return false
		if (startTime != other.startTime) return false

		return true
	}

	override fun hashCode(): Int {
		var result = numOfCores.hashCode()
		result = 31 * result + clockSpeedHz.hashCode()
		result = 31 * result + utime.hashCode()
		result = 31 * result + stime.hashCode()
		result = 31 * result + cutime.hashCode()
		result = 31 * result + cstime.hashCode()
		result = 31 * result + startTime.hashCode()
		return result
	}

	override fun toString(): String {
		return "CpuStats(numOfCores=$numOfCores, clockSpeedHz=$clockSpeedHz, utime=$utime, stime=$stime, cutime=$cutime, cstime=$cstime, startTime=$startTime)"
	}
}
