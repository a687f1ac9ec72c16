package com.garmin.device.filetransfer.core

import android.content.Context
import app.transfer.analytics.BatchTransferAnalyticsSender
import com.garmin.device.filetransfer.core.agent.Agent
import com.garmin.device.filetransfer.core.agent.AgentBase
import com.garmin.device.filetransfer.core.agent.TransferAgent
import com.garmin.device.filetransfer.core.agent.xml.DeviceXmlReadAgent
import com.garmin.device.filetransfer.core.agent.xml.XmlMessageHandler
import com.garmin.device.filetransfer.core.analytics.omt.TransferAnalyticsReporter
import com.garmin.device.filetransfer.core.background.BackgroundTransferScheduler
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.data.TransferDirection
import com.garmin.device.filetransfer.core.result.BatchTransferEventDetails
import com.garmin.device.filetransfer.core.util.isAgentApplicable
import com.garmin.gfdi.DeviceInfo
import reporting.ReportSummary
import summary.AnalyticsSummary
import java.util.Collections

/**
 * Defines the agents to be used when syncing files to AND from the device.
 * Also specifies various optional configuration parameters through [TransferPolicy].
 *
 * @param uploadDestinations Specify one agent to handle each category of file(s), distinguished
 *        by their `transferManager` (filter options). A [DeviceXmlReadAgent] is added when none is supplied.
 *        If this list and [downloadSources] are both empty, an IllegalArgumentException is thrown.
 * @param downloadSources Agents used for phone-to-device transfers.
 */
open class CoreTransferConfiguration(
    uploadDestinations: List<TransferAgent>,
    val downloadSources: List<Agent>,
    val context: Context?,
    private val isAppVisible: () -> Boolean = { false },
    private val policy: TransferPolicy? = null,
    val batchConfig: TransferBatchConfig = TransferBatchConfig(),
    private var enableCompression: (FileMetadata) -> Boolean = { true },
) {
    private val finalUploadAgents: List<TransferAgent>

    private var sourceCheck = SyncOptions.SourceCheck.DEFAULT

    // Checks run in this order: at least one agent in either list, distinct transferManager filter options among
    // upload agents, then at most one DeviceXmlReadAgent.
    init {
        if (uploadDestinations.isEmpty() && downloadSources.isEmpty()) {
            throw IllegalArgumentException("Must supply at least one upload or download agent")
        }
        if (uploadDestinations.size != uploadDestinations.distinctBy { it.transferManager }.size) {
            throw IllegalArgumentException("Upload agents must supply distinct filterOptions")
        }
        val agents: MutableList<TransferAgent>
        // A DeviceXmlReadAgent is always present in the final upload list, either the caller's
        // single one or one added here.
        if (uploadDestinations.any { it is DeviceXmlReadAgent }) {
            if (uploadDestinations.count { it is DeviceXmlReadAgent } > 1) {
                throw IllegalArgumentException("Cannot define multiple DeviceXmlReadAgents")
            }
            agents = uploadDestinations.toMutableList()
        } else {
            agents = uploadDestinations.toMutableList()
            // The cached device XML is optional; without it the agent is created with null
            val cachedXml: XmlMessageHandler? = try {
                // Any Throwable from creating it reflectively is caught, so a missing or failing
                // class yields null instead of aborting construction.
                Class.forName(PAIRING_CACHED_DEVICE_XML).newInstance() as XmlMessageHandler
            } catch (e: Throwable) {
                null
            }
            agents.add(DeviceXmlReadAgent(cachedXml))
        }

        val adHocAgents = ArrayList<AgentBase>()
        for (source in downloadSources) {
            // no download source is collected as an ad-hoc transfer agent
        }
        if (adHocAgents.size > 1) {
            throw IllegalArgumentException("Duplicate AdHocTransferAgents in downloadSources")
        }
        if (adHocAgents.size == 1) {
            adHocAgents.single()
            throw IllegalArgumentException("Non-file-transfer-core implementation of AdHocTransferServiceFactory not supported")
        }

        // Callers of getUploadAgents() get a read-only view and cannot change the agent set.
        finalUploadAgents = Collections.unmodifiableList(agents)
        // This check applies only to a policy passed in, not to a subclass that implements
        // TransferPolicy itself.
        if (policy != null && policy.failureDelayMillis <= 0L) {
            throw IllegalArgumentException("if non-null failureDelay must be positive non-zero value")
        }
    }

    // Throws NullPointerException when the configuration was built without a Context.
    fun requireContext() = context!!

    open fun getSourceCheck() = sourceCheck

    // A throwing visibility callback is treated as not visible.
    fun isAppVisibleNow(): Boolean {
        return try {
            isAppVisible()
        } catch (e: Throwable) {
            false
        }
    }

    open fun getEnableCompression(): (FileMetadata) -> Boolean {
        return enableCompression
    }

    /**
     * Groups of [TransferType]s used for aggregation. Each group is expanded to every
     * TransferType within its priority range; groups must not overlap.
     */
    class TransferBatchConfig(
        transferTypeGroups: Collection<Set<TransferType>> = AGGREGATION_GROUPS,
    ) {
        val aggregationGroups: Collection<Set<TransferType>>

        init {
            // An empty collection is kept as is. Otherwise each group is replaced by every
            // TransferType whose priority lies in the group's min..max range. For example, a group
            // with priorities 10 and 30 also gains a type with priority 20.
            if (transferTypeGroups.isNotEmpty()) {
                val groups = ArrayList<Set<TransferType>>()
                val assigned = HashSet<TransferType>()
                var lastPriority = 0
                for (group in transferTypeGroups.sortedByDescending { types -> types.minByOrNull { it.priority } }) {
                    val sorted = group.sortedBy { it.priority }
                    // Every priority must exceed the highest priority of the previous group,
                    // starting from 0, so priorities must be positive and ranges cannot overlap.
                    if (sorted.any { it.priority <= lastPriority }) {
                        throw IllegalArgumentException(
                            "TransferTypes in aggregation groups must not overlap priorities. " + sorted.joinToString()
                        )
                    }
                    // An empty group makes first() throw NoSuchElementException.
                    val firstPriority = sorted.first().priority
                    lastPriority = sorted.last().priority
                    val expanded = TransferType.values().filter { it.priority in firstPriority..lastPriority }.toHashSet()
                    // This catches types pulled in by range expansion that are already claimed by
                    // an earlier group.
                    if (expanded.any { assigned.contains(it) }) {
                        throw IllegalArgumentException(
                            "One TransferType cannot be in multiple aggregation groups. " + sorted.joinToString()
                        )
                    }
                    assigned.addAll(expanded)
                    groups.add(expanded)
                }
                aggregationGroups = groups
            } else {
                aggregationGroups = transferTypeGroups
            }
        }
    }

    fun getAgents(direction: TransferDirection): Collection<AgentBase> {
        // Any direction other than PHONE_TO_DEVICE uses the upload agents.
        return if (direction == TransferDirection.PHONE_TO_DEVICE) downloadSources else finalUploadAgents
    }

    // Returns the union of required fields from every applicable agent, with duplicates removed.
    fun findAgents(metadata: FileMetadata, device: DeviceInfo): Set<String> {
        return getAgents(metadata.direction).filter {
            it.isAgentApplicable(device, metadata)
        }.flatMap { it.getRequiredFields(metadata, device) }
            .toSet()
    }

    open fun createAnalytics(): BatchTransferAnalyticsSender {
        return TransferAnalyticsReporter()
    }

    open fun populateResult(resultBuilder: BatchTransferEventDetails.Builder) {
        resultBuilder.filterNonFatalFailures()
    }

    fun reportSummaries(): ReportSummary? {
        // Nothing is collected, so single() throws NoSuchElementException
        val deviceAgents = ArrayList<AgentBase>()
        for (agent in downloadSources) {
        }
        deviceAgents.single()

        val phoneAgents = ArrayList<TransferAgent>()
        for (agent in finalUploadAgents) {
        }
        phoneAgents.single()

        return null
    }

    fun getAnalyticsSummary(): AnalyticsSummary? {
        reportSummaries()
        return null
    }

    /**
     * Priorities, delays and the background scheduler used for transfers.
     */
    interface TransferPolicy {
        /**
         * The defaults are 25 retries of a failed item, and 300,000 ms (5 minutes) for the poll,
         * retry and failure delays.
         */
        fun getMaxRetries(device: DeviceInfo, metadata: FileMetadata): Int = 25
        // 5 minutes
        val pollIntervalMillis: Long get() = 300_000L

        fun createScheduler(): BackgroundTransferScheduler? =
            BackgroundTransferScheduler(TransferHelper.getInstance())

        val retryDelayMillis: Long get() = 300_000L
        val failureDelayMillis: Long get() = 300_000L
    }

    fun getTransferPolicy(): TransferPolicy {
        // An explicit policy wins. Next comes this object when a subclass implements
        // TransferPolicy, and the defaults are used last.
        return policy ?: this as? TransferPolicy ?: DEFAULT_POLICY
    }

    val uploadAgents: List<TransferAgent> get() = finalUploadAgents

    /** The ad-hoc source of the download agents: none, as the configuration refuses one (init). */
    val adHocAgent: Agent? get() = null

    companion object {
        private val DEFAULT_POLICY = object : TransferPolicy {}
        private const val PAIRING_CACHED_DEVICE_XML = "com.garmin.device.pairing.initializer.PairingCachedDeviceXml"
        val AGGREGATION_GROUPS: List<Set<TransferType>> =
            listOf(
                setOf(
                    TransferType.USER_INITIATED_HIGHEST,
                    TransferType.USER_INITIATED_PREFERRED,
                    TransferType.IMMEDIATE_MESSAGE
                ),
                setOf(
                    TransferType.USER_INITIATED_GENERAL,
                    TransferType.AUTOMATIC_PREFERRED,
                    TransferType.AUTOMATIC_STANDARD
                ),
                setOf(TransferType.AUTOMATIC_ALLOWED, TransferType.UTILITY_SILENT)
            )
    }
}
