package reporting

/**
 * The report summary type of a transfer configuration (`CoreTransferConfiguration.reportSummaries`).
 * No code reads one, and the configuration gives none, so it holds nothing.
 */
class ReportSummary
