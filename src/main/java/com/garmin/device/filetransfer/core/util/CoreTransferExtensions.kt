/*
 * Helpers used by the core transfer code: they acknowledge files through agents, let agents
 * rewrite failures, pick one result from several agent results, and work out transfer types and
 * priorities. resolveTransferType and resolvePostTransferType call selectTransferType, which
 * filters agents through isAgentApplicable and ranks them through resolveAgentTransferType and
 * getTransferTypeForKey. Priority resolution only reads the host's configuration and keeps no
 * state of its own. The rest are small helpers for exception cause chains, resuming coroutines,
 * logging, device keys and headers, and event checks.
 */
package com.garmin.device.filetransfer.core.util

import com.garmin.android.lib.networking.util.HeaderUtil
import com.garmin.device.filetransfer.FileInfo
import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.CoreTransferFactory
import com.garmin.device.filetransfer.core.CoreTransferHost
import com.garmin.device.filetransfer.core.CoreTransferMarker
import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.agent.Agent
import com.garmin.device.filetransfer.core.agent.AgentBase
import com.garmin.device.filetransfer.core.agent.AgentResult
import com.garmin.device.filetransfer.core.agent.AgentResultStatus
import com.garmin.device.filetransfer.core.agent.TransferAgent
import com.garmin.device.filetransfer.core.data.FileDataSource
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.data.TransferDirection
import com.garmin.device.filetransfer.core.data.TransferItem
import com.garmin.device.filetransfer.core.resolveTransferType
import com.garmin.device.filetransfer.core.result.BatchTransferEvent
import com.garmin.device.filetransfer.core.result.BatchTransferEventDetails
import com.garmin.device.filetransfer.core.result.FileTransfer
import com.garmin.device.filetransfer.core.result.FileTransferEvent
import com.garmin.gfdi.DeviceInfo
import com.garmin.util.coroutines.StillAliveMonitor
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import org.slf4j.Logger

/**
 * The agent acknowledges the item only when it allows it, and the given result is returned
 * unchanged unless the acknowledgement throws.
 */
internal suspend fun Agent.ackFile(
	device: DeviceInfo,
	matchingItem: TransferItem,
	result: AgentResult,
	logger: Logger
) = try {
	if ( this.isAllowed( device, matchingItem.metadata ) ) {
		this.acknowledgeFile( device, matchingItem.metadata, result.exception )
	}

	result
} catch ( exception: Exception ) {
	logger.warn( "Unexpected agent ack failure ${matchingItem.id}", exception )
	// A failed acknowledgement only affects a clean success: it becomes TREAT_AS_SUCCESS and
	// carries the error, with a non-core exception wrapped as AGENT_INTERNAL_ERROR. A result that
	// already failed or already has an exception keeps its own outcome.
	if ( result.status == AgentResultStatus.SUCCESS && result.exception == null ) {
		AgentResult.fromException(
			(exception as? CoreTransferException) ?: CoreTransferException(
				CoreTransferFailure.AGENT_INTERNAL_ERROR,
				exception
			),
			AgentResultStatus.TREAT_AS_SUCCESS
		)
	} else {
		result
	}
}

/**
 * Returns the original result when there is nothing to modify, null when the agent does not apply,
 * and otherwise the agent's handleException result. A null from handleException, or an exception
 * it throws, falls back to originalResult through the trailing elvis.
 */
internal fun AgentBase.applyResultModifier(
	device: DeviceInfo,
	matchingItem: TransferItem,
	originalResult: AgentResult,
	logger: Logger
): AgentResult? {
	val exception = originalResult.exception
	if ( exception == null || exception.failure.isUnmodifiable ) {
		return originalResult
	}
	// Agents that do not apply to the item yield no result
	if ( !isAgentApplicable( device, matchingItem.metadata ) ) {
		return null
	}
	if ( matchingItem.metadata.hasAdHocLatency() ) {
		logger.warn( "Non-Ad Hoc agent ${name} may modify Ad Hoc result ${matchingItem.id}" )
	}
	return try {
		val modifiedResult = handleException(device, matchingItem.metadata, originalResult)
		val modifyTransferError = modifiedResult?.exception
		// An agent may not swap the failure for a different one that is not reportable. In that
		// case its status is kept but the original exception is restored.
		if ( modifyTransferError != null && !modifyTransferError.isReportableFailure() &&
			exception.failure != modifyTransferError.failure ) {
			// Log, but ignore invalid modification
			logger.warn( "Ignoring invalid modifyTransferError for ${matchingItem.id} exception $modifyTransferError" )
			// modifiedResult cannot be null here because modifyTransferError was read from it.
			AgentResult( modifiedResult!!.status, originalResult.exception )
		} else {
			modifiedResult
		}
	} catch ( exception: Exception ) {
		null
	} ?: originalResult
}

internal fun TransferAgent.toResultList(result: AgentResult): List<UUID> = try {
	// If the agent's selection throws, every excluded flag of its filter options is returned.
	getResultFiles(result)
} catch ( e: Throwable ) {
	// Catching Throwable means Errors raised by getResultFiles also fall back to the excluded
	// flags.
	transferManager.excludedFlags
}

/**
 * The product number is formatted into a part-number string, for example productNumber 1234 gives
 * "006-B1234-00".
 */
internal fun HeaderUtil.createDeviceHeaders( device: DeviceInfo ): Map<String, String> =
	HeaderUtil.createGarminDeviceHeaders(
		device.unitId,
		device.softwareVersion.toString(),
		"006-B${device.productNumber}-00"
	)

/**
 * Files described by FileInfo are always treated as coming from the device.
 */
internal fun FileInfo.toMetadata() = FileMetadata(
	id,
	dataType,
	TransferDirection.DEVICE_TO_PHONE,
	size,
	flags
)

/**
 * Items with Ad Hoc latency keep their submitted priority. For other items, only the two
 * user-initiated types are decided here, and every other priority is chosen by the agents
 * configured for the item's direction.
 */
internal fun CoreTransferHost.resolveTransferType( item: TransferItem, device: DeviceInfo ): TransferType {
	return if ( item.metadata.hasAdHocLatency() ) {
		item.priority
	} else {
		when ( item.priority ) {
			// Keep the highest priority as submitted
			TransferType.USER_INITIATED_HIGHEST -> item.priority
			// Downgrade to automatic preferred
			TransferType.USER_INITIATED_PREFERRED -> TransferType.AUTOMATIC_PREFERRED
			// Select the preferred transfer type of applicable agents
			else -> configuration.getAgents(item.direction).selectTransferType(item.metadata, device)
		}
	}
}

fun CoreTransferException.isReportableFailure(): Boolean {
	// Failures whose enum constant carries the marker annotation are not reported
	// The reverse check ensures new types are reported by default
	return try {
		// getField finds the public static field that backs the enum constant, so the annotation
		// is read per constant rather than per enum class.
		!failure.declaringJavaClass.getField( failure.name ).isAnnotationPresent( CoreTransferMarker::class.java )
	} catch ( ignore: Throwable ) {
		true
	}
}

fun Collection<AgentResult?>.selectBestResult(defaultResult: AgentResult): AgentResult {
	// Null results are dropped. Results are ordered by the declaration order of their status, and
	// the sort is stable, so ties keep their input order.
	val sortedList = this.filterNotNull().sortedBy { agentResult -> agentResult.status.ordinal }

	return when {
		// With a single candidate or none, no ranking is needed.
		sortedList.size == 1 -> {
			sortedList.first()
		}

		sortedList.isEmpty() -> {
			defaultResult
		}

		else -> sortedList.run {
			// Select the first "will retry" status
			asSequence()
				.filter { it.status.willRetry }
				.firstOrNull() ?:
				// Report the most-upstream, most-specific failure
				asSequence()
					.filter { it.failure != null }
					.firstOrNull() ?:
					// Report the most-downstream status
					asSequence()
						.filter { it.status != AgentResultStatus.SUCCESS }
						.firstOrNull() ?: firstOrNull() ?: defaultResult
		}
	}
}

/**
 * Agents must match the direction: every agent in a PHONE_TO_DEVICE collection must be an Agent,
 * and every agent in a DEVICE_TO_PHONE collection must be a TransferAgent. An empty collection
 * passes both checks. Among applicable agents, an explicit extras entry for the data type wins,
 * with the highest priority value chosen. Otherwise the highest per-agent resolved type is used,
 * and UTILITY_SILENT is the result when no agent applies.
 */
internal fun Collection<AgentBase>.selectTransferType( metadata: FileMetadata, deviceInfo: DeviceInfo ): TransferType {
	if(metadata.direction == TransferDirection.PHONE_TO_DEVICE) {
		if(this.any() && this.any { it !is Agent }) {
			throw IllegalArgumentException("Download file priority requested from non-DownloadSourceAgent")
		}
	}

	if(metadata.direction == TransferDirection.DEVICE_TO_PHONE) {
		if(this.any() && this.any { it !is TransferAgent }) {
			throw IllegalArgumentException("Upload file priority requested from non-UploadDestinationAgent")
		}
	}

	return filter { it.isAgentApplicable( deviceInfo, metadata ) }.run {
		// Return an explicit transfer priority, if declared
		mapNotNull { agent -> agent.extras[metadata.dataType]?.toTransferType() }.maxByOrNull { it.priority }
			?: run {
				// Otherwise, return the preferred transfer priority of all applicable agents
				mapTo( ArrayList() ) { agent -> agent.resolveAgentTransferType(metadata, deviceInfo) }
					.maxByOrNull { it.priority }
					?: TransferType.UTILITY_SILENT
			}
	}
}

/**
 * The type for the data type is raised to the highest type among the required fields. For example,
 * a key at priority 10 with one required field at 30 gives 30. On a tie the earlier type stays.
 */
internal fun AgentBase.resolveAgentTransferType( metadata: FileMetadata, device: DeviceInfo ): TransferType {
	// Resolve the transfer type for the key and any required fields
	var result = getTransferTypeForKey( metadata.dataType )

	getRequiredFields( metadata, device )
		.forEach { requiredField ->
			val fieldType = getTransferTypeForKey(requiredField)
			if ( result.priority < fieldType.priority ) {
				result = fieldType
			}
		}

	return result
}

/**
 * An extras entry for the key overrides the agent's default priority.
 */
private fun AgentBase.getTransferTypeForKey( key: String ) = ( extras[key] ?: priority ).toTransferType()

/**
 * Returns the first aggregation group that contains the type; a type in no group forms a group of
 * its own.
 */
internal fun CoreTransferHost.findTypeGroup( type: TransferType ): Collection<TransferType> =
	configuration.batchConfig.aggregationGroups.firstOrNull { typeGroup -> typeGroup.any { it == type } } ?: setOf( type )

internal fun CoreTransferException.findCauseOfType( clazz: Class<*> ): Throwable? {
	// The walk starts at the cause, so the exception itself is never returned even if it matches.
	var walk = cause
	while ( walk != null ) {
		if ( clazz.isInstance( walk ) ) {
			return walk
		}
		walk = walk.cause
	}
	return null
}

internal suspend fun FileDataSource?.loadWithListener(
	onStillAlive: () -> Unit,
	timeoutSeconds: Long
) {
	// A null source is skipped. The monitor gets the same timeout in seconds and in milliseconds,
	// for example 30 and 30000, and load runs inside the block given to its run.
	if ( this != null ) {
		StillAliveMonitor(
			onStillAlive,
			timeoutSeconds,
			timeoutSeconds * 1000
		).run {
			this@loadWithListener.load()
		}
	}
}

/**
 * Returns whether the value was delivered. A plain continuation that was already resumed throws
 * IllegalStateException, which maps to false. A cancellable one is checked through isActive before
 * resuming.
 */
internal fun <T> Continuation<T>.tryResume(result: T): Boolean =
	if ( this !is CancellableContinuation<*> ) {
		try {
			resume( result )
			true
		} catch ( e: IllegalStateException ) {
			false
		}
	} else if ( this.isActive ) {
		resume( result )
		true
	} else {
		false
	}

/**
 * An agent that throws while being checked counts as applicable. AgentBase types that are neither
 * kind are always applicable, and the TransferAgent branch is tested first.
 */
fun AgentBase.isAgentApplicable( device: DeviceInfo, metadata: FileMetadata ) = when(this) {
	is TransferAgent -> runCatching {
		shouldTransfer( device, metadata )
	}.getOrDefault(true)

	is Agent -> runCatching {
		isAllowed( device, metadata )
	}.getOrDefault(true)
	else -> true
}

val DeviceInfo.extendedFlag: Boolean
	get() = this.configurationFlags.contains(90)

/**
 * Known keys become "NAME(number)", for example "FIT_TYPE_4" gives "ACTIVITY(4)". Unknown strings
 * are returned unchanged through the early return inside the when.
 */
fun String.describeFitType(): String {
	val name = when(this) {
		"FIT_TYPE_2" -> "SETTINGS"
		"FIT_TYPE_4" -> "ACTIVITY"
		"FIT_TYPE_5" -> "WORKOUTS"
		"FIT_TYPE_6" -> "COURSES"
		"FIT_TYPE_7" -> "SCHEDULES"
		"FIT_TYPE_11" -> "GOALS"
		"FIT_TYPE_20" -> "ACTIVITY_SUMMARY"
		"FIT_TYPE_32" -> "MONITORING_B"
		"FIT_TYPE_34" -> "SEGMENTS"
		"FIT_TYPE_39" -> "TRUE_UP"
		"FIT_TYPE_41" -> "SETTINGS_CHANGE"
		"FIT_TYPE_44" -> "BIOMETRIC"
		"FIT_TYPE_49" -> "SLEEP_DATA"
		"FIT_TYPE_57" -> "SPORT_BACKUPS"
		else -> return this
	}
	return "$name(${this.replace("FIT_TYPE_", "")})";
}

val DeviceInfo.deviceKey: String
	get() = "${this.deviceName}/${this.connectionId}"

/**
 * The property getter already compiles to getDeviceKey on the JVM, so this function needs a
 * different JVM name to avoid a clash.
 */
@JvmName("deviceKeyOf")
fun DeviceInfo.getDeviceKey(): String = deviceKey

fun TransferType.applyUserVisibleType(
	userVisibleType: TransferType?
): TransferType {
	// Elevate to the user-visible type only when it has a higher priority and this type's priority exceeds 19
	return if (userVisibleType != null && userVisibleType.priority > this.priority &&
		this.priority > 19
	) {
		userVisibleType
	} else {
		this
	}
}

/**
 * Computes a candidate type, from the Ad Hoc latency requirement or from the agents plus the
 * user-visible type. The item's priority is replaced only when the candidate is strictly higher:
 * an item at 30 with a candidate of 20 stays at 30.
 */
fun CoreTransferHost.resolvePostTransferType(
	it: TransferItem,
	device: DeviceInfo,
	userVisibleType: TransferType
): TransferType {
	val transferTypePriority = if (it.metadata.hasAdHocLatency()) {
		// Elevate to the specified Ad Hoc requirement
		it.metadata.adHocLatency?.resolveTransferType(userVisibleType) ?: it.priority
	} else {
		// Elevate to user visible priority
		val selected = configuration.getAgents(it.direction).selectTransferType(it.metadata, device)
		selected.applyUserVisibleType(userVisibleType)
	}
	// Only elevate the priority
	return if (transferTypePriority.priority > it.priority.priority) {
		transferTypePriority
	} else {
		it.priority
	}
}

/**
 * isError is evaluated once. When it is false, hideDebug, which is true by default, sends the
 * message to debug instead of info.
 */
fun Logger.logMessage(msg: String, isError: () -> Boolean, hideDebug: Boolean = true) = if (isError()){
	this.error(msg)
} else if (hideDebug) {
	this.debug(msg)
} else {
	this.info(msg)
}

/**
 * Same routing as logMessage but at warning level, and hideDebug must be passed explicitly.
 */
fun Logger.logWarningMessage(msg: String, isWarning: () -> Boolean, hideDebug: Boolean){
	if(isWarning()){
		this.warn(msg)
	}else if(hideDebug){
		this.debug(msg)
	}else {
		this.info(msg)
	}
}

/**
 * A SKIPPED transfer with no exception is not counted as archived.
 */
val FileTransfer.isArchivedByDevice
		get()= this.event == FileTransferEvent.SKIPPED &&
				this.exception?.failure == CoreTransferFailure.ARCHIVED_BY_DEVICE

fun BatchTransferEventDetails.isStartedOrSkipped(coreTransferFactory: CoreTransferFactory?): Boolean {
	// STARTED always counts. REJECTED counts when a factory is given and the session created for
	// the device's connection has a transfer type, or, without a factory, when the failure is
	// SKIPPED. Every other event does not count.
	return if (this.event == BatchTransferEvent.STARTED) {
		true
	} else if (this.event == BatchTransferEvent.REJECTED) {
		if( coreTransferFactory != null ) {
			coreTransferFactory.createSession(this.device.connectionId)?.transferType != null
		} else {
			this.failure?.failure == CoreTransferFailure.SKIPPED
		}
	} else {
		false
	}
}

