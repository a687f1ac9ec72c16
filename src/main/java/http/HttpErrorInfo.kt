package http

/**
 * An error that may carry the HTTP status code and the URL of the request that failed.
 */
interface HttpErrorInfo {
    val httpCode: Int?
    val url: String?
}
