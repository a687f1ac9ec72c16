package app.library.entity

/**
 * How many activity lines there are of one sport and sub-sport.
 */
data class SportCount(val sport: Int, val subSport: Int, val count: Int)
