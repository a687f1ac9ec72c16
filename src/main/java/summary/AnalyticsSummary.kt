package summary

/**
 * The analytics summary type of a transfer configuration (`CoreTransferConfiguration.getAnalyticsSummary`).
 * No code reads one, and the configuration gives none, so it holds nothing.
 */
class AnalyticsSummary
