package dk

/**
 * The app's log under the names these files import; it is [logging.Logger2].
 */
typealias Logger2 = logging.Logger2

typealias Logger = logging.Logger2
