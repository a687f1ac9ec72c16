package search

/**
 * Any response of an online search or suggestion, whichever provider answered.
 */
interface OnlineSearchResponse
